/*
 * On a broadcast it is registered for, builds a fresh AroundAdapter over the fragment's items and
 * sets it on the list, so rows are rebound with the current color style's palette.
 */
package com.melviro.local.around;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

	final AroundFragment fragment;

	RefreshReceiver(AroundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.adapter = new AroundAdapter(fragment.getActivity(),
				fragment.items);
		fragment.listView.setAdapter(fragment.adapter);
	}

}
