package com.melviro.local.location;

import android.view.View;

import com.melviro.local.auth.LoginActivity;

class LocationBackClickListener implements View.OnClickListener {
	final LocationActivity activity;

	LocationBackClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Result ACT_NOTCLOSE, the same as the hardware back key.
		activity.setResult(LoginActivity.ACT_NOTCLOSE);
		activity.finish();
	}
}
