package com.melviro.local.mine;

import com.melviro.local.UserInfoCallback;
import com.melviro.local.model.UserInfo;

class LocationCallback implements UserInfoCallback {

    final MineFragment fragment;

    LocationCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserLoaded(UserInfo user) {
        // The background is shown only when it is non-blank; latitude and longitude are copied
        // either way.
        if (user.getBg() != null && !user.getBg().trim().equals("")) {
            fragment.imageLoader.display(fragment.bgImage, user.getBg());
        }
        fragment.latitude = user.getLat();
        fragment.longitude = user.getLon();
    }

    @Override
    public void onUserUnavailable(UserInfo user) {
    }
}
