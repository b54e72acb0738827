package com.melviro.local.location;

import android.view.View;

import com.melviro.local.auth.LoginActivity;

class DisplayBackClickListener implements View.OnClickListener {
	final DisplayLocActivity activity;

	DisplayBackClickListener(DisplayLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Result ACT_NOTCLOSE tells the caller the screen was left by back, not by choosing.
		activity.setResult(LoginActivity.ACT_NOTCLOSE);
		activity.finish();
	}
}
