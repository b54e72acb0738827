/*
 * Runnable that asks the input method manager to show the soft keyboard for the adapter's
 * usingEditText, with no flags.
 */
package com.melviro.local.around;

import android.view.inputmethod.InputMethodManager;

/**
 * 弹出小键盘
 * 
 */
class ShowSoftInputTask implements Runnable {
	/**
	 * 父类
	 */
	final PublishAdapter activity;
	/**
	 * 键盘管理
	 */
	private final InputMethodManager inputMethodManager;

	/**
	 * 初始化
	 * @param activity 父类
	 * @param inputMethodManager 键盘管理
	 */
	ShowSoftInputTask(PublishAdapter activity, InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public void run() {
		// usingEditText is read when run executes, not at construction, so it targets whichever
		// field is current then.
		inputMethodManager.showSoftInput(activity.usingEditText,
				0);
	}

}
