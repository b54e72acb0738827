package com.melviro.local.search;

import android.view.View;

/**
 * The title's back button: result 73 (the caller stays open) and finish, as the back key does.
 */
class LeftButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	LeftButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(73);
		activity.finish();
	}
}
