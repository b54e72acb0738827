package com.melviro.local.auth;

import android.view.View;

class LocationCancelClickListener implements View.OnClickListener {

	final SetLocationActivity activity;

	LocationCancelClickListener(SetLocationActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View v) {
		// Result 73 is the cancel code, the same one NameCancelClickListener returns.
		activity.setResult(73);
		activity.finish();
	}

}
