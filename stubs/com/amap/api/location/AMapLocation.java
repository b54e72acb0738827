/* Stand-in for the AMap location SDK (the phone's location, a device): a fix, or an error code in place of one. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final AMapLocException exception;

	public AMapLocation(Location fix) {
		super(fix);
		exception = new AMapLocException(0);
	}

	public AMapLocation(int errorCode) {
		super(LocationProviderProxy.AMapNetwork);
		exception = new AMapLocException(errorCode);
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
