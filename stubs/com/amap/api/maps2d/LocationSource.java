/* Stand-in for the AMap 2D map (a renderer): the source of the device's position that a map shows. */
package com.amap.api.maps2d;

public interface LocationSource {

	interface OnLocationChangedListener {
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
