package com.melviro.local;

import android.content.Intent;
import android.view.View;

import com.melviro.local.auth.AuthActivity;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.preference.AppHelper;

class HomeSettingListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeSettingListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppHelper.isLoggedIn(activity)) {
            activity.startActivityForResult(new Intent(activity, SettingActivity.class), LoginActivity.ACT_LOGIN);
            activity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        }
        else {
            activity.startActivity(new Intent(activity, AuthActivity.class));
            activity.overridePendingTransition(R.anim.anim_top_in, R.anim.anim_top_out);
        }
    }
}
