/*
 * Request whose reply is read as a UserListResponse and sent to the business search endpoint;
 * everything else comes from UserRequest.
 */
package com.melviro.local.search;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.UserListResponse;

public class BusinessSearchSession extends UserRequest<UserListResponse> {

	public BusinessSearchSession(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "http://www.service.example/cgi-bin/o/ssearch.cgi";
	}

}
