/*
 * Holds one transition element's three attributes as FsmHandler passes them in. Unknown tags are
 * ignored, and an attribute that is not given stays null.
 */
package com.core.resource;

/**
 * One FSM transition: when trigger is among the triggers, and directive is empty or among the
 * directives, the machine moves to targetState.
 */
public class Transition
{
    private String trigger;
    private String directive;
    private String targetState;

    /**
     * Called once per attribute in document order, so a repeated tag keeps its last value.
     */
    public void setAttribute(String tag, String value)
    {
        // Tags match regardless of case.
        if (tag.equalsIgnoreCase("_trigger"))
            trigger = value;
        else if (tag.equalsIgnoreCase("_directive"))
            directive = value;
        else if (tag.equalsIgnoreCase("_targetState"))
            targetState = value;
    }

    public String getTrigger()
    {
        return trigger;
    }

    public String getDirective()
    {
        return directive;
    }

    public String getTargetState()
    {
        return targetState;
    }
}
