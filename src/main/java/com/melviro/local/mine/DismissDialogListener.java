/*
 * Dialog button listener for MineFragment that only dismisses the dialog; the stored fragment is
 * never used.
 */
package com.melviro.local.mine;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final MineFragment owner;

	DismissDialogListener(MineFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
