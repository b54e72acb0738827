/*
 * Dialog button handler that only dismisses the dialog and changes no activity state, whatever
 * button index it receives.
 */
package com.melviro.local.around;

import android.content.DialogInterface;

/**
 * 对话框关闭【Cancel】
 * 
 */
class DialogDismissListener implements
		android.content.DialogInterface.OnClickListener {
	/**
	 * 父类
	 */
	final PublishAroundActivity activity;

	DialogDismissListener(PublishAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
