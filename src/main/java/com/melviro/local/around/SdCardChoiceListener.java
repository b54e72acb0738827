/*
 * Handles the image source dialog. With external storage mounted, item 0 opens the picker and item
 * 1 takes a photo. Without it, a toast shows and the dialog is closed here.
 */
package com.melviro.local.around;

import android.content.DialogInterface;

import app.net.util.ToastUtil;
import com.melviro.local.preference.StorageUtil;

/**
 * SDCard选择监听
 * 
 *
 */
class SdCardChoiceListener implements
		android.content.DialogInterface.OnClickListener {
	/**
	 * 父类
	 */
	final PublishAroundActivity activity;

	/**
	 * 初始化
	 * @param activity 父类
	 */
	SdCardChoiceListener(PublishAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (StorageUtil.isExternalStorageMounted()) {
			// Any index other than 0 or 1 is ignored.
			switch (which) {
			case 0:
				activity.pickImage();
				break;

			case 1:
				activity.takePhoto();
				break;

			default:
				break;
			}

		} else {
			ToastUtil.show(activity,"SDCard不存在");
			dialog.dismiss();
		}
	}

}
