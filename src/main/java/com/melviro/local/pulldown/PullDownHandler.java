/*
 * Runs the pull-to-load step on the handler's thread once a message arrives, ignoring the message
 * contents and branching on the view's pullState. State 0 notifies refreshListener and snaps to
 * footerScrollY if the footer is visible. State 1 notifies scrollEndListener and snaps to
 * headerScrollY if the header is visible. finishUpdate then runs for every state.
 */
package com.melviro.local.pulldown;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PullDownHandler extends Handler {

    /**
     * Owning pull-down view whose listeners, offsets and state each message reads.
     */
    final MMPullDownView view;

	PullDownHandler(MMPullDownView view) {
        this.view = view;
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (view.pullState) {
		case 0:
            if (view.refreshListener != null)
                view.refreshListener.onRefresh();
			if (view.footerView.getVisibility() == View.VISIBLE)
            view.scrollTo(0, view.footerScrollY);
			break;
		case 1:
             if (view.scrollEndListener != null)
                 view.scrollEndListener.onScrollEnd();
             if (view.headerView.getVisibility() == View.VISIBLE)
            view.scrollTo(0, view.headerScrollY);
			break;
		}
        // Runs for every pullState, including values other than 0 and 1, after the listener has
        // finished.
        view.finishUpdate();
	}
}
