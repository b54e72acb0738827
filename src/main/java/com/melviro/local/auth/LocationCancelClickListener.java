package com.melviro.local.auth;

import android.view.View;

class LocationCancelClickListener implements View.OnClickListener {

	final SetLocationActivity activity;

	LocationCancelClickListener(SetLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ACT_NOTCLOSE is the cancel code, the same one NameCancelClickListener returns.
		activity.setResult(LoginActivity.ACT_NOTCLOSE);
		activity.finish();
	}

}
