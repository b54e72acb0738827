package com.melviro.local;

import android.content.Intent;
import android.os.Handler;

import app.net.request.JsonCallback;

import com.amap.api.location.AMapLocation;
import com.melviro.local.auth.LocationResponse;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.auth.NotinActivity;
import com.melviro.local.auth.UploadLocationRequest;

class LocationUploadRequest implements JsonCallback {
    final SplashActivity activity;
    UploadLocationRequest request;

    private final AMapLocation location;

    LocationUploadRequest(SplashActivity activity, AMapLocation loc) {
        this.activity = activity;
        location = loc;
    }

    // sends the location to the server
    @Override
    public void onFailure() {
        request = new UploadLocationRequest(activity);
        request.setCallback(this);
        request.setSessionExceptionHandler(new LocationUploadErrorHandler(this));
        request.addParam("lat", String.valueOf(location.getLatitude()));
        request.addParam("lon", String.valueOf(location.getLongitude()));
        request.execute();
    }

    @Override
    public void onSuccess() {
        LocationResponse data = request.getSingleData();
        if (data != null) {
            int status = data.getStatus();
            switch (status) {
            case 0:
                if (data.isIn()) {
                    new Handler().postDelayed(new LoginRedirectTask(this), 1000);
                } else {
                    activity.startActivity(new Intent(activity, NotinActivity.class));
                    activity.finish();
                    activity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                }
                break;
            default:
                if (activity.loggedIn) {
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                    activity.overridePendingTransition(
                            R.anim.anim_right_in,
                            R.anim.anim_right_out);
                    activity.finish();
                }
                else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.overridePendingTransition(
                            R.anim.anim_right_in,
                            R.anim.anim_right_out);
                    activity.finish();
                }
                break;
            }
        }
    }
}
