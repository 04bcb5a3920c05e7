// Stand-in for the Facebook SDK sample's BaseDialogListener: receives a dialog's result values.
package com.facebook.android;

import android.os.Bundle;

/**
 * Only onComplete here, with none of the sample's error or cancel callbacks.
 */
public abstract class BaseDialogListener {
	public abstract void onComplete(Bundle values);
}
