/*
 * Background fight behavior that overlays a tell animation whenever an "AiTell" trigger arrives,
 * the same action name AiOpponent sends before a burst. Each animation frame advances the player
 * by one frame, and draw paints its pose after the base scene.
 */
package com.app.game;

import com.raltaria.AnimPlayer;
import com.raltaria.PoseState;
import com.raltaria.SpriteRenderer;
import com.core.resource.AliasResource;
import com.d.ExtendedSet;
import com.d.Text;

public class AiTellScene extends FightBehavior
{
	private static final Text tellPath = new Text("anim:/AITell");
	AnimPlayer animator;
	
	public AiTellScene(FightController controller)
	{
		super(controller);
		this.name = "Background";
		this.animator = new AnimPlayer();
	}
	
	@Override
	public void loadAnimations()
	{
		// The aliases come from the location's AssetMap entry and are set before the base loading
		// runs.
		this.aliases = (AliasResource)loadResource(new Text(this.fight.locationInfo.get("AssetMap").toString()));
		super.loadAnimations();
	}

	@Override
	public void onEvent(ExtendedSet triggers, ExtendedSet directives)
	{
		if(triggers.hasItem("AiTell")) this.animator.setSource(tellPath);
		super.onEvent(triggers, directives);
	}	
	
	@Override
	public void onAnimationFrame()
	{
		this.animator.advance(1);
		super.onAnimationFrame();
	}
	
	@Override
	public void draw()
	{
		super.draw();
		PoseState pose = this.animator.getPose();
		if(pose != null) SpriteRenderer.drawNode(pose);
	}
}
