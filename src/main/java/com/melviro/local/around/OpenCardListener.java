/*
 * Opens the poster's card screen for one list item, passing name, uid as oid, avatar and ut. It
 * starts the screen with the login request code and a right-slide transition. The adapter's
 * context must be an Activity for these casts.
 */
package com.melviro.local.around;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melviro.local.CardActivity;
import com.melviro.local.R;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.model.LocalItem;

class OpenCardListener implements View.OnClickListener {

	final AroundAdapter adapter;

	OpenCardListener(AroundAdapter adapter, LocalItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	private final LocalItem item;

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, CardActivity.class);
		intent.putExtra("name", item.getName());
		intent.putExtra("oid", item.getUid());
		intent.putExtra("thumb", item.getAvatar());
		intent.putExtra("ut", item.getUt());
		((Activity) adapter.context).startActivityForResult(intent, LoginActivity.ACT_LOGIN);
		((Activity) adapter.context).overridePendingTransition(
				R.anim.anim_right_in, R.anim.anim_right_out);
	}

}
