package com.melviro.local.location;

import android.view.View;

class DisplayBackClickListener implements View.OnClickListener {
	final DisplayLocActivity activity;

	DisplayBackClickListener(DisplayLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Result 73 tells the caller the screen was left by back, not by choosing.
		activity.setResult(73);
		activity.finish();
	}
}
