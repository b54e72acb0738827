/*
 * Static screen showing the a_notin layout. Back finishes with the left slide animation and
 * returns true to consume the key, and onPause and onResume forward to JPushInterface.
 */
package com.melviro.local.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.melviro.local.R;

/**位置不对
 *
 */
public class NotinActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_notin);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	// 当前Activity消失
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	// 当前Activity显示
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

}
