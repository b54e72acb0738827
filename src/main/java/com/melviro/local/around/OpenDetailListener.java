package com.melviro.local.around;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melviro.local.R;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.model.LocalItem;

/**
 * Opens the item's detail screen with request code 74, the same code the list's item click uses.
 * The uid is passed as "chatid" and the avatar under "thumb". The context must be an Activity.
 */
class OpenDetailListener implements View.OnClickListener {

	final AroundAdapter adapter;

	OpenDetailListener(AroundAdapter adapter, LocalItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	private final LocalItem item;

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, AroundDetailActivity.class);
		intent.putExtra("iid", item.getIid());
		intent.putExtra("thumb", item.getAvatar());
		intent.putExtra("time", item.getTime());
		intent.putExtra("title", item.getTitle());
		intent.putExtra("ut", item.getUt());
		intent.putExtra("chatid", item.getUid());
		intent.putExtra("distance", item.getDistance());
		intent.putExtra("name", item.getName());
		((Activity) adapter.context).startActivityForResult(intent, LoginActivity.ACT_LOGIN);
		((Activity) adapter.context).overridePendingTransition(
				R.anim.anim_right_in, R.anim.anim_right_out);
	}

}
