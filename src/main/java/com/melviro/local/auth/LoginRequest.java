/*
 * UserRequest typed to UserDetailResponse that names the login endpoint. LoginActivity adds the
 * phone, code and plat parameters and then executes it.
 */
package com.melviro.local.auth;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.UserDetailResponse;

/**登录接口
 * 
 *
 */
public class LoginRequest extends UserRequest<UserDetailResponse>{

	public LoginRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "https://www.service.example/cgi-bin/o/login.cgi";
	}

}
