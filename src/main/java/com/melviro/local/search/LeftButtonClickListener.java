/*
 * Back button of the search title. It sets ACT_NOTCLOSE as the result code before finishing, so
 * the calling activity receives that code in onActivityResult.
 */
package com.melviro.local.search;

import android.view.View;

import com.melviro.local.auth.LoginActivity;

/**
 * The title's back button: result ACT_NOTCLOSE (the caller stays open) and finish, as the back
 * key does.
 */
class LeftButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	LeftButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(LoginActivity.ACT_NOTCLOSE);
		activity.finish();
	}
}
