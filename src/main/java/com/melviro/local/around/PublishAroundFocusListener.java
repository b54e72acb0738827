/*
 * Starts title editing on the publish activity when the watched view gains focus; losing focus is
 * ignored.
 */
package com.melviro.local.around;

import android.view.View;

class PublishAroundFocusListener implements View.OnFocusChangeListener {

	final PublishAroundActivity activity;

	PublishAroundFocusListener(PublishAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.startEditingTitle();
		}
	}
}
