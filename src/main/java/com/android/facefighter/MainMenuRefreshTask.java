package com.android.facefighter;

import java.util.TimerTask;

class MainMenuRefreshTask extends TimerTask {

   MainMenuRefreshTask( MainMenuActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Timer threads must not touch views, so startupRunnable runs on the UI thread.
      activity.runOnUiThread( activity.startupRunnable );
   }

   final MainMenuActivity activity;
}
