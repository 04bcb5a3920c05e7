/*
 * Produces a looping hud scale: tick steps a phase and frame countdown once per frame, and
 * getScale maps them to a size. Holding grows it from 0 to 1 over 60 frames, then it swings
 * between 1 and 0.5 every 30 frames; after release, the next end of a rising or falling phase
 * shrinks it to 0 over 60 frames and returns to idle.
 */
package com.app.game;

public class Pulse {

	private final int idle = 0;
	private final int rising = 1;
	private final int peak = 2;
	private final int falling = 3;
	private final int done = 4;
	int phase;
	int frames;
	boolean held; // starts the pulse while set, ends it when cleared

	float getScale() {
		float scale = 0;
		if (phase == rising) // Fade-in
		{
			// frames counts down from 60, so t goes from 1 to 0 and the scale grows from 0 to 1;
			// at frames 30 it is 0.25.
			float t = (float) frames / 60f;
			scale = 1 * (1 - t) * (1 - t);
		} else if (phase == peak) // Pulse down after the fade-in
		{
			float t = (float) frames / 30f;
			scale = .5f * t * t + .5f;
		} else if (phase == falling) // Pulse back up
		{
			float t = (float) frames / 30f;
			scale = .5f * (1 - t) * (1 - t) + .5f;
		} else if (phase == done) // Fade out
		{
			float t = (float) frames / 60f;
			scale = 1 * t * t;
		}
		return scale;
	}

	void tick() {
		if (frames > 0) {
			--frames;
		}

		if (frames == 0) {
			if (phase == idle && held) {
				phase = rising;
				frames = 60;
			}
			if ((phase == rising || phase == falling) && !held) {
				phase = done;
				frames = 60;
			}
		}
		if (frames == 0) {
			if (phase == rising) {
				phase = peak;
				frames = 30;
			} else if (phase == peak) {
				phase = falling;
				frames = 30;
			} else if (phase == falling) {
				phase = peak;
				frames = 30;
			} else if (phase == done) {
				phase = idle;
			}
		}
	}

	void hold() {
		held = true;
	}

	void unhold() {
		held = false;
	}
}
