/*
 * UserRequest typed to LocationResponse, whose in flag carries the server's yes-or-no answer; only
 * the endpoint is set here.
 */
package com.melviro.local.auth;

import android.content.Context;

import com.melviro.local.UserRequest;

/**
 * 判断是否在范围内接口
 * 
 */
public class UploadLocationRequest extends UserRequest<LocationResponse> {

	public UploadLocationRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "http://www.service.example/cgi-bin/o/uploc.cgi";
	}

}
