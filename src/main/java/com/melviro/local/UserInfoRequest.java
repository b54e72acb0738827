/*
 * Names the endpoint for one user's details; UserInfoLoader reads the reply as UserDetailResponse
 * through getSingleData.
 */
package com.melviro.local;

import android.content.Context;

import com.melviro.local.model.UserDetailResponse;

public class UserInfoRequest extends UserRequest<UserDetailResponse> {

	public UserInfoRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "http://www.local-app.example/cgi-bin/o/uinfo.cgi";
	}

}
