/*
 * Rebuilds the record list's adapter when its broadcast arrives. The new RecordListAdapter is
 * bound to the fragment's shared records list, and nothing is reloaded from the database.
 */
package com.melviro.local.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdapterRefreshReceiver extends BroadcastReceiver {
	final RecordFragment fragment;

	AdapterRefreshReceiver(RecordFragment recordFragment) {
		fragment=recordFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.adapter=new RecordListAdapter(fragment.getActivity(), fragment.records);
		fragment.listView.setAdapter(fragment.adapter);

	}
}
