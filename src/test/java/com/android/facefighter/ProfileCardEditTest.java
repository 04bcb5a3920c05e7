/*
 * Robolectric test for adding and deleting a player from the profile screen with no stored
 * players. It reaches card views by child index: index 2 is the name field and index 6 the id
 * text. Typing a name on the only card saves a player and adds a new blank card. Confirming the
 * delete dialog removes that player again.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.game.OpponentState;
import com.app.game.PlayerStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ProfileCardEditTest {

	private static TextView child(ProfileActivity activity, int card, int index) {
		return (TextView) ((RelativeLayout) activity.playerFlipper.getChildAt(card)).getChildAt(index);
	}

	@Test
	public void aNameTypedOnTheNewPlayerCardMakesAPlayerAndDeleteRemovesIt() {
		ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
		// With no stored players, only the New Player card exists.
		assertEquals(1, activity.playerFlipper.getChildCount());
		EditText name = (EditText) child(activity, 0, 2);
		name.setText("ann");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);

		PlayerStore store = new PlayerStore(activity);
		assertEquals(1, store.countProfiles());
		OpponentState saved = (OpponentState) store.getProfiles(1).get(0);
		assertEquals("ANN", saved.name);
		store.closeDatabase();
		assertEquals(1, activity.playerCount);
		// The card keeps the new player's id, and a fresh New Player card follows it.
		assertEquals(Integer.toString(saved.profileId), child(activity, 0, 6).getText().toString());
		assertEquals(2, activity.playerFlipper.getChildCount());
		assertEquals("New Player", child(activity, 1, 2).getText().toString());

		activity.deleteButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete work is posted to the main looper, so it is idled before the counts are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.playerCount);
		assertEquals(1, activity.playerFlipper.getChildCount());
		store = new PlayerStore(activity);
		assertEquals(0, store.countProfiles());
		store.closeDatabase();
	}
}
