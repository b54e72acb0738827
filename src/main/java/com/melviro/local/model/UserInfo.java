/*
 * Holds one user's profile and position, used as the user of UserDetailResponse and as the list
 * elements of UserListResponse. Each field has a plain getter and setter.
 */
package com.melviro.local.model;

public class UserInfo {
	private String name;//用户名称
	private long uid;//用户id
	private String bg;//背景图片url
	private String intro;//个人介绍
	/**
	 * An integer with no fixed range in this class; it reads 0 until set.
	 */
	private int type;
	private String thumb;//缩略图URL
	private String avatar;//Avatar URL
	/**
	 * Kept as text, so any formatting or unit is already applied when it is set.
	 */
	private String distance;
	/**
	 * lat and lon are doubles that read 0.0 when never set, the same value a real zero position
	 * would have.
	 */
	private double lat;
	private double lon;
	private int locType;
	/**
	 * Defaults to 0, unlike LocalItem.color, which starts at -1.
	 */
	private int color;
	
	public String getAvatar() {
		return avatar;
	}
	public String getBg() {
		return bg;
	}
	public int getColor() {
		return color;
	}
	public String getDistance() {
		return distance;
	}
	public String getIntro() {
		return intro;
	}
	public double getLat() {
		return lat;
	}
	public int getLocType() {
		return locType;
	}
	public double getLon() {
		return lon;
	}
	public String getName() {
		return name;
	}
	public String getThumb() {
		return thumb;
	}
	public int getType() {
		return type;
	}
	public long getUid() {
		return uid;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLocType(int locType) {
		this.locType = locType;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
}
