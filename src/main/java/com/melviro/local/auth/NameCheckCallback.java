/*
 * Applies a name-check result to SetNameActivity: the error text, the status icon and isNameOk,
 * which NameNextClickListener checks. Each result carries the req number it was issued with, so
 * replies to older checks are dropped.
 */
package com.melviro.local.auth;

import android.view.View;

import com.melviro.local.R;
import com.melviro.local.model.RequestCode;

class NameCheckCallback implements AuthCheckCallback {

	final NameTextWatcher owner;

	NameCheckCallback(NameTextWatcher owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckPassed(int req, String tip, RequestCode code) {
		// only the result of the latest check is shown
		if(owner.activity.req == req){
			owner.activity.tv_error.setText("");
			owner.activity.iv_error.setVisibility(View.VISIBLE);
			owner.activity.iv_error.setImageResource(R.drawable.comm_login_error_2);
			owner.activity.isNameOk = true;
		}
	}

	@Override
	public void onCheckFailed(int req, String tip, RequestCode code) {
		
		if(owner.activity.req == req){
			// A failed check shows the tip from the RequestCode, not the tip argument.
			owner.activity.tv_error.setText(code.getTip());
			owner.activity.iv_error.setVisibility(View.VISIBLE);
			owner.activity.iv_error.setImageResource(R.drawable.comm_login_error_1);
			owner.activity.isNameOk = false;
		}
	}

}
