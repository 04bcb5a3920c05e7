/*
 * Counts landed, combo, block and legendary moves and scores each as count times a multiplier from
 * the fight spec; FightSession calls reset at a new fight and loadScoreValues for a
 * StatsMultiplers section.
 */
package com.app.game;

import java.util.HashMap;

public class ScoreStats
{
	// Score multipliers
	private final HashMap scoreValues;
	
	// Counted stats
	public int landedCount;
	public int comboCount;
	public int blockCount;
	public int legendaryCount;

	// Construction routines
	public ScoreStats()
	{
		scoreValues = new HashMap();
		reset();
		// Until loadScoreValues runs, only LandedScore is set, to 0.
		scoreValues.put("LandedScore", landedCount);
	}
	
	// Reset counts.
	void reset()
	{
		landedCount = 0;
		comboCount = 0;
		blockCount = 0;
		legendaryCount = 0;
	}

	// Load score multipliers from the spec attributes
	public void loadScoreValues(HashMap scoreValues)
	{
		// Missing or non-integer text throws, leaving only the keys already put.
		this.scoreValues.clear();

		this.scoreValues.put("LandedScore",
				Integer.parseInt(scoreValues.get("LandedScore").toString()));
		this.scoreValues.put("ComboScore",
				Integer.parseInt(scoreValues.get("ComboScore").toString()));
		this.scoreValues.put("BlockScore",
				Integer.parseInt(scoreValues.get("BlockScore").toString()));
		this.scoreValues.put("LegendaryScore",
				Integer.parseInt(scoreValues.get("LegendaryScore").toString()));
	}

	// Get score from specific attack moves
	int getLandedScore()
	{
		// Example: 3 landed moves at LandedScore 50 give 150.
		return landedCount *
				(Integer)scoreValues.get("LandedScore");
	}

	int getComboScore()
	{
		return comboCount *
				(Integer)scoreValues.get("ComboScore");
	}

	int getBlockScore()
	{
		return blockCount *
				(Integer)scoreValues.get("BlockScore");
	}

	int getLegendaryScore()
	{
		return legendaryCount *
				(Integer)scoreValues.get("LegendaryScore");
	}
}
