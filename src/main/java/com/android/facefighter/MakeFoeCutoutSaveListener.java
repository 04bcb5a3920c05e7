/*
 * Saves a new foe from the cutout screen. With no name, it prompts for one by resetting the field,
 * animating the arrow and showing the toast, then stops. Otherwise it renders the cutout preview
 * into a PNG and saves a new opponent profile, which it records as the last chosen. It then counts
 * the creation on the player's profile, unlocks achievements in the lite build, and finishes with
 * result 9999.
 */
package com.android.facefighter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.data.FighterRecordData;
import com.app.game.GameAchievement;
import com.app.game.OpenFeintManager;
import com.app.game.OpponentDatabase;
import com.app.game.OpponentProfile;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;

import java.io.ByteArrayOutputStream;

class MakeFoeCutoutSaveListener implements View.OnClickListener {

	final MakeFoeCutoutActivity activity;
	final EditText nameField;
	
	MakeFoeCutoutSaveListener(MakeFoeCutoutActivity activity, EditText nameField) {
		super();
		this.activity = activity;
		this.nameField = nameField;
	}

	
	public void onClick(View v) {
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", activity, false, 1); }
		}
		System.gc();
		// A null or empty name counts as unnamed. A name made of spaces passes the check.
		if (activity.foeName == null || activity.foeName.equalsIgnoreCase("")) {
			// no name yet: point the user at the name field
			nameField.setText("");
			nameField.setHint("Touch to Name Fighter");
			nameField.requestFocus();
			nameField.setSelected(true);
			nameField.setPressed(true);
			nameField.setCursorVisible(true);
			// The listener is attached before each start, so the arrow hides again once this run
			// ends.
			activity.arrowAnim.setAnimationListener(new MakeFoeCutoutAnimationListener(this));
			activity.nameEntryArrow.clearAnimation();
			activity.nameEntryArrow.setVisibility(View.VISIBLE);
			activity.nameEntryArrow.startAnimation(activity.arrowAnim);
			// The toast is cancelled and then shown again for this tap.
			activity.toast.cancel();
			activity.toast.show();
			return;
		}
        //create a new screenshot view, save to temporary profile, and proceed
		activity.navigatingBack = true;
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		MakeFoeCutoutPreviewView preview;
		// This view is never added to the screen. Its draw is called directly on the offscreen
		// canvas below.
		preview = new MakeFoeCutoutPreviewView(activity, activity.getBaseContext());
		preview.setLayoutParams(rlp);
		
		// Sized to the mask, so the PNG covers exactly the masked area from the origin.
		Bitmap cutoutBitmap = Bitmap.createBitmap(activity.maskImage.getWidth(), activity.maskImage.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas cutoutCanvas = new Canvas(cutoutBitmap);				
		preview.draw(cutoutCanvas);
		
		ByteArrayOutputStream stream = null;
		try {
			stream = new ByteArrayOutputStream();
			// PNG is lossless, so the encoder ignores the quality value 60.
			cutoutBitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
		} catch (Exception e) {
			Log.e("testSaveView", "Exception: "+e.toString());
		}

		OpponentDatabase db = new OpponentDatabase(activity);
		OpponentProfile profile = new OpponentProfile();
		profile.opponentName = activity.foeName;
		// faceId -1 goes with a face supplied as the PNG bytes in faceImage.
		profile.faceId = -1;
		profile.faceImage = stream.toByteArray();
		profile.playable = true;
		profile.fightStyle = "alias:/AppyFuStyleOpponent";
		profile.achievementId = "";
		profile.deletable = true;
		db.saveProfile(profile);
		// The new profile's specId is found by loading the latest profile, so this depends on
		// saveProfile having made it the latest.
		OpponentProfile savedProfile = db.loadLatestProfile();
		FighterRecordData chosenRecord = new FighterRecordData();
		chosenRecord.profileId = savedProfile.specId;
		db.saveLastChosen(chosenRecord);
		PlayerStore ps = new PlayerStore(activity);
		// The player profile comes from PlayerStore's own last-chosen id, not from chosenRecord.
		OpponentState op = ps.getProfile(ps.lastChosenProfileId());
		// Each save adds 1 to totalCreatedFoes of the profile PlayerStore reports as last chosen. Reaching 2
		// unlocks THE_ERASER below.
		op.totalCreatedFoes += 1;
		ps.updateProfile(op, null);
		db.close();
		//Check for Achievement unlocks...
		OpenFeintManager ofManager = OpenFeintManager.getOrCreate(false, null);
		// Nothing is unlocked unless a manager is returned and the lite build flag is set.
		// YOU_GO_FOE is requested on every such save.
		if (ofManager != null && FaceFighterApplication.liteBuild) {
			ofManager.unlockAchievementFor(GameAchievement.YOU_GO_FOE);
			if (op.totalCreatedFoes >= 2) { ofManager.unlockAchievementFor(GameAchievement.THE_ERASER); }
		}
		try {
			stream.close();
			// If releaseResources throws, the trace is printed and the screen still sets its
			// result and finishes.
			activity.releaseResources();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 9999 is also the request code MakeFoeFighterCutoutListener starts this screen with.
		activity.setResult(9999);
		activity.finish();
		// Freed last, after its pixels have been copied into the profile as PNG bytes.
		cutoutBitmap.recycle();
	}
}
