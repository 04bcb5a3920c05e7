/*
 * Holds the drawing thread's GL in one static field, which TextureCache compares against to notice
 * a new context.
 */
package com.engine;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL of the thread that draws. The fight's renderer sets it when its surface is created.
 */
public class GlProvider
{
	private static GL10 gl = null;

	public static GL10 getGl()
	{
		return gl;
	}

	public static void setGl(GL10 current)
	{
		gl = current;
	}
}
