/*
 * Closes the chat screen by finishing its activity when the back view is tapped.
 */
package com.melviro.local.im;

import android.view.View;

class ChatBackClickListener implements View.OnClickListener {

	final ChatActivity activity;

	ChatBackClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
