/*
 * Click listener that hides the LoginActivity soft keyboard, attached to the page's root view so a
 * tap on empty space closes it.
 */
package com.melviro.local.auth;

import android.view.View;

/**
 * 隐藏键盘
 * 
 */
class HideKeyboardClickListener implements View.OnClickListener {
	/**
	 * 父类对象
	 */
	final LoginActivity activity;

	/**
	 * 初始化
	 * @param activity 父类
	 */
	HideKeyboardClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
	}

}
