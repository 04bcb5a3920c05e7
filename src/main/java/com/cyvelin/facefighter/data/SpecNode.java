/*
 * One XML element in a spec tree: its attributes, its children and a link to its parent, which the
 * loader follows when closing a tag.
 */
package com.cyvelin.facefighter.data;

import java.util.ArrayList;
import java.util.HashMap;

public class SpecNode
{
	SpecNode(SpecLoader owner)
	{
		this.owner = owner;
		parent = null;
		elementSize = -1;
		siblingIndex = -1;
		childCount = -1;
		attributes = new HashMap();
		attributes.clear();
	}
	public String name;
	public int elementSize;
	public HashMap attributes;
	public ArrayList children;

	final SpecLoader owner;
	SpecNode parent;
	int siblingIndex;
	int childCount;
}
