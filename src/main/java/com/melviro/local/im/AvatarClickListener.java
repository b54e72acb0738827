/*
 * Opens the card screen for a message's sender when its avatar is tapped. The sender's name, the
 * sender id from getSi, the avatar thumb and the ut value go in as intent extras, and the
 * adapter's context starts the screen.
 */
package com.melviro.local.im;

import android.content.Intent;
import android.view.View;

import com.melviro.local.CardActivity;
import com.melviro.local.db.Msg;

class AvatarClickListener implements View.OnClickListener {

	final MsgListAdapter adapter;

	private final Msg msg;

	AvatarClickListener(MsgListAdapter adapter, Msg msg) {
		this.adapter = adapter;
		this.msg = msg;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				CardActivity.class);
		intent.putExtra("name", msg.getNa());
		intent.putExtra("oid", msg.getSi());
		intent.putExtra("thumb", msg.getAv());
		intent.putExtra("ut", msg.getUt());
		adapter.context.startActivity(intent);
	}
}
