package com.melviro.local.mine;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final MineFragment owner;

	CloseDialogListener(MineFragment fragment) {
		owner = fragment;
	}

	/**
	 * Ignores which button was pressed; every button only dismisses.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
