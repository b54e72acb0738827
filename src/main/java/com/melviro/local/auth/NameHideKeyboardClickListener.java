/*
 * Click listener that hides the soft keyboard on a SetNameActivity screen when the view it is set
 * on is tapped.
 */
package com.melviro.local.auth;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NameHideKeyboardClickListener implements View.OnClickListener {

	final SetNameActivity activity;

	NameHideKeyboardClickListener(SetNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard for the window that holds contentView.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token of contentView names the window; with no flags the request is not
		// limited to a keyboard that was shown implicitly.
		imm.hideSoftInputFromWindow(activity.contentView.getWindowToken(), 0);
	}

}
