/*
 * Shared fixture for fight tests. The constructor saves a chosen player at a given level, makes
 * opponent 2 the last choice, and puts both on the application. start builds the fight screen and
 * attaches a GL thread that draws its frames. frames, tap and the button helpers then drive it,
 * and each idles the main looper so UI work queued by the game runs. start must come before any
 * frame or tap.
 */
package com.android.facefighter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.app.data.ChosenPlayer;
import com.app.data.FighterRecordData;
import com.app.game.FightController;
import com.app.game.OpponentDatabase;
import com.app.game.OpponentProfile;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.engine.AudioPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gl.GlThread;

/**
 * A player and an opponent chosen as the profile and choose-enemy screens leave them, and a fight
 * screen whose frames the stand-in GL thread draws on an 800x480 surface.
 */
public class FightRig {
	public final FaceFighterApplication app;
	/**
	 * Replaced on each start, so it always points at the latest fight screen.
	 */
	public FaceFighterActivity activity;
	private ActivityController<FaceFighterActivity> screen;
	public FightController fight;
	/**
	 * Null until start, so frames fails before it.
	 */
	private GlThread gl;

	public FightRig(int level) {
		// An unstarted splash serves as the context for the stores and is left in the static
		// field.
		SplashScreenActivity.instance = Robolectric.buildActivity(SplashScreenActivity.class).get();
		app = (FaceFighterApplication) RuntimeEnvironment.getApplication();
		AudioPlayer.create(app, false);
		PlayerStore store = new PlayerStore(SplashScreenActivity.instance);
		OpponentState player = new OpponentState();
		player.name = "Ann";
		store.insertProfile(player);
		ChosenPlayer chosen = new ChosenPlayer();
		chosen.profileId = store.lastInsertId();
		// The level is saved with the choice and also applied through setFightLevel, so a fresh
		// fight and a resumed one both see it.
		chosen.difficultyLevel = level;
		store.saveLastChosen(chosen);
		store.closeDatabase();
		OpponentDatabase foes = new OpponentDatabase(SplashScreenActivity.instance);
		OpponentProfile foe = foes.loadProfile(2);
		FighterRecordData record = new FighterRecordData();
		record.profileId = foe.specId;
		// Opponent 2 is also remembered as the last opponent chosen.
		foes.saveLastChosen(record);
		foes.close();
		app.setOpponent(foe);
		app.setCurrentPlayerName("Ann");
		app.setFightLevel(chosen);
	}

	public FightController start(Intent intent) {
		// A null intent starts a fresh fight. The intent from another screen passes on whatever
		// that screen sent.
		screen = Robolectric.buildActivity(FaceFighterActivity.class, intent).setup();
		activity = screen.get();
		// Idling first lets the screen's startup work build the engine before its controller is
		// read.
		idle();
		gl = new GlThread(activity.gameEngine, 800, 480);
		fight = activity.gameEngine.controller;
		return fight;
	}

	/**
	 * Home: the screen pauses and stops without going to another of the game's screens.
	 */
	public void leave() {
		screen.pause().stop();
	}

	public void frames(int count) {
		// Draws the frames and then runs the UI work they posted.
		gl.drawFrames(count);
		idle();
	}

	/**
	 * The fight's sounds leave the shared audio player holding this test's players; let it go.
	 */
	public static void releaseAudio() {
		if (AudioPlayer.getInstance() != null) {
			AudioPlayer.getInstance().release();
		}
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Touches the screen where the scene point (x, y) is drawn: the view shows 320 scene units from
	 * top to bottom around its centre.
	 */
	public void tap(float x, float y) {
		// 480 pixels over 320 units gives 1.5. For example, kick at (185, -114) lands at (677.5,
		// 411), and y points up in the scene.
		float scale = 480 / 320.0f;
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp, so each touch is a tap with no drag.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400 + x * scale, 240 - y * scale, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400 + x * scale, 240 - y * scale, 0));
	}

	// Hud's button centres
	public void light() { tap(-193, -20); }
	public void kick() { tap(185, -114); }
	public void block() { tap(-185, -114); }
	public void fury() { tap(0, -138); }
}
