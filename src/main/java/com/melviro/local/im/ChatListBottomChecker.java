/*
 * Tells the pull-down view whether the chat list has reached its end, by checking that the last
 * visible row fits inside the list's height and is the adapter's last item.
 */
package com.melviro.local.im;

import com.melviro.local.pulldown.ListBottomChecker;

class ChatListBottomChecker implements ListBottomChecker {

	final ChatActivity activity;

	ChatListBottomChecker(ChatActivity activity) {
		this.activity = activity;
	}

	public boolean getIsListViewToBottom() {
		// 最后一个可见子View的底部位置
		int height = activity.lv
				.getChildAt(activity.lv.getChildCount() - 1).getBottom();
		// 最后一个可见Item的position
		int positon = activity.lv.getLastVisiblePosition();
		// ListView的高度
		int parentHeight = activity.lv.getHeight();
		// Both must hold: a final item that is cut off below the list edge does not count as the
		// bottom.
		return (height <= parentHeight)
				&& (positon == activity.lv.getAdapter().getCount() - 1);
	}
}
