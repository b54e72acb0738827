/*
 * Opens the edit screen for the post shown in MyAroundActivity. It packs the title, the item list
 * serialized to JSON with fastjson, and iid into an Intent, starts AlterAroundActivity, then
 * finishes the current screen with a right-slide transition.
 */
package com.melviro.local.mine;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melviro.local.R;
import com.melviro.local.around.AlterAroundActivity;

class AlterAroundClickListener implements View.OnClickListener {
	final MyAroundActivity activity;

	AlterAroundClickListener(MyAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AlterAroundActivity.class);
		intent.putExtra("title", activity.title);
		intent.putExtra("around", JSON.toJSONString(activity.list));
		intent.putExtra("iid", activity.iid);
		// activity.activity is the same MyAroundActivity instance, assigned in its onCreate.
		activity.activity.startActivity(intent);
		activity.activity.finish();
		activity.activity
				.overridePendingTransition(R.anim.anim_right_in,
						R.anim.anim_right_out);
	}
}
