/*
 * Loads a list of states from an XML asset by parsing it with FsmHandler, with this object given
 * to the parser as its target. Index 0 is the state StateMachine enters first. getChildren returns
 * null, so no dependencies are loaded.
 */
package com.core.resource;

import com.d.ImmutableList;
import com.d.MutableList;
import com.d.XmlLoader;
import com.core.xml.FsmHandler;
import com.core.xml.XmlParser;

public class FsmResource extends Resource
{
    private MutableList states;

    public FsmResource(String path)
    {
        states = new MutableList();
        
        FsmHandler handler = new FsmHandler();
        XmlParser loader = new XmlParser(handler);
        
        loader.parse(new XmlLoader(path), this);
    }
    
    public MutableList getStates()
    {
        return states;
    }

    @Override
    public ImmutableList getChildren()
    {
        return null;
    }

    public int getStateCount()
    {
        return states.count();
    }
    
    public AnimState getState(int index)
    {
        return (AnimState)states.elementAt(index);
    }
    
}
