/*
 * Answers a long press on a message row with a one-item dialog whose choice is handled by
 * ItemDeleteClickListener, which gets this listener so it can reach the adapter.
 */
package com.melviro.local.im;

import android.app.AlertDialog;
import android.view.View;

import com.melviro.local.db.Msg;

class ItemLongClickListener implements View.OnLongClickListener {
	private final Msg msg;
	private final int position;
	final MsgListAdapter adapter;

	ItemLongClickListener(MsgListAdapter adapter, Msg msg, int position) {
		this.adapter = adapter;
		this.msg = msg;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setItems(new String[] { "删除" }, new ItemDeleteClickListener(this, msg, position));
		builder.show();
		// Returning true consumes the long press.
		return true;
	}
}
