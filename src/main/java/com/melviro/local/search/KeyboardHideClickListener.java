/*
 * Hides the soft keyboard of the owning search screen whenever the clicked view is tapped.
 */
package com.melviro.local.search;

import android.view.View;

class KeyboardHideClickListener implements View.OnClickListener {
    final SearchActivity activity;

    KeyboardHideClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
    }
}
