package com.app.game;

import com.android.facefighter.FaceFighterApplication;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.HashMap;
import java.util.List;

/**
 * Single shared wrapper around OpenFeint. It caches the achievement and leaderboard lists that
 * were fetched at start.
 */
public class OpenFeintManager {
	private static OpenFeintManager instance;
	
	/**
	 * Static flag. FeintDelegate clears it when the dashboard closes with no user logged in.
	 */
	static boolean syncEnabled = true;
	
	private boolean initialized = false;
	private FaceFighterApplication app = null;
	
	// Stav z posledného sieťového volania.
	List achievements = null;
	HashMap achievementsById = null;
	boolean achievementUnlocked = false;
	String lastError = null;
	
	// Dáta relácie.
	List leaderboards = null;
	HashMap leaderboardsById = null;
	HashMap leaderboardIdsByMode = null;
	
	
	/**
	 * Static method for OpenFeintManager instantiating into static variable
	 * 
	 * @param createIfMissing Whether the instance may be created now.
	 * @param app The application.
	 * @return The static instance, or null if none was created.
	 */
	public static OpenFeintManager getOrCreate(boolean createIfMissing, FaceFighterApplication app) {
		// With createIfMissing false, this only returns an existing instance, which may be null.
		if (true == createIfMissing && instance == null)
			instance = new OpenFeintManager(app);
		return instance;
	}

	/**
	 * Vráti inštanciu OpenFeint manažéra.
	 * @return OpenFeintManager The static instance.
	 */
	public static OpenFeintManager getInstance() {
		return instance;
	}

	/**
	 * Private constructor. OpenFeintManager is Singleton and can be instantiated
	 * through getOrCreate method only.
	 * 
	 * @param app The application.
	 */
	private OpenFeintManager(FaceFighterApplication app) {
		this.app = app;
		this.initialize();
	}
	
	/**
	 * Vykoná inicializačné hovory pre OpenFeint ekosystém.
	 */
	public void initialize() {
		try {   
			OpenFeintSettings settings = null;
	        if (FaceFighterApplication.liteBuild) {
	             settings = new OpenFeintSettings(
	            		 "FaceFighter Lite" /*GameName*/, 
	            		 "YOUR_GAME_KEY" /*Game Key*/, 
	            		 "YOUR_GAME_SECRET" /*Game Secret*/, 
	            		 "YOUR_GAME_ID" /*Game ID*/);
	        }
			
			OpenFeint.initialize(this.app, settings, new FeintDelegate(this));
			
			/* Now fetch the details of the achievements so statics are available locally. */
			this.fetchLists();

			// Set only once the setup above succeeded; a failure leaves it false.
			this.initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Calls data model related to Open Feint ecosystem. Achievements and Leaderboards.
	 */
	public void fetchLists() {
		
		// The maps are created before the asynchronous list calls. Until a callback fills them
		// they stay empty, and lookups return early.
		this.achievementsById = new HashMap();
		
		Achievement.list(new AchievementListCallback(this));

		this.leaderboardsById = new HashMap();
		this.leaderboardIdsByMode = new HashMap();

		Leaderboard.list(new LeaderboardListCallback(this));
	}

	/**
	 * Odomkne Open Feint úspech podľa jeho ID.
	 * @param achievementId ID úspechu.
	 */
	public void unlockAchievement(String achievementId) {
		// Unlocks only after initialization, with a logged-in user, for a known id, and only if
		// the achievement is not already unlocked.
		if (true != this.initialized || null == this.achievementsById)
			return;
		if (!OpenFeint.isUserLoggedIn())
			return;
		
		Achievement achievement = (Achievement) this.achievementsById.get(achievementId);

		/* If the ID isn't valid for some reason. */
		if (null == achievement)
			return;
		
		if (achievement.isUnlocked == false) {
			achievement.unlock(new AchievementUnlockCallback(this));
		}
	}

	/**
	 * Odomkne Open Feint úspech podľa hodnoty enum.
	 * @param achievementEvent Udalosť na identifikáciu úspechu.
	 */
	public void unlockAchievementFor(GameAchievement achievementEvent) {
		
		if (true != this.initialized)
			return;
		

		// Each event maps to one fixed achievement id. Any value not listed does nothing.
		switch (achievementEvent) {
			case RING_RUSTY:
				this.unlockAchievement("773093");
				break;
				
			case LOUDMOUTH_FACEBOOK:
				this.unlockAchievement("773103");
				break;
				
			case LOUDMOUTH_TWITTER:
				this.unlockAchievement("773113");
				break;
			
			case LOUDMOUTH_EMAIL:
				this.unlockAchievement("773123");
				break;
				
			case SLIGHTLY_CROSS:
				this.unlockAchievement("773133");
				break;
				
			case NEOPHYTE_OF_JUDGMENT:
				this.unlockAchievement("773143");
				break;
				
			case THE_ERASER:
				this.unlockAchievement("773153");
				break;

			case YOU_GO_FOE:
				this.unlockAchievement("773163");
				break;

			case HEAVY_FIST:
				this.unlockAchievement("773173");
				break;

			case MEDIUM_FIST:
				this.unlockAchievement("773183");
				break;

			case GIVE_PEACE_A_CHANCE:
				this.unlockAchievement("773193");
				break;

			case U_CAN_T_TOUCH_THIS:
				this.unlockAchievement("773203");
				break;

			case BUY_GAME_4_MORE_STUFF:
				this.unlockAchievement("773213");
				break;
				
			default:
				return;
		}
		
	}
	
	
	/**
	 * Odošle bodovanie pre verejné hodnotenie.
	 * @param score The score to submit.
	 * @param leaderboardId Leaderboard to submit to.
	 */
	public void submitScore(int score, LeaderboardId leaderboardId) {
		// Does nothing when uninitialized, logged out, or when the leaderboards are not loaded or
		// no board matches the mode.
		if (true != this.initialized)
			return;
		if (!OpenFeint.isUserLoggedIn())
			return;
		if (null == this.leaderboardIdsByMode)
			return;
		
		String boardKey = (String) this.leaderboardIdsByMode.get(leaderboardId);
		
		if (boardKey == null)
			return;
		
		Leaderboard board = (Leaderboard) this.leaderboardsById.get(boardKey);

		if (board == null)
			return;

		
		// The display text repeats the number, so 1200 gives "Score: 1200".
		Score oScore = new Score(score, "Score: " + Integer.toString(score));

		oScore.submitTo(board, new ScoreSubmitCallback(this));
	}
}
