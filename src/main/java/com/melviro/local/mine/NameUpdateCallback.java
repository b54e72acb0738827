/*
 * Handles the result of the rename request started by SaveNameClickListener. On success it shows a
 * toast, stores the trimmed field text under "name" in the "DATA" preferences, dismisses the
 * progress dialog and closes AlterNameActivity with the bottom-slide animation. On error or a
 * non-zero status it shows a toast and dismisses the dialog but keeps the screen open so the user
 * can retry.
 */
package com.melviro.local.mine;

import app.net.util.ToastUtil;

import com.melviro.local.R;
import com.melviro.local.StatusInfo;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.PreferenceHelper;

class NameUpdateCallback implements ProfileUpdateCallback {
	final SaveNameClickListener saveListener;

	NameUpdateCallback(SaveNameClickListener listener) {
		saveListener = listener;
	}

	@Override
	public void onError() {
		ToastUtil.show(saveListener.activity, R.string.network_error);
		saveListener.activity.progress.dismiss();
	}

	@Override
	public void onSuccess(StatusInfo info) {
		ToastUtil.show(
				saveListener.activity,
				AppHelper.getType(saveListener.activity) == 1 ? "修改店铺名成功"
						: "修改昵称成功");
		PreferenceHelper.putString(saveListener.activity, "DATA", "name",
				saveListener.activity.et_name.getText().toString().trim());
		saveListener.activity.progress.dismiss();
		saveListener.activity.finish();
		saveListener.activity.overridePendingTransition(
				R.anim.anim_bottom_in, R.anim.anim_bottom_out);
	}

	@Override
	public void onFailure(StatusInfo info) {
		ToastUtil.show(saveListener.activity, info.getTip());
		saveListener.activity.progress.dismiss();
	}
}
