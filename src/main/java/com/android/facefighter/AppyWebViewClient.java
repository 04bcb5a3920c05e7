/*
 * Web view client that sends mailto links to a chooser of email apps instead of loading them, and
 * after each page finishes hides the progress bar and enables or dims the back and forward buttons
 * to match the web view's history.
 */
package com.android.facefighter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AppyWebViewClient extends WebViewClient {
   AppyWebViewClient( AppyViewActivity act ) {
      activity = act;
   }

   @Override
   public boolean shouldOverrideUrlLoading( WebView wv, String url ) {
      // If it's an email link, open it in the email application
      if ( url.contains( "mailto" ) ) {
         // Outside the lite build the subject extra is put as null, so no subject is preset.
         String subject = null;
         if ( FaceFighterApplication.liteBuild ) {
            subject = "FaceFighter Lite Android Feedback - Sign Me Up!";
         }
         Intent intent = new Intent( Intent.ACTION_SEND );
         intent.putExtra( Intent.EXTRA_SUBJECT, subject );
         intent.putExtra( Intent.EXTRA_EMAIL, new String[] { "feedback@studio.example" } );
         intent.setType( "plain/text" );
         // The chooser lets the user pick which email app handles the ACTION_SEND intent.
         activity.startActivity( Intent.createChooser( intent, "Send Email:" ) );
      }
      else {
         // Otherwise open it normally
         wv.loadUrl( url );
      }

      // Returning true tells the web view this method handled the URL itself, in both branches.
      return true;
   }

   @Override
   public void onPageFinished( WebView wv, String url ) {

      if ( activity.progressBar.isShown() ) {
         activity.progressBar.setVisibility( View.GONE );
      }

      if ( activity.webView.canGoBack() ) {
         activity.backButton.setEnabled( true );
         // Enabled buttons use an opaque light colour; disabled ones use translucent white with
         // alpha 0x55.
         activity.backButton.setTextColor( Color.parseColor( "#f9f6cf" ) );
      }
      else {
         activity.backButton.setEnabled( false );
         activity.backButton.setTextColor( Color.parseColor( "#55FFFFFF" ) );
      }

      if ( activity.webView.canGoForward() ) {
         activity.forwardButton.setEnabled( true );
         activity.forwardButton.setTextColor( Color.parseColor( "#f9f6cf" ) );

      }
      else {
         activity.forwardButton.setEnabled( false );
         activity.forwardButton.setTextColor( Color.parseColor( "#55FFFFFF" ) );
      }
   }

   final AppyViewActivity activity;
}
