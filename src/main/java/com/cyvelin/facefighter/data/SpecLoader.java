/*
 * Lazily parses five XML spec resources into SpecNode trees and adds each tree's root to roots.
 * loadSpec walks pull-parser events with currentNode and elementIndex as a cursor: a start tag
 * attaches a node under the cursor and descends, and an end tag climbs back. The loaded flags
 * ensure each index is parsed only once, and findRootByType finds a root by its spec name. The
 * first getInstance call needs SplashScreenActivity.instance for resources.
 */
package com.cyvelin.facefighter.data;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.android.facefighter.FaceFighterApplication;
import com.android.facefighter.SplashScreenActivity;
import com.cyvelin.facefighterlite.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SpecLoader
{
    private Resources resources;
	private static SpecLoader instance = null;
	/**
	 * Holds a 0/1 flag for each spec index 0..4. If the constructor throws before filling it, the
	 * list stays empty and every loadSpec returns false.
	 */
	public ArrayList loaded = new ArrayList();

    private SpecLoader()
    {
		this.currentSpecName = null;
		this.elementIndex = -1;
		this.roots = new ArrayList() ;
		this.currentNode = null;
		try
		{
			this.resources = SplashScreenActivity.instance.getResources();
			for (int i = 0; i < 5; i++)
				this.loaded.add(i, 0);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

    public static SpecLoader getInstance()
    {
   	 	if(instance == null)
   	 	{
   	 		instance = new SpecLoader();
   	 	}
   	 	return instance;
    }

    @Override
	public Object clone() throws CloneNotSupportedException
	{
	   throw new CloneNotSupportedException();
	}

    public boolean loadSpec(int specIndex)
    {
    	try
    	{
	    	// Negative indexes make get throw, so the catch returns false; an index that is
	    	// already loaded skips parsing and returns true.
	    	if (specIndex < 5
	    			&& ((Number) loaded.get(specIndex)).intValue() == 0)
	    	{
	    		XmlResourceParser parser = null;
	    		if (specIndex == 0)
	    		{
	    			parser = resources.getXml(R.xml.difficultydata);
	    			currentSpecName =("DifficultyData");
	    		}
	    		else
	    		if(specIndex == 1)
	    		{
	    			// On non-lite builds the parser stays null and nothing is parsed, yet the
	    			// index is still flagged loaded below.
	    			parser = FaceFighterApplication.liteBuild ?
	    					resources.getXml(R.xml.fighterspecs_lite) : null;
	    			currentSpecName = ("FighterSpec");
	    		}
	    		else
	    		if(specIndex == 2)
	    		{
	    			parser = FaceFighterApplication.liteBuild ?
	    					resources.getXml(R.xml.furyweaponsspec_lite) : null;
	    			currentSpecName = "FuryWeaponsSpec";
	    		}
	    		else
	    		if(specIndex == 3)
	    		{
	    			parser = FaceFighterApplication.liteBuild ?
	    					resources.getXml(R.xml.judgementtypesspec_lite) : null;
	    			currentSpecName = "JudgementTypesSpec";
	    		}
	    		else
	    		if(specIndex == 4)
	    		{
	    			parser = FaceFighterApplication.liteBuild ?
	    					resources.getXml(R.xml.locationsspec_lite) : null;
	    			currentSpecName = "LocationsSpec";
	    		}
	    		if(parser != null)
	    		{
	    			parser.next();
		    		int eventType = parser.getEventType();
		    		boolean parsing = true;
		    		while (parsing)
		    		{
		    			if(eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_TAG)
		    			{
		    				// don't process. This would be whitespace, linebreaks... 
		    			}
		    			else
		    			if (eventType == XmlPullParser.START_TAG)
		    			{
		    				elementIndex++;
		    				String tagName = parser.getName();
		    				SpecNode node = new SpecNode(SpecLoader.this);
		    				for(int j = 0, acount = parser.getAttributeCount(); j < acount; j++)
		    				{
		    					String attName = parser.getAttributeName(j);
		    					// ElementSize is parsed to an int rather than stored; a value that
		    					// is not a number throws, and loadSpec returns false. Attributes
		    					// whose value equals the spec name are dropped.
		    					if(!attName.equalsIgnoreCase("ElementSize"))
		    					{
		    						String attValue = parser.getAttributeValue(j);
		    						if(!attValue.equalsIgnoreCase(currentSpecName))
		    						{
		    							node.attributes.put(attName, attValue);
		    						}
		    					}
		    					else
		    						node.elementSize = Integer.parseInt(parser.getAttributeValue(j));
		    				}
		    				// elementSize starts at -1, so nodes without the attribute get a list
		    				// too; only ElementSize=0 leaves children null, and a child tag under
		    				// such a node throws.
		    				if (node.elementSize != 0)
		    					node.children = new ArrayList();
		    				// The first start tag becomes the root and is named after the spec
		    				// rather than its tag.
		    				if(currentNode == null)
		    				{
		    					node.name = currentSpecName;
		    					currentNode = node;
		    					currentNode.parent = null;
		    					currentNode.siblingIndex = 0;
		    					roots.add(currentNode);
		    				}
		    				else
		    				{
		    					currentNode.childCount++;
		    					// childCount starts at -1, so the first child gets siblingIndex 0
		    					// and the second gets 1.
		    					node.siblingIndex = currentNode.childCount;
		    					node.name = tagName;
		    					currentNode.children.add(node);
		    					node.parent = currentNode;
		    					currentNode = node;
		    				}
		    			}
		    			else
		    			if(eventType == XmlPullParser.END_TAG)
		    			{
			    			elementIndex--;
			    			currentNode = currentNode.parent;
			    			// After the root closes, elementIndex is -1 and the cursor is null,
			    			// ready for the next spec.
			    			if (elementIndex < 0)
			    				currentSpecName = null;
		    			}
		    			eventType = parser.next();
		    			if(eventType == XmlPullParser.END_DOCUMENT)
		    				parsing = false;
		    		}
		    		parser.close();
	    		}
	    		if (specIndex == 0)
	    			loaded.set(0, 1);
	    		else
	    		if(specIndex == 1)
	    			loaded.set(1, 1);
	    		else
	    		if(specIndex == 2)
	    			loaded.set(2, 1);
	    		else
	    		if(specIndex == 3)
	    			loaded.set(3, 1);
	    		else
	    		if(specIndex == 4)
	    			loaded.set(4, 1);
	    	}
    	}
    	catch (XmlPullParserException e)
    	{
    		return false;
    	}
		catch (IOException e)
		{
			return false;
		}
    	catch (Exception e)
    	{
    		return false;
    	}
    	return true;
    }

    public SpecNode findRootByType(int specIndex)
    {
    	int rootsCount = roots.size();
    	if (rootsCount == 0) return null;
    	if (specIndex < 0 || 5 <= specIndex) return null;
    	for (int i = 0; i < rootsCount; i++)
    	{
    		SpecNode sn = (SpecNode)roots.get(i);
    		if (sn != null)
    		{
    			// Compared by reference; root names come from the same string literals as
    			// SpecNames, which Java interns, so matching names are the same object.
    			if (SpecNames.names.get(specIndex) == sn.name)
	    		{
	    			return sn;
	    		}
    		}
    	}
    	return null;
    }

    public String currentSpecName;
    public int elementIndex;
    public ArrayList roots;
    public SpecNode currentNode;
}
