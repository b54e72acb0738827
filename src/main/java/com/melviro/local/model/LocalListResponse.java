/*
 * Extends StatusInfo with a long lid and a list of LocalItem entries.
 */
package com.melviro.local.model;

import com.melviro.local.StatusInfo;

import java.util.List;

public class LocalListResponse extends StatusInfo {
	/**
	 * Both fields keep their Java defaults, 0 and null, until their setters run, so a reader must
	 * handle a null list.
	 */
	private long lid;
	private List<LocalItem> list;
	public long getLid() {
		return lid;
	}
	public List<LocalItem> getList() {
		return list;
	}
	public void setLid(long lid) {
		this.lid = lid;
	}
	public void setList(List<LocalItem> list) {
		this.list = list;
	}
}
