/*
 * Runnable that selects the last index of the activity's message list so the chat shows its newest
 * row.
 */
package com.melviro.local.im;

class ChatScrollToBottomTask implements Runnable {

	final ChatActivity activity;

	ChatScrollToBottomTask(ChatActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// 将列表定位到最后一行
		activity.lv.setSelection(activity.list.size() - 1);
	}
}
