/*
 * Lets the user pick a location by moving a map: the map starts at a stored position chosen by the
 * location type, and CameraChangeListener copies each settled centre into lat and lon and asks for
 * its address, which onRegeocodeSearched shows. The my-location button requests one network fix
 * and recentres the map on it, so the end of that move starts a new geocode. The done button
 * passes lat, lon and addressName on through DoneClickListener, whose handling depends on the from
 * extra.
 */
package com.melviro.local.location;

import android.app.ActionBar;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melviro.local.BaseActivity;
import com.melviro.local.R;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.view.TitleView;

public class LocationActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
		OnGeocodeSearchListener {
	private MapView mv;
	private TextView tv_address;
	private ImageButton ib_my;
	private LocationManagerProxy locationManagerProxy;
	/**
	 * Left package-private because CameraChangeListener, DoneClickListener and
	 * SendCallbackListener read or write these fields directly.
	 */
	GeocodeSearch geocodeSearch;
	/**
	 * 0.0 until setupView or a finished camera move sets them.
	 */
	double lon = 0.0;
	double lat = 0.0;
	/**
	 * Chooses the done button's branch in DoneClickListener: 0, 1 or 2.
	 */
	int from = 0;
	long uid;
	String name;
	/**
	 * Assigned only from a reverse geocode result, so it stays null until the first result
	 * arrives.
	 */
	String addressName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_location);
		// Extras and views are loaded before setupView uses them.
		getData();
		initViews();
		setupActionBar();
		setupView(savedInstanceState);
	}

	private void initViews() {
		mv = (MapView) findViewById(R.id.mv_location);
		tv_address = (TextView) findViewById(R.id.tv_location_address);
		ib_my = (ImageButton) findViewById(R.id.ib_location_my);
	}

	private void setupLocation() {
		// Runs on each my-location tap and asks for a single network fix (interval -1) with GPS
		// enabled, answered in onLocationChanged(AMapLocation).
		locationManagerProxy = LocationManagerProxy.getInstance(this);
		locationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, LocationActivity.this);
		locationManagerProxy.setGpsEnable(true);
	}

	private void getData() {
		// getExtras() must not be null; absent keys read as 0 or null.
		uid = getIntent().getExtras().getLong("uid");
		from = getIntent().getExtras().getInt("from");
		name = getIntent().getExtras().getString("name");
	}

	private void setupActionBar() {
		// show the custom title view
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		TitleView titleView = new TitleView(LocationActivity.this, getResources().getColor(R.color.b));
		titleView.tv_title.setText("发送地址");
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setOnClickListener(new LocationBackClickListener(LocationActivity.this));
		titleView.btn_right.setVisibility(View.VISIBLE);
		titleView.btn_right.setText("完成");
		titleView.btn_right.setOnClickListener(new DoneClickListener(LocationActivity.this));
		getSupportActionBar().setCustomView(titleView);
	}

	private void setupView(Bundle savedInstanceState) {
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// MapView.onCreate must come before getMap() below.
		mv.onCreate(savedInstanceState);
		tv_address.setText(addressName);
		ib_my.setOnClickListener(this);

		// The start position comes from stored values: types 0, 2 and 3 use getLat and getLon,
		// type 1 uses getSLat and getSLon, and any other type leaves 0.0, 0.0. Double.parseDouble
		// throws if the stored text is null or not a number.
		switch (AppHelper.getLocType(LocationActivity.this)) {
			case 0:
				lat = Double.parseDouble(AppHelper.getLat(LocationActivity.this));
				lon = Double.parseDouble(AppHelper.getLon(LocationActivity.this));
				break;
			case 1:
				lat = Double.parseDouble(AppHelper.getSLat(LocationActivity.this));
				lon = Double.parseDouble(AppHelper.getSLon(LocationActivity.this));
				break;
			case 2:
			case 3:
				lat = Double.parseDouble(AppHelper.getLat(LocationActivity.this));
				lon = Double.parseDouble(AppHelper.getLon(LocationActivity.this));
				break;
		}

		// The listener is set before the camera moves, so the end of the opening move also reaches
		// CameraChangeListener.
		mv.getMap().setOnCameraChangeListener(new CameraChangeListener(LocationActivity.this));
		mv.getMap().animateCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 18, 0f, 0f)));
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// The proxy is null unless the my-location button was used, hence the check.
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(LocationActivity.this);
			locationManagerProxy.destory();
		}
		locationManagerProxy = null;
		mv.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_location_my:
				setupLocation();
				break;
			default:
				break;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only a non-null fix with error code 0 moves the camera; the camera change that follows,
		// not this method, updates lat, lon and the address.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			mv.getMap().animateCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(),
							location.getLongitude()), 18, 0f, 0f)));
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Result code 0 with a formatted address sets addressName; anything else keeps the
		// previous address.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress();
				tv_address.setText(addressName);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request ACT_LOGIN, this screen closes unless the child returned ACT_NOTCLOSE.
		if (requestCode == LoginActivity.ACT_LOGIN && resultCode != LoginActivity.ACT_NOTCLOSE) {
			finish();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes back on release and ends with ACT_NOTCLOSE; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(LoginActivity.ACT_NOTCLOSE);
			finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

}
