/*
 * Performs the record list's one-time setup, run on a delay after the page first becomes visible:
 * it wires the listeners and adapter, registers both receivers and loads the data.
 */
package com.melviro.local.im;

import android.content.IntentFilter;
import android.view.View;

class InitRunnable implements Runnable {
	final RecordFragment fragment;

	InitRunnable(RecordFragment recordFragment) {
		fragment=recordFragment;
	}

	@Override
	public void run() {
		fragment.listView.setOnItemClickListener(fragment);
		fragment.listView.setOnItemLongClickListener(fragment);
		View headerView = new View(fragment.getActivity());
		fragment.listView.addHeaderView(headerView);
		fragment.adapter = new RecordListAdapter(fragment.getActivity(), fragment.records);
		fragment.listView.setAdapter(fragment.adapter);
		// dataReceiver takes "HAHA" and reloads from the database; adapterReceiver takes "WOW" and
		// rebuilds the adapter.
		fragment.getActivity().registerReceiver(fragment.dataReceiver, new IntentFilter("HAHA"));
		fragment.getActivity().registerReceiver(fragment.adapterReceiver, new IntentFilter("WOW"));
		fragment.receiversRegistered=true;
		// The load must follow setAdapter, since getDataFromDB notifies the adapter.
		fragment.getDataFromDB();
	}
}
