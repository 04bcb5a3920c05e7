/*
 * Drives one animated actor in the fight: a state machine picks animations, and this class plays
 * them, draws the current pose and routes events. Each frame the controller calls
 * onAnimationFrame, which advances the animation, gathers its start events into the active set and
 * splits off those named as outgoing so the controller can pass them to other behaviors. flushSets
 * then feeds the active and pose sets to the machine and clears the active set. The machine calls
 * back into onTransition to start a new animation and into onEvent to play sounds and apply impact
 * values, and an animation end queues an event for the next flush.
 */
package com.app.game;

import com.core.resource.AliasResource;
import com.core.resource.FsmResource;
import com.core.resource.Resource;
import com.core.resource.ResourceManager;
import com.core.resource.StateListener;
import com.core.resource.StateMachine;
import com.raltaria.Animation;
import com.raltaria.AnimListener;
import com.raltaria.AnimPlayer;
import com.raltaria.PoseState;
import com.raltaria.SpriteRenderer;
import com.d.ExtendedSet;
import com.d.Text;
import com.android.facefighter.FaceFighterApplication;
import com.engine.AudioPlayer;

import java.util.HashMap;

public class FightBehavior implements StateListener, AnimListener {

	public FightController owner;
	public StateMachine machine;
	public AliasResource aliases;
	public ExtendedSet outgoingEvents;

	/**
	 * Set when fury starts; an EndFury trigger or a transition out of the FuryIntro state clears
	 * it.
	 */
	public boolean furyPlaying;
	/**
	 * Chooses FuryState instead of NormalState as the mode marker in the pose set.
	 */
	public boolean furyActive;
	public int health;
	public boolean needsSync;

	HashMap impactValues;
	FightSession fight;

	private ExtendedSet outgoingEventNames;
	private ExtendedSet activeSet;
	private ExtendedSet poseSet;
	private AnimPlayer animation;

	public String name;
	private FaceFighterApplication app = null;

	public FightBehavior(FightController owner) {
		initialize(owner);
	}

	private void initialize(FightController owner) {
		this.owner = owner;
		fight = owner.fight;
		aliases = new AliasResource();
		animation = null;
		machine = new StateMachine();
		outgoingEventNames = new ExtendedSet();
		activeSet = new ExtendedSet();
		outgoingEvents = new ExtendedSet();
		poseSet = new ExtendedSet();
		machine.setListener(this);
		resetHealth();
	}

	void addActive(String event) {
		activeSet.addItem(event);
	}

	void addAllActive(ExtendedSet events) {
		activeSet.unionWith(events);
	}

	void addOutgoingEventName(String event) {
		outgoingEventNames.addItem(event);
	}

	void loadAnimations() {
		ResourceManager.loadChildren(aliases);
		FsmResource fsm = (FsmResource) loadResource(new Text("StateMachine"));
		machine.setFsm(fsm);
	}

	void playSound(String soundName) {
		AudioPlayer.getInstance(owner.getActivity()).playSound(soundName, owner.getActivity(), false, 1);
	}

	public void onAnimationFrame() {
		if (animation != null) {
			animation.advance(1);
			// outgoingEvents becomes the events named in outgoingEventNames that arrived this frame; they leave
			// activeSet and the controller passes them on.
			activeSet.unionWith(animation.getStartEvents());
			// For example, with outgoing names {HitHigh} and active {InputLight, HitHigh},
			// outgoingEvents becomes {HitHigh} and activeSet {InputLight}.
			outgoingEvents.replaceWith(outgoingEventNames);
			outgoingEvents.intersectWith(activeSet);
			activeSet.subtract(outgoingEvents);
			// The pose set is rebuilt every frame from the animation's end events plus exactly one
			// mode marker.
			poseSet.replaceWith(animation.getEndEvents());
			poseSet.addItem(furyActive ? "FuryState" : "NormalState");
		}
	}

	public void draw() {
		if (animation != null) {
			PoseState pose = animation.getPose();
			if (pose != null) {
				SpriteRenderer.drawNode(pose);
			}
		}
	}

	public void onUpdateEnd() {
	}

	public void flushSets() {
		machine.handleEvent(activeSet, poseSet);
		activeSet.clearItems();
	}

	/**
	 * A machine with no current state counts as idle.
	 */
	public boolean isIdle() {
		String state = machine.getCurrentStateName();
		if (state != null) {
			return state.equalsIgnoreCase("Idle");
		}
		return true;
	}

	void resetHealth() {
		health = fight.getTotalHealth();
		needsSync = true;
	}

	void takeDamage(int amount) {
	}

	/**
	 * A qualified path is used as is; otherwise the alias value is used, and if that is still
	 * unqualified the controller may swap it for a registered override.
	 */
	Text resolvePath(Text rel) {
		if (Resource.isQualified(rel)) {
			return rel;
		} else {
			Text path = aliases.getProperty(rel);
			if (!Resource.isQualified(path)) {
				return owner.overrideSprite(path);
			} else {
				return path;
			}
		}
	}

	Resource loadResource(Text rel) {
		Text path = resolvePath(rel);
		return ResourceManager.load(path);
	}

	@Override
	public void onEvent(ExtendedSet triggers, ExtendedSet directives) {
		if (triggers.hasItem("EndFury")) {
			furyPlaying = false;
		}
		for (String e: (Iterable<String>) triggers) {
			app = (FaceFighterApplication) owner.getActivity().getApplication();
			// Sounds play only for triggers with the audio:/ prefix and only while sound is
			// enabled in the application.
			if (app.soundEnabled && e.startsWith("audio:/")) {
				playSound(e);
			}
			if (impactValues != null) {
				// Events listed in impactValues are forwarded as numbers to takeDamage.
				Integer damage = (Integer) impactValues.get(e);
				if (damage != null) {
					takeDamage(damage);
				}
			}
		}
	}

	@Override
	public boolean onTransition(String fromStateEvent, String toStateEvent, String anim) {
		if (fromStateEvent != null && fromStateEvent.equalsIgnoreCase("FuryIntro")) {
			if (!toStateEvent.equalsIgnoreCase("FuryIntro")) {
				furyPlaying = false;
			}
		}
		Text rez = new Text(anim);
		return playAnimation(resolvePath(rez));
	}

	/**
	 * The player is created on first use and registered with this listener, so an animation end
	 * adds AnimationEnded, which the next flushSets hands to the machine.
	 */
	public boolean playAnimation(Text anim) {
		if (animation == null) {
			animation = new AnimPlayer();
			animation.setListener(this);
		}
		return animation.setSource(anim);
	}

	@Override
	public void onAnimationEnd(AnimPlayer source, Animation anim) {
		addActive("AnimationEnded");
	}

}
