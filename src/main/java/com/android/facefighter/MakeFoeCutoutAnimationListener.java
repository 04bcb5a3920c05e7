/*
 * Hides the name-entry arrow once its hint animation ends. The save handler attaches this listener
 * when no foe name is set, and it reaches the activity through that handler.
 */
package com.android.facefighter;

import android.view.View;
import android.view.animation.Animation;

class MakeFoeCutoutAnimationListener implements Animation.AnimationListener {

	final MakeFoeCutoutSaveListener parent;
	
	MakeFoeCutoutAnimationListener(MakeFoeCutoutSaveListener parent) {
		super();
		this.parent = parent;
	}

	
	/**
	 * The animation is cleared and detached before the arrow is hidden. INVISIBLE keeps the
	 * arrow's layout space, so the form does not shift.
	 */
	public void onAnimationEnd(Animation animation) {
		parent.activity.nameEntryArrow.clearAnimation();
		parent.activity.nameEntryArrow.setAnimation(null);
		parent.activity.nameEntryArrow.setVisibility(View.INVISIBLE);
	}

	
	public void onAnimationRepeat(Animation animation) {
		//nothing
	}

	
	public void onAnimationStart(Animation animation) {
		// nothing
	}
}
