/*
 * Handles LocationActivity's done button, choosing by the activity's from value how the picked
 * centre point and address are used. From 0 it hands them back to the caller as result 34 with
 * extras and closes; from 1 it stores them under slat, slon and saddress and builds a
 * SaveProfileTask; from 2 it builds a ProfileUpdateRequest whose callback, SendCallbackListener,
 * stores them and closes on success.
 */
package com.melviro.local.location;

import android.content.Intent;
import android.view.View;

import com.melviro.local.auth.SaveProfileTask;
import com.melviro.local.mine.ProfileUpdateRequest;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.PreferenceHelper;

class DoneClickListener implements View.OnClickListener {
	final LocationActivity activity;

	DoneClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any other from value does nothing, and the screen stays open.
		switch (activity.from) {
			case 0:
				Intent intent = new Intent();
				intent.putExtra("lat", activity.lat);
				intent.putExtra("lon", activity.lon);
				intent.putExtra("addressName", activity.addressName);
				activity.setResult(34, intent);
				activity.finish();
				break;
			case 1:
				PreferenceHelper.putString(activity, "DATA", "slat", String.valueOf(activity.lat));
				PreferenceHelper.putString(activity, "DATA", "slon", String.valueOf(activity.lon));
				PreferenceHelper.putString(activity, "DATA", "saddress", activity.addressName);
				SaveProfileTask saveProfileTask = new SaveProfileTask(activity, activity.uid, activity.name, 1, 1,
						AppHelper.getSLat(activity), AppHelper.getSLon(activity));
				saveProfileTask.onFailure();
				break;
			case 2:
				ProfileUpdateRequest updateRequest = new ProfileUpdateRequest(activity, "", "", "", "", "", 1,
						activity.lat, activity.lon);
				updateRequest.setCallBack(new SendCallbackListener(this));
				updateRequest.onFailure();
				break;
		}
	}
}
