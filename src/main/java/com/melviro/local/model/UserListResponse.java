/*
 * Extends StatusInfo with a long lid and a list of UserInfo records.
 */
package com.melviro.local.model;

import com.melviro.local.StatusInfo;

import java.util.List;

public class UserListResponse extends StatusInfo {
	/**
	 * Both fields keep the Java defaults, 0 and null, until their setters run.
	 */
	private long lid;
	private List<UserInfo> list;
	public long getLid() {
		return lid;
	}
	public List<UserInfo> getList() {
		return list;
	}
	public void setLid(long lid) {
		this.lid = lid;
	}
	public void setList(List<UserInfo> list) {
		this.list = list;
	}
}
