/*
 * Holds one element of MessageListResponse: an integer type, a text content and a collect flag.
 */
package com.melviro.local.model;

public class MessageItem {
	/**
	 * Stays 0 until setType is called.
	 */
	private int type;
	private String content;
	private boolean collect;
	public void setCollect(boolean collect) {
		this.collect = collect;
	}
	public boolean isCollect() {
		return collect;
	}
	public String getContent() {
		return content;
	}
	public int getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
