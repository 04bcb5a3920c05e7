package com.android.facefighter;

import java.util.TimerTask;

class MainMenuRefreshTask extends TimerTask {

   MainMenuRefreshTask( MainMenuActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Timer threads must not touch views, so scrollStepRunnable runs on the UI thread.
      activity.runOnUiThread( activity.scrollStepRunnable );
   }

   final MainMenuActivity activity;
}
