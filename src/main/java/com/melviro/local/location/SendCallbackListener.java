/*
 * Receives the outcome of the profile update that DoneClickListener sets up from LocationActivity,
 * showing a toast on error or failure and saving the chosen point on success.
 */
package com.melviro.local.location;

import app.net.util.ToastUtil;

import com.melviro.local.R;
import com.melviro.local.StatusInfo;
import com.melviro.local.mine.ProfileUpdateCallback;
import com.melviro.local.preference.PreferenceHelper;

class SendCallbackListener implements ProfileUpdateCallback {
	final DoneClickListener parent;

	SendCallbackListener(DoneClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onError() {
		ToastUtil.show(parent.activity, R.string.network_error);
	}

	@Override
	public void onSuccess(StatusInfo statusInfo) {
		// Stores locType 1, the type for which LocationActivity.setupView starts from getSLat and
		// getSLon, together with the picked coordinates and address.
		PreferenceHelper.putInt(parent.activity, "DATA", "locType", 1);
		PreferenceHelper.putString(parent.activity, "DATA", "slat", String.valueOf(parent.activity.lat));
		PreferenceHelper.putString(parent.activity, "DATA", "slon", String.valueOf(parent.activity.lon));
		PreferenceHelper.putString(parent.activity, "DATA", "saddress", parent.activity.addressName);
		ToastUtil.show(parent.activity, "位置设置成功");
		// Only success closes the screen; after an error or failure the user stays on it and can
		// try again.
		parent.activity.finish();
	}

	@Override
	public void onFailure(StatusInfo statusInfo) {
		ToastUtil.show(parent.activity, statusInfo.getTip());
	}
}
