package com.app.game;

import com.d.NumericMap;
import com.d.Text;

/**
 * Animates four HUD lanes. In fury, lanes 0 to 2 sit at -1 and lane 3 at +1. Each transition lasts
 * 30 frames.
 */
public class FuryAnimator implements HudModel
{
	// The slide values
	float channelValues[];
	
	// Current state
	int state;

	// States
	private final int stateIdle  = 0;
	private final int stateCharging  = 1;
	private final int stateFury  = 2;
	private final int stateFading  = 3;
	private final int stateRising  = 4;
	private final int stateFalling  = 5;
	private final int stateBlinking = 6;
	private final int stateDone = 7;
	
	// Fury animation states
	boolean isFuryOn()
	{ return state == stateCharging; }
	
	boolean isFuryFading()
	{ return state == stateFury; }
	
	// Check if fading or blinking
	boolean isTransitioning()
	{
		// True while any non-idle state is shown or requested.
		return (state != stateIdle
				|| requestedState != stateIdle);
	}
	
	boolean isFuryEnded()
	{ return state == stateFury; }
	
	boolean isIdle()
	{ return state == stateIdle; }
	
	// Pulses
	Pulse leftPulse;
	Pulse rightPulse;
	
	// Initialize the animator with the fury spec
	void initialize(NumericMap furySpec)
	{
		try
		{
			this.furySpec = furySpec;
			
			channelValues = new float[4];
			
			// Initialize all the channels
			for (int i = 0; i < 4; i++)
			{
				channelValues[i] = 1.0f;
			}
			
			// Initialize the pulses
			leftPulse = new Pulse();
			rightPulse = new Pulse();
		} 
	    catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	//#*****************************
	//#            HUD
	//#*****************************
	
	// Current state and request
	int requestedState;
	
	// State timer
	int stateTimer;
	
	// Fury timer
	int furyFrames;
	
	NumericMap furySpec;
	
	Text icon;
	
	// Get the fill ratio of the bar
	float getFuryFraction()
	{
	    // For example, 150 frames left of 300 gives 0.5. At zero frames the result is 0 while
	    // isFuryEnded holds, otherwise 1. FuryDuration must be nonzero.
	    return (furyFrames != 0)
	    		? (float)furyFrames / getFuryDuration() :
	        	(isFuryEnded() ? 0.0f : 1.0f);
	}
	
	// Get the current fury duration in frames
	int getFuryDuration()
	{ return Integer.parseInt(furySpec.getByKey("FuryDuration").toString()); }
	
	//#*****************************
	//#        Effects accessors
	//#*****************************
	
	// Start pulse animation (hold)
	void holdRightPulse()
	{ rightPulse.hold(); }
	
	// Start pulse animation (unhold)
	void releaseRightPulse()
	{ rightPulse.unhold(); }

	//#*****************************
	//#         Life cycle
	//#*****************************
	
	// Reset the timer after appearing fury
	void beginFury()
	{
		// Fury requested
		requestedState = stateFury;
		
		// Reset fury
		furyFrames = getFuryDuration();
	}
	
	// Start fury
	void requestFury()
	{
		requestedState = stateCharging;
	}
	
	// Stop fury
	void requestIdle()
	{
		requestedState = stateIdle;
	}
	
	//#********************************
	//#         Animation cycle
	//#********************************
	
	// Update the state and request to go into another one
	void update(boolean hold)
	{
		leftPulse.tick();
		rightPulse.tick();
		
		// Count down the fury unless held
        if (!hold && furyFrames > 0)
        {
        	// Frames spent holding do not consume fury.
        	furyFrames--;
    	}
	    
		// Once the fury frames run out, an idle state is requested.
		if (isFuryEnded() && furyFrames == 0)
			requestIdle();
		
		// Tick the state timer
		if (stateTimer > 0)
			stateTimer--;
		
		// Check if reached the appropriate state
		if (stateTimer == 0)
		{
			// When the timer expires, each transitional state settles into its resting state.
			if (state == stateFading)
			{
				state = stateCharging;
			}
			else if (state == stateFalling)
				state = stateCharging;
			else if (state == stateRising)
			{
				// The left pulse is held for the whole fury state and released when it falls.
				leftPulse.hold();
				state = stateFury;
			}
			else if (state == stateBlinking)
			{
				state = stateIdle;
			}
			
			// Set the new animation status
			if (state != this.requestedState)
			{
				// Reset timer
				stateTimer = 30;
			
				// Paths are idle→fading→charging, charging→rising→fury, fury→falling→charging and
				// charging→blinking→idle. Reaching any target from fury therefore passes through
				// charging.
				if (state == stateIdle)
				{
					state = stateFading;
				}
				else if (state == stateFury)
				{
					leftPulse.unhold();
					state = stateFalling;
				}
				else if (state == stateCharging)
				{
					if (requestedState == stateFury)
    	            {
						state = stateRising;
                	}
					else
					{
						state = stateBlinking;
					}
				}
			}
		}
		
		// The factor rises from 0 to 1 as the timer counts from 30 to 0; a timer of 12 gives 0.6.
		float factor = (30 - stateTimer) / 30.0f;
	    
	    if (state == stateRising)
	    {
	        channelValues[0] = -factor;
	        channelValues[1] = -factor;
	        channelValues[2] = -factor;
	        channelValues[3] = factor;
	    }
	    else if (state == stateFalling)
	    {
	    	channelValues[0] = factor - 1.0f;
	    	channelValues[1] = factor - 1.0f;
	    	channelValues[2] = factor - 1.0f;
	        channelValues[3] = 1.0f - factor;
	    }
	    else if (state == stateBlinking)
	    {
	    	channelValues[0] = factor;
	    	channelValues[1] = factor;
	    	channelValues[2] = factor;
	    	channelValues[3] = factor;
	    }
	    else if (state == stateFading)
	    {
	    	channelValues[0] = 1.0f - factor;
	    	channelValues[1] = 1.0f - factor;
	    	channelValues[2] = 1.0f - factor;
	        channelValues[3] = 1.0f - factor;
	    }
	    else if (state == stateIdle)
	    {
	    	channelValues[0] = 1.0f;
	    	channelValues[1] = 1.0f;
	    	channelValues[2] = 1.0f;
	        channelValues[3] = 1.0f;
	    }
	    else if (state == stateCharging)
	    {	    	
	    	channelValues[0] = 0.0f;
	    	channelValues[1] = 0.0f;
	    	channelValues[2] = 0.0f;
	        channelValues[3] = 0.0f;
	    }
	    else if (state == stateFury)
	    {    	
	    	channelValues[0] = -1.0f;
	    	channelValues[1] = -1.0f;
	    	channelValues[2] = -1.0f;
	        channelValues[3] = 1.0f;
	    }

	}
	
	//#***********************************
	//#            HUD model
	//#***********************************

	@Override
	public float getSlideOffset(int index)
	{
		// Indices outside 0 to 3 read as 1.0.
		return (index >= 0) && (index <= 3) ?
				channelValues[index] : 1.0f;
	}
	
	@Override
	public Text getIcon(int index)
	{ return icon; }
	
	@Override
	public float getGlowAlpha(int index)
	{
		// Lanes 0 to 2 glow with the left pulse and index 4 with the right pulse. Any other index
		// has no glow.
		return ((index == 0)
			|| (index == 1) || (index == 2))
				? leftPulse.getScale()
				: ((index == 4)
					? rightPulse.getScale()
					: 0.0f);
	}
}
