/*
 * Drives the web page screen under Robolectric. It checks the page loaded at start and that the
 * back and forward buttons follow the WebView history as each page finishes. It also checks that a
 * mail link and the main menu button start the expected activities. The history in the shadow
 * WebView is filled by hand with pushEntryToHistory before each finished page is reported.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.cyvelin.facefighterlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AppyViewActivityTest {

	@Test
	public void backAndForwardFollowThePageHistory() throws Exception {
		AppyViewActivity activity = Robolectric.setupActivity(AppyViewActivity.class);
		ShadowWebView web = shadowOf(activity.webView);
		// The page comes from the address setting, a page the app ships.
		String home = activity.getString(R.string.appy_page_url);
		assertEquals(home, web.getLastLoadedUrl());
		activity.getAssets().open(home.substring("file:///android_asset/".length())).close();
		assertFalse(activity.backButton.isEnabled());
		assertFalse(activity.forwardButton.isEnabled());

		// The WebView keeps the history of the pages it opens and reports each finished page.
		WebViewClient client = web.getWebViewClient();
		web.pushEntryToHistory(home);
		// The buttons are updated when a page finishes, so each change to the history is followed
		// by onPageFinished before the buttons are checked.
		client.onPageFinished(activity.webView, home);
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		String signup = "file:///android_asset/appy/signup.html";
		// Returning true means the activity loads the link itself instead of leaving it to the
		// WebView.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, signup));
		assertEquals(signup, web.getLastLoadedUrl());
		web.pushEntryToHistory(signup);
		client.onPageFinished(activity.webView, signup);
		assertTrue(activity.backButton.isEnabled());
		assertFalse(activity.forwardButton.isEnabled());

		activity.backButton.performClick();
		// getOriginalUrl shows the history step that the back click made.
		assertEquals(home, activity.webView.getOriginalUrl());
		client.onPageFinished(activity.webView, home);
		assertFalse(activity.backButton.isEnabled());
		assertTrue(activity.forwardButton.isEnabled());

		activity.forwardButton.performClick();
		assertEquals(signup, activity.webView.getOriginalUrl());
		client.onPageFinished(activity.webView, signup);
		assertTrue(activity.backButton.isEnabled());
		assertFalse(activity.forwardButton.isEnabled());

		// A mail link opens the e-mail chooser; the main menu button leaves the page.
		client.shouldOverrideUrlLoading(activity.webView, "mailto:feedback@studio.example");
		// getNextStartedActivity hands out started intents in order, so each check reads the next
		// activity that was started.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.MainMenuButton).performClick();
		assertEquals(MainMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Leaving through the main menu button also finishes this activity.
		assertTrue(activity.isFinishing());
	}
}
