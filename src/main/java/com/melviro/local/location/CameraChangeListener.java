/*
 * Tracks the map centre for LocationActivity: once a camera move ends, the new target becomes the
 * activity's lat and lon, and a reverse geocode of that point is started.
 */
package com.melviro.local.location;

import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

class CameraChangeListener implements OnCameraChangeListener {
	final LocationActivity activity;

	CameraChangeListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		activity.lat = position.target.latitude;
		activity.lon = position.target.longitude;
		// The query is asynchronous; its answer arrives in LocationActivity.onRegeocodeSearched,
		// which setupView registered as the geocode listener.
		activity.geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(position.target.latitude,
				position.target.longitude), 200, GeocodeSearch.AMAP));

	}
}
