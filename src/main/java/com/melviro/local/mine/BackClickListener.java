/*
 * Title-bar back button for MyAroundActivity; it only finishes the activity, with no custom
 * transition.
 */
package com.melviro.local.mine;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MyAroundActivity activity;

	BackClickListener(MyAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
