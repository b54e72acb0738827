package com.melviro.local.auth;

import android.view.View;

class NameCancelClickListener implements View.OnClickListener {

	final SetNameActivity activity;

	NameCancelClickListener(SetNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ACT_NOTCLOSE is the same cancel code LocationCancelClickListener returns.
		activity.setResult(LoginActivity.ACT_NOTCLOSE);
		activity.finish();
	}

}
