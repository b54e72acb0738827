/*
 * Reports to the pull-down view whether the chat list is at its top. The child view it picks must
 * exist and start at offset zero; a missing child reads as not at top.
 */
package com.melviro.local.im;

import android.view.View;

import com.melviro.local.pulldown.ListTopChecker;

class ChatListTopChecker implements ListTopChecker {

	final ChatActivity activity;

	ChatListTopChecker(ChatActivity activity) {
		this.activity = activity;
	}

	public boolean getIsListViewToTop() {
		View topChildView = activity.lv.getChildAt(activity.lv
				.getFirstVisiblePosition());
		return (topChildView != null) && (topChildView.getTop() == 0);
	}
}
