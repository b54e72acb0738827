/*
 * Copies the search box's current text into activity.key and then calls startSearch, so key is
 * already set when the search starts.
 */
package com.melviro.local.search;

import android.view.View;

/**
 * "搜索": searches for the text in the title's search box.
 */
class SearchButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.key = activity.titleView.et_search.getText().toString();
		activity.startSearch();
	}
}
