package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentProfile;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameLoadingActivityTest {

	@Test
	public void showsAStoryLineAndBothNamesForFiveSeconds() {
		Activity context = Robolectric.buildActivity(Activity.class).get();
		AudioPlayer.create(context, false);
		PlayerStore store = new PlayerStore(context);
		ChosenPlayer chosen = new ChosenPlayer();
		chosen.profileId = ProfileActivityTest.addPlayer(store, "Ann", true, true, true);
		store.saveLastChosen(chosen);
		store.closeDatabase();
		FaceFighterApplication app = (FaceFighterApplication) context.getApplication();
		OpponentProfile foe = new OpponentProfile();
		foe.opponentName = "Mullet Guy";
		app.setOpponent(foe);

		GameLoadingActivity loading = Robolectric.buildActivity(GameLoadingActivity.class).setup().get();
		// With no name chosen yet, the screen takes the last chosen player's.
		assertEquals("ANN", ((TextView) loading.findViewById(R.id.PlayerText)).getText().toString());
		assertEquals("Ann", app.getSessionToken());
		assertEquals("MULLET GUY", ((TextView) loading.findViewById(R.id.OpponentText)).getText().toString());
		List<String> stories = new ArrayList<String>();
		for (int i = 1; i <= 58; i++)
			stories.add(loading.getString(loading.getResources().getIdentifier("story" + i, "string", loading.getPackageName())));
		assertTrue(stories.contains(((TextView) loading.findViewById(R.id.LoadingScreenStoryIntro)).getText().toString()));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(loading).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(loading.isFinishing());
		FightRig.releaseAudio();
	}
}
