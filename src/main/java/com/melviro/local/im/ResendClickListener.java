/*
 * Retries a failed message from its resend icon. Image messages (tp 2) upload their local file
 * again through FileStatusRequest, with ResendCallback handling the result. Every other type is
 * resent by ChatMsgSendTask with the adapter's list.
 */
package com.melviro.local.im;

import android.view.View;

import com.melviro.local.FileStatusRequest;
import com.melviro.local.db.Msg;

class ResendClickListener implements View.OnClickListener {

	final MsgListAdapter adapter;

	private final Msg msg;

	ResendClickListener(MsgListAdapter adapter, Msg msg) {
		this.adapter = adapter;
		this.msg = msg;
	}

	public void onClick(View v) {
		if (msg.getTp() != 2) {
			new ChatMsgSendTask(adapter.context, msg,
					adapter, adapter.msgs).resend();
		} else {
			new FileStatusRequest(adapter.context,
					msg.getIg(), 3, new ResendCallback(this, msg)).execute();
		}

	}
}
