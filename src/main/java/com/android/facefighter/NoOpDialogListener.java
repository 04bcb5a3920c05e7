/*
 * Dialog button handler that does nothing, so the click only dismisses the dialog as AlertDialog
 * buttons do by default.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
   NoOpDialogListener( MakeFoeClickListener listener ) {
      this.owner = listener;
   }

   @Override
   public void onClick( DialogInterface arg0, int arg1 ) {
   }

   final MakeFoeClickListener owner;
}
