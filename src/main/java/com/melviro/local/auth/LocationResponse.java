/*
 * StatusInfo reply extended with one boolean, in, filled from the server response.
 */
package com.melviro.local.auth;

import com.melviro.local.StatusInfo;

/**
 * 是否在范围内
 * 
 */
public class LocationResponse extends StatusInfo {
	private boolean in;
	
	public boolean isIn() {
		return in;
	}
	
	public void setIn(boolean in) {
		this.in = in;
	}
	
}
