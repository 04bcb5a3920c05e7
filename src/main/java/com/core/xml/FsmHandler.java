/*
 * SAX handler that builds an FsmResource. Each state element makes a new AnimState, copies its
 * attributes and appends it to the states, and that state becomes the current one. Each transition
 * element is attached to the current state. A transition that appears before any state is dropped.
 */
package com.core.xml;

import com.core.resource.AnimState;
import com.core.resource.FsmResource;
import com.core.resource.Transition;

import org.xml.sax.Attributes;

/**
 * Reads &lt;state _stateName="..." _actionName="..."&gt; elements in document order, each with
 * &lt;transition _trigger="..." _directive="..." _targetState="..."/&gt; children. The first state
 * is the initial one.
 */
public class FsmHandler extends XmlParser.Handler
{
    /**
     * The latest state. Transitions keep going to it until the next state element starts, because
     * endElement is never handled. It persists across parses when the handler is reused.
     */
    private AnimState state;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if (qName.equalsIgnoreCase("state"))
        {
            state = new AnimState();
            for (int i = 0; i < attributes.getLength(); i++)
                state.setAttribute(attributes.getQName(i), attributes.getValue(i));

            ((FsmResource)target).getStates().appendItem(state);
        }
        else if (qName.equalsIgnoreCase("transition") && state != null)
        {
            Transition transition = new Transition();
            for (int i = 0; i < attributes.getLength(); i++)
                transition.setAttribute(attributes.getQName(i), attributes.getValue(i));

            // Added only after all of its attributes are set.
            state.addTransition(transition);
        }
    }
}
