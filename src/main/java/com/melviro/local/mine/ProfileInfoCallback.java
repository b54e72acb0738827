/*
 * Applies loaded user info to MineFragment. The background image is displayed only when the bg URL
 * is non-blank, and the coordinates are always copied into the fragment; the unavailable case
 * changes nothing.
 */
package com.melviro.local.mine;

import com.melviro.local.UserInfoCallback;
import com.melviro.local.model.UserInfo;

class ProfileInfoCallback implements UserInfoCallback {
	final MineFragment owner;

	ProfileInfoCallback(MineFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onUserLoaded(UserInfo info) {
		if (info.getBg() != null && !info.getBg().trim().equals(""))
			owner.imageLoader.display(owner.bgImage, info.getBg());
		owner.latitude = info.getLat();
		owner.longitude = info.getLon();
	}

	@Override
	public void onUserUnavailable(UserInfo info) {
	}
}
