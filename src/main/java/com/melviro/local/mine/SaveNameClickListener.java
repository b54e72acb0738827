/*
 * Saves the edited name when isNameOk is true. It shows a non-cancelable progress dialog, then
 * sends a ProfileUpdateRequest carrying only the trimmed name, since the empty and zero arguments
 * are skipped. NameUpdateCallback handles the result.
 */
package com.melviro.local.mine;

import android.app.ProgressDialog;
import android.view.View;

class SaveNameClickListener implements View.OnClickListener {
	final AlterNameActivity activity;

	SaveNameClickListener(AlterNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When isNameOk is false, the click does nothing and gives no feedback.
		if (activity.isNameOk) {
			String name = activity.et_name.getText().toString().trim();
			activity.progress = new ProgressDialog(activity);
			activity.progress.setCancelable(false);
			activity.progress.setIndeterminate(true);
			activity.progress.setMessage("名称修改中...");
			activity.progress.show();
			ProfileUpdateRequest request = new ProfileUpdateRequest(activity,
					name, "", "", "", "", 0, 0, 0);
			request.setCallBack(new NameUpdateCallback(this));
			request.onFailure();
		}
	}
}
