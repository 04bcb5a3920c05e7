/*
 * Shows a web page inside the game, with back, forward and main-menu buttons around it.
 * BaseActivity.onCreate runs initContent once, which inflates the layout, publishes the instance
 * through activeInstance, wires the three buttons to their listeners and only then starts the
 * load. AppyWebViewClient is handed this activity. onDestroy clears the static handle, and onStop
 * closes the screen when the application reports that the game is being left.
 */
package com.android.facefighter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.cyvelin.facefighterlite.R;

/**
 * The Appy Fu web page, opened by the main menu's two Appy buttons. The page address is the
 * appy_page_url setting; AppyWebViewClient keeps back and forward in step with the page history.
 */
public class AppyViewActivity extends BaseActivity {
	/**
	 * Static handle to the live screen, set in initContent and reset to null in onDestroy.
	 */
	public static AppyViewActivity activeInstance = null;
	
	WebView webView = null;
	View progressBar = null;
	Button backButton = null;
	Button forwardButton = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initContent() {
		setContentView(R.layout.appyviewlite);
		
		activeInstance = this;
		
		webView = (WebView)findViewById(R.id.AppyWebView);
		progressBar = findViewById(R.id.AppyProgressBar);
		
		// Back and forward start disabled; AppyWebViewClient enables them from the history.
		Typeface font = FaceFighterApplication.getTypeface(0);
		backButton = (Button)findViewById(R.id.BackButton);
		backButton.setTypeface(font);
		backButton.setOnClickListener(new AppyViewBackClickListener(this));
		forwardButton = (Button)findViewById(R.id.ForwardButton);
		forwardButton.setTypeface(font);
		forwardButton.setOnClickListener(new AppyViewForwardListener(this));
		Button mainMenuButton = (Button)findViewById(R.id.MainMenuButton);
		mainMenuButton.setTypeface(font);
		mainMenuButton.setOnClickListener(new ReturnToMenuClickListener(this));
		
		// The client is attached before loadUrl so that the very first page load already goes
		// through it.
		webView.setWebViewClient(new AppyWebViewClient(this));
		webView.loadUrl(getString(R.string.appy_page_url));
	}
	
	@Override
	protected void onDestroy() {
		activeInstance = null;
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		// navigatingBack tells leaveGameIfNeeded whether this stop is a move to another of the
		// game's screens; when the call returns true the screen finishes rather than staying in
		// the back stack.
		if (app.leaveGameIfNeeded(false, null, navigatingBack)) {
			finish();
		}
		super.onStop();
	}
}
