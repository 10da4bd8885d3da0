/*
 * Shows one worker's position as a marker on an AMap 2D map. The coordinates and name come from
 * intent extras set by WorkerSeekDetailActivity. onActivityStart creates the MapView, adds a
 * marker with its info window open and moves the camera onto it. The other overrides pass the
 * activity's pause, resume, save and destroy events on to the MapView.
 */
package cn.cyvenia.manageverson.ui.application;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.cyvenia.manageverson.MyApplication;
import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

public class WorkerSeekDetailLocationActivity extends BaseActivity {
	private static final String TAG = "WorkerSeekLocation";

	private AMap aMap;
	private MapView mMapView;
	private Marker marker;
	private MarkerOptions markerOption;

	@Override
	protected void onActivityStart(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// MapView.onCreate has to run before getMap. On a fresh start it is given the bundle
		// stored on MyApplication; after recreation it gets the bundle this activity saved.
		if (savedInstanceState == null) {
			mMapView.onCreate(MyApplication.savedInstanceState);
		} else {
			mMapView.onCreate(savedInstanceState);
		}
		aMap = mMapView.getMap();
		if (this.aMap == null) {
			this.aMap = mMapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);// 设置是否显示缩放控件，默认显示
		// getFloatExtra falls back to 0, so a missing extra puts the marker at latitude or
		// longitude 0.
		LatLng latlng = new LatLng(getIntent().getFloatExtra("FLAT", 0), getIntent().getFloatExtra("FLON", 0));
		markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding))
		        .position(latlng).title("" + getIntent().getStringExtra("PEOPLENAME")).snippet("").visible(true);
		marker = aMap.addMarker(markerOption);
		// The title bubble opens straight away without waiting for a tap on the marker.
		marker.showInfoWindow();
		// The CameraPosition arguments are target, zoom 30, tilt 0 and bearing 0.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 30, 0, 0)));// 设置镜头到指定位置
	}

	@Override
	protected void onPause() {
		// Each lifecycle event is forwarded so the MapView pauses, resumes and releases its
		// rendering in step with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Runs after super so the map's state goes into the same bundle that onActivityStart hands
		// back to MapView.onCreate on recreation.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected String setToolBarTitle() {
		return "员工位置";
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_worker_seek_detail_location;
	}

	@Override
	protected int getOutAnimator() {
		return R.anim.slide_right_out;
	}

	@Override
	protected int getInAnimator() {
		return R.anim.slide_left_in;
	}

	@Override
	protected int setcolor() {
		return R.color.status_bar_color;
	}
}
