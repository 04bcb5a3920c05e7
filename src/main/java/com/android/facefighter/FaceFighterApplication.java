/*
 * Process-wide state shared by the game's screens: one screen sets the current player, opponent,
 * fight stats, settings flags and composed victory image, and later screens read them. A static
 * instance, set in the constructor, lets static helpers such as getTypeface reach the assets.
 * leaveGameIfNeeded inspects the running task list to decide whether the user has left the game.
 * dumpMemInfo writes a memory report to stderr, and the bitmap decoders call it when memory runs
 * out.
 */
package com.android.facefighter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;

import com.cyvelin.facefighterlite.R;
import com.app.data.ChosenPlayer;
import com.app.game.OpenFeintManager;
import com.app.game.OpponentProfile;
import com.engine.AudioPlayer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FaceFighterApplication extends Application {

	/**
	 * Set by the constructor. Until then getTypeface returns null.
	 */
	private static Application instance;
	
	/**
	 * Lazy cache for the two fonts. Only index 0 and 1 are valid; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Typeface[] typefaces = new Typeface[2];

	/**
	 * Selects the lite layouts and the lite-only widgets in the activities.
	 */
	public static boolean liteBuild = true;
	
	public int screenWidth;
	public int screenHeight;
	public int screenDensity;
	
	// Player stats
	public int fightsPlayed = 0;
	public int fightsWon = 0;
	public int fightsLost = 0;
	public int streak = 0;
	
	// Photo selected or captured
	public Bitmap photo = null;
	/**
	 * The victory picture built by EndGameWinActivity and displayed by FacebookMain. It is
	 * recycled and nulled when EndGameWinActivity releases its resources.
	 */
	public Bitmap composedImage = null;
	public Matrix matrix = new Matrix();		
	
	private String currentPlayerName;
	public byte[] photoData = null;
	public String playerName = null;
	public String opponentName = null;
	public boolean notified = true;
	
	// Game stats
	public int landedScore = 0, landedCount = 0;
	/**
	 * Filled by setStats. EndGameWinActivity adds the four score fields together to get the saved
	 * score.
	 */
	public int comboScore = 0, comboCount = 0;
	public int blockScore = 0, blockCount = 0;	
	public int legendaryScore = 0, legendaryCount = 0;
	
	public int lastScore = 0;
	public int topAllTimeScore = 0;
	public boolean playerWon = false;
	
	// Ad screen's next screen: 0 menu, 1 profile, 2 win, 3 lose, 4 stats, 5 choose enemy
	public int adTarget = 0;
	
	// Chosen difficulty level, fury, judgement and location for the next fight
	public int fightIndex = 0;
	public int furyIndex = 0;
	public int judgementIndex = 0;
	public int locationIndex = 0;
	public int selectedIndex = 0;
	public float speedLimit = 0.0f;
	
	public boolean musicLocked = false;	
	
	public boolean checkMusic = true;	
	public boolean musicEnabled = true;
	public boolean announcerEnabled = false;	
	public boolean fightSequenceEnabled = true;
	public boolean introEnabled = true;
	public boolean soundEnabled = true;
	public boolean vibrationEnabled = true;
	public boolean furyTutorialShown = false;
	public boolean openFeintPending = true;
    
    
    private OpponentProfile opponent = null;
    private boolean opponentLoaded = false;
    
    public float volume = 0.0f;
    
    public String shareUrl = null;
    public String shareText = null;
    public String savedUsername = null;
    public String savedPassword = null;
    
    public int retries = 0;
    
    private boolean ready = false;
	  
    public int maxDifficulty;
	/**
	 * Values 1 to 3 pick the leaderboard in EndGameWinActivity. The constructor sets it, and
	 * setFightLevel changes it.
	 */
	public int difficulty;
	
	public FaceFighterApplication()
	{
		instance = this;
		
		maxDifficulty = 3;
	    difficulty = 1;
		
		
	}
	 
	/**
	 * The first call for an index loads the font from the assets, and later calls return the
	 * cached instance. Index 0 is MarkerFelt; every other index loads SEVEMFBR.
	 */
	public static Typeface getTypeface(int index)
	{
		if(instance == null)
			return null;
		
		if(typefaces[index] == null)
		{
			if(index == 0)
			{
				typefaces[index] = Typeface.createFromAsset(instance.getAssets(), 
						"fonts/MarkerFelt.ttc");
			}
			else
			{
				typefaces[index] = Typeface.createFromAsset(instance.getAssets(), 
				"fonts/SEVEMFBR.TTF");
			}


		}
		
	 
	    return typefaces[index];
	}
	
	@Override
	public void onCreate()
	{	

	}
	
	public void setStats(int landedScore, int landedCount, int comboScore, int comboCount, int blockScore, int blockCount, int legendaryScore, int legendaryCount)
	{
		this.landedScore = landedScore;
		this.landedCount = landedCount;
		this.comboScore = comboScore;
		this.comboCount = comboCount;
		this.blockScore = blockScore;
		this.blockCount = blockCount;
		this.legendaryScore = legendaryScore;
		this.legendaryCount = legendaryCount;
	}
	
	/**
	 * The chosen level picks the fight's data, and the difficulty the fight's health and the
	 * victory's leaderboard: the fresh fight (choose enemy) and the resumed one (splash) alike.
	 */
	public void setFightLevel(ChosenPlayer cp)
	{
		// fightIndex keeps the raw stored level, while difficulty gets the reversed value.
		fightIndex = cp.difficultyLevel;
		
		// Stored difficulty 0, 1, 2 maps to 3, 2, 1; any other value leaves
		// difficulty unchanged.
		if(cp.difficultyLevel == 0)
		{
			difficulty = 3;
		}
		else if(1 == cp.difficultyLevel)
		{
			difficulty = 2;
		}
		else if(2 == cp.difficultyLevel)
		{
			difficulty = 1;
		}
	}
	
	public void setCurrentPlayerName(String value)
	{
		currentPlayerName = value;
	}
	
	public String getCurrentPlayerName()
	{
		return currentPlayerName;
	}
	
	public void setOpponent(OpponentProfile value)
	{
		opponent = value;
	}
	
	/**
	 * Never returns null: with no opponent set, it creates a default with a drawable face. Its
	 * faceId is therefore not -1, so the win screen decodes it as a resource.
	 */
	public OpponentProfile getOpponent()
	{
		if(opponent == null)
		{
			opponent = new OpponentProfile();
			opponent.faceId = R.drawable.mulletguy;
			opponent.opponentName = " ";
			opponent.playable = true;
			opponent.fightStyle = "alias:/AppyFuStyleOpponent";
		}
		
		return opponent;
	}
	
	public int getOpponentImageId()
	{
		// Returns -1 when no opponent has been set. Unlike getOpponent, it does not create the
		// default.
		return opponent == null ? -1 : opponent.specId;
	}
	
	public boolean isOpponentHuman()
	{
		// Reads the field directly, so getOpponent or setOpponent must have run first; with a null
		// opponent this throws NullPointerException.
		return opponent.deletable;
	}
	
	/**
	 * Returns true only when not restarting and the app's task is not showing an OpenFeint screen.
	 * When restarting it always returns false. If an exception occurs, it falls through to the
	 * same final expression with whatever result was reached.
	 */
	public boolean leaveGameIfNeeded(boolean force, AudioPlayer player, boolean restarting)
	{
		// Wrapped in a try/catch so a failure here never crashes the caller
		boolean result = false;
		try
		{
			Activity actInstance = SplashScreenActivity.instance;
			if(actInstance == null)
			{
				// Without a live splash activity there is no task to inspect, so the answer
				// depends only on restarting.
				return !restarting;
			}
			
			Context actContext = getApplicationContext();
	        ActivityManager mActivityManager = (ActivityManager) 
	            (new ContextWrapper(actContext)).getSystemService(ACTIVITY_SERVICE);
	        
	        final int curTaskID = actInstance.getTaskId();
	        
	        List< ActivityManager.RunningTaskInfo > taskInfo = 
	            mActivityManager.getRunningTasks( 20 );		 
	        
	        final int taskInfoSize = taskInfo.size();
	        for (int i = 0; i < taskInfoSize; i++ )
	        {
	            ActivityManager.RunningTaskInfo ti = taskInfo.get(i);
	            if(curTaskID == ti.id)
	            {
	            	String topActivity = ti.topActivity.getClassName();
	            	
	            	// An OpenFeint screen on top of our task means the game has not been left
	            	if(topActivity.equalsIgnoreCase("com.openfeint.internal.ui.IntroFlow") || 
	            			topActivity.equalsIgnoreCase("com.openfeint.api.ui.Dashboard"))
	            	{
	            		result = true;
	            		if(player != null)
	            		{
	            			player.setPlaying(false);
	            		}
	            	}
	            	// Only the task that matches the splash activity's id matters, so the scan
	            	// stops there.
	            	break;
	            }
	        }
	        
			if (restarting || result)
			{
				return false;
			}
			
			if (force && player != null)
			{
				player.setPlaying(false);
			}
			
			OpenFeintManager.getInstance();
			
			// Resets the music flags once the game is judged left.
			checkMusic = true;
			this.musicLocked = false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return (!restarting && !result); 
	}

	public static void dumpMemInfo(){
       // Writes the system memory report for this package to stderr.
       runCommand("meminfo", "dumpsys meminfo " + "com.android.facefighter");
    }
	
	/**
	 * Runs a shell command, copies each output line to stderr, waits for it to end and prints its
	 * exit status. Any exception is printed instead, and the process is always destroyed.
	 */
	private static void runCommand(String type,String command) {
		Runtime mRuntime = Runtime.getRuntime();
		Process mProcess = null;
		try {
			mProcess = mRuntime.exec(command);
			InputStream inStream = mProcess.getInputStream();
			InputStreamReader inStreamReader = new InputStreamReader(inStream);
			BufferedReader in = new BufferedReader(inStreamReader);
			String line = null;
            while ((line = in.readLine()) != null) {
                System.err.println(line);
            }       
			int status = mProcess.waitFor();          
            System.err.println("// " + type + " status was " + status);
          
	     } catch (Exception ee) {
	      System.err.println("// Exception from " + type + ":");
	      System.err.println(ee.toString());
	     } finally {
	      // Also closes the process's streams, the reader's among them.
	      if (mProcess != null) mProcess.destroy();
	     }
	 }
	  
}
