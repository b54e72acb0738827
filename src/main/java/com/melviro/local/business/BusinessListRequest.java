/*
 * Request for nearby businesses; BusinessFragment adds lat, lon and the paging lid, and reads the
 * reply as UserListResponse.
 */
package com.melviro.local.business;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.UserListResponse;

/**
 * 获取附近商户列表
 * 
 */
public class BusinessListRequest extends UserRequest<UserListResponse> {

	public BusinessListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "https://www.local-app.example/cgi-bin/o/slist.cgi";
	}
}
