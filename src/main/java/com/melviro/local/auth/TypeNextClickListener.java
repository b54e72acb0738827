package com.melviro.local.auth;

import android.content.Intent;
import android.view.View;

class TypeNextClickListener implements View.OnClickListener {

	final TypeActivity activity;

	TypeNextClickListener(TypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the name step with type and uid, using request code ACT_LOGIN.
		Intent intent = new Intent(activity,SetNameActivity.class);
		intent.putExtra("type", activity.type);
		intent.putExtra("uid", activity.uid);
		activity.startActivityForResult(intent,LoginActivity.ACT_LOGIN);
	}


}
