/*
 * UserRequest typed to StatusInfo that names the SMS code endpoint; SendSmsCodeTask adds the phone
 * and executes it.
 */
package com.melviro.local.auth;

import android.content.Context;

import com.melviro.local.StatusInfo;
import com.melviro.local.UserRequest;

/**
 * 获取短信验证码
 *
 */
public class SmsCodeRequest extends UserRequest<StatusInfo> {

	public SmsCodeRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "https://www.service.example/cgi-bin/o/code.cgi";
	}

}
