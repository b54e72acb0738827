package com.melviro.local.auth;

import android.view.View;

class NameCancelClickListener implements View.OnClickListener {

	final SetNameActivity activity;

	NameCancelClickListener(SetNameActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View v) {
		// Result 73 is the same cancel code LocationCancelClickListener returns.
		activity.setResult(73);
		activity.finish();
	}

}
