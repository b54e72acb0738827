/*
 * Deletes a message once the delete item of its long-press menu is chosen. The row goes from the
 * database first, then from the adapter's list at the position captured when the menu was built,
 * and the list redraws.
 */
package com.melviro.local.im;

import android.content.DialogInterface;

import com.melviro.local.db.Msg;

class MsgDeleteDialogListener implements DialogInterface.OnClickListener {

	final MsgDeleteLongClickListener parent;

	private final Msg msg;

	private final int position;

	MsgDeleteDialogListener(MsgDeleteLongClickListener parent, Msg msg, int position) {
		this.parent = parent;
		this.msg = msg;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		MsgDbUtil.deleteMsg(parent.adapter.context, msg.getId());

		this.parent.adapter.msgs.remove(this.position);
		this.parent.adapter.notifyDataSetChanged();
	}
}
