/*
 * On the fragment's broadcast, swaps in a new adapter over the same list, so bgArray is reread
 * from the current colour style while each item keeps its colour index.
 */
package com.melviro.local.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BusinessReceiver extends BroadcastReceiver {

	final BusinessFragment fragment;

	BusinessReceiver(BusinessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.adapter = new BusinessAdapter(fragment.getActivity(), fragment.businessList);
		fragment.listView.setAdapter(fragment.adapter);
	}

}
