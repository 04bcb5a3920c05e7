/*
 * Runs a fight on a GLSurfaceView whose FightRenderer drives the fight on the GL thread. The UI
 * thread maps taps to HUD buttons and shows the pause overlay, the hints and the pause button. Two
 * volatile flags cross threads: fighting is written by the renderer and paused by the UI. Touch
 * input and saving both lock the FightController, so they never interleave. On stop, if
 * leaveGameIfNeeded says the game is being left and the fight is unfinished, saveFight writes it
 * to the player and opponent stores before the screen finishes.
 */
package com.android.facefighter;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.data.ChosenPlayer;
import com.app.data.FighterRecordData;
import com.app.game.FightController;
import com.app.game.FightSession;
import com.app.game.FightState;
import com.app.game.OpponentDatabase;
import com.app.game.PlayerStore;
import com.app.game.Point;
import com.cyvelin.facefighterlite.R;
import com.d.MutableList;

/**
 * The fight screen: a GL view whose renderer (gameEngine) runs the fight, HUD taps turned into the
 * fight's inputs, and a pause overlay with Resume and Quit. A fight left with the app is saved, so
 * the next launch resumes it.
 */
public class FaceFighterActivity extends BaseActivity {

	/**
	 * Static handle to the running fight screen; onDestroy clears it only while it still points
	 * here, so an older instance's teardown does not erase a newer one.
	 */
	public static FaceFighterActivity instance = null;

	/**
	 * HUD button centres in scene units (Hud's positions): light, heavy, kick, block, then the
	 * fury meter; the index is the fight's input number.
	 */
	private static final float[][] BUTTONS = {{-193, -20}, {193, -20}, {185, -114}, {-185, -114}, {0, -138}};
	/**
	 * Half-width of a square hit zone in scene units: a tap within 40 units of a centre on both
	 * axes, an 80-unit square, hits that button.
	 */
	private static final float BUTTON_REACH = 40;

	/**
	 * RUNNING or PAUSING as set by setPaused; becomes DESTROYED once onDestroy has stopped the
	 * renderer, and setPaused never changes it after that.
	 */
	ActivityState state = ActivityState.RUNNING;
	FightRenderer gameEngine;
	GLSurfaceView surface;

	// Set on the GL thread; applyFighting/applyNotFighting show the change on the UI thread
	volatile boolean fighting = false;
	/**
	 * Created in initContent on the UI thread, so it posts to the UI thread's looper.
	 */
	Handler fightHandler;
	// Set on the UI thread; the renderer does not advance the fight while it is set
	volatile boolean paused = false;
	Handler pauseHandler;

	/**
	 * Holds the pause image, Resume and Quit; applyPaused and applyResumed set its visibility flag
	 * and then run it.
	 */
	private ButtonVisibilityRunnable pauseOverlay;
	private Button pauseButton;
	private TextView hint;
	/**
	 * Whether the hint is up; toggleHint flips it on the GL thread.
	 */
	private boolean hintShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContent() {
		setContentView(R.layout.fightscreen);
		instance = this;
		fightHandler = new Handler();
		pauseHandler = new Handler();

		gameEngine = new FightRenderer(this);
		surface = (GLSurfaceView) findViewById(R.id.FightSurface);
		// setRenderer starts the GL thread, so from here on the renderer can call back into this
		// activity.
		surface.setRenderer(gameEngine);

		pauseButton = (Button) findViewById(R.id.PauseButton);
		Button resume = (Button) findViewById(R.id.ResumeButton);
		Button quit = (Button) findViewById(R.id.QuitButton);
		pauseButton.setOnClickListener(new PauseButtonListener(this));
		resume.setOnClickListener(new PauseButtonListener(this));
		quit.setOnClickListener(new QuitButtonListener(this));
		// Resume shares PauseButtonListener with the Pause button, so both go through the same
		// listener.
		pauseOverlay = new ButtonVisibilityRunnable(this, (ImageView) findViewById(R.id.PauseImage), resume, quit);
		hint = (TextView) findViewById(R.id.FightHint);
	}

	/**
	 * Writes paused first so the renderer stops advancing the fight, updates state unless the
	 * screen is destroyed, then runs a PostCheckScheduler for this activity on the calling thread.
	 * Example: back pressed during a fight gives paused false→true and state RUNNING→PAUSING;
	 * pressing it again reverses both.
	 */
	void setPaused(boolean value) {
		paused = value;
		// A destroyed screen keeps DESTROYED, so a late pause toggle cannot set it back to
		// RUNNING.
		if (state != ActivityState.DESTROYED) {
			state = value ? ActivityState.PAUSING : ActivityState.RUNNING;
		}
		new PostCheckScheduler(this).run();
	}

	void applyPaused() {
		pauseOverlay.setVisible(true);
		pauseOverlay.run();
	}

	void applyResumed() {
		pauseOverlay.setVisible(false);
		pauseOverlay.run();
	}

	// Pausing is offered only while the fighters are fighting
	void applyFighting() {
		pauseButton.setVisibility(View.VISIBLE);
	}

	void applyNotFighting() {
		pauseButton.setVisibility(View.GONE);
	}

	/**
	 * Mark that the screen is changing to another of the game's screens, not leaving the game.
	 */
	public void setChangingOrientation(boolean changing) {
		navigatingBack = changing;
	}

	/**
	 * Called on the GL thread when fury fills for the first time (the tutorial) and when it starts.
	 */
	public void onFury() {
		toggleHint(FightState.kFuryTutorial, R.string.fight_fury_hint);
	}

	/**
	 * Called on the GL thread when the judgement mini-game starts and when the judgement lands.
	 */
	public void onJudgement() {
		toggleHint(FightState.kJudgementMiniGame, R.string.fight_judgement_hint);
	}

	/**
	 * The first call of a pair shows the hint in the phase that waits for the player's tap; the
	 * next one, made as the tap lands, hides it.
	 */
	private void toggleHint(FightState waiting, final int text) {
		// Example for fury: a first call in kFuryTutorial with hintShown false gives true and
		// shows the hint; the next call gives !true, which is false, and hides it. A first call in
		// any other state gives false, so the hint stays hidden and the pairing does not advance.
		hintShown = !hintShown && gameEngine.controller.fight.getState() == waiting;
		// Copied to a final local because the Runnable runs later on the UI thread, after
		// hintShown may have changed again.
		final boolean show = hintShown;
		runOnUiThread(new Runnable() {
			public void run() {
				hint.setText(text);
				hint.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * A tap on a HUD button is that button's input; the screen shows 320 scene units from top to
	 * bottom around its centre.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Read once into a local so the null check and the call use the same controller even if
		// the field changes meanwhile.
		FightController controller = gameEngine.controller;
		if (event.getAction() == MotionEvent.ACTION_DOWN && controller != null && !paused) {
			// Example: on a 480x320 surface the scale is 1, and a tap at (63, 180) gives x =
			// 63−240 = −177 and y = 160−180 = −20. That lies within 40 of light at (−193, −20), so
			// input 0 is sent. On an 854x480 surface the scale is 320/480, which shrinks pixels to
			// scene units.
			float scale = 320.0f / surface.getHeight();
			float x = (event.getX() - surface.getWidth() / 2.0f) * scale;
			// The y axis is flipped so scene y grows upward, matching the signs of the centres in
			// BUTTONS.
			float y = (surface.getHeight() / 2.0f - event.getY()) * scale;
			for (int i = 0; i < BUTTONS.length; i++) {
				if (Math.abs(x - BUTTONS[i][0]) < BUTTON_REACH && Math.abs(y - BUTTONS[i][1]) < BUTTON_REACH) {
					// Locked on the controller so the input cannot interleave with saveFight,
					// which holds the same lock.
					synchronized (controller) {
						controller.handleInput(i);
					}
					return true;
				}
			}
		}
		// Moves, releases, taps outside every zone, and any tap while paused or before the
		// controller exists fall through to the default handling.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back toggles the pause overlay instead of leaving the screen; returning true stops the
		// default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setPaused(!paused);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The GL view is told of the pause so its thread stops rendering. A live, unpaused fight
		// is then paused so it does not run on while the screen is hidden, and the overlay is
		// already up on return.
		surface.onPause();
		if (!paused && fighting) {
			setPaused(true);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// super runs first, so navigatingBack is cleared and the audio settings are applied before
		// the GL thread resumes.
		surface.onResume();
	}

	@Override
	protected void onStop() {
		// Leaving the app mid-fight keeps the fight for the next launch; quitting drops it.
		if (app.leaveGameIfNeeded(true, engine, navigatingBack)) {
			// Skipped when the screen is already destroyed, when no controller exists yet, or when
			// the fight has finished, so a completed fight is never saved for resumption.
			if (state != ActivityState.DESTROYED && gameEngine.controller != null && !gameEngine.controller.finished) {
				saveFight(gameEngine.controller);
			}
			finish();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Guarded by state so the renderer is stopped once; DESTROYED then also keeps setPaused
		// and onStop's save from acting on the torn-down fight.
		if (state != ActivityState.DESTROYED) {
			gameEngine.stop();
			state = ActivityState.DESTROYED;
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Writes what FightController.restoreState reads back: the player's health, fury, counts and
	 * fight state, and the opponent's health, expression and first three hits.
	 */
	void saveFight(FightController controller) {
		// Held for the whole save, so a tap's input cannot change the fight between the player
		// write and the opponent write.
		synchronized (controller) {
			FightSession fight = controller.fight;
			PlayerStore store = new PlayerStore(this);
			ChosenPlayer player = store.loadLastChosen();
			player.hasGoneToHome = true;
			// A fight left during a KO, the judgement or the time-out resumes fighting, since
			// those phases end only with their animations.
			FightState saved = fight.getState();
			if (saved == FightState.kFighterKO || saved == FightState.kJudgement || saved == FightState.kPostFightTimeout) {
				saved = FightState.kFight;
			}
			// Stored as the enum ordinal, so reordering the FightState constants would change
			// which phase a saved fight resumes into.
			player.fightState = saved.ordinal();
			player.landedCount = fight.scoreStats.landedCount;
			player.comboCount = fight.scoreStats.comboCount;
			player.blockCount = fight.scoreStats.blockCount;
			player.legendaryCount = fight.scoreStats.legendaryCount;
			player.playerHealth = fight.getPlayerHealth();
			player.furyMeter = fight.playerFury;
			store.updateLastChosen(player);
			// Closed before the opponent database opens, so only one store is open at a time.
			store.closeDatabase();

			OpponentDatabase database = new OpponentDatabase(this);
			FighterRecordData opponent = database.loadLastChosen();
			opponent.opponentHealth = fight.getOpponentHealth();
			opponent.expressionId = controller.getOpponent().expressionId;
			MutableList hits = fight.getFightRecord();
			// Six slots hold a location and a level for each of the first three hits, and −1 marks
			// a hit that was not recorded. Example: hits (4,1) and (7,2) fill the slots as 4, 1,
			// 7, 2, −1, −1.
			int[] slots = {-1, -1, -1, -1, -1, -1};
			for (int i = 0; i < 3 && i < hits.count(); i++) {
				slots[2 * i] = ((Point) hits.elementAt(i)).x;
				slots[2 * i + 1] = ((Point) hits.elementAt(i)).y;
			}
			opponent.locationId0 = slots[0];
			opponent.levelId0 = slots[1];
			opponent.locationId1 = slots[2];
			opponent.levelId1 = slots[3];
			opponent.locationId2 = slots[4];
			opponent.levelId2 = slots[5];
			database.updateLastChosen(opponent);
			database.close();
		}
	}
}
