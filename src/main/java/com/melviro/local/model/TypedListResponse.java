/*
 * Extends StatusInfo with an integer type and a list of strings.
 */
package com.melviro.local.model;

import com.melviro.local.StatusInfo;

import java.util.List;

public class TypedListResponse extends StatusInfo {
	private int type;
	/**
	 * Stays null until setList is called, so callers must check before iterating it.
	 */
	private List<String> list;
	public List<String> getList() {
		return list;
	}
	public int getType() {
		return type;
	}
	public void setList(List<String> list) {
		this.list = list;
	}
	public void setType(int type) {
		this.type = type;
	}

	
}
