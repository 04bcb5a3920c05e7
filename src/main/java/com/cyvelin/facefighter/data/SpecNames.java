/*
 * Maps spec indexes 0..4 to the root names loadSpec assigns, for findRootByType lookups.
 */
package com.cyvelin.facefighter.data;

import java.util.Hashtable;

public class SpecNames
{
	public static Hashtable names = new Hashtable();

	static
	{
		names.put(0, "DifficultyData");
		names.put(1, "FighterSpec");
		names.put(2, "FuryWeaponsSpec");
		names.put(3, "JudgementTypesSpec");
		names.put(4, "LocationsSpec");
	}
}
