/*
 * Reloads the record list from the database whenever its broadcast arrives, by calling the
 * fragment's getDataFromDB().
 */
package com.melviro.local.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DbChangeReceiver extends BroadcastReceiver {
	final RecordFragment fragment;
	DbChangeReceiver(RecordFragment recordFragment) {
		fragment=recordFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.getDataFromDB();
	}
}
