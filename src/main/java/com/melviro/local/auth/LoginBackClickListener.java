/*
 * Close button listener for LoginActivity that calls goHome, so each subclass decides where the
 * close button leads.
 */
package com.melviro.local.auth;

import android.view.View;

/**
 * 返回按钮操作
 * 
 *
 */
class LoginBackClickListener implements View.OnClickListener {
	/**
	 * 父对象
	 */
	final LoginActivity activity;

	/**
	 * 初始化
	 * @param activity 父类
	 */
	LoginBackClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goHome();
	}
}
