/*
 * Fetches one user's details for the id given at construction and reports the result to an
 * optional UserInfoCallback. Calling onFailure builds and runs a new UserInfoRequest with the id
 * as the oid parameter, and registers this loader as the request's callback and exception handler.
 * Set the callback before onFailure runs, since each report is skipped while it is null.
 */
package com.melviro.local;

import android.content.Context;

import app.net.request.ExceptionHandler;

import com.melviro.local.model.UserDetailResponse;
import com.melviro.local.preference.Logger;

public class UserInfoLoader extends BaseRequest<UserInfoRequest> implements
		ExceptionHandler {

	private UserInfoCallback callback;
	private long userId;

	public UserInfoLoader(Context context, long userId) {
		super(context);
		this.userId = userId;
	}

	@Override
	public void onException(Exception e) {
		Logger.logInfo("获取用户数据出错");
		if (callback != null)
			callback.onUserUnavailable(null);
	}

	@Override
	public void onFailure() {
		// A fresh request is built on every call, so calling onFailure again retries the lookup.
		data = new UserInfoRequest(context);
		data.setCallback(this);
		data.setSessionExceptionHandler(this);
		data.addParam("oid", String.valueOf(userId));
		data.execute();
	}

	@Override
	public void onSuccess() {
		UserDetailResponse res = data.getSingleData();
		if (res != null) {
			// Status 0 means loaded. Any other status calls onUserUnavailable with whatever user
			// the response holds. A null response notifies nothing; an exception passes no user.
			switch (res.getStatus()) {
			case 0:
				if (callback != null)
					callback.onUserLoaded(res.getUser());
				break;
			default:
				if (callback != null)
					callback.onUserUnavailable(res.getUser());
				break;
			}
		}
	}

	public UserInfoCallback getCallback() {
		return callback;
	}

	public void setCallback(UserInfoCallback callback) {
		this.callback = callback;
	}
	
}
