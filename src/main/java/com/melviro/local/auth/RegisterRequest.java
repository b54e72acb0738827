/*
 * A JSON request to the registration endpoint that yields a StatusInfo. SaveProfileTask adds its
 * parameters and runs it.
 */
package com.melviro.local.auth;

import android.content.Context;

import app.net.request.JsonRequest;
import com.melviro.local.StatusInfo;

public class RegisterRequest extends JsonRequest<StatusInfo> {

	public RegisterRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "https://www.service.example/cgi-bin/o/reg.cgi";
	}

}
