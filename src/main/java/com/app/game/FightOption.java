/*
 * One selectable fight option's name, icons, index and network flag, bound to its owning
 * FightSession.
 */
package com.app.game;

import android.graphics.Bitmap;

public class FightOption
{
	public String name;
    public String hudIcon;
    public String wheelIcon;
    public Bitmap hdIcon;
    public int index;
    public boolean networkable;

    final FightSession owner;

    public FightOption (FightSession owner)
    {
        this.owner = owner;
    }
}
