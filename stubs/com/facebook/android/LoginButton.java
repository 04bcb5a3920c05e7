// Stand-in for the Facebook SDK sample's LoginButton: a click logs in (as Facebook.authorize says)
// or, when logged in, out, keeps the session in SessionStore, fires SessionEvents and shows which
// of the two a click does next.
package com.facebook.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LoginButton extends Button implements View.OnClickListener {
	private Facebook facebook;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * permissions and context are ignored; the SDK sample's button hands the permissions to
	 * authorize.
	 */
	public void init(Facebook facebook, String[] permissions, Context context) {
		this.facebook = facebook;
		setOnClickListener(this);
		showState();
	}

	private void showState() {
		setText(facebook.isSessionValid() ? "Log out" : "Log in");
	}

	@Override
	public void onClick(View view) {
		if (facebook.isSessionValid()) {
			SessionEvents.onLogoutBegin();
			facebook.logout();
			SessionStore.clear(getContext());
			SessionEvents.onLogoutFinish();
		} else {
			facebook.authorize();
			SessionStore.save(facebook, getContext());
			SessionEvents.onLoginSuccess();
		}
		showState();
	}
}
