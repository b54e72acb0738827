/*
 * Opens the map display for a location message with the latitude, longitude and address name
 * captured at bind time. targetName is whatever AppHelper.getName returns for the adapter's
 * context, not a value taken from the message.
 */
package com.melviro.local.im;

import android.content.Intent;
import android.view.View;

import com.melviro.local.location.DisplayLocActivity;
import com.melviro.local.preference.AppHelper;

class LocationClickListener implements View.OnClickListener {

    final MsgListAdapter adapter;
    private final double lat;
    private final double lon;
    private final String addressName;


    LocationClickListener(MsgListAdapter adapter, double lat, double lon, String addressName) {
        this.adapter = adapter;
        this.lat = lat;
        this.lon = lon;
        this.addressName = addressName;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DisplayLocActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("targetName", AppHelper.getName(adapter.context));
        intent.putExtra("addressName", addressName);
        adapter.context.startActivity(intent);
    }

}
