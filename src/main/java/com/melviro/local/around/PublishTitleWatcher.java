/*
 * Publish button handler: a title that is blank after trimming shows a toast, otherwise publishAll
 * runs unless the activity's isPublish flag is already set.
 */
package com.melviro.local.around;

import android.view.View;

import app.net.util.ToastUtil;

/**
 * 标题栏发布按钮实现
 * 
 */
class PublishTitleWatcher implements android.view.View.OnClickListener {
	/**
	 * 父对象
	 */
	final PublishAroundActivity activity;

	/**
	 * 初始化
	 * @param activity 父类
	 */
	PublishTitleWatcher(PublishAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.et_title.getText().toString().trim().equals("")) {
			// While isPublish is true, taps do nothing.
			if (!activity.isPublish)
			activity.publishAll();
		} else {
			ToastUtil.show(activity,"标题不能为空");
		}
	}
}
