/*
 * Extends StatusInfo with a list of MessageItem entries, which stays null until setList is called.
 */
package com.melviro.local.model;

import com.melviro.local.StatusInfo;

import java.util.List;

public class MessageListResponse extends StatusInfo {
	private List<MessageItem> list;

	public List<MessageItem> getList() {
		return list;
	}

	public void setList(List<MessageItem> list) {
		this.list = list;
	}
}
