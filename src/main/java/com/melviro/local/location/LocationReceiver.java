/*
 * On each broadcast, asks for one network location fix with GPS enabled and, when it arrives,
 * stores it through AppHelper.saveLocation. The Context from onReceive and the proxy are kept in
 * fields so the later callback can release the request and save the fix. When the location type is
 * 2, it also builds a ProfileUpdateRequest carrying the new coordinates.
 */
package com.melviro.local.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.melviro.local.mine.ProfileUpdateRequest;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.Logger;

public class LocationReceiver extends BroadcastReceiver implements AMapLocationListener {
	private Context context;
	private LocationManagerProxy locationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		locationManager = LocationManagerProxy.getInstance(context);
		// Interval -1 asks for a single fix, and distance 0 sets no movement threshold.
		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 0, this);
		locationManager.setGpsEnable(true);
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

	@Override
	public void onProviderEnabled(String s) {
	}

	@Override
	public void onProviderDisabled(String s) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// The single fix has come, so the request is released.
		locationManager.removeUpdates(this);
		locationManager.destory();
		// A null fix or a non-zero error code saves nothing.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			Logger.logInfo("周期定位: lat = " + aMapLocation.getLatitude() + ":lon = " + aMapLocation.getLongitude());
			AppHelper.saveLocation(context, aMapLocation.getLatitude(), aMapLocation.getLongitude());
			if (AppHelper.getLocType(context) == 2)
				new ProfileUpdateRequest(context, "", "", "", "", "", 2, aMapLocation.getLatitude(), aMapLocation
						.getLongitude()).onFailure();
		}
	}
}
