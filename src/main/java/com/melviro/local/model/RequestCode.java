/*
 * Extends StatusInfo with one integer field, req.
 */
package com.melviro.local.model;

import com.melviro.local.StatusInfo;

public class RequestCode extends StatusInfo {

	private int req;
	public int getReq() {
		return req;
	}
	public void setReq(int req) {
		this.req = req;
	}
	
	
}
