/*
 * Removes a message after its delete dialog choice: by id from the database through MsgDbUtil,
 * then by the captured position from the adapter's list.
 */
package com.melviro.local.im;

import android.content.DialogInterface;

import com.melviro.local.db.Msg;

class MsgDeleteClickListener implements DialogInterface.OnClickListener {
	private final Msg msg;
	private final int position;
	final MsgLongClickListener longClickListener;

	MsgDeleteClickListener(MsgLongClickListener longClickListener, Msg msg, int position) {
		this.longClickListener = longClickListener;
		this.msg = msg;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MsgDbUtil.deleteMsg(longClickListener.adapter.context, msg.getId());
		longClickListener.adapter.msgs.remove(position);
		// The redraw follows the removal so the list view sees the change.
		longClickListener.adapter.notifyDataSetChanged();
	}
}
