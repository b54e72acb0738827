/* Stand-in for the AMap location SDK (the phone's location, a device): the error of a request, 0 when a fix was had. */
package com.amap.api.location;

public class AMapLocException {

	/** No fix could be had. */
	public static final int ERROR_CODE_FAILURE_LOCATION = 33;

	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
