/*
 * Handles the profile update result for typeLoc 3 when from is not 1. Success stores locType 3 in
 * the "DATA" preferences, shows a toast and finishes the activity, with no LocationReceiver
 * broadcast. onError and onFailure only show a toast and leave the screen open.
 */
package com.melviro.local.auth;

import app.net.util.ToastUtil;
import com.melviro.local.R;
import com.melviro.local.StatusInfo;
import com.melviro.local.mine.ProfileUpdateCallback;
import com.melviro.local.preference.PreferenceHelper;

class LocationFollowCallback implements ProfileUpdateCallback {

	final LocationTypeClickListener owner;

	LocationFollowCallback(LocationTypeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onError() {
		ToastUtil.show(owner.activity, R.string.network_error);
	}

	@Override
	public void onSuccess(StatusInfo singleData) {
		PreferenceHelper.putInt(owner.activity, "DATA", "locType", 3);
		ToastUtil.show(owner.activity, "位置设置成功");
		owner.activity.finish();
	}

	@Override
	public void onFailure(StatusInfo errorInfo) {
		ToastUtil.show(owner.activity, errorInfo.getTip());
	}

}
