/*
 * Callback that receives each named action an AiOpponent emits.
 */
package com.app.game;

public interface AiListener
{
	public abstract void onAction(AiOpponent sender, String action);
}
