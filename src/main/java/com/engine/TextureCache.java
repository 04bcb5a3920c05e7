/*
 * Loads each drawable as a texture at most once per GL. Every lookup first drops all cached
 * entries if the GL has changed. It then decodes and uploads a drawable that is missing and keeps
 * it under its id.
 */
package com.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.facefighter.SplashScreenActivity;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textures made from drawables, one per drawable id, for as long as the GL they were made on.
 */
public class TextureCache
{
	private final HashMap<Integer, Texture> textures = new HashMap<Integer, Texture>();
	private GL10 gl = null;

	public Texture load(int drawable)
	{
		// A new GL (the surface was made again) has none of the old texture names.
		if (gl != GlProvider.getGl())
		{
			textures.clear();
			gl = GlProvider.getGl();
		}

		Texture texture = textures.get(drawable);
		if (texture == null)
		{
			// Unscaled ARGB_8888 decoding keeps the resource's own pixel size and the byte layout
			// that Texture expects.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inScaled = false;
			Bitmap bitmap = BitmapFactory.decodeResource(SplashScreenActivity.instance.getResources(), drawable, options);
			texture = new Texture(bitmap);
			// The bitmap is recycled once it is uploaded, so the cache keeps only the Texture.
			bitmap.recycle();
			textures.put(drawable, texture);
		}
		return texture;
	}
}
