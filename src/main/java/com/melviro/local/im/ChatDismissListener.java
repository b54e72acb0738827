/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.melviro.local.im;

import android.content.DialogInterface;

class ChatDismissListener implements DialogInterface.OnClickListener {

	final ChatActivity activity;

	ChatDismissListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
