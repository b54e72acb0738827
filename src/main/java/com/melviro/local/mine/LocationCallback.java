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
        // Latitude and longitude are copied only when a non-blank background is present. Otherwise
        // the fragment keeps its old values.
        if (user.getBg() != null && !user.getBg().trim().equals("")) {
            fragment.imageLoader.display(fragment.bgImage, user.getBg());
            fragment.latitude = user.getLat();
            fragment.longitude = user.getLon();
        }
    }

    @Override
    public void onUserUnavailable(UserInfo user) {
    }
}
