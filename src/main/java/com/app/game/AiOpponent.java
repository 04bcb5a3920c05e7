/*
 * Drives a computer fighter as a per-frame state machine that alternates a waiting delay with an
 * attack burst, and sends its choices as action names to an AiListener. Every timing range is read
 * from the NumericMap settings each time a value is rolled. onInputs records the attack hint,
 * which the next update may answer with a random block. It also pushes the next burst later when a
 * block meets a block or a hit animation lands. update and every scheduling method share the three
 * counters burstDelay, burstFrames and attackCooldown.
 */
package com.app.game;

import com.core.resource.RandomUtil;
import com.d.ExtendedSet;
import com.d.MutableList;
import com.d.NumericMap;

public class AiOpponent
{
	/**
	 * Attack action names; pickAttack sends one of them at random.
	 */
	private static MutableList attackInputs;
	/**
	 * Trigger names that count as the fighter being hit; any one of them present makes onInputs
	 * push the next burst back.
	 */
	private static ExtendedSet impactAnimations;

	static
	{
		attackInputs = new MutableList();
		attackInputs.appendItem("InputLight");
		attackInputs.appendItem("InputHeavy");
		attackInputs.appendItem("InputKick");

		impactAnimations = new ExtendedSet();
		impactAnimations.addItem("ImpactHitToFaceLight");
		impactAnimations.addItem("ImpactHitToFaceHeavy");
		impactAnimations.addItem("ImpactHitToHeadLeftLight");
		impactAnimations.addItem("ImpactHitToHeadLeftHeavy");
		impactAnimations.addItem("ImpactHitToHeadRightLight");
		impactAnimations.addItem("ImpactHitToHeadRightHeavy");
		impactAnimations.addItem("ImpactHitToGut");
		impactAnimations.addItem("ImpactHitToFaceByKick");
		impactAnimations.addItem("ImpactHitToGroin");
		impactAnimations.addItem("ImpactHitToEyes");
		impactAnimations.addItem("ImpactComboHitToEyes");
		impactAnimations.addItem("ImpactComboHitToGroin");
		impactAnimations.addItem("ImpactComboHitToHeadLeftHeavy");
		impactAnimations.addItem("ImpactComboHitToHeadRightHeavy");
		impactAnimations.addItem("ImpactWrenchHitToHeadLeft");
		impactAnimations.addItem("ImpactWrenchHitToHeadRight");
	}

	int burstDelay;
	int burstFrames;
	int attackCooldown;
	boolean hintAttack;
	/**
	 * Null until code in this package assigns it, and every request method calls it directly, so
	 * it must be set before update first sends an action.
	 */
	AiListener listener;
	NumericMap settings;

	public AiOpponent(NumericMap aiSettings)
	{
		this.settings = aiSettings;
	}

	int tellFrame()
	{
		return this.settings.getInt("TellFrame");
	}

	// Per-frame tick: waits out the burst delay (sending the tell on the way), then attacks during the burst.
	void update()
	{
		// While the hint is up, roll once per frame against BlockProbability; a block also rerolls
		// attackCooldown, so the next attack waits a full interval.
		if(this.hintAttack)
		{
			float blockProbability = this.settings.getFloat("BlockProbability");
			boolean shouldBlock = RandomUtil.nextFloat() < blockProbability;
			if(shouldBlock)
			{
				this.requestBlock();
				this.scheduleAttack();
			}
		}

		if(this.burstFrames > 0)
		{
			this.burstFrames--;
			this.attackCooldown--;

			if(this.attackCooldown <= 0)
			{
				this.pickAttack();
				this.scheduleAttack();
			}

			// Burst used up: roll a fresh delay, which also zeroes the other counters and returns
			// to waiting.
			if(this.burstFrames <= 0) this.scheduleBurst();
		}
		else if(this.burstDelay > 0)
		{
			this.burstDelay--;

			// Checked after the decrement, so a delay rolled at or below TellFrame never sends the
			// tell; with TellFrame 10 and a delay of 30, the tell goes out on the 20th tick and
			// the burst starts on the 30th.
			if(this.burstDelay == tellFrame()) this.requestTell();

			if(this.burstDelay <= 0)
			{
				this.startBurst();
				// A zero cooldown means the first burst frame decrements it to -1 and attacks at
				// once.
				this.attackCooldown = 0;
			}
		}
		else
		{
			// Reached only when both counters are at or below zero, as on a fresh object before
			// reset runs.
			this.scheduleBurst();
		}
	}

	void reset()
	{
		this.scheduleBurst();
	}

	void onInputs(ExtendedSet triggers, ExtendedSet outgoingEvents)
	{
		this.hintAttack = triggers.hasItem("AiHintAttack");

		boolean isBlocking = triggers.hasItem("Block");
		boolean isOpponentBlocking = outgoingEvents.hasItem("Block");
		if(isBlocking && isOpponentBlocking) this.rescheduleAfterBlock();

		if(triggers.hasAny(impactAnimations)) this.rescheduleAfterHit();
	}

	void pickAttack()
	{
		int pick = RandomUtil.nextIntRange(0, attackInputs.count() - 1);
		String attackName = (String)attackInputs.elementAt(pick);
		if(attackName != null) this.listener.onAction(this, attackName);
	}

	void requestBlock()
	{
		this.listener.onAction(this, "InputBlock");
	}

	void requestTell()
	{
		this.listener.onAction(this, "AiTell");
	}

	void scheduleAttack()
	{
		this.attackCooldown = RandomUtil.nextIntRange(this.settings.getInt("AttackIntervalMin"), this.settings.getInt("AttackIntervalMax") - 1);
	}

	void scheduleBurst()
	{
		this.burstDelay = RandomUtil.nextIntRange(this.settings.getInt("BurstIntervalMin"), this.settings.getInt("BurstIntervalMax") - 1);
		this.burstFrames = 0;
		this.attackCooldown = 0;
	}

	void startBurst()
	{
		this.burstFrames = RandomUtil.nextIntRange(this.settings.getInt("BurstDurationMin"), this.settings.getInt("BurstDurationMax") - 1);
	}

	void rescheduleAfterBlock()
	{
		int desired = RandomUtil.nextIntRange(this.settings.getInt("BlockedRescheduleMin"), this.settings.getInt("BlockedRescheduleMax") - 1);
		// Only ever lengthens the wait; during a burst burstDelay is already at most 0, so any
		// positive roll cancels the rest of the burst.
		if(desired > this.burstDelay)
		{
			this.burstDelay = desired;
			this.burstFrames = 0;
			this.attackCooldown = 0;
		}
	}

	void rescheduleAfterHit()
	{
		int desired = RandomUtil.nextIntRange(this.settings.getInt("HitRescheduleMin"), this.settings.getInt("HitRescheduleMax") - 1);
		if(desired > this.burstDelay)
		{
			this.burstDelay = desired;
			this.burstFrames = 0;
			this.attackCooldown = 0;
		}
	}
}
