/*
 * onEvent receives the player's impacts as triggers and counts them into the fight's scoreStats by
 * kind. Each damaging impact also becomes a mark in the fight record. The same triggers then go to
 * the AI, which is stepped, and finally to FightBehavior. The AI answers through onAction, which
 * queues its actions in the controller's opponentInputs. refresh rebuilds faceMarks from the
 * current expression and the record and sets needsSync, so every change to a mark or the
 * expression is flagged.
 */
package com.app.game;

import com.android.facefighter.FaceFighterApplication;
import com.core.resource.AliasResource;
import com.d.ExtendedSet;
import com.d.MutableList;
import com.d.Text;

/**
 * The computer's fighter: AiOpponent picks its inputs, the player's impacts take its health and
 * mark its face, and the player's strikes are counted for the score.
 */
public class OpponentFighter extends FightBehavior implements AiListener {

	// Hit names that mark the left eye and the right eye; any other damaging hit marks the nose
	private static final String[] SIDES = {"Left", "Right"};
	private static final int OTHER_REGION = 2;

	// Expression index of FaceOverlayTable (0 Neutral, 1 Sad, 2 Angry, 3 Happy)
	public int expressionId;
	// Points (face region, degree) that FaceAtlas draws; degree 0 is the expression's own overlay
	public MutableList faceMarks;

	AiOpponent ai;
	private FaceOverlayTable overlays;

	public OpponentFighter(FightController ctrl) {
		super(ctrl);
		name = "Opponent";
		faceMarks = new MutableList();
		overlays = new FaceOverlayTable();
		// Built from the fight's aiSpec, which the base constructor makes reachable. The listener
		// is assigned before reset, so the AI has it from the start.
		ai = new AiOpponent(fight.aiSpec);
		ai.listener = this;
		ai.reset();
	}

	@Override
	public void loadAnimations() {
		FaceFighterApplication app = (FaceFighterApplication) owner.getActivity().getApplication();
		// The opponent's fightStyle, such as "alias:/AppyFuStyleOpponent" for the built-in
		// opponents, names the alias resource. aliases is assigned before the base loading runs.
		aliases = (AliasResource) loadResource(new Text(app.getOpponent().fightStyle));
		super.loadAnimations();
	}

	@Override
	public void onEvent(ExtendedSet triggers, ExtendedSet directives) {
		// The player's impacts and blocks reach this fighter through the player's outgoingEvents.
		for (String e : (Iterable<String>) triggers) {
			// Null for names missing from the table. Block is checked first, so it is counted
			// whatever its damage. Unknown or zero-damage events neither score nor mark.
			Integer damage = ImpactTable.impactValues.get(e);
			if (e.equals("Block")) {
				fight.scoreStats.blockCount++;
			} else if (damage != null && damage > 0) {
				// Each damaging impact counts exactly once: ImpactCombo names go to combos,
				// ImpactWrench names to legendary, and all others to landed.
				if (e.startsWith("ImpactCombo")) {
					fight.scoreStats.comboCount++;
				} else if (e.startsWith("ImpactWrench")) {
					fight.scoreStats.legendaryCount++;
				} else {
					fight.scoreStats.landedCount++;
				}
				markHit(e, damage);
			}
		}
		// Scoring and marking finish before the AI step and the base handler run.
		ai.onInputs(triggers, outgoingEvents);
		ai.update();
		super.onEvent(triggers, directives);
	}

	@Override
	void takeDamage(int amount) {
		// Amounts of zero or less change nothing. Health is clamped at 0, so a 3-damage hit at
		// health 2 leaves 0.
		if (amount > 0) {
			needsSync = true;
			health -= amount;
			if (health < 0) health = 0;
		}
	}

	public void onAction(AiOpponent sender, String action) {
		// Queued like the player's buttons; the controller feeds them in on the next update.
		owner.opponentInputs.addItem(action);
	}

	/**
	 * Light hits (damage below 4) leave a degree 1 mark, heavy ones degree 2; a region keeps its
	 * worst mark, so the fight record holds at most one hit per region.
	 */
	private void markHit(String event, int damage) {
		int region = OTHER_REGION;
		for (int i = 0; i < SIDES.length; i++) {
			// There is no break, so an event containing both names takes Right, the later entry.
			// regions only ever come out as 0, 1 or 2.
			if (event.contains(SIDES[i])) region = i;
		}
		// Damage 3 gives degree 1; damage 4 or more gives degree 2.
		int degree = damage < 4 ? 1 : 2;
		MutableList record = fight.getFightRecord();
		for (Object o : record) {
			Point hit = (Point) o;
			if (hit.x == region) {
				// A region's degree only rises, so a light hit after a heavy one leaves degree 2.
				if (hit.y < degree) hit.y = degree;
				// Runs even when the degree did not change, so every damaging hit rebuilds
				// faceMarks and sets needsSync.
				refresh();
				return;
			}
		}
		Point hit = new Point();
		hit.x = region;
		hit.y = degree;
		// Only regions 0 to 2 are added, one point each, so markHit grows the record to at most
		// three points.
		record.appendItem(hit);
		refresh();
	}

	/**
	 * Rebuilds faceMarks from the expression and the fight record.
	 */
	public void refresh() {
		faceMarks.clearItems();
		String expression = overlays.expressionName(expressionId);
		// Walks regions from 0 until regionName returns null. A region gets an expression mark
		// when its overlay path for this expression has any characters. Only x is set on these
		// points.
		for (int region = 0; overlays.regionName(region) != null; region++) {
			if (overlays.overlayPath(expression, overlays.regionName(region), 0).length() > 0) {
				Point mark = new Point();
				mark.x = region;
				faceMarks.appendItem(mark);
			}
		}
		// Record points are appended by reference, so a later degree raise in markHit changes the
		// point faceMarks already holds. They come after the expression marks, so FaceAtlas paints
		// them over.
		for (Object o : fight.getFightRecord()) {
			faceMarks.appendItem(o);
		}
		needsSync = true;
	}
}
