/*
 * Handles a choice in the attach dialog through the chat activity: item 0 opens the gallery picker
 * and item 1 takes a photo, and either runs only while external storage is mounted.
 */
package com.melviro.local.im;

import android.content.DialogInterface;

import com.melviro.local.preference.StorageUtil;

import app.net.util.ToastUtil;

class ChatAttachMenuListener implements DialogInterface.OnClickListener {

	final ChatActivity activity;

	ChatAttachMenuListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (StorageUtil.isExternalStorageMounted()) {
			switch (which) {
			case 0:
				activity.pickFromGallery();
				break;
			case 1:
				activity.takePhoto();
				break;
			}
		} else {
			// Without mounted storage neither choice runs; a toast is shown and the dialog is
			// closed by hand.
			ToastUtil.show(activity, "SDCard不存在");
			dialog.dismiss();
		}
	}
}
