/*
 * Back arrow on TypeActivity that reports ACT_NOTCLOSE, so LoginActivity stays open, and then
 * closes the type page.
 */
package com.melviro.local.auth;

import android.view.View;

/**
 * 上一页操作
 * 
 */
class TypeBackClickListener implements View.OnClickListener {
	/**
	 * 父类对象
	 */
	final TypeActivity activity;

	/**
	 * 初始化
	 * @param activity 父类对象
	 */
	TypeBackClickListener(TypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(LoginActivity.ACT_NOTCLOSE);
		activity.finish();
	}
}
