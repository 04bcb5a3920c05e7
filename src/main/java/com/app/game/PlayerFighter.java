/*
 * Player side of a fight: loads the player's animation aliases, turns animation triggers into
 * fight state changes, and lowers health on damage before passing the hit to the base behavior.
 */
package com.app.game;

import com.raltaria.AnimPlayer;
import com.raltaria.Animation;
import com.core.resource.AliasResource;
import com.d.ExtendedSet;
import com.d.Text;

public class PlayerFighter extends FightBehavior {

	public PlayerFighter(FightController ctrl)
	{
		super(ctrl);
		name = "Player";
	}

	@Override
	public void loadAnimations()
	{
		aliases = (AliasResource)loadResource(new Text("alias:/AppyFuStylePlayer"));
		super.loadAnimations();
	}

	@Override
	public void flushSets()
	{
		super.flushSets();
	}

	@Override
	public void onEvent(ExtendedSet triggers, ExtendedSet directives)
	{
		// Each trigger is checked in turn, so when several arrive in one event the last match
		// wins; BeginJudgement with EndGame ends in kFightOver.
		if(triggers.hasItem("EndPreFight")) fight.setState(FightState.kFight);
		if(triggers.hasItem("EndKO")) fight.setState(FightState.kFight);
		if(triggers.hasItem("BeginJudgement")) fight.setState(FightState.kJudgementMiniGame);
		if(triggers.hasItem("EndGame")) fight.setState(FightState.kFightOver);
		super.onEvent(triggers, directives);
	}

	@Override
	void takeDamage(int amount)
	{
		if(amount > 0) 
		{
			needsSync = true;
			health -= amount;

			// Health is clamped at 0, yet the base takeDamage still receives the full amount.
			if(health < 0) health = 0;

			super.takeDamage(amount);
		}
	}

	@Override
	public void onAnimationEnd(AnimPlayer player, Animation anim) {
		super.onAnimationEnd(player, anim);
		// Only the hud is drawn once the animation flagged isPlayerKO3 ends.
		if((anim != null) && (anim.isPlayerKO3))
			owner.enableFuryOnly();
	}


}
