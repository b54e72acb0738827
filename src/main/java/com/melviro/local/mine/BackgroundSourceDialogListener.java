/*
 * Handles the choice made in the background source dialog. With external storage mounted, item 0
 * picks an image from the gallery and item 1 launches the camera; otherwise a toast is shown and
 * the dialog closed.
 */
package com.melviro.local.mine;

import android.content.DialogInterface;

import app.net.util.ToastUtil;

import com.melviro.local.preference.StorageUtil;

class BackgroundSourceDialogListener implements DialogInterface.OnClickListener {
	final MineFragment owner;

	BackgroundSourceDialogListener(MineFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (StorageUtil.isExternalStorageMounted())
			switch (which) {
			case 0:
				owner.pickBgFromGallery();
				break;
			case 1:
				owner.launchCamera();
				break;
			}
		else {
			ToastUtil.show(owner.getActivity(),
					"SDCard不存在");
			dialog.dismiss();
		}
	}
}
