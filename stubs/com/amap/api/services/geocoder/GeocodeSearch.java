/* Stand-in for the AMap search services: reverse geocoding, the address text is computed from the point and handed to the listener on the main looper
 * with code 0. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int code);

		void onGeocodeSearched(GeocodeResult result, int code);
	}

	public static final String AMAP = "autonavi";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		double lat = query.point.getLatitude();
		double lon = query.point.getLongitude();
		// Builds the text from the coordinates alone; the real service returns a street address
		// from its servers.
		final String text = String.format(Locale.US, "%s%.4f°，%s%.4f°", lat < 0 ? "南纬" : "北纬", Math.abs(lat),
				lon < 0 ? "西经" : "东经", Math.abs(lon));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(text)), 0);
				}
			}
		});
	}
}
