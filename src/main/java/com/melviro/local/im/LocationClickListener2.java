/*
 * Opens DisplayLocActivity for a tapped location message, carrying its coordinates, its address
 * and the adapter's chat name as extras.
 */
package com.melviro.local.im;

import android.content.Intent;
import android.view.View;

import com.melviro.local.location.DisplayLocActivity;

class LocationClickListener2 implements View.OnClickListener {
	private final double latitude;
	private final double longitude;
	private final String address;
	final MsgListAdapter adapter;

	LocationClickListener2(MsgListAdapter adapter, double lat, double lon, String address) {
		this.adapter = adapter;
		this.latitude = lat;
		this.longitude = lon;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, DisplayLocActivity.class);
		// The keys lat, lon, targetName and addressName must match those
		// DisplayLocActivity.getData reads; a blank address makes that screen reverse-geocode the
		// point.
		intent.putExtra("lat", latitude);
		intent.putExtra("lon", longitude);
		intent.putExtra("targetName", adapter.chatName);
		intent.putExtra("addressName", address);
		adapter.context.startActivity(intent);
	}
}
