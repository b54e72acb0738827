/*
 * Extends StatusInfo with a first flag and one UserInfo record.
 */
package com.melviro.local.model;

import com.melviro.local.StatusInfo;

public class UserDetailResponse extends StatusInfo {
	/**
	 * Defaults to false, and user defaults to null, until their setters run.
	 */
	private boolean first;
	private UserInfo user;
	public boolean isFirst() {
		return first;
	}
	public UserInfo getUser() {
		return user;
	}
	public void setFirst(boolean first) {
		this.first = first;
	}
	public void setUser(UserInfo user) {
		this.user = user;
	}
}
