/*
 * Acts on the text row menu. Item 0 deletes the message from the database and from the adapter's
 * list at the saved position, then redraws. Item 1 copies the text shown in the holder's timeText
 * view, trimmed, to the clipboard.
 */
package com.melviro.local.im;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.melviro.local.db.Msg;

class MsgTextMenuListener implements DialogInterface.OnClickListener {

	final MsgTextLongClickListener parent;

	private final Msg msg;

	private final int position;
	
	private final ChatViewHolder holder;

	MsgTextMenuListener(MsgTextLongClickListener parent, Msg msg, int position, ChatViewHolder holder) {
		this.parent = parent;
		this.msg = msg;
		this.position = position;
		this.holder = holder;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0: // delete
				// 1 先删除数据库
				MsgDbUtil.deleteMsg(parent.adapter.context, msg.getId());

				// 2再删除内存中
				this.parent.adapter.msgs.remove(this.position);
				this.parent.adapter.notifyDataSetChanged();
				break;
			case 1:
				ClipboardManager manager = (ClipboardManager) parent.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
				// timeText is the view setContentByType filled with the message text for type 0
				// rows, so this copies what the user sees.
				manager.setText(this.holder.timeText.getText().toString().trim());
				break;
		}
	}
}
