/*
 * Runs when the chat list is pulled down: it asks the activity to load more messages and,
 * depending on how many came back, refreshes and repositions the list.
 */
package com.melviro.local.im;

import com.melviro.local.pulldown.PullDownRefreshListener;

class ChatPullDownListener implements PullDownRefreshListener {

	final ChatActivity activity;

	ChatPullDownListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onRefresh() {
		// The close-top flag is set before loading and is cleared only when rows were actually
		// loaded.
		activity.v_pullDown.setIsCloseTopAllowRefersh(true);
		int size = activity.loadMoreMessages();
		if (size > 0) {
			activity.adapter.notifyDataSetChanged();
			// With size = 20 the list jumps to position 21, offset by the head view plus the
			// pull-down header heights; with no rows it returns to position 1 under the header
			// alone.
			activity.lv.setSelectionFromTop(
					size + 1,
					activity.v_headView.getHeight()
							+ activity.v_pullDown.getTopViewHeight());
			activity.v_pullDown.setIsCloseTopAllowRefersh(false);
		} else {
			activity.lv.setSelectionFromTop(1,
					activity.v_pullDown.getTopViewHeight());
		}
	}
}
