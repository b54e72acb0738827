/*
 * Extends StatusInfo with two longs, mid and time, both 0 until set.
 */
package com.melviro.local.model;

import com.melviro.local.StatusInfo;

public class MidTimeResponse extends StatusInfo {
	private long time;
	private long mid;
	public long getMid() {
		return mid;
	}
	public long getTime() {
		return time;
	}
	
	public void setMid(long mid) {
		this.mid = mid;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
}
