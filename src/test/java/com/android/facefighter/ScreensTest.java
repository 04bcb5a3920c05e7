/*
 * Opens every screen of the game and checks, by resource id, the views its code looks up.
 * playerAfterAFight writes a chosen player "KATE" to the player store and fills the application's
 * names and bitmaps. shows() then builds each activity through create, start and resume and
 * asserts on each id. Its failure message is the screen's class name with the view's resource
 * entry name, so a failure says which view of which screen is missing or hidden.
 */
package com.android.facefighter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each screen opens through its real activity, with the state the screen before it leaves, and
 * shows the views its code looks up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ScreensTest {

	/**
	 * Shared application object that the screens read the names and bitmaps from.
	 */
	FaceFighterApplication app;

	@Before
	public void playerAfterAFight() {
		// A bare activity gives a context for the audio player and the store before any game
		// screen exists.
		Activity splash = Robolectric.buildActivity(Activity.class).get();
		AudioPlayer.create(splash, true);
		PlayerStore store = new PlayerStore(splash);
		OpponentState player = new OpponentState();
		player.name = "KATE";
		store.insertProfile(player);
		ChosenPlayer chosen = new ChosenPlayer();
		// lastInsertId gives the row just inserted, which is saved as the last chosen player so
		// the screens load "KATE".
		chosen.profileId = store.lastInsertId();
		store.saveLastChosen(chosen);
		// Closed here so the screens open the database themselves.
		store.closeDatabase();
		app = (FaceFighterApplication)RuntimeEnvironment.getApplication();
		app.playerName = "KATE";
		app.opponentName = "MULLET GUY";
		// Screens that draw composedImage or photo find a bitmap, with these sizes, rather than
		// null.
		app.composedImage = Bitmap.createBitmap(240, 300, Bitmap.Config.ARGB_8888);
		app.photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
	}

	/** Opens the screen and checks that each view is shown, and that each button says something. */
	private Activity shows(Class<? extends Activity> screen, int... ids) {
		// setup() runs the lifecycle up to resume, so the layout is attached; isShown is true only
		// if the view and all its parents are visible.
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		for (int id : ids) {
			View view = activity.findViewById(id);
			String name = screen.getSimpleName() + " " + activity.getResources().getResourceEntryName(id);
			assertTrue(name, view != null && view.isShown());
			// A button is a TextView, so the cast holds; a button with an empty label fails.
			if (view instanceof android.widget.Button)
				assertTrue(name, ((TextView)view).getText().length() > 0);
		}
		// Returned so a caller can check more than visibility.
		return activity;
	}

	@Test
	public void menuScreensShowTheirViews() {
		shows(MainMenuActivity.class, R.id.FightButton, R.id.MakeFoeButton, R.id.ProfileButton, R.id.OpenFeintButton,
				R.id.UpgradeButton, R.id.AppyFuButton, R.id.AppyBubbleButton, R.id.Welcome, R.id.InfoScrollView, R.id.StoryIntro);
		ProfileActivity profile = (ProfileActivity)shows(ProfileActivity.class, R.id.GamePlayerFlipperView, R.id.PlayButton,
				R.id.DeleteButton, R.id.Welcome, R.id.InstructionText);
		// These ids are looked up inside the flipper's current page, so the check covers the page
		// on show rather than the first match anywhere in the activity.
		for (int id : new int[] { R.id.NameEditText, R.id.MusicButton, R.id.SoundButton, R.id.VibrateButton })
			assertTrue(profile.playerFlipper.getCurrentView().findViewById(id).isShown());
		shows(ChooseEnemyActivity.class, R.id.GamePlayerFlipperView, R.id.FightButton, R.id.BackButton, R.id.UpgradeButton,
				R.id.DeleteButton, R.id.AppySlappy, R.id.Easy, R.id.Medium, R.id.Hard, R.id.Welcome, R.id.EnemyFaceView,
				R.id.EnemyNameText);
		Activity loading = shows(GameLoadingActivity.class, R.id.LoadingScreenStoryIntro, R.id.PlayerText, R.id.VSText,
				R.id.OpponentText, R.id.ProgressBar01);
		// The story text is not a button, so shows() does not check its text; it is checked here.
		assertTrue(((TextView)loading.findViewById(R.id.LoadingScreenStoryIntro)).getText().length() > 0);
	}

	@Test
	public void photoScreensShowTheirViews() {
		shows(MakeFoeFighterActivity.class, R.id.cameraImageToShow, R.id.NextButton, R.id.BackButton, R.id.InstructionText,
				R.id.oneFingerButton, R.id.CameraButton, R.id.LibraryButton);
		shows(MakeFoeCutoutActivity.class, R.id.preCutoutImageToShow, R.id.CutoutImage, R.id.InstructionText,
				R.id.oneFingerButton, R.id.DoneButton, R.id.BackButton, R.id.NameEditText);
		shows(MakePlayerFighterActivity.class, R.id.cameraImageToShow, R.id.NextButton, R.id.BackButton,
				R.id.oneFingerButton, R.id.CameraButton, R.id.LibraryButton);
		shows(MakePlayerCutoutActivity.class, R.id.preCutoutImageToShow, R.id.CutoutImage, R.id.oneFingerButton,
				R.id.DoneButton, R.id.BackButton);
	}

	@Test
	public void resultScreensShowTheirViews() {
		// The names and comment views that the win, lose and share screens all show.
		int[] names = { R.id.PlayerNameText, R.id.DefeatedText, R.id.OpponentNameText, R.id.EndGameComment };
		shows(EndGameWinActivity.class, R.id.StoryIntroLogo, R.id.FightAgainButton, R.id.ShareButton, R.id.StatsButton,
				R.id.UpgradeButton, R.id.MainMenuButton);
		// Each call builds a fresh activity, so a screen is opened once per group of ids.
		shows(EndGameWinActivity.class, names);
		shows(EndGameLoseActivity.class, R.id.FightAgainButton, R.id.MainMenuButton);
		shows(EndGameLoseActivity.class, names);
		shows(ShowStatsActivity.class, R.id.FightAgainButton, R.id.MainMenuButton, R.id.FuPoints, R.id.LandedStrikesNumber,
				R.id.SuccessfulCombosNumber, R.id.SuccessfulBlocksNumber, R.id.LegendaryStrikesNumber,
				R.id.FinalScoreNumber, R.id.TopAllTimeScoreNumber);
		shows(ShareActivity.class, R.id.StoryIntroLogo, R.id.FacebookButton, R.id.TwitterButton, R.id.EmailButton,
				R.id.BackButton);
		shows(ShareActivity.class, names);
		shows(FacebookMain.class, R.id.login_facebook, R.id.txt_facebook, R.id.requestButton, R.id.StoryIntroLogo,
				R.id.MainMenuButton);
		shows(TwitterActivity.class, R.id.TweetButton, R.id.BackButton, R.id.TwitterUsername, R.id.TwitterPassword,
				R.id.TwitterComment);
	}
}
