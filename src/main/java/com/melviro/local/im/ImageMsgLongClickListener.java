/*
 * Opens a one-item delete dialog when a picture message is long-pressed. Returning true consumes
 * the long press, so the tap action doesn't fire as well.
 */
package com.melviro.local.im;

import android.app.AlertDialog;
import android.view.View;

import com.melviro.local.db.Msg;

class ImageMsgLongClickListener implements View.OnLongClickListener {

    final MsgListAdapter adapter;
    private final Msg msg;
    private final int position;

    ImageMsgLongClickListener(MsgListAdapter adapter, Msg msg, int position) {
        this.adapter = adapter;
        this.msg = msg;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setItems(new String[]{"删除"}, new ImageMsgDeleteListener(this, msg, position));
        builder.show();
        return true;
    }

}
