/* Stand-in for the AMap location SDK (the phone's location, a device): the listener the app implements. */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
