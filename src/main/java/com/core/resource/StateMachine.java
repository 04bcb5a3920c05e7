/*
 * Drives a state machine over an FsmResource. setFsm enters state 0, handleEvent picks a
 * transition of the current state from the event's triggers and directives, and the StateListener
 * decides through onTransition whether the move happens. setListener must come before setFsm, or
 * the initial entry is not reported.
 */
package com.core.resource;

import com.d.ExtendedSet;
import com.d.MutableList;

public class StateMachine
{
    FsmResource fsm;
    AnimState currentState;

    StateListener listener;
    
    public void setFsm(FsmResource f)
    {
        fsm = f;
        enterInitialState();
    }
    
    public void setListener(StateListener l)
    {
        this.listener = l;
    }
    
    public String getCurrentStateName()
    {
        return currentState == null ? null : currentState.getStateName();
    }
    
    public int getStateCount()
    {
        return (fsm == null) ? 0 : fsm.getStateCount();
    }
    
    /**
     * The state is entered whatever the listener returns; the result is only passed back, and it
     * is false when there is no listener.
     */
    public boolean enterInitialState()
    {
        boolean r = false;
        
        if (getStateCount() == 0)
            return false;
        
        AnimState state = (AnimState)fsm.getState(0);
        String stateName = state.getStateName();
        String actionName = state.getActionName();
        
        if (listener != null)
            r = listener.onTransition(null, stateName, actionName);
        
        this.currentState = state;
        
        return r;
    }

    /**
     * Without a listener r stays false, so this method never changes the state; the target is
     * looked up case-insensitively through findState.
     */
    public boolean transition(String targetState)
    {
        boolean r = false;
        
        if (getStateCount() == 0)
            return false;
        
        AnimState state = findState(targetState);
        String currentName = this.currentState.getStateName();
        String actionName = state.getActionName();
        
        if (listener != null)
            r = listener.onTransition(currentName, targetState, actionName);
        
        if (r)
            this.currentState = state;
        
        return r;
    }
    
    /**
     * Returns the first state whose name matches ignoring case, or null when none does.
     */
    public AnimState findState(String stateName)
    {
        int count = getStateCount();
        
        if (count == 0)
            return null;
        
        MutableList states = fsm.getStates();
        
        for (int i = 0; i != count; ++i)
        {
            AnimState state = (AnimState)states.elementAt(i);
            if (state.getStateName().equalsIgnoreCase(stateName))
                return state;
        }
        
        return null;
    }
    
    public void handleEvent(ExtendedSet triggers, ExtendedSet directives)
    {
        // The listener sees every event, even when no state is current.
        if (listener != null)
            listener.onEvent(triggers, directives);
        
        if (currentState == null)
            return;
        
        Transition foundTransition = null;
        
        MutableList transitions = currentState.getTransitions();
        
        // Transitions are tried in the order they were added. The first one wins whose trigger is
        // present and whose directive is either empty or present: one with trigger hit and
        // directive jump matches only if directives holds jump.
        for (Object item : transitions)
        {
            Transition transition = (Transition)item;
            String trigger = transition.getTrigger();
            
            if (triggers.hasItem(trigger))
            {
                String directive = transition.getDirective();
                boolean dirFound = (directive == null || directive.length() == 0) ? true : directives.hasItem(directive);
                if (dirFound)
                {
                    foundTransition = transition;
                    break;
                }
            }
        }
        
        // A rejected move falls back to state 0 rather than staying in the current state.
        if (foundTransition != null)
            if (!transition(foundTransition.getTargetState()))
                enterInitialState();
    }
}
