/*
 * Shows a one-item dialog on a long press of a message, handing MsgDeleteClickListener this
 * listener, the message and its position.
 */
package com.melviro.local.im;

import android.app.AlertDialog;
import android.view.View;

import com.melviro.local.db.Msg;

class MsgLongClickListener implements View.OnLongClickListener {
	private final Msg msg;
	private final int position;
	final MsgListAdapter adapter;

	MsgLongClickListener(MsgListAdapter adapter, Msg msg, int position) {
		this.adapter = adapter;
		this.msg = msg;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setItems(new String[] { "删除" }, new MsgDeleteClickListener(this, msg, position));
		builder.show();
		// True marks the long press as consumed.
		return true;
	}
}
