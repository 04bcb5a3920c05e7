/*
 * Runs one fight on screen: the constructor builds the session from the application's chosen
 * opponent and options, creates the behaviors and restores a saved fight if the player had left
 * for the home screen. Each frame the host calls handleInput as input arrives, update to advance
 * the behaviors, swap their outgoing events, apply health to the session and move it between fight
 * states, and render to draw and clear the player's queued inputs. It also serves the face atlas
 * through create and redirects sprite paths to overrides taken from the session's fury, player and
 * judgement data. When the fight is over, update saves statistics and rewards, unlocks
 * achievements in the lite build and starts the end screen activity.
 */
package com.app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;

import com.core.resource.Resource;
import com.core.resource.ResourceManager;
import com.core.resource.ResourceProvider;
import com.app.data.ChosenPlayer;
import com.app.data.FighterRecordData;
import com.d.DefaultSet;
import com.d.ExtendedSet;
import com.d.MutableList;
import com.d.Text;
import com.android.facefighter.EndGameLoseActivity;
import com.android.facefighter.EndGameWinActivity;
import com.android.facefighter.FaceFighterActivity;
import com.android.facefighter.FaceFighterApplication;
import com.android.facefighter.LargeAdActivity;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class FightController implements ResourceProvider {

	/**
	 * Indexed by input codes 0 to 3 in handleInput; code 4 is the fury input and has no name here.
	 */
	private static final String[] INPUT_NAMES = {"InputLight", "InputHeavy", "InputKick", "InputBlock"};

	/**
	 * Maps a resource key string to a qualified Text path; filled by loadOverrides and read by
	 * overrideSprite.
	 */
	HashMap resourceOverrides;
	FaceAtlas normalAtlas;
	FaceAtlas furyAtlas;
	boolean useHdAtlas;
	ImpactTable impactTable;
	AiTellScene cues;
	OpponentFighter opponentFighter;
	/**
	 * Holds cues, opponentFighter, playerFighter and hudOverlay in that order, which is also the
	 * order they are advanced, flushed and drawn.
	 */
	MutableList behaviors;
	Hud hudOverlay;
	PlayerFighter playerFighter;
	CoinFlipAnimator judgementHud;
	FuryAnimator furyHud;
	/**
	 * Player inputs stay queued until render clears them; opponent inputs are cleared in update
	 * right after they are fed.
	 */
	ExtendedSet playerInputs;
	ExtendedSet opponentInputs;
	private FaceFighterActivity activity;
	public FightSession fight;
	private FaceFighterApplication app;
	boolean tutorialShown = false;
	boolean judgementIntroShown = false;
	public boolean finished = false;
	private OpenFeintManager achievements = null;
	private boolean furyOnly = false;
	/**
	 * When set, the next update calls endPreFight, which clears it and sends the PreFight
	 * transition.
	 */
	boolean preFight;

	public FightController(Activity activity) {
		finished = false;
		fight = new FightSession();
		this.activity = (FaceFighterActivity) activity;
		this.app = (FaceFighterApplication) this.activity.getApplication();
		achievements = OpenFeintManager.getOrCreate(false, null); //might be null
		tutorialShown = app.furyTutorialShown;
		// loadFaceImage must run before restoreState, because it creates opponentFighter, which
		// restoreState writes to.
		loadFaceImage();
		restoreState();
	}

	public FaceFighterActivity getActivity() {
		return this.activity;
	}


	/**
	 * Restores a fight only when the saved player record says the player went to the home screen;
	 * that flag is cleared and saved, so the restore happens once.
	 */
	public void restoreState() {
		PlayerStore store = new PlayerStore(this.activity);

		ChosenPlayer lastPlayer = store.loadLastChosen();
		if (lastPlayer.hasGoneToHome) {
			fight.scoreStats.landedCount = lastPlayer.landedCount;
			fight.scoreStats.comboCount = lastPlayer.comboCount;
			fight.scoreStats.blockCount = lastPlayer.blockCount;
			fight.scoreStats.legendaryCount = lastPlayer.legendaryCount;

			fight.playerFury = lastPlayer.furyMeter;
			fight.playerHealth = lastPlayer.playerHealth;

			// Restore opponent health
			OpponentDatabase database = new OpponentDatabase(this.activity);
			FighterRecordData opponent = database.loadLastChosen();
			fight.opponentHealth = opponent.opponentHealth;
			database.close();

			// Restore hits array
			this.opponentFighter.expressionId = opponent.expressionId;
			MutableList record = fight.getFightRecord();
			// A location of -1 marks an empty hit slot, so the record gains zero to three points,
			// each with the location as x and the level as y.
			if (-1 != opponent.locationId0) {
				Point newHit = new Point();
				newHit.x = opponent.locationId0;
				newHit.y = opponent.levelId0;
				record.appendItem(newHit);
			}
			if (-1 != opponent.locationId1) {
				Point newHit = new Point();
				newHit.x = opponent.locationId1;
				newHit.y = opponent.levelId1;
				record.appendItem(newHit);
			}
			if (-1 != opponent.locationId2) {
				Point newHit = new Point();
				newHit.x = opponent.locationId2;
				newHit.y = opponent.levelId2;
				record.appendItem(newHit);
			}
			this.opponentFighter.refresh();

			// Restore state
			lastPlayer.hasGoneToHome = false;
			store.updateLastChosen(lastPlayer);
			// Saved states 0 to 11 map to FightState values; any other number leaves fight.state
			// unchanged.
			switch (lastPlayer.fightState)
			{
			case 0:
				fight.state = FightState.kPreFight;
				break;
			case 1:
				fight.state = FightState.kFight;
				break;
			case 2:
				fight.state = FightState.kPaused;
				break;
			case 3:
				fight.state = FightState.kFighterKO;
				break;
			case 4:
				fight.state = FightState.kFuryIntro;
				break;
			case 5:
				fight.state = FightState.kJudgementMiniGame;
				break;
			case 6:
				fight.state = FightState.kJudgement;
				break;
			case 7:
				fight.state = FightState.kPostFightTimeout;
				break;
			case 8:
				fight.state = FightState.kPostFightPlayerLost;
				break;
			case 9:
				fight.state = FightState.kPostFightOpponentLost;
				break;
			case 10:
				fight.state = FightState.kFightOver;
				break;
			case 11:
				fight.state = FightState.kFuryTutorial;
				break;
			}

			if (fight.getState() == FightState.kPreFight) {
				preFight = true;
			} else {
				preFight = false;
			}

		}
		store.closeDatabase();
	}

	/**
	 * Builds the fight option from the application's chosen opponent and settings, then prepares
	 * the session and the behaviors. A face id of -1 with image bytes means a captured photo: it
	 * is decoded, cropped to a square chosen by screen width and scaled into hdIcon, which
	 * loadAtlases later turns into the fury atlas.
	 */
	public void loadFaceImage() {
		OpponentProfile opponent = app.getOpponent();
		FightOption face = new FightOption(fight);
		face.name = opponent.opponentName;
		face.index = opponent.faceId;
		if (opponent.faceId == -1 && opponent.faceImage != null) {
			// Decode the captured opponent image
			Bitmap opponentImage = BitmapFactory.decodeByteArray(opponent.faceImage, 0, opponent.faceImage.length);

			Bitmap croppedOpponentImage;
			// Crop the image to a square shape depending on the screen width
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			if (metrics.widthPixels == 480) {
				// 320x480 screen width sized phone
				Log.d("320x480", Integer.toString(opponentImage.getWidth()));
				Log.d("320x480", Integer.toString(opponentImage.getHeight()));

				if (FaceFighterApplication.liteBuild) {
					croppedOpponentImage = Bitmap.createBitmap(opponentImage, 25, 0, 248, 248);
				} else {
					croppedOpponentImage = Bitmap.createBitmap(opponentImage, 25, 5, 250, 250);
				}

			} else {
				// 480x800 screen width sized phone
				Log.d("480x800", Integer.toString(opponentImage.getWidth()));
				Log.d("480x800", Integer.toString(opponentImage.getHeight()));
				croppedOpponentImage = Bitmap.createBitmap(opponentImage, 67, 0, 384, 384);
			}
			// free up memory
			opponentImage.recycle();
						
			// Scale the cropped image to 256x256 for rendering in OpenGL
			face.hdIcon = Bitmap.createScaledBitmap(croppedOpponentImage, 256, 256, false);
			
			// free up memory
			croppedOpponentImage.recycle();
		}

		face.hudIcon = opponent.hudIcon;
		face.networkable = opponent.networkable;
		face.wheelIcon = opponent.wheelIcon;
		fight.setSelectedOption(face);
		fight.setDifficulty(app.difficulty);
		fight.setFightIndex(app.fightIndex);
		fight.setFuryIndex(app.furyIndex);
		fight.setJudgementIndex(app.judgementIndex);
		fight.setLocationIndex(app.locationIndex);
		// Order matters: prepareFight comes first because fighter constructors read the total
		// health; initTuning needs the fighters; initInputs needs impactTable; loadAllOverrides
		// needs the map made just below.
		fight.prepareFight();

		resourceOverrides = new HashMap();
		ResourceManager.setProvider(this);
		createBehaviors();
		initTuning();
		initInputs();
		loadAllOverrides();
		furyHud = new FuryAnimator();
		furyHud.initialize(fight.furySpec);
		// splitScreen selects the Hd icon names for both huds.
		furyHud.icon = fight.splitScreen ? new Text("FuryHudHdIcon") : new Text("FuryHudIcon");
		setHudModel(furyHud);
		judgementHud = new CoinFlipAnimator();
		judgementHud.setSettings(fight.judgementSpec);
		judgementHud.label = fight.splitScreen ? "JudgementHudHdIcon" : "JudgementHudIcon";
		if (fight.getState() == FightState.kPreFight) {
			preFight = true;
		}
	}

	/**
	 * Flushes the resource cache, then loads again what the fight draws: each behavior's aliases
	 * and state machine, every override path and the face atlas.
	 */
	public void release() {
		ResourceManager.flushCache();
		Runtime.getRuntime().gc();
		int count = behaviors.count();
		for (int i = 0; i < count; ++i) {
			Object b = behaviors.elementAt(i);
			FightBehavior behavior = b instanceof FightBehavior ? (FightBehavior) b : null;
			if (behavior != null) {
				behavior.loadAnimations();
			}
		}
		for (Text path : (Collection<Text>) resourceOverrides.values()) {
			ResourceManager.load(path);
		}
		loadAtlases();
	}

	public void syncHealth() {
		playerFighter.health = fight.getPlayerHealth();
		opponentFighter.health = fight.getOpponentHealth();
		opponentFighter.refresh();
	}

	/**
	 * Codes 0 to 3 queue a named input only while the fury hud is idle or its fury has ended; code
	 * 4 tries to start fury in the fight and fury tutorial states. In the judgement mini game an
	 * input counts only when it equals the side the hud is holding.
	 */
	public void handleInput(int input) {
		if (fight.getState() == FightState.kFight) {
			if ((furyHud.isIdle() || furyHud.isFuryEnded()) && input >= 0 && input <= 3) {
				playerInputs.addItem(INPUT_NAMES[input]);
			}
			if (input == 4) {
				tryFuryIntro();
			}
		} else if (fight.getState() == FightState.kFuryTutorial) {
			if (input == 4) {
				tryFuryIntro();
			}
		} else if (fight.getState() == FightState.kJudgementMiniGame) {
			if (judgementHud.isHolding() && input == judgementHud.getSide()) {
				triggerJudgement();
			}
		}
	}

	// Advances the fight by one frame; returns true once the fight is over
	public boolean update() {
		if (finished) {
			return true;
		}

		if (preFight) {
			endPreFight();
		}

		// The player's queued inputs are cleared only in render(), so they are fed in again on
		// every update until the next render. The AI queues its inputs during update(), so they
		// are cleared once fed.
		playerFighter.addAllActive(playerInputs);
		opponentFighter.addAllActive(opponentInputs);
		opponentInputs.clearItems();
		
		// Update the fury or judgement hud
		if (fight.getState() == FightState.kJudgementMiniGame || fight.getState() == FightState.kJudgement) {
			updateJudgementMiniGame();
		} else {
			updateFury();
		}
		// Update fight objects
		for (FightBehavior obj : (Iterable<FightBehavior>) behaviors) {
			obj.onAnimationFrame();
		}
		
		// Events from the move player is in the middle of can legally impact
		// both itself, its opponent, and its hud!
        
		ExtendedSet playerEvents = playerFighter.outgoingEvents;
		ExtendedSet opponentEvents = opponentFighter.outgoingEvents;
		// Each fighter receives the other's outgoing events and the cues receive both; the
		// sender's own active set already lost them in onAnimationFrame.
		playerFighter.addAllActive(opponentEvents);
		opponentFighter.addAllActive(playerEvents);
		cues.addAllActive(opponentEvents);
		cues.addAllActive(playerEvents);
		
		boolean idle = true;
		for (FightBehavior obj : (Iterable<FightBehavior>) behaviors) {
			obj.flushSets();
			obj.onUpdateEnd();
			// idle is overwritten on each pass, so it ends up holding the result of the last
			// behavior in the list, the hud.
			idle = obj.isIdle();
		}
		
		// Unlock achievement once at least three blocks are counted
		if (achievements != null && (3 <= fight.scoreStats.blockCount) && FaceFighterApplication.liteBuild) {
			achievements.unlockAchievementFor(GameAchievement.U_CAN_T_TOUCH_THIS);
		}

		if (fight.getState() == FightState.kFight) {
			// The fury atlas is refreshed from the opponent's face marks only when the opponent
			// flags a change.
			if (opponentFighter.needsSync) {
				furyAtlas.update(opponentFighter.faceMarks);
				opponentFighter.needsSync = false;
			}

			// Apply the fighters' health to the fight
			applyPlayerDamage(playerFighter.health);
			applyOpponentDamage(opponentFighter.health);

			// Tick time left
			fight.tick();
			if (fight.isFinished()) {
				// Equal health counts as an opponent win.
				if (fight.getPlayerHealth() > fight.getOpponentHealth()) {
					fight.setResult(FightResult.PlayerWins);
				} else {
					fight.setResult(FightResult.OpponentWins);
				}
				checkTimeUp();
			}
		} else if (fight.getState() == FightState.kFightOver && idle) {
			finished = true;
			if ((fight.furyFullFrames > 0) && (achievements != null) && FaceFighterApplication.liteBuild) {
				achievements.unlockAchievementFor(GameAchievement.SLIGHTLY_CROSS);
			}
			if ((fight.judgementCount > 0) && (achievements != null) && FaceFighterApplication.liteBuild) {
				achievements.unlockAchievementFor(GameAchievement.NEOPHYTE_OF_JUDGMENT);
			}
			if ((0 == fight.furyStartCount) && (fight.furyFullFrames > 0) && (achievements != null) && FaceFighterApplication.liteBuild) {
				achievements.unlockAchievementFor(GameAchievement.GIVE_PEACE_A_CHANCE);
			}
			PlayerStore store = new PlayerStore(this.activity);
			ChosenPlayer player = store.loadLastChosen();
			player.landedCount = fight.scoreStats.landedCount;
			player.comboCount = fight.scoreStats.comboCount;
			player.blockCount = fight.scoreStats.blockCount;
			player.legendaryCount = fight.scoreStats.legendaryCount;
			player.playerHealth = fight.getPlayerHealth();

			store.updateLastChosen(player);
			// commit rewards
			OpponentState entry = store.getProfile(player.profileId);
			entry.furyTutorialFlag = 1;
			entry.markFuryUsed(app.furyIndex);
			entry.markJudgementUsed(app.judgementIndex);
			int id = app.getOpponentImageId();
			// only set the used id, if a real face was scanned
			if (-1 != id) {
				// The second argument is true when the opponent is not human.
				entry.markFought(id, !app.isOpponentHuman());
			}
			if (fight.result == FightResult.PlayerWins) {
				// A win adds to totalWins and a loss to totalLoses; the sum reaching 10 unlocks an
				// achievement below.
				entry.totalWins++;
			} else {
				entry.totalLoses++;
			}
			store.updateProfile(entry, null);
			store.closeDatabase();
			
			if ((entry.totalWins + entry.totalLoses >= 10) && (achievements != null) && FaceFighterApplication.liteBuild){
				achievements.unlockAchievementFor(GameAchievement.BUY_GAME_4_MORE_STUFF);
			}

			Intent endIntent;

			if (fight.result == FightResult.PlayerWins)
			{
				/* Set info to display on the results screen */
				app.playerWon = true;
				app.playerName = this.playerFighter.name;
				app.opponentName = this.opponentFighter.name;

				/* Set the scores for the following screens. */
				app.setStats(fight.scoreStats.getLandedScore(), fight.scoreStats.landedCount, fight.scoreStats.getComboScore(), fight.scoreStats.comboCount,
						fight.scoreStats.getBlockScore(), fight.scoreStats.blockCount, fight.scoreStats.getLegendaryScore(), fight.scoreStats.legendaryCount);

				/* Report an achievement */
				if (achievements != null) {
					if ((2 == app.fightIndex) && (FaceFighterApplication.liteBuild)) {
						achievements.unlockAchievementFor(GameAchievement.MEDIUM_FIST);
					}

					if ((3 == app.fightIndex) && (FaceFighterApplication.liteBuild)) {
						achievements.unlockAchievementFor(GameAchievement.HEAVY_FIST);
					}

					app.getOpponent();

					OpponentDatabase oDatabase = new OpponentDatabase(this.activity);
					oDatabase.countFixedProfiles();
					oDatabase.close();
				}

				/* If running the lite app, then go to showing the large ad activity */
				if (FaceFighterApplication.liteBuild)
				{
					app.adTarget = 2;
					endIntent = new Intent(this.activity.getBaseContext(), LargeAdActivity.class);
				} else {
					endIntent = new Intent(this.activity.getBaseContext(), EndGameWinActivity.class);
				}
			} else {
				/* Set info to display on the results screen */
				app.playerWon = false;
				app.playerName = this.opponentFighter.name;
				app.opponentName = this.playerFighter.name;

				/* Report an achievement */
				if (achievements != null)
				{
					/* If lost the game then unlock Ring Rusty achievement */
					if (FaceFighterApplication.liteBuild)
					{
						achievements.unlockAchievementFor(GameAchievement.RING_RUSTY);
					}
				}

				/* If running the lite app, then go to showing the large ad activity */
				if (FaceFighterApplication.liteBuild)
				{
					app.adTarget = 3;
					endIntent = new Intent(this.activity.getBaseContext(), LargeAdActivity.class);
				} else {
					endIntent = new Intent(this.activity.getBaseContext(), EndGameLoseActivity.class);
				}
			}
			/* Mark that we're changing from the game to the end activities. */
			activity.setChangingOrientation(true);
			
			/* Keep the end screen out of the activity history. */
			endIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			/* Start the new activity. */
			activity.startActivity(endIntent);
			
			/* Finish this current activity. */
			activity.finish();

		}
		return fight.getState() == FightState.kFightOver;
	}

	public void enableFuryOnly() {
		furyOnly = true;
	}

	/**
	 * Draws each behavior's current pose, only the hud when furyOnly is set, then clears the
	 * player's queued inputs.
	 */
	public void render() {
		ResourceManager.setProvider(this);
		for (FightBehavior obj : (Iterable<FightBehavior>) behaviors) {
			boolean draw = true;
			if (furyOnly) {
				draw = (obj instanceof Hud); //only render hud
			}
			if (draw) {
				obj.draw();
			}
		}
		playerInputs.clearItems();
	}

	/**
	 * Looks the override up by the path's string value; with no entry the path comes back
	 * unchanged.
	 */
	Text overrideSprite(Text path) {
		Text override = (Text) resourceOverrides.get(path.getValue());
		if (override != null) {
			path = override;
		}
		return path;
	}

	void createBehaviors() {
		behaviors = new MutableList();

		playerFighter = new PlayerFighter(this);
		playerFighter.name = app.getCurrentPlayerName();

		opponentFighter = new OpponentFighter(this);
		opponentFighter.name = app.getOpponent().opponentName;
		
		cues = new AiTellScene(this);
		behaviors.appendItem(cues);
		behaviors.appendItem(opponentFighter);
		behaviors.appendItem(playerFighter);
		
		hudOverlay = new Hud(this);
		// hudOverlay must exist before setHudModel runs in loadFaceImage, since setHudModel does
		// nothing while it is null.
		behaviors.appendItem(hudOverlay);
	}

	void initInputs() {
		// Registering every impact key as an outgoing event name lets onAnimationFrame move those events
		// into each fighter's outgoingEvents.
		if (impactTable != null) {
			for (String key : (Set<String>) ImpactTable.impactValues.keySet()) {
				playerFighter.addOutgoingEventName(key);
				opponentFighter.addOutgoingEventName(key);
			}
		}
		playerInputs = new DefaultSet();
		opponentInputs = new DefaultSet();
	}

	void initTuning() {
		impactTable = new ImpactTable();
		// Both fighters share the one static impact map, so a given event yields the same value
		// for either side.
		this.playerFighter.impactValues = ImpactTable.impactValues;
		this.opponentFighter.impactValues = ImpactTable.impactValues;
	}

	private void loadAtlases() {
		Bitmap face = null;

		// An option index other than -1 builds the atlas from the option; -1 means the captured
		// photo in hdIcon, which is packed into a buffer and then recycled.
		if (fight.getSelectedOption().index != -1) {
			furyAtlas = new FaceAtlas(this.fight.getSelectedOption());
		} else {
			face = fight.getSelectedOption().hdIcon;
			ByteBuffer buffer = convertToBuffer(face);
			furyAtlas = new FaceAtlas(buffer, face.getWidth(), face.getHeight());
		}

		if (face != null) {
			face.recycle();
		}
	}

	// Repacks the bitmap's ARGB pixels as RGBA
	static ByteBuffer convertToBuffer(Bitmap bitmap) {
		// Four bytes per pixel, one int each in the int view.
		ByteBuffer buffer = ByteBuffer.allocateDirect(bitmap.getHeight() * bitmap.getWidth() * (Integer.SIZE / Byte.SIZE));

		buffer.order(ByteOrder.BIG_ENDIAN);
		IntBuffer pixelBuffer = buffer.asIntBuffer();
		// h runs downward while the row read is height - h - 1, so rows are still read top to
		// bottom: h = height - 1 reads row 0.
		for (int h = bitmap.getHeight() - 1; h > -1; h--) {
			for (int w = 0; w < bitmap.getWidth(); w++) {
				int pixel = bitmap.getPixel(w, bitmap.getHeight() - h - 1);
				// Red, green and blue move up one byte and alpha drops to the lowest byte, so
				// 0x80112233 becomes 0x11223380, stored big endian as R, G, B, A.
				pixel = ((pixel >> 16 & 0xFF) << Byte.SIZE * 3)
						| ((pixel >> 8 & 0xFF) << Byte.SIZE * 2)
						| ((pixel & 0xFF) << Byte.SIZE)
						| ((pixel >> Byte.SIZE * 3 & 0xFF));

				pixelBuffer.put(pixel);
			}
		}
		((Buffer) buffer).position(0);
		return buffer;
	}

	/**
	 * Only String values that form a qualified path are kept; a later map with the same key
	 * replaces an earlier entry, so in loadAllOverrides judgementInfo wins over player stats,
	 * which win over fury info.
	 */
	void loadOverrides(HashMap resources) {
		for (String key : (Set<String>) resources.keySet()) {
			Object value = resources.get(key);
			if (value instanceof String) {
				Text rez = new Text((String) value);
				if (Resource.isQualified(rez)) {
					resourceOverrides.put(key, rez);
				}
			}
		}
	}

	void loadAllOverrides() {
		loadOverrides(fight.furyInfo);
		loadOverrides(fight.getPlayerStats());
		loadOverrides(fight.judgementInfo);

	}

	/**
	 * The argument is the player's new health, not an amount. Fury moves by the health lost times
	 * the fill rate, capped at 1. Each threshold of 50%, 20% and 0% of total health fires its KO
	 * phase when crossed downward in this call: with total 100, going from 55 to 15 runs PlayerKO1
	 * then PlayerKO2, and the device vibrates for 300 ms if vibration is enabled.
	 */
	void applyPlayerDamage(int damage) {
		int prev = fight.getPlayerHealth();
		int total = fight.getTotalHealth();
		fight.setPlayerHealth(damage);

		fight.playerFury += (float) (prev - damage) * fight.furyPlayerFillRate;
		if (fight.playerFury > 1) {
			fight.playerFury = 1;
		}
		float before = (float) prev / total;
		float after = (float) damage / total;
		boolean koEvent = false;
        if (before > .5f && after <= .5f) {
            setPhase("PlayerKO1", FightState.kFighterKO);
            koEvent = true;
        }
        if (before > .2f && after <= .2f) {
            setPhase("PlayerKO2", FightState.kFighterKO);
            koEvent = true;
        }
        if (before > 0 && after <= 0) {
            setPhase("PlayerKOFinal", FightState.kFighterKO);
            koEvent = true;
		}
		if(koEvent && app.vibrationEnabled){
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(300);
		}
	}

	/**
	 * Same thresholds as applyPlayerDamage but for the opponent and without vibration; health the
	 * opponent loses also fills the player's fury, at the opponent fill rate.
	 */
	void applyOpponentDamage(int damage) {
		int prev = fight.getOpponentHealth();
		int total = fight.getTotalHealth();
		fight.setOpponentHealth(damage);

		fight.playerFury += (float) (prev - damage) * fight.furyOpponentFillRate;
		if (fight.playerFury > 1) {
			fight.playerFury = 1;
		}
		float before = (float) prev / total;
		float after = (float) damage / total;
		if (before > .5f && after <= .5f) {
			setPhase("OpponentKO1", FightState.kFighterKO);
		}
		if (before > .2f && after <= .2f) {
			setPhase("OpponentKO2", FightState.kFighterKO);
		}
		if (before > 0 && after <= 0) {
			setPhase("OpponentKOFinal", FightState.kFighterKO);
		}
	}

	void setHudModel(HudModel model) {
		if (hudOverlay != null) {
			hudOverlay.model = model;
		}
	}

	void tryFuryIntro() {
		// Needs full fury and a hud that is not transitioning; furyStartCount counts each fury start.
		if (fight.playerFury >= 1 && !furyHud.isTransitioning()) {
			this.activity.onFury();
			furyHud.releaseRightPulse();
			furyHud.requestFury();
			setPhase("FuryIntro", FightState.kFuryIntro);
			// While furyPlaying is set, updateFury keeps the session in kFuryIntro.
			playerFighter.furyPlaying = true;
			fight.furyStartCount++;
		}
	}

	void startFuryTutorial() {
		fight.state = FightState.kFuryTutorial;

	}

	void updateFury() {
		// The first time fury fills, the fight switches to the fury tutorial once and furyTutorialFlag 1
		// is saved to the profile.
		if (fight.playerFury >= 1 && !tutorialShown) {
			startFuryTutorial();
			tutorialShown = true;
			PlayerStore store = new PlayerStore(this.activity);
			ChosenPlayer chosen = store.loadLastChosen();
			OpponentState entry = store.getProfile(chosen.profileId);
			entry.furyTutorialFlag = 1;
			store.updateProfile(entry, null);
			store.closeDatabase();
			this.activity.onFury();
		}

		// The hud is told each frame whether the fury intro state is active.
		furyHud.update(fight.state == FightState.kFuryIntro);
		// The intro ends only once both fighters have cleared furyPlaying.
		if (fight.state == FightState.kFuryIntro) {
			if (!playerFighter.furyPlaying && !opponentFighter.furyPlaying) {
				fight.state = FightState.kFight;
			}
		}
		// While fury is on, the meter follows the hud's fraction, and beginFury with
		// BeginFuryState runs on every frame the state is kFight. While fading, furyActive stays
		// set so the fighters pose in FuryState; after that it is cleared and EndFuryState sent
		// once.
		if (furyHud.isFuryOn()) {
			if (fight.state == FightState.kFight) {
				furyHud.releaseRightPulse();
				furyHud.beginFury();
				cues.addActive("BeginFuryState");
			}
			fight.playerFury = furyHud.getFuryFraction();
		} else if (furyHud.isFuryFading()) {
			fight.playerFury = furyHud.getFuryFraction();
			playerFighter.furyActive = true;
		} else {
			if (playerFighter.furyActive) {
				playerFighter.furyActive = false;
				cues.addActive("EndFuryState");
			}
			// furyFullFrames counts frames with a full, unused meter, which the end-of-fight
			// achievement checks read.
			if (fight.playerFury >= 1 && !furyHud.isTransitioning()) {
				fight.furyFullFrames++;
				furyHud.holdRightPulse();
			}
		}
	}

	void triggerJudgement() {
		this.activity.onJudgement();
		judgementHud.requestFinish();
		setPhase("ImmortalJudgement", FightState.kJudgement);
		fight.judgementCount++;
	}

	/**
	 * The judgement intro notification fires once per controller; the hud is started and made the
	 * hud model whenever it is not running.
	 */
	void updateJudgementMiniGame() {
		if (!judgementIntroShown) {
			this.activity.onJudgement();
			judgementIntroShown = true;
		}
		judgementHud.update();
		if (!judgementHud.isRunning()) {
			judgementHud.start();
			setHudModel(judgementHud);
		}
	}

	void endPreFight() {
		preFight = false;
		setPhase("PreFight", FightState.kPreFight);
	}

	/**
	 * Called after fight.isFinished; zero frames left sends the TimesUp transition, otherwise a
	 * fight still in kFight goes straight to kFightOver.
	 */
	void checkTimeUp() {
		if (fight.getFramesLeft() == 0) {
			setPhase("TimesUp", FightState.kPostFightTimeout);
		} else if (fight.getState() == FightState.kFight) {
			fight.setState(FightState.kFightOver);
		}
	}

	/**
	 * Only the two fighters' machines receive the entry action; cues and the hud are not
	 * transitioned.
	 */
	void setPhase(String entryAction, FightState phase) {
		fight.setState(phase);
		playerFighter.machine.transition(entryAction);
		opponentFighter.machine.transition(entryAction);
	}

	/**
	 * Supplies the face template resource; any other path yields null.
	 */
	@Override
	public Resource create(Text path) {
		if (path.getValue().equalsIgnoreCase("face:/FaceTemplate")) {
			return (useHdAtlas) ? normalAtlas : furyAtlas;
		}
		return null;
	}

	public OpponentFighter getOpponent() {
		return opponentFighter;
	}

	public Hud getOverlay() {
		return hudOverlay;
	}

}
