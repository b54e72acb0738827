/* Stand-in for the AMap 2D map (a renderer): keeps the camera and the markers, and calls the camera and info-window listeners. */
package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera;
	private OnCameraChangeListener cameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;
	private LocationSource locationSource;

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** The source starts at once and feeds the map the device's position until the map is destroyed. */
	public void setLocationSource(LocationSource source) {
		locationSource = source;
		// Activates at once; the real map calls activate only when its location layer is enabled.
		source.activate(new LocationSource.OnLocationChangedListener() {
		});
	}

	void destroy() {
		if (locationSource != null) {
			locationSource.deactivate();
			locationSource = null;
		}
	}

	/**
	 * Jumps at once and calls both callbacks synchronously; the real map animates and reports the
	 * finish later.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update.position;
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** Shows the marker's info window: the adapter's whole window, else its contents. */
	public void showInfoWindow(Marker marker) {
		if (infoWindowAdapter == null) {
			return;
		}
		View window = infoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		if (window != null) {
			view.addView(window);
		}
	}
}
