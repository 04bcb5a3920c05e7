/*
 * Robolectric test showing that a second custom foe replaces the first.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.app.game.OpponentDatabase;
import com.app.game.OpponentProfile;
import com.cyvelin.facefighterlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ReplaceFaceDialogTest {

	@Test
	public void makingASecondFoeInLiteReplacesTheCustomFace() {
		Activity context = Robolectric.buildActivity(Activity.class).get();
		OpponentDatabase db = new OpponentDatabase(context);
		OpponentProfile foe = new OpponentProfile();
		foe.opponentName = "Boss";
		foe.faceId = R.drawable.mulletguy;
		foe.deletable = true;
		// A deletable foe saved beside the two fixed ones gives three profiles.
		db.saveProfile(foe);
		assertEquals(3, db.countProfiles());
		db.close();

		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.findViewById(R.id.MakeFoeButton).performClick();
		// Confirming the dialog removes the custom foe, leaving the two fixed ones; the idle lets
		// the posted work run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		db = new OpponentDatabase(context);
		assertEquals(2, db.countProfiles());
		assertEquals(2, db.countFixedProfiles());
		db.close();
		// The current opponent becomes the profile with specId 2, and the maker then opens.
		assertEquals(2, menu.app.getOpponent().specId);
		assertEquals(MakeFoeFighterActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
