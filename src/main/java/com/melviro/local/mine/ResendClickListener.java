/*
 * Resend button for MyAroundActivity's post: starts an OpActionTask on the post's iid with action
 * code 1; DeleteAroundClickListener uses code 2.
 */
package com.melviro.local.mine;

import android.view.View;

import com.melviro.local.around.OpActionTask;

class ResendClickListener implements View.OnClickListener {

	final MyAroundActivity activity;

	ResendClickListener(MyAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new OpActionTask(activity, activity.iid, 1).onFailure();
	}
}
