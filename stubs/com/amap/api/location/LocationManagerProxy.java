/*
 * Stand-in for the AMap location SDK (the phone's location, a device). Each request is answered on
 * the main looper from Android's LocationManager: the newest last known fix of its providers, or
 * an AMapLocation holding an error code when there is none.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class LocationManagerProxy {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<AMapLocationListener> listeners = new HashSet<AMapLocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	/**
	 * Answers once, from last known fixes, and ignores provider, minTime and minDistance; the real
	 * SDK keeps sending fixes at the given interval until removeUpdates.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(currentFix());
				}
			}
		});
	}

	private AMapLocation currentFix() {
		Location newest = null;
		for (String name : locationManager.getAllProviders()) {
			Location fix = locationManager.getLastKnownLocation(name);
			if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
				newest = fix;
			}
		}
		return newest == null ? new AMapLocation(AMapLocException.ERROR_CODE_FAILURE_LOCATION) : new AMapLocation(newest);
	}

	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
	}
}
