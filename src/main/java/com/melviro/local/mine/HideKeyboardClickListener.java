/*
 * Hides the soft keyboard when AlterNameActivity's content view is tapped. It passes the content
 * view's window token to InputMethodManager.
 */
package com.melviro.local.mine;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
	final AlterNameActivity activity;

	HideKeyboardClickListener(AlterNameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Flag 0 hides the keyboard unconditionally.
	 */
	@Override
	public void onClick(View v) {
		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				activity.contentView.getWindowToken(), 0);
	}
}
