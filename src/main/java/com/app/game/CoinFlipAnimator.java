package com.app.game;

import com.core.resource.RandomUtil;
import com.d.HashCodeMap;
import com.d.Text;

/**
 * Animates three HUD lanes. A random side slides to -1, holds, then slides back, and this repeats
 * until a finish is requested.
 */
public class CoinFlipAnimator implements HudModel
{
	// Constant keys
	final String flipDurationKey = "FlipDuration";
	
	final String furySideMinKey = "FurySideDurationMin";
	final String furySideMaxKey = "FurySideDurationMax";
	
	final String flipIntervalMinKey = "FlipIntervalMin";
	final String flipIntervalMaxKey = "FlipIntervalMax";
	
	// Flip states
	final int phaseIdle = 0;
	final int phaseFirst = 1;
	final int phaseSecond = 2;
	final int phaseThird = 3;
	final int phaseFourth = 4;
	final int phaseFifth = 5;
	final int phaseSixth = 6;
	final int phaseSeventh = 7;
	final int phaseEighth = 8;
	
	// Flip settings
	HashCodeMap settings;

	void setSettings(HashCodeMap settings) 
	{ 
		try
		{
			this.settings = settings;
			
			// Four slots are allocated but only 0 to 2 are animated. Slot 3 keeps the array
			// default of 0.
			channelValues = new float[4];
			
			// Initialize all the idle channels
			for (int i = 0; i < 3; i++)
				channelValues[i] = 1.0f;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// The slide values
	float[] channelValues;

	// Current side
	int side;

	int getSide()
	{ return side; }

	// Is animating or not
	boolean active;

	// Current phase
	int phase;

	boolean isRunning()
	{ return phase != phaseIdle; }

	boolean isHolding()
	{ return phase == phaseFourth; }

	// Need to deactivate
	boolean finishRequested;

	// Timer
	int frameTimer;

	// Animation properties
	int getFlipDuration()
	{
		return Integer.parseInt(
				settings.getByKey(flipDurationKey).toString());
	}

	// The minimum duration of the fury side
	int getFurySideDurationMin()
	{
	    return Integer.parseInt(
				settings.getByKey(furySideMinKey).toString());
	}

	// The maximum duration of the fury side
	int getFurySideDurationMax()
	{
	    return Integer.parseInt(
				settings.getByKey(furySideMaxKey).toString());
	}
	
	int getFlipIntervalMin()
	{
	    return Integer.parseInt(
				settings.getByKey(flipIntervalMinKey).toString());
	}

	int getFlipIntervalMax()
	{
	    return Integer.parseInt(
				settings.getByKey(flipIntervalMaxKey).toString());
	}

	// Text label
	String label;

	// Start the animation
	public void start()
	{
		// Activate
		active = true;

		// Set new phase
		phase = phaseThird;
		// Starts directly in phase three, so the first flip skips the interval wait. The lanes are
		// zeroed so the chosen side slides from 0.
		side = randomSide();
		frameTimer = getFlipDuration();
		
		for (int i = 0; i < 3; i++)
			channelValues[i] = 0.0f;
	}

	// Request the end of the animation
	public void requestFinish()
	{ finishRequested = true; }

	// Animate lanes
	public void update()
	{
		// Don't do anything if not active
		if (!active && frameTimer == 0)
			return;
		
		// Tick timer, process if below or equal zero
		--frameTimer;
		
		// Phases change only when the timer expires, and each change sets the timer for the next
		// phase.
		if (frameTimer <= 0)
		{
			// Check phase one
			if (phase == phaseFirst)
			{			
				// Set new phase
				phase = phaseSecond;
				frameTimer = randomFlipInterval();
				
				// Prepare for the first side
				for (int i = 0; i < 3; i++)
					channelValues[i] = 0.0f;
			}
			
			// Check phase two
			else if (phase == phaseSecond)
			{			
				// Set new phase
				phase = phaseThird;
				
				// Select a new side
				side = randomSide();
				
				frameTimer = getFlipDuration();
			}
			
			// Check phase three
			else if (phase == phaseThird)
			{			
				// Set new phase
				phase = phaseFourth;
				frameTimer = randomFurySideDuration();
				
				// Stop at the fury side
				channelValues[side] = -1.0f;
			}
			
			// Check phase four
			else if (phase == phaseFourth)
			{
				// Animate next flip
				phase = phaseFifth;
				frameTimer = getFlipDuration();
			}
			
			// Check phase five
			else if (phase == phaseFifth)
			{			
				// Finish requested: accept the current side
				if (finishRequested)
				{
					// Phase six re-checks every frame, with a timer of 1, until active is cleared.
					phase = phaseSixth;
					frameTimer = 1;
					
					// Finalize the side
					channelValues[side] = 0.0f;
					
					// Clear request
					finishRequested = false;
				}
				else if (active)
				{
					// Still active: wait for the next flip
					phase = phaseSecond;
					frameTimer = randomFlipInterval();
					
					// Finalize the side
					channelValues[side] = 0.0f;
				}
				else
				{
					// Not active anymore: let all the lanes emerge
					phase = phaseSeventh;
					// Phase seven raises all lanes back to 1 over one flip duration.
					frameTimer = getFlipDuration();
				}
			}
			
			// Check phase six
			else if (phase == phaseSixth)
			{				
				// Set new phase
				frameTimer = 1;
				
				// Not active anymore: let all the lanes emerge
				if (!active)
				{	
					phase = phaseSeventh;
					frameTimer = getFlipDuration();
				}
			}
			
			// Check phase seventh
			else if (phase == phaseSeventh)
			{				
				// Set new phase
				frameTimer = 0;
				
				// Set initial values for all the channels
				for (int i = 0; i < 3; i++)
					channelValues[i] = 1.0f;
				
				// With the timer at 0 in idle, update does nothing while inactive.
				phase = phaseIdle;
			}
		}
		
		// Update slide values when appropriate
		if (phase == phaseFirst)
		{
			// First phase: shift all the lanes from 1 to 0
			float factor = 1.0f - 
					(float)frameTimer / (float)getFlipDuration();
			for (int i = 0; i < 3; i++)
				channelValues[i] = 1.0f - factor;
		}
		else if (phase == phaseThird)
		{
			// Third phase: shift current side from 0 to -1
			float factor = 1.0f -
					(float)frameTimer / (float)getFlipDuration();
			
			channelValues[side] = -factor;
		}
		else if (phase == phaseFifth)
		{
			// Fifth phase: shift current side from -1 to 0
			float factor = 1.0f -
					(float)frameTimer / (float)getFlipDuration();
			
			channelValues[side] = factor - 1.0f;
		}
		else if (phase == phaseSeventh)
		{
			// Seventh phase: all the lanes emerge
			float factor = 1.0f -
					(float)frameTimer / (float)getFlipDuration();
			
			for (int i = 0; i < 3; i++)
				channelValues[i] = factor;
		}
	}

	// Generate a random interval between flips
	int randomFlipInterval()
	{
		// The configured maximum is passed minus one, so min 30 and max 60 pass 59 as the upper
		// bound.
		return RandomUtil.nextIntRange(
				getFlipIntervalMin(), getFlipIntervalMax() - 1);
	}

	// Generate a random duration for holding the fury side
	int randomFurySideDuration()
	{
		return RandomUtil.nextIntRange(
				getFurySideDurationMin(), getFurySideDurationMax() - 1);
	}
	
	// Generate a random side
	int randomSide()
	{
		// The side indexes channelValues, so it must stay within 0 to 2.
		return RandomUtil.nextIntRange(0, 2);
	}
	
	//#***********************************
	//#        HUD model
	//#***********************************
	
	@Override
	public float getSlideOffset(int index)
	{
		// Indices outside 0 to 3 read as 1.0, a fully shown lane.
		return (index >= 0) && (index <= 3) ?
				channelValues[index] : 1.0f;
	}

	@Override
	public Text getIcon(int index)
	{
		// The same label is returned for every index.
		return new Text(label);
	}

	@Override
	public float getGlowAlpha(int index)
	{
		return 0.0f;
	}
}
