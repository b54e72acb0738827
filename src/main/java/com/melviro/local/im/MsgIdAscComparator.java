/*
 * Orders messages by database id, smallest first, with compare casting both raw arguments to Msg;
 * a non-Msg element throws ClassCastException.
 */
package com.melviro.local.im;

import com.melviro.local.db.Msg;

import java.util.Comparator;

class MsgIdAscComparator implements Comparator {

	final ChatActivity activity;

	MsgIdAscComparator(ChatActivity activity) {
		this.activity = activity;
	}

	public int compareById(Msg o1, Msg o2) {
		return o1.getId().compareTo(o2.getId());
	}

	public int compare(Object first, Object second) {
		return compareById((Msg) first, (Msg) second);
	}
}
