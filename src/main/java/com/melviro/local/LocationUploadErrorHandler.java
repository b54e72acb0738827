package com.melviro.local;

import android.content.Intent;

import app.net.request.ExceptionHandler;

import com.melviro.local.auth.LoginActivity;

class LocationUploadErrorHandler implements ExceptionHandler {
    final LocationUploadRequest owner;

    LocationUploadErrorHandler(LocationUploadRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onException(Exception e) {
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
