/*
 * Keeps one shared object per process, built on the first getInstance call, that holds the current
 * fight scene, the texture cache and the compressed-format flags.
 */
package com.engine;

import com.app.game.FightController;

/**
 * What the fight's renderer shares: the scene SpriteRenderer draws each frame, the textures made
 * from drawables, and which compressed texture formats the GL takes.
 */
public class Engine
{
	public static class Settings
	{
		public boolean pvrtc;
		public boolean atitc;
	}

	private static Engine instance = null;

	public FightController scene = null;
	public final TextureCache textures = new TextureCache();
	public final Settings settings = new Settings();

	/**
	 * Synchronized so two threads asking first at the same moment still get the same instance.
	 */
	public static synchronized Engine getInstance()
	{
		if (instance == null)
		{
			instance = new Engine();
		}
		return instance;
	}
}
