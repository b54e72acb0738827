/*
 * Deletes the chosen picture message when the dialog item is picked: the database row by id first,
 * then the adapter's list entry at the position captured at bind time, then a refresh.
 */
package com.melviro.local.im;

import android.content.DialogInterface;

import com.melviro.local.db.Msg;

class ImageMsgDeleteListener implements DialogInterface.OnClickListener {

    final ImageMsgLongClickListener parent;
    private final Msg msg;
    private final int position;

    ImageMsgDeleteListener(ImageMsgLongClickListener parent, Msg msg, int position) {
        this.parent = parent;
        this.msg = msg;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MsgDbUtil.deleteMsg(parent.adapter.context, msg.getId());
        parent.adapter.msgs.remove(position);
        parent.adapter.notifyDataSetChanged();
    }
}
