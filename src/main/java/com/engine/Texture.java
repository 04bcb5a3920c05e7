/*
 * Copies a decoded bitmap into a direct buffer and keeps the texture name that the upload returns.
 */
package com.engine;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * A drawable's pixels uploaded as a GL texture on the current GL; textureId is its texture name.
 */
public class Texture extends AnimationClip
{
	Texture(Bitmap bitmap)
	{
		// An ARGB_8888 bitmap copies out as R, G, B, A bytes, top row first: format 2 (RGBA).
		ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getRowBytes() * bitmap.getHeight());
		bitmap.copyPixelsToBuffer(pixels);
		// Rewinds after the copy so the upload reads from the first byte.
		pixels.position(0);
		textureId = new com.raltaria.Texture(pixels, bitmap.getWidth(), bitmap.getHeight(), 2, 0).getTextureId();
	}
}
