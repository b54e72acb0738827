/*
 * Moves on from the name step only when isNameOk is true; otherwise the click is ignored. Type 1
 * opens SetLocationActivity with from set to 1. Any other type saves the profile at once with
 * locType 0, which SaveProfileTask leaves out of the request.
 */
package com.melviro.local.auth;

import android.content.Intent;
import android.view.View;

class NameNextClickListener implements View.OnClickListener {

	final SetNameActivity activity;

	NameNextClickListener(SetNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.isNameOk){

			if(activity.type == 1){
				Intent intent = new Intent(activity,SetLocationActivity.class);
				intent.putExtra("type", activity.type);
				intent.putExtra("uid", activity.uid);
				intent.putExtra("from", 1);
				intent.putExtra("name",activity.et_name.getText().toString().trim());
				activity.startActivityForResult(intent,LoginActivity.ACT_LOGIN);
			}else{
				new SaveProfileTask(activity, activity.uid, activity.et_name.getText().toString().trim(), activity.type, 0,"0","0").onFailure();
			}

		}
	}
	
	
}
