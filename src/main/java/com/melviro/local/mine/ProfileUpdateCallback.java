/*
 * Result hooks for ProfileUpdateRequest: exceptions go to onError, status 0 to onSuccess, and any
 * other status to onFailure.
 */
package com.melviro.local.mine;

import com.melviro.local.StatusInfo;

public interface ProfileUpdateCallback {
	public void onError();

	public void onSuccess(StatusInfo info);

	public void onFailure(StatusInfo info);
}
