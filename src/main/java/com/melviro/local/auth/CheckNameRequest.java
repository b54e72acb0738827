/*
 * UserRequest typed to RequestCode that only names the name-check endpoint; NameCheckTask supplies
 * the name and req parameters.
 */
package com.melviro.local.auth;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.RequestCode;

/**
 * 检查名称是否可用
 * 
 */
public class CheckNameRequest extends UserRequest<RequestCode> {

	public CheckNameRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "http://www.service.example/cgi-bin/o/check.cgi";
	}

}
