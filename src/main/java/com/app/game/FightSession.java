package com.app.game;

import com.cyvelin.facefighter.data.SpecLoader;
import com.cyvelin.facefighter.data.SpecNode;
import com.cyvelin.facefighter.data.SpecPlaceholder;
import com.d.HashCodeMap;
import com.d.MutableList;
import com.d.NumericMap;
import java.util.HashMap;

/**
 * Holds one fight's config, timer, health and scoring. prepareFight reads fightIndex, difficulty
 * and the fury, judgement and location indices, so set those first.
 */
public class FightSession
{
	// Fight state
	public FightState getState()
	{ return state; }
	
	public void setState(FightState state)
	{ this.state = state; }
	
	// Selected option
	public FightOption getSelectedOption()
	{ return selectedOption; }
	
	public void setSelectedOption(FightOption option)
	{ selectedOption = option; }
	
		
	// Fight result
	public void setResult(FightResult result)
	{ this.result = result; }
	
	
	// How many frames left in the fight
	public int getFramesLeft()
	{ return framesLeft; }
	
	// The total value of health
	public int getTotalHealth()
	{ return totalHealth; }
	
	// The current player health
	public int getPlayerHealth()
	{ return playerHealth; }
	
	public void setPlayerHealth(int value)
	{ playerHealth = value; }
	
	// The current opponent health
	public int getOpponentHealth()
	{ return opponentHealth; }
	
	public void setOpponentHealth(int value)
	{ opponentHealth = value; }
	
	public void setFightIndex(int value)
	{ fightIndex = value; }
	
	public void setDifficulty(int value)
	{ difficulty = value; }
	
	//#***********************************
	//#             Fight record
	//#***********************************

	// Current fight record
	MutableList fightRecord;

	// Scoring
	public ScoreStats scoreStats;

	public ScoreStats getScoreStats()
	{ return scoreStats; }

	public MutableList getFightRecord()
	{ return fightRecord; }

	//#***********************************
	//#              Assets
	//#***********************************

	SpecPlaceholder assets;

	public SpecPlaceholder getAssets()
	{ return assets; }

	//#***********************************
	//#         Game controller
	//#***********************************
	public FightSession()
	{ 
		roundCount = 0; 
		
		fightRecord = new MutableList();
		scoreStats = new ScoreStats();
		// The option keeps a reference back to this session.
		selectedOption = new FightOption(this);

		// A new session reports kFightOver until resetRound sets kPreFight.
		state = FightState.kFightOver;
	}

	public void prepareFight()
	{
		// Order matters: resetRound reads durationFrames and totalHealth, which loadFightConfig
		// sets.
		loadFightConfig();
		loadFuryConfig();
		loadJudgementConfig();
		loadLocationConfig();
		resetRound();
	}
	
	//#***********************************
	//#        Local attributes
	//#***********************************
	public int roundCount = 0;
	
	// Paused flag
	boolean paused;
	
	// Split-screen flag: draws the split-screen border and picks the HD icons
	boolean splitScreen;
	
	// Fight started flag
	boolean fightStarted = false;

	// Game state and fight result
	public FightState state;
	FightResult result;
	
	// Game duration
	int durationFrames;
	int framesLeft;
	
	// Health
	int totalHealth;
	int playerHealth;
	int furyStartCount;
	public float playerFury;
	int opponentHealth;
	int furyFullFrames;
	int judgementCount;
	
	// Selected option
	FightOption selectedOption;

	// Fury fill rates
	public float furyPlayerFillRate;
	public float furyOpponentFillRate;
	
	//#***********************************
	//#            HUD data
	//#***********************************

	// Fury, judgement and location info
	public HashMap furyInfo;
	public HashMap judgementInfo;
	public HashMap locationInfo;
	public NumericMap aiSpec;
	public NumericMap furySpec;
	HashCodeMap judgementSpec;
	
	// The current fight index
	int fightIndex;
	
	// The current difficulty
	int difficulty;
	
	// Indices for loading the config
	private static int NO_INDEX = -1;
	int previousFuryIndex = NO_INDEX;
	int previousJudgementIndex = NO_INDEX;
	int furyIndex;
	int judgementIndex;
	int locationIndex;
	
	//#**************************************************
	//#                   Setters
	//#**************************************************
	
	void setFuryIndex(int value)
	{ 
		this.furyIndex = value; 

		// Clearing the cached info makes getPlayerStats return null until loadFuryConfig runs
		// again.
		furyInfo = null;
	}
	
	// Get the basic player stats
	HashMap getPlayerStats()
	{
		HashMap result = null;
	    
		// Null when no fury config is loaded or it has no Player child.
		if (furyInfo != null)
		{
		    SpecNode characterSpec = (SpecNode)furyInfo.get("Player");

			if (characterSpec != null)
				result = characterSpec.attributes;
		}
	
		return result;
	}
	
	void setJudgementIndex(int value)
	{ 
		this.judgementIndex = value; 
		// Cleared so judgement data from the old index is not used until loadJudgementConfig
		// reloads it.
		judgementInfo = null;
	}
	
	void setLocationIndex(int value)
	{ 
		this.locationIndex = value; 
		locationInfo = null;
	}
	
	// Check if the fight is over
	boolean isFinished()
	{
		// Time ends the fight only at exactly 0, so an untimed fight with framesLeft -1 never
		// times out.
		return (playerHealth <= 0 || opponentHealth <= 0
				     || framesLeft == 0);
	}

	// Move the game timer by frames
	void tick()
	{
		// Stops at 0 and leaves the untimed value -1 unchanged.
		if (framesLeft > 0)
			framesLeft--;
	}

	//#**************************************************
	//#                  Loading data
	//#**************************************************
	
	// Load the config file
	void loadFightConfig()
	{
		// Initialize the result
		durationFrames = 0;
		totalHealth = 0;
		
		// Select an applicable fight spec block
		SpecLoader specUtil = SpecLoader.getInstance();
		// The same type number selects both the spec to load and its root.
		specUtil.loadSpec(0);
		
		// Get the fight list
		SpecNode specFight = specUtil.findRootByType(0);
		
		// Process the matching fight
		if (fightIndex >= 0 && fightIndex < specFight.elementSize)
		{
			// Reached only for an index within the fight list. Otherwise the fill rates and
			// sub-specs keep their earlier values and the defaults below apply.
			SpecNode root = (SpecNode)specFight.children.get(fightIndex);
			
			// Load the attributes
			durationFrames = Integer.parseInt(
					root.attributes.get("GameDuration").toString()) * 60;
			// GameDuration above is in seconds at 60 frames each, so 90 gives 5400 frames.
			totalHealth = Integer.parseInt(
					root.attributes.get("TotalHealth").toString());
			// These attributes must be present and numeric, or parsing throws.
			furyPlayerFillRate =  Float.parseFloat(root.attributes.get("FuryPlayerFillRate").toString());
			furyOpponentFillRate = Float.parseFloat(root.attributes.get("FuryOpponentFillRate").toString());
			
			// Load the sub-sections
			for (int i = 0; i < root.elementSize; i++)
			{
				String name = ((SpecNode)root.children.get(i)).name;
				HashMap attributes = ((SpecNode)root.children.get(i)).attributes;
				
				// Section names match case-insensitively but only as spelled here, including
				// StatsMultiplers. Unknown sections are ignored.
				if (name.equalsIgnoreCase("AiSpec"))
					aiSpec = new NumericMap(attributes);
				else if (name.equalsIgnoreCase("FurySpec"))
					furySpec = new NumericMap(attributes);
				else if (name.equalsIgnoreCase("JudgementSpec"))
					judgementSpec = new NumericMap(attributes);
				else if (name.equalsIgnoreCase("StatsMultiplers"))
					scoreStats.loadScoreValues(attributes);
			}
		}
		
		// Fill default values if necessary
		if (durationFrames == 0)
			durationFrames = -1;
		// A zero duration becomes -1, which tick and isFinished treat as untimed. Missing health
		// defaults to 100.
		if (totalHealth == 0)
			totalHealth = 100;
	}
	
	// Load all the Fury spec
	boolean loadFuryConfig()
	{
		boolean loaded = false;
		
		// Select an applicable fury spec block
		SpecLoader specUtil = SpecLoader.getInstance();
		specUtil.loadSpec(2);
		
		// Get the Fury by skill index
		SpecNode specFury = specUtil.findRootByType(2);
		
		// Process the matching fury
		if (furyIndex >= 0 && furyIndex < specFury.elementSize)
		{
			// An out-of-range furyIndex returns false and leaves furyInfo as it was, which is null
			// after setFuryIndex.
			SpecNode root = (SpecNode)specFury.children.get(furyIndex);
			
			// Load the attributes
			furyInfo = new HashMap();
			
			furyInfo.put("FuryName", root.attributes.get("FuryName"));
			furyInfo.put("FuryHudIcon", root.attributes.get("FuryHudIcon"));
			furyInfo.put("FuryHudHdIcon", root.attributes.get("FuryHudHdIcon"));
			furyInfo.put("FuryWheelIcon", root.attributes.get("FuryWheelIcon"));
			// Networkable must be present. It is stored as a Boolean that is true only for a
			// case-insensitive "true".
			furyInfo.put("Networkable", root.attributes.get("Networkable").toString().equalsIgnoreCase("true"));
			
			// Load the player and opponent spec
			for (int i = 0; i < root.elementSize; i++)
			{
				SpecNode item = (SpecNode)root.children.get(i);

				// Other child names are ignored. If a name repeats, the last child wins.
				if (item.name.equalsIgnoreCase("Player"))
					furyInfo.put("Player", item);
				else if (item.name.equalsIgnoreCase("Opponent"))
					furyInfo.put("Opponent", item);
			}
			
			loaded = true;
		}
		
		return loaded;
	}
	
	// Load all the Judgement spec
	boolean loadJudgementConfig()
	{
		boolean loaded = false;

		// Select an applicable Judgement spec block
		SpecLoader specUtil = SpecLoader.getInstance();
		specUtil.loadSpec(3);

		// Get the Judgement by skill index
		SpecNode specJudgement = specUtil.findRootByType(3);

		// Process the matching judgement
		if (judgementIndex >= 0 && judgementIndex < specJudgement.elementSize)
		{
			// An out-of-range index returns false and leaves judgementInfo as it was.
			SpecNode root = (SpecNode)specJudgement.children.get(judgementIndex);

			// Load the attributes
			judgementInfo = new HashMap();

			judgementInfo.put("JudgementName", root.attributes.get("JudgementName"));
			judgementInfo.put("JudgementHudIcon", root.attributes.get("JudgementHudIcon"));
			judgementInfo.put("JudgementHudHdIcon", root.attributes.get("JudgementHudHdIcon"));
			judgementInfo.put("JudgementWheelIcon", root.attributes.get("JudgementWheelIcon"));
			judgementInfo.put("PlayerJudgement", root.attributes.get("PlayerJudgement"));
			judgementInfo.put("OpponentJudgement", root.attributes.get("OpponentJudgement"));
			judgementInfo.put("Networkable", root.attributes.get("Networkable").toString().equalsIgnoreCase("true"));

			loaded = true;
		}

		return loaded;
	}

	// Load all the Location spec
	boolean loadLocationConfig()
	{
		boolean loaded = false;
		
		// Select an applicable location spec block
		SpecLoader specUtil = SpecLoader.getInstance();
		specUtil.loadSpec(4);
		
		// Get the locations by location index
		SpecNode specLocation = specUtil.findRootByType(4);
		
		// Process the matching location
		if (locationIndex >= 0 && locationIndex < specLocation.elementSize)
		{
			// An out-of-range index returns false and leaves locationInfo as it was.
			SpecNode root = (SpecNode)specLocation.children.get(locationIndex);
			
			// Load the attributes
			locationInfo = new HashMap();
			
			locationInfo.put("LocationName", 
					root.attributes.get("LocationName"));
			locationInfo.put("LocationWheelIcon", 
					root.attributes.get("LocationWheelIcon"));
			locationInfo.put("AssetMap", 
					root.attributes.get("AssetMap"));
			
			loaded = true;
		}
		
		return loaded;
	}
	
	// Reset the round
	void resetRound()
	{
		// Once the fight has started, only clamp the values to the loaded config
		if (fightStarted)
		{
			// After the start, a reloaded config can only lower the timer and health, never raise
			// them.
			if (framesLeft > durationFrames)
				framesLeft = durationFrames;
			if (playerHealth > totalHealth)
				playerHealth = totalHealth;
			if (opponentHealth > totalHealth)
				opponentHealth = totalHealth;
		}
		else
		{
			state = FightState.kPreFight;
			result = FightResult.Unknown;
			
			framesLeft = durationFrames;
			
			// Integer division: 100 becomes 49 at difficulty 2 and 19 at difficulty 1. Any other
			// difficulty keeps the full health.
			int health = totalHealth;

			// Set modified health based on the selected AI difficulty
			if (difficulty == 2)
				health = health / 2 - 1;
			else if (difficulty == 1)
				health = health / 5 - 1;

			playerHealth = health;
			opponentHealth = health;
			playerFury = 0.0f;
			furyStartCount = 0;
			furyFullFrames = 0;
			judgementCount = 0;

			// Only the counts are cleared; the multipliers loaded by loadFightConfig stay.
			scoreStats.reset();
		}
	}
}
