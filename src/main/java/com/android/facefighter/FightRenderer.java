/*
 * Runs the fight on the GL thread. onSurfaceCreated hands the GL context to the engine, preloads
 * the pack, makes the FightController on first use, releases it and installs it as the engine's
 * scene. onDrawFrame then updates and draws the controller while holding its lock. The renderer
 * reads and writes the activity's paused and fighting flags, and a change in fighting runs a
 * FightPostScheduler.
 */
package com.android.facefighter;

import android.opengl.GLSurfaceView;

import com.app.game.FightController;
import com.app.game.FightState;
import com.cyvelin.facefighter.data.PackPreloader;
import com.engine.Engine;
import com.engine.GlProvider;
import com.raltaria.SpriteRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The fight's game loop on the GL thread: when the surface is made it loads the fight (creating it
 * once, restoring a saved one), then on every frame it advances the fight one step unless paused
 * or stopped, and draws it.
 */
class FightRenderer implements GLSurfaceView.Renderer {

	final FaceFighterActivity activity;
	/**
	 * Made once and kept across later surface creations, so the same fight continues when the
	 * surface is made again. Volatile so other threads see the assignment.
	 */
	volatile FightController controller;
	private volatile boolean stopped = false;
	/**
	 * Last viewport size, which renderFrame receives. It stays 1 until onSurfaceChanged runs.
	 */
	private int width = 1;
	private int height = 1;

	FightRenderer(FaceFighterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GlProvider.setGl(gl);
		SpriteRenderer.release();
		PackPreloader.preload();
		if (controller == null) {
			FightController fight = new FightController(activity);
			// The fighters start at full health; the session's (difficulty or restored) health wins.
			fight.syncHealth();
			// Assigned only after syncHealth, so onDrawFrame never sees a controller whose health
			// has not been synced yet.
			controller = fight;
		}
		// Locked because onDrawFrame updates under the same lock. release runs on every surface
		// creation, the first one included.
		synchronized (controller) {
			controller.release();
		}
		// Runs on every surface creation and reinstalls the same controller as the scene.
		Engine.getInstance().scene = controller;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		this.width = width;
		this.height = height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Frames that arrive before onSurfaceCreated draw nothing.
		if (controller == null) {
			return;
		}
		synchronized (controller) {
			// A stopped or paused fight is still drawn but not advanced.
			if (!stopped && !activity.paused) {
				controller.update();
				boolean fighting = controller.fight.getState() == FightState.kFight;
				// Only a change in fighting runs the scheduler, so it runs once per entry into or
				// exit from kFight, not on every frame.
				if (fighting != activity.fighting) {
					activity.fighting = fighting;
					new FightPostScheduler(activity).run();
				}
			}
			SpriteRenderer.renderFrame(width, height);
		}
	}

	/**
	 * Ends the fight's updates; frames are still drawn until the surface goes.
	 */
	void stop() {
		stopped = true;
	}
}
