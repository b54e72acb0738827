/*
 * Defines the logout call: a UserRequest yielding StatusInfo whose only customisation is its
 * endpoint URL. LogoutTask builds and runs it.
 */
package com.melviro.local.auth;

import android.content.Context;

import com.melviro.local.StatusInfo;
import com.melviro.local.UserRequest;

public class LogoutRequest extends UserRequest<StatusInfo> {

	public LogoutRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "https://www.service.example/cgi-bin/o/logout.cgi";
	}
}
