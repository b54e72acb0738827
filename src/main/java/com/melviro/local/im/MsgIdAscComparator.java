package com.melviro.local.im;

import com.melviro.local.db.Msg;

import java.util.Comparator;

class MsgIdAscComparator implements Comparator {

	final ChatActivity activity;

	MsgIdAscComparator(ChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sorts messages by ascending id. Both ids must be non-null.
	 */
	public int compareById(Msg o1, Msg o2) {
		return o1.getId().compareTo(o2.getId());
	}

	/**
	 * This is a raw Comparator, so elements other than Msg throw ClassCastException.
	 */
	public int compare(Object arg0, Object arg1) {
		return compareById((Msg) arg0, (Msg) arg1);
	}
}
