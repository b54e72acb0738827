/*
 * Handles the result of the profile update that LocationTypeClickListener sends when typeLoc is 2
 * and from is not 1. On success it stores locType 2 under the "DATA" preferences, shows a toast,
 * notifies LocationReceiver and closes the activity. An error or a failure status only shows a
 * toast, so the screen stays open.
 */
package com.melviro.local.auth;

import android.content.Intent;

import app.net.util.ToastUtil;
import com.melviro.local.R;
import com.melviro.local.StatusInfo;
import com.melviro.local.location.LocationReceiver;
import com.melviro.local.mine.ProfileUpdateCallback;
import com.melviro.local.preference.PreferenceHelper;

class LocationFixedCallback implements ProfileUpdateCallback {

	final LocationTypeClickListener owner;

	LocationFixedCallback(LocationTypeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onError() {
		ToastUtil.show(owner.activity, R.string.network_error);
	}

	@Override
	public void onSuccess(StatusInfo singleData) {
		PreferenceHelper.putInt(owner.activity, "DATA", "locType", 2);
		ToastUtil.show(owner.activity, "位置设置成功");
		// The explicit broadcast goes straight to LocationReceiver; LocationFollowCallback sends
		// none.
		owner.activity.sendBroadcast(new Intent(owner.activity,LocationReceiver.class));
		owner.activity.finish();
	}

	@Override
	public void onFailure(StatusInfo errorInfo) {
		ToastUtil.show(owner.activity, errorInfo.getTip());
	}

}
