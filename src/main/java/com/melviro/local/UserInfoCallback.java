/*
 * Receives a user lookup's result; unavailable may carry a null user.
 */
package com.melviro.local;

import com.melviro.local.model.UserInfo;

public interface UserInfoCallback {
	
	public void onUserLoaded(UserInfo userInfo);
	
	public void onUserUnavailable(UserInfo userInfo);
}
