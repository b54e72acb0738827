/*
 * Acts on the next button of SetLocationActivity according to typeLoc. Code 1 opens
 * LocationActivity to pick a position. Codes 2 and 3 save the type at once: during sign-up (from
 * == 1) through SaveProfileTask, otherwise through a ProfileUpdateRequest whose callback finishes
 * the activity. Any other code makes the click do nothing.
 */
package com.melviro.local.auth;

import android.content.Intent;
import android.view.View;

import com.melviro.local.location.LocationActivity;
import com.melviro.local.mine.ProfileUpdateRequest;

class LocationTypeClickListener implements View.OnClickListener {

	final SetLocationActivity activity;

	LocationTypeClickListener(SetLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch(activity.typeLoc){
		case 2:
			if(activity.from == 1){
				// Passing "0" for lat and lon makes SaveProfileTask leave both parameters out.
				new SaveProfileTask(activity, activity.uid, activity.name, activity.type, 2, "0", "0").onFailure();
			}else{
				// The five strings are empty and the coordinates are 0.0. This call differs from
				// the case 3 call only in locType and in its callback.
				ProfileUpdateRequest task = new ProfileUpdateRequest(activity, "", "", "", "", "", 2, 0.0, 0.0);
				task.setCallBack(new LocationFixedCallback(this));
				task.onFailure();
			}
			break;

		case 1:
			Intent intent = new Intent(activity,LocationActivity.class);
			intent.putExtra("from", activity.from);
			intent.putExtra("name", activity.name);
			intent.putExtra("uid", activity.uid);
			// The extras carry from, name and uid on to the location screen. Its result returns
			// under request code ACT_LOGIN.
			activity.startActivityForResult(intent,LoginActivity.ACT_LOGIN);
			break;
			
		case 3:
			if(activity.from == 1){
				new SaveProfileTask(activity, activity.uid, activity.name, activity.type, 3, "0", "0").onFailure();
			}else{
				ProfileUpdateRequest task = new ProfileUpdateRequest(activity, "", "", "", "", "", 3, 0.0, 0.0);
				task.setCallBack(new LocationFollowCallback(this));
				task.onFailure();
			}
			break;
		}
	}
}
