/*
 * One mutable field, 0 until it is set.
 */
package com.engine;

/**
 * What an AnimationRef draws when a clip is set: textureId is the GL texture name to bind.
 */
public class AnimationClip
{
	public int textureId;
}
