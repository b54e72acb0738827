/* Stand-in for the AMap 2D map (a renderer): a marker on the map. */
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Marker {

	private final AMap map;
	private final MarkerOptions options;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
