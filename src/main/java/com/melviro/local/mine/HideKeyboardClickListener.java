package com.melviro.local.mine;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
	final AlterNameActivity activity;

	HideKeyboardClickListener(AlterNameActivity activity) {
		this.activity = activity;
	}

	/**
	 * "input_method" is the input method service name; flag 0 hides the keyboard unconditionally.
	 */
	@Override
	public void onClick(View v) {
		((InputMethodManager) activity
				.getSystemService("input_method")).hideSoftInputFromWindow(
				activity.contentView.getWindowToken(), 0);
	}
}
