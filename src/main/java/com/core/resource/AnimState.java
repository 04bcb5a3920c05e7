/*
 * Holds one state machine state: its name, the action named when it is entered, and its outgoing
 * transitions, which StateMachine.handleEvent scans in the order they were added.
 */
package com.core.resource;

import com.d.MutableList;

public class AnimState
{
    public String stateName;
    public String actionName;
    
    private MutableList transitions;

    public void setAttribute(String tag, String value)
    {
        if (tag.equalsIgnoreCase("_stateName"))
            stateName = value;
        else if (tag.equalsIgnoreCase("_actionName"))
            actionName = value;
    }

    public String getStateName()
    {
        return stateName;
    }

    public String getActionName()
    {
        return actionName;
    }

    public AnimState() {
        transitions = new MutableList();
    }

    public MutableList getTransitions()
    {
        return transitions;
    }
    
    /**
     * Null transitions are dropped, so the list holds only real entries.
     */
    public void addTransition(Transition transition) {
        if (transition != null)
        {
            transitions.appendItem(transition);
        }
    }
    
}
