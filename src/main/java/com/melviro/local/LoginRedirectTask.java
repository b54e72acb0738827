package com.melviro.local;

import android.content.Intent;

import com.melviro.local.auth.LoginActivity;

class LoginRedirectTask implements Runnable {
    final LocationUploadRequest owner;

    LoginRedirectTask(LocationUploadRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.loggedIn) {
            owner.activity.startActivity(new Intent(owner.activity, HomeActivity.class));
            owner.activity.overridePendingTransition(
                    R.anim.anim_right_in,
                    R.anim.anim_right_out);
            owner.activity.finish();
        }
        else {
            owner.activity.startActivity(new Intent(owner.activity, LoginActivity.class));
            owner.activity.overridePendingTransition(
                    R.anim.anim_right_in,
                    R.anim.anim_right_out);
            owner.activity.finish();
        }
    }
}
