/*
 * Base activity that tracks the app moving between background and foreground through the static
 * isActive and switchTime. onStop marks the app inactive when no foreground process of this
 * package remains, records the time and cancels the repeating LocationReceiver alarm. On return,
 * onResume requests a location fix when more than two minutes have passed and re-arms the alarm.
 * Fixes are stored as strings in preference file "LOCATION". Pause and resume are also forwarded
 * to JPushInterface.
 */
package com.melviro.local;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.melviro.local.location.LocationReceiver;
import com.melviro.local.preference.DateUtil;
import com.melviro.local.preference.Logger;
import com.melviro.local.preference.PreferenceHelper;

import java.util.Iterator;
import java.util.List;

public class OriActivity extends SherlockFragmentActivity implements
		AMapLocationListener {

	/**
	 * Wall-clock ms of the last move to background, shared by every subclass because it is static.
	 */
	private static long switchTime;
	/**
	 * Starts true, so the first onResume does not count as a return from background.
	 */
	protected static boolean isActive = true;
	private LocationManagerProxy locationManagerProxy;

	private void setupLocation() {
		this.locationManagerProxy = LocationManagerProxy.getInstance(this);
		// Fixes are delivered to onLocationChanged(AMapLocation) on this activity.
		this.locationManagerProxy.requestLocationData("lbs", -1L, 10.0F, this);
		this.locationManagerProxy.setGpsEnable(true);
	}

	/**
	 * True only if this package's process has importance IMPORTANCE_FOREGROUND. Returns false when
	 * the process list is null.
	 */
	public boolean isAppInForeground() {
		RunningAppProcessInfo processInfo;
		boolean foreground = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> runningAppProcessInfos = activityManager
				.getRunningAppProcesses();
		if (runningAppProcessInfos != null) {
			Iterator<RunningAppProcessInfo> iterator = runningAppProcessInfos
					.iterator();
			// Walks the process list until one has this package's name and foreground importance,
			// and returns false if the list runs out first.
			do {
				if (!iterator.hasNext())
					return false;
				processInfo = iterator.next();
			} while ((!processInfo.processName.equals(packageName))
					|| (processInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
			foreground = true;
		}
		return foreground;
	}

	public void onLocationChanged(Location location) {
	}

	public void onLocationChanged(AMapLocation location) {
		// A fix is saved only when it is non-null and its error code is 0. Lat and lon are written
		// as decimal strings.
		if ((location != null)
				&& (location.getAMapException().getErrorCode() == 0)) {
			double lat = location.getLatitude();
			double lon = location.getLongitude();
			Logger.logInfo("后台转前台超时定位: lat = " + lat + ":lon = " + lon);
			PreferenceHelper.putString(this, "LOCATION", "lat", String.valueOf(lat));
			PreferenceHelper.putString(this, "LOCATION", "lon", String.valueOf(lon));
		}
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// Runs only on the first resume after onStop marked the app inactive.
		if ((!isActive) && (isAppInForeground())) {
			Logger.logInfo("后台进入前台");
			// Example: after three minutes in background, DateUtil reports a span above 2 and a
			// new fix is requested. After one minute the stored location is kept.
			if (DateUtil.getMinuteSpan(switchTime) > 2L)
				setupLocation();
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(getApplicationContext(),
					LocationReceiver.class);
			// Uses the same request code 0 and intent as onStop's cancel and
			// HomeActivity.setupAlarm, so FLAG_UPDATE_CURRENT reuses one PendingIntent and one
			// alarm.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 300000L, 300000L,
					PendingIntent.getBroadcast(getApplicationContext(), 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT));
			isActive = true;
		}
	}

	public void onStatusChanged(String provider, int status,
			Bundle extras) {
	}

	protected void onStop() {
		super.onStop();
		// The isActive check lets this run once per move to background, even when several
		// activities stop.
		if ((isActive) && (!isAppInForeground())) {
			Logger.logInfo("前台进入后台");
			switchTime = System.currentTimeMillis();
			isActive = false;
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(getApplicationContext(),
					LocationReceiver.class);
			alarmManager.cancel(PendingIntent.getBroadcast(
					getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}
}
