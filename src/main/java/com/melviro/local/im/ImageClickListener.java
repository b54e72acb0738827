/*
 * Opens the image viewer when a sent picture is tapped, passing the adapter's chat id and this
 * message's database id as extras.
 */
package com.melviro.local.im;

import android.content.Intent;
import android.view.View;

import com.melviro.local.ImgViewerActivity;
import com.melviro.local.db.Msg;

class ImageClickListener implements View.OnClickListener {

	final MsgListAdapter adapter;

	private final Msg msg;

	ImageClickListener(MsgListAdapter adapter, Msg msg) {
		this.adapter = adapter;
		this.msg = msg;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				ImgViewerActivity.class);
		intent.putExtra("chatId", adapter.chatId);
		intent.putExtra("mid", msg.getId());
		adapter.context.startActivity(intent);
	}
}
