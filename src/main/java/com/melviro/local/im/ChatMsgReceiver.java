/*
 * Appends a newly stored message to the open chat screen when a broadcast carries its id, so the
 * visible list grows without a reload.
 */
package com.melviro.local.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melviro.local.db.Msg;
import com.melviro.local.preference.AppHelper;

class ChatMsgReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	ChatMsgReceiver(ChatActivity chatActivity) {
		activity=chatActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// getExtras() is null when the intent has no extras. The "si" extra must equal the open
		// ChatActivity.chatid, or the broadcast is ignored.
		if (bundle!=null&&bundle.getLong("si") == ChatActivity.chatid) {
			Msg msg = DaoSessionHolder.getInstance(AppHelper.getUID(context), context)
					.getMsgDao().load(bundle.getLong("id"));
			// The stored row is checked again, since an unknown id loads null.
			if (msg != null && msg.getSi() == ChatActivity.chatid) {
				activity.list.add(msg);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
