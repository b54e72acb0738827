package com.melviro.local.auth;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener2 implements View.OnClickListener {

	final SetNameActivity activity;

	HideKeyboardClickListener2(SetNameActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard for the window that holds contentView.
		InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.hideSoftInputFromWindow(activity.contentView.getWindowToken(), 0);
	}

}
