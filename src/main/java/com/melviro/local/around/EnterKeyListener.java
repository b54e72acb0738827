/*
 * Key listener that consumes the Enter key by returning true, so a field using it never sees
 * Enter, while every other key passes on.
 */
package com.melviro.local.around;

import android.view.KeyEvent;
import android.view.View;

/**
 * 输入框按键监听
 * 
 */
class EnterKeyListener implements View.OnKeyListener {
	/**
	 * 父对象
	 */
	final PublishAdapter activity;

	/**
	 * 按键监听
	 * @param activity 父类对象
	 */
	EnterKeyListener(PublishAdapter activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return false;
	}

}
