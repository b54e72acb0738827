/*
 * Extends StatusInfo with a longitude and latitude pair, a text content and a collect flag.
 */
package com.melviro.local.model;

import com.melviro.local.StatusInfo;

public class LocatedContent extends StatusInfo {
	/**
	 * Unset coordinates read as 0.0, so a zero position can't be told apart from one that was
	 * never filled in.
	 */
	private double lon;
	private double lat;
	private String content;
	private boolean collect;

	public boolean isCollect() {
		return collect;
	}

	public String getContent() {
		return content;
	}
	public double getLat() {
		return lat;
	}
	public double getLon() {
		return lon;
	}
	public void setCollect(boolean collect) {
		this.collect = collect;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	
}
