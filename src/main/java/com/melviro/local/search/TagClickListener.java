/*
 * Starts a search when a tag is tapped: it stores the tag text as the activity's key, copies it
 * into the search field, then calls startSearch.
 */
package com.melviro.local.search;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    private final String keyword;
    final TagLoader loader;

    TagClickListener(TagLoader loader, final String keyword) {
        this.loader = loader;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        // key must be set before startSearch, which sends it as the "key" param.
        loader.activity.key = keyword;
        loader.activity. titleView.et_search.setText(loader.activity.key);
        loader.activity.startSearch();
    }
}
