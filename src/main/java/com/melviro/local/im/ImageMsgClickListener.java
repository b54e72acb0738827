/*
 * Opens the image viewer for a tapped picture message, passing the adapter's chat id and the
 * message's id so the viewer can find it.
 */
package com.melviro.local.im;

import android.content.Intent;
import android.view.View;

import com.melviro.local.ImgViewerActivity;
import com.melviro.local.db.Msg;

class ImageMsgClickListener implements View.OnClickListener {

    final MsgListAdapter adapter;
    private final Msg msg;

    ImageMsgClickListener(MsgListAdapter adapter, Msg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ImgViewerActivity.class);
        intent.putExtra("chatId", adapter.chatId);
        intent.putExtra("mid", msg.getId());
        adapter.context.startActivity(intent);
    }

}
