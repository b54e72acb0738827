/*
 * Shows one given location on a map for viewing only: the coordinates, target name and address
 * come in as intent extras, a pin whose info window shows the name marks the spot, and the camera
 * zooms to it. When no address is given, a reverse geocode fills the address line once its result
 * arrives. A one-shot location request adds a marker at the user's own position, and as the map's
 * location source it asks for repeating updates between activate and deactivate.
 */
package com.melviro.local.location;

import android.app.ActionBar;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melviro.local.BaseActivity;
import com.melviro.local.R;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.view.TitleView;

public class DisplayLocActivity extends BaseActivity implements AMapLocationListener, InfoWindowAdapter,
		LocationSource, OnGeocodeSearchListener {
	private MapView mv;
	private TextView tv_address;
	private ImageButton ib_my;
	private ImageView iv_center;
	private LocationManagerProxy locationManagerProxy;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Exists only between activate and deactivate; null means no repeating updates are running.
	 */
	private LocationManagerProxy mAMapLocationManager;
	private GeocodeSearch geocodeSearch;

	private double lat;
	private double lon;
	private String targetName;
	private String addressName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_location);
		// Extras and view references must be loaded before setupView uses them for the marker,
		// camera and address.
		getData();
		initViews();
		setupActionBar();
		setupView(savedInstanceState);
	}

	private void initViews() {
		mv = (MapView) findViewById(R.id.mv_location);
		tv_address = (TextView) findViewById(R.id.tv_location_address);
		ib_my = (ImageButton) findViewById(R.id.ib_location_my);
		iv_center = (ImageView) findViewById(R.id.iv_location_center);
	}

	private void getData() {
		// getExtras() is dereferenced directly, so this screen needs an intent carrying extras; a
		// missing numeric key reads as 0.0.
		lat = getIntent().getExtras().getDouble("lat");
		lon = getIntent().getExtras().getDouble("lon");
		targetName = getIntent().getExtras().getString("targetName");
		addressName = getIntent().getExtras().getString("addressName");
	}

	private void setupActionBar() {
		// show the custom title view
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		TitleView titleView = new TitleView(DisplayLocActivity.this, getResources().getColor(R.color.b));
		titleView.tv_title.setText("查看地址");
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setOnClickListener(new DisplayBackClickListener(DisplayLocActivity.this));
		getSupportActionBar().setCustomView(titleView);
	}

	private void setupLocation() {
		locationManagerProxy = LocationManagerProxy.getInstance(this);
		// An interval of -1 asks for a single fix, with 10 as the minimum distance; the result
		// comes to onLocationChanged(AMapLocation).
		locationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, DisplayLocActivity.this);
		locationManagerProxy.setGpsEnable(true);
	}

	private void setupView(Bundle savedInstanceState) {
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// The my-location button and the centre mark from the layout shared with LocationActivity
		// are hidden, since this screen only shows a fixed point.
		ib_my.setVisibility(View.GONE);
		iv_center.setVisibility(View.GONE);

		// MapView needs onCreate with the saved state before getMap() is used below.
		mv.onCreate(savedInstanceState);
		// A null or blank address starts a reverse geocode of the point with a 200 radius;
		// otherwise the given text is shown as is.
		if (addressName == null || addressName.trim().equals(""))
			geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, lon), 200, GeocodeSearch.AMAP));
		else
			tv_address.setText(addressName);
		// Setting this instance as info window adapter makes the marker's title render through
		// getInfoContents.
		mv.getMap().setInfoWindowAdapter(this);
		mv.getMap().setLocationSource(this);
		// Anchor 0.5, 0.5 centres the pin on the point, and its info window opens at once.
		mv.getMap()
				.addMarker(
						new MarkerOptions().position(new LatLng(lat, lon))
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)).anchor(0.5f, 0.5f)
								.title(targetName)).showInfoWindow();
		// Zoom level 18, with no tilt or bearing.
		mv.getMap().animateCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 18, 0f, 0f)));
		// Started last, after the map exists, because each fix adds a marker to it.
		setupLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView lifecycle calls mirror the activity's own, as the map view requires.
		mv.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mv.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mv.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mv.onDestroy();
		// setupLocation runs from onCreate, so the proxy is expected to be set here.
		locationManagerProxy.removeUpdates(this);
		locationManagerProxy.destory();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Called by the map when its location layer turns on; repeating network updates every 2000
		// ms with a distance of 10 start only if none are running, so activating again adds no
		// second request.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Undoes activate; clearing the field lets a later activate start a fresh request.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// The marker info shows only the marker's title, in the v_marker_info layout.
		TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.v_marker_info, null);
		textView.setText(marker.getTitle());
		return textView;

	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Null keeps the default window frame, with content from getInfoContents.
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Each fix, whether from the one-shot request or from activate's updates, adds a map_me
		// marker at that position.
		mv.getMap().addMarker(
				new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.map_me)));
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only result code 0 with a non-null formatted address updates the text; other outcomes
		// leave the address line unchanged.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress();
				tv_address.setText(addressName);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back sets result ACT_NOTCLOSE and finishes, the same as the title-bar back button. Returning true
		// stops default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(LoginActivity.ACT_NOTCLOSE);
			finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
