package com.melviro.local.location;

import android.view.View;

class LocationBackClickListener implements View.OnClickListener {
	final LocationActivity activity;

	LocationBackClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Result 73, the same as the hardware back key.
		activity.setResult(73);
		activity.finish();
	}
}
