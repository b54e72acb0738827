/*
 * Holds one entry of LocalListResponse: ids, title, image, author name and avatar, a time, a
 * distance kept as text, and several integer counters, with plain accessors for each field.
 */
package com.melviro.local.model;

public class LocalItem {
	private long iid;
	private String title;
	private String img;
	private long uid;
	private String name;
	private String avatar;
	private long time;
	/**
	 * Stored as text rather than as a number, so any unit or rounding arrives already formatted.
	 */
	private String distance;
	private int cmt;
	private int scan;
	private int ut;
	/**
	 * Starts at -1, outside the 0–3 range that AppHelper.getColorIndex produces, and keeps that
	 * value until setColor is called.
	 */
	private int color=-1;
	
	public String getAvatar() {
		return avatar;
	}
	public int getCmt() {
		return cmt;
	}
	public int getColor() {
		return color;
	}
	public String getDistance() {
		return distance;
	}
	public long getIid() {
		return iid;
	}
	public String getImg() {
		return img;
	}
	public String getName() {
		return name;
	}
	public int getScan() {
		return scan;
	}
	public long getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public long getUid() {
		return uid;
	}
	public int getUt() {
		return ut;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setCmt(int cmt) {
		this.cmt = cmt;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setIid(long iid) {
		this.iid = iid;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setScan(int scan) {
		this.scan = scan;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public void setUt(int ut) {
		this.ut = ut;
	}
}
