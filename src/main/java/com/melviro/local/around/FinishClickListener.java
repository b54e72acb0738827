/*
 * Closes the detail activity with result code LoginActivity.ACT_NOTCLOSE, set before finish so the
 * calling activity receives it.
 */
package com.melviro.local.around;

import android.view.View;

import com.melviro.local.auth.LoginActivity;

class FinishClickListener implements View.OnClickListener {

	final AroundDetailActivity activity;

	FinishClickListener(AroundDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(LoginActivity.ACT_NOTCLOSE);
		activity.finish();
	}

}
