/*
 * Delete button for MyAroundActivity's post: starts an OpActionTask on the post's iid with action
 * code 2; ResendClickListener runs the same task with code 1.
 */
package com.melviro.local.mine;

import android.view.View;

import com.melviro.local.around.OpActionTask;

class DeleteAroundClickListener implements View.OnClickListener {

	final MyAroundActivity activity;

	DeleteAroundClickListener(MyAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new OpActionTask(activity, activity.iid, 2).onFailure();
	}
}
