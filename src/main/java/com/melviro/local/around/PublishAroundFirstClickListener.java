/*
 * Click listener that calls the publish activity's saveDraftAndFinish, which in the edit subclass
 * only finishes.
 */
package com.melviro.local.around;

import android.view.View;

class PublishAroundFirstClickListener implements View.OnClickListener {

	final PublishAroundActivity activity;

	PublishAroundFirstClickListener(PublishAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveDraftAndFinish();
	}

}
