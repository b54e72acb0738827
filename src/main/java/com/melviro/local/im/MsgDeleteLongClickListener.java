/*
 * Long-press handler for the user's own image rows. It shows a one-item delete menu and hands the
 * message and its row position to MsgDeleteDialogListener. Returning true consumes the press so no
 * click follows.
 */
package com.melviro.local.im;

import android.app.AlertDialog;
import android.view.View;

import com.melviro.local.db.Msg;

class MsgDeleteLongClickListener implements View.OnLongClickListener {

	final MsgListAdapter adapter;

	private final Msg msg;

	private final int position;

	MsgDeleteLongClickListener(MsgListAdapter adapter, Msg msg, int position) {
		this.adapter = adapter;
		this.msg = msg;
		this.position = position;
	}

	public boolean onLongClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setItems(new String[] { "删除" }, new MsgDeleteDialogListener(this,
				this.msg, this.position));
		builder.show();
		return true;
	}
}
