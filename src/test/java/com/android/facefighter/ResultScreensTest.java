/*
 * Drives the end-of-fight screens against the shared application object: setUp leaves the state of
 * a won fight, and each test then builds the win, lose or stats activity and reads its views and
 * the application's fields. Leaderboard.list hands the leaderboard list to the test in setUp, and
 * sent() uses it to count the scores a screen posts to board 0 or 1, before and after the screen
 * opens. The audio player and the OpenFeint manager are made before any screen is built. tearDown
 * releases the audio player so the next test can create it again.
 */
package com.android.facefighter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.game.HighScore;
import com.app.game.HighScoreStore;
import com.app.game.OpenFeintManager;
import com.app.game.OpponentProfile;
import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Leaderboard$ListCB;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ResultScreensTest {
	private FaceFighterApplication app;
	private List<Leaderboard> boards;

	@Before
	public void setUp() {
		// What a won fight leaves: the names and the fight's score counts.
		app = (FaceFighterApplication) RuntimeEnvironment.getApplication();
		app.playerName = "Ann";
		app.opponentName = "Boss";
		// Four point and count pairs: 120 points for 12 landed strikes, 30 for 3 combos, 50 for 5
		// blocks and 100 for 1 legendary strike, as the stats screen shows them; 120+30+50+100
		// gives the 300 that both score checks expect.
		app.setStats(120, 12, 30, 3, 50, 5, 100, 1);
		AudioPlayer.create(app, false);
		OpenFeintManager.getOrCreate(true, app);
		// The tests read boards straight after setUp, so they rely on this callback having filled
		// it by then.
		Leaderboard.list(new Leaderboard$ListCB() {
			@Override
			public void onSuccess(List<Leaderboard> list) {
				boards = list;
			}
		});
	}

	@After
	public void tearDown() {
		AudioPlayer.getInstance().release();
	}

	/**
	 * A missing id gives a null view and a NullPointerException, which fails the test.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The number of scores the board at this index holds; comparing it before and after a screen
	 * opens shows whether the screen posted one.
	 */
	private int sent(int board) {
		return boards.get(board).scores.size();
	}

	@Test
	public void victoryShowsTheBeatenFoeKeepsTheWinAndSendsItAsTopScoreToTheDifficultysBoard() {
		// Difficulty 2 sends to board index 1, called medium here; its count is taken before the
		// screen is built, so the +1 below comes from this screen alone.
		app.difficulty = 2;
		int medium = sent(1);
		EndGameWinActivity win = Robolectric.buildActivity(EndGameWinActivity.class).setup().get();
		ImageView picture = win.findViewById(R.id.StoryIntroLogo);
		// assertSame shows the picture view draws the very bitmap kept in app.composedImage, and
		// its width matches the opponent's face drawable decoded with this screen's resources.
		assertSame(app.composedImage, ((BitmapDrawable) picture.getDrawable()).getBitmap());
		assertEquals(BitmapFactory.decodeResource(win.getResources(), app.getOpponent().faceId).getWidth(),
				app.composedImage.getWidth());
		assertEquals("ANN", text(win, R.id.PlayerNameText));
		assertEquals("BOSS", text(win, R.id.OpponentNameText));
		assertEquals("I BOW BEFORE YOU, ANN", text(win, R.id.EndGameComment));
		// No kept score exists in this test, so 300 becomes the all-time top and is posted as the
		// board's new last entry, at the index the old count gives.
		assertEquals(300, app.topAllTimeScore);
		assertEquals(medium + 1, sent(1));
		assertEquals(300, boards.get(1).scores.get(medium).score);
	}

	@Test
	public void statsShowTheFightsCountsAndTheKeptTopScoreThatALowerWinLeaves() {
		// A kept win of 500, saved and closed before the screen opens so that the screen reads it
		// from the store.
		HighScoreStore kept = new HighScoreStore(null, Robolectric.buildActivity(Activity.class).get());
		HighScore best = new HighScore(null);
		best.winnerName = "Cid";
		best.loserName = "Boss";
		best.score = 500;
		kept.save(best);
		kept.close();
		// The beaten foe was made from a photo: its picture is the photo's.
		OpponentProfile made = new OpponentProfile();
		// With faceId -1 the picture comes from faceImage, so the composed bitmap takes the PNG's
		// width of 200.
		made.faceId = -1;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		made.faceImage = png.toByteArray();
		app.setOpponent(made);
		// The fight's 300 does not beat the kept 500, so board 0 must not gain a score.
		int easy = sent(0);
		Robolectric.buildActivity(EndGameWinActivity.class).setup();
		assertEquals(200, app.composedImage.getWidth());
		assertEquals(easy, sent(0));

		ShowStatsActivity stats = Robolectric.buildActivity(ShowStatsActivity.class).setup().get();
		// ids and shown are parallel: each label carries its count in brackets, and each number
		// view shows the points, e.g. 12 strikes worth 120.
		int[] ids = { R.id.LandedStrikesText, R.id.LandedStrikesNumber, R.id.SuccessfulCombosText,
				R.id.SuccessfulCombosNumber, R.id.SuccessfulBlocksText, R.id.SuccessfulBlocksNumber,
				R.id.LegendaryStrikesText, R.id.LegendaryStrikesNumber, R.id.FinalScoreNumber, R.id.TopAllTimeScoreNumber };
		String[] shown = { "LANDED STRIKES(12)", "120", "SUCCESSFUL COMBOS(3)", "30", "SUCCESSFUL BLOCKS(5)", "50",
				"LEGENDARY STRIKES(1)", "100", "300", "500" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], text(stats, ids[i]));
	}

	@Test
	public void defeatShowsTheNamesAndTheWinnersTaunt() {
		// A lost fight leaves the winner (the opponent) as playerName.
		app.playerName = "Boss";
		app.opponentName = "Ann";
		EndGameLoseActivity lose = Robolectric.buildActivity(EndGameLoseActivity.class).setup().get();
		// The winner stands where the player name goes, and the taunt names the loser, "ANN".
		assertEquals("BOSS", text(lose, R.id.PlayerNameText));
		assertEquals("DEFEATED", text(lose, R.id.DefeatedText));
		assertEquals("ANN", text(lose, R.id.OpponentNameText));
		assertEquals("I GLORY IN YOUR WORTHLESSNESS, ANN", text(lose, R.id.EndGameComment));
	}
}
