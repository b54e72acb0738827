package com.melviro.local;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.mine.ProfileUpdateRequest;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.Logger;

public class SplashActivity extends Activity implements AMapLocationListener{
    private LocationManagerProxy locationManagerProxy;

    private void setupLocation() {
        locationManagerProxy = LocationManagerProxy.getInstance(this);
        locationManagerProxy.requestLocationData("lbs", -1, 10.0f, this);
        locationManagerProxy.setGpsEnable(true);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_splash);
        setupLocation();

        com.c.a.g.setCatchUncaughtExceptions(true);
    }
    
    @Override
	protected void onDestroy() {
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(this);
			locationManagerProxy.destory();
		}
		locationManagerProxy = null;
		super.onDestroy();
	}

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
    	loggedIn = AppHelper.isLoggedIn(this);
		if (loc == null || loc.getAMapException().getErrorCode() != 0) {
			if (loggedIn) {
				startActivity(new Intent(this, HomeActivity.class));
				this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
	        	finish();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
	        	finish();
			}
		} else {
			Logger.logInfo("首次定位: lat = " +loc.getLatitude() + ":lon = " + loc.getLongitude());
			AppHelper.saveLocation(this, loc.getLatitude(), loc.getLongitude());
			if (AppHelper.getLocType(this) == 2) {
				new ProfileUpdateRequest(this, "", "", "", "", "", 2, loc.getLatitude(), loc.getLongitude()).onFailure();
			}
			// upload location
			if (!AppHelper.getLat(this).equals("0")) {
			    new LocationUploadRequest(this, loc).onFailure();				
			} else {
				if (loggedIn) {
					startActivity(new Intent(this, HomeActivity.class));
					this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
		        	finish();
				} else {
					startActivity(new Intent(this, LoginActivity.class));
					this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
		        	finish();
				}
			}
		}
    }
    
    
    
    boolean loggedIn;

    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.g.b("SplashActivity");
        com.c.a.g.a(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.g.a("SplashActivity");
        com.c.a.g.b(this);
        JPushInterface.onResume(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
