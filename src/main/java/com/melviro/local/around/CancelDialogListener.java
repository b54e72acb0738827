/*
 * Dialog button handler that clears PublishAroundActivity's isReplaceImg flag and then dismisses
 * the dialog, whatever button index it receives.
 */
package com.melviro.local.around;

import android.content.DialogInterface;

/**
 * 取消对话框实现
 * 
 *
 */
class CancelDialogListener implements
		android.content.DialogInterface.OnClickListener {
	/**
	 * 父对象
	 */
	final PublishAroundActivity activity;

	/**
	 * 取消对话框实现
	 * @param activity 父对象
	 */
	CancelDialogListener(PublishAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isReplaceImg = false;
		dialog.dismiss();
	}
}
