/*
 * Deletes one chat message when its dialog item is picked: by id from the database, then by the
 * captured position from the adapter's list.
 */
package com.melviro.local.im;

import android.content.DialogInterface;

import com.melviro.local.db.Msg;

class ItemDeleteClickListener implements DialogInterface.OnClickListener {
	private final Msg msg;
	private final int position;
	final ItemLongClickListener longClickListener;

	ItemDeleteClickListener(ItemLongClickListener longClickListener, Msg msg, int position) {
		this.longClickListener = longClickListener;
		this.msg = msg;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MsgDbUtil.deleteMsg(longClickListener.adapter.context, msg.getId());
		longClickListener.adapter.msgs.remove(position);
		// Redraw after the removal so the view reads the shortened list.
		longClickListener.adapter.notifyDataSetChanged();
	}
}
