/*
 * Starts a name check on every text change and tags it with a new value of the activity's req
 * counter.
 */
package com.melviro.local.auth;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {

	final SetNameActivity activity;

	NameTextWatcher(SetNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		// The pre-increment makes this the newest req. For example, if req is 4, typing two
		// characters issues checks 5 and 6, and only check 6 can update the screen.
		NameCheckTask task = new NameCheckTask(activity, s.toString(),++activity.req);
		task.setOnCheckResult(new NameCheckCallback(this));
		task.onFailure();
	}

}
