/*
 * Tests Facebook requests whose replies arrive on a service thread and reach the status text
 * through the UI thread. It checks the greeting for the logged-in player, an uploaded photo's id,
 * and an upload whose picture comes from a host that replies late and with no length. A click must
 * not wait on that host.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sharehost.ShareHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FacebookRepliesTest {

	/** Replies come on the service's thread and are shown on the UI thread. */
	private static String statusAfter(String before) throws InterruptedException {
		// Polls up to 100 times 50 ms apart, about 5 seconds, running UI work, until the text
		// differs from before. If it never changes, the old text is returned.
		for (int i = 0; i < 100 && before.equals(FacebookMain.statusText.getText().toString()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return FacebookMain.statusText.getText().toString();
	}

	@After
	public void tearDown() {
		AudioPlayer.getInstance().release();
	}

	@Test
	public void greetsTheLoggedInPlayerAndShowsTheUploadedPhotosId() throws Exception {
		ShareHost.start();
		FaceFighterApplication app = (FaceFighterApplication) RuntimeEnvironment.getApplication();
		app.playerName = "Ann";
		app.opponentName = "Boss";
		app.composedImage = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		AudioPlayer.create(app, false);
		FacebookMain main = Robolectric.setupActivity(FacebookMain.class);
		main.findViewById(R.id.login_facebook).performClick();

		// The text before each click is kept, so a reply is known by its change.
		String before = FacebookMain.statusText.getText().toString();
		main.findViewById(R.id.requestButton).performClick();
		String greeting = statusAfter(before);
		assertEquals("Hello there, Ann!", greeting);

		main.findViewById(R.id.uploadButton).performClick();
		String uploaded = statusAfter(greeting);
		// The reply ends with a newline and then the photo's id, with no spaces in it.
		assertTrue(uploaded, uploaded.matches("Hello there, photo has been uploaded at \n\\S+"));

		// A picture host that answers only once let go, and with no length: the tap does not wait
		// for it, and the picture still goes up.
		CountDownLatch letGo = new CountDownLatch(1);
		// An array, so the lambda can record whether it was released in time.
		boolean[] letGoInTime = new boolean[1];
		// Port 0 lets the system pick a free port on loopback.
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.createContext("/", exchange -> {
			try {
				letGoInTime[0] = letGo.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// A length of 0 makes HttpServer send the body chunked, with no content length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[20000]);
			exchange.close();
		});
		host.start();
		// The upload reads its picture from this host through the system property.
		System.setProperty("facebook.image.url", "http://127.0.0.1:" + host.getAddress().getPort() + "/p.jpg");
		main.findViewById(R.id.uploadButton).performClick();
		// The latch is released only after the click returns. If the click waited on the host, the
		// handler's 5-second wait would run out and letGoInTime would be false.
		letGo.countDown();
		String again = statusAfter(uploaded);
		host.stop(0);
		// ShareHost is started again after the picture host is stopped, for the tests that follow.
		ShareHost.start();
		assertTrue(letGoInTime[0]);
		assertTrue(again, !again.equals(uploaded) && again.matches("Hello there, photo has been uploaded at \n\\S+"));
	}
}
