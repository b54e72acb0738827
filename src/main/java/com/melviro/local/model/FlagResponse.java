/*
 * Extends StatusInfo with a single boolean flag.
 */
package com.melviro.local.model;

import com.melviro.local.StatusInfo;

public class FlagResponse extends StatusInfo {

	private boolean flag;

	public boolean isFlag() {
		return flag;
	}

	/**
	 * Writes the same field that isFlag reads.
	 */
	public void setBool(boolean flag) {
		this.flag = flag;
	}
	
}
