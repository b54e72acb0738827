/*
 * Long-press handler for incoming text rows. It shows a menu with delete then copy, passing the
 * message, its row position and the row's view holder to MsgTextMenuListener. The holder is needed
 * to read the shown text for copying. Returning true consumes the press.
 */
package com.melviro.local.im;

import android.app.AlertDialog;
import android.view.View;

import com.melviro.local.db.Msg;

class MsgTextLongClickListener implements View.OnLongClickListener {

	final MsgListAdapter adapter;

	private final Msg msg;

	private final int position;
	
	private final ChatViewHolder holder;

	MsgTextLongClickListener(MsgListAdapter adapter, Msg msg, int position, ChatViewHolder holder) {
		this.adapter = adapter;
		this.msg = msg;
		this.position = position;
		this.holder = holder;
	}

	public boolean onLongClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setItems(new String[] {"删除","复制"}, new MsgTextMenuListener(this, this.msg, this.position, this.holder));
		builder.show();
		return true;
	}
}
