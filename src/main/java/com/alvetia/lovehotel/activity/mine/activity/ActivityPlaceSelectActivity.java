/*
 * Shows a map on which the user picks a venue for an activity, and returns the chosen marker's
 * name, address and coordinates to the caller as a result. onCreate binds the views, builds the
 * map and its MapHelper, and centres the search on the stored location when one is saved. It then
 * checks the hotel button, which fires the group listener and runs a category search. Tapping a
 * marker finishes the screen with RESULT_OK. The search icon runs a free-text search with no
 * centre, and each lifecycle method forwards its call to the MapView.
 */
package com.alvetia.lovehotel.activity.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;

import unnamed.LogUtils;
import unnamed.LocationDao;
import unnamed.MapHelper;
import unnamed.ScreenUtils;

/**
 * 活动地点选择界面
 * 
 *
 */
public class ActivityPlaceSelectActivity extends BaseActivity implements OnClickListener {
	/**
	 * The map view must receive the activity's lifecycle calls, so onResume, onPause,
	 * onSaveInstanceState and onDestroy each forward to it.
	 */
	private MapView mapView;
	private AMap aMap;
	private MapHelper mapHelper;
	private RadioButton hotelRadio;
	private RadioButton foodRadio;
	private RadioButton entertainmentRadio;
	private RadioButton scenicRadio;
	private RadioButton shoppingRadio;
	private AutoCompleteTextView searchInput;
	private ImageView backView;
	private ImageView searchView;
	private ImageView locationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_select);
		setPageNameTag("活动地址选择界面");
		initViews();
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		if (aMap == null) {
			aMap = mapView.getMap();
			// The helper gets the search box as well as the map; it is then set up with location
			// on, the marker listener, a page size of 20 and search enabled.
			mapHelper = new MapHelper(ActivityPlaceSelectActivity.this, aMap,
					searchInput);
			mapHelper.init();
			mapHelper.setLocationEnabled(true);
			mapHelper.setOnMarkerClickListener(markerListener);
			mapHelper.setPageSize(20);
			mapHelper.setSearchEnabled(true);
			// The stored coordinates are strings, and the centre is set only when both are
			// non-empty; for example "31.2" and "121.5" become LatLonPoint(31.2, 121.5).
			// Double.valueOf throws NumberFormatException on a non-empty value that isn't numeric.
			if (!TextUtils.isEmpty(LocationDao.getLocationField("latitude"))
					&& !TextUtils.isEmpty(LocationDao.getLocationField("longitude"))) {
				mapHelper.setSearchCenter(new LatLonPoint(Double.valueOf(LocationDao.getLocationField("latitude")),
						Double.valueOf(LocationDao.getLocationField("longitude"))));
			}

		}
		// This runs after mapHelper exists because the checked-change listener calls
		// mapHelper.search straight away.
		hotelRadio.setChecked(true);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.rg_place);
		hotelRadio = (RadioButton) findViewById(R.id.btn_hotel);
		foodRadio = (RadioButton) findViewById(R.id.btn_food);
		entertainmentRadio = (RadioButton) findViewById(R.id.btn_entertainment);
		scenicRadio = (RadioButton) findViewById(R.id.btn_scenic);
		shoppingRadio = (RadioButton) findViewById(R.id.btn_shopping);
		mRadioGroup.setOnCheckedChangeListener(checkedListener);
		searchInput = (AutoCompleteTextView) findViewById(R.id.tv_search_content);
		backView = (ImageView) findViewById(R.id.iv_back);
		searchView = (ImageView) findViewById(R.id.iv_search);
		locationView = (ImageView) findViewById(R.id.iv_location);
		backView.setOnClickListener(ActivityPlaceSelectActivity.this);
		searchView.setOnClickListener(ActivityPlaceSelectActivity.this);
		locationView.setOnClickListener(ActivityPlaceSelectActivity.this);
		// A threshold of 1 makes the AutoCompleteTextView offer suggestions after a single typed
		// character.
		searchInput.setThreshold(1);
	}

	/**
	 * Each branch matches the checked id to a button and searches with that button's visible label
	 * as the second argument and an empty first argument. An id that matches no button, such as -1
	 * after the group is cleared, does nothing.
	 */
	OnCheckedChangeListener checkedListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == hotelRadio.getId()) {
				String typeString = hotelRadio.getText().toString();
				mapHelper.search("", hotelRadio.getText().toString());
			} else if (checkedId == foodRadio.getId()) {
				String typeString = foodRadio.getText().toString();
				mapHelper.search("", foodRadio.getText().toString());
			} else if (checkedId == entertainmentRadio.getId()) {
				String typeString = entertainmentRadio.getText().toString();
				mapHelper.search("", entertainmentRadio.getText().toString());
			} else if (checkedId == scenicRadio.getId()) {
				String typeString = scenicRadio.getText().toString();
				mapHelper.search("", scenicRadio.getText().toString());
			} else if (checkedId == shoppingRadio.getId()) {
				String typeString = shoppingRadio.getText().toString();
				mapHelper.search("", shoppingRadio.getText().toString());
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// The helper is deactivated on pause, but onResume only resumes the map view.
		mapHelper.deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (aMap != null) {
			aMap = null;
		}
	}

	/**
	 * The marker's title, snippet and position are returned under the keys "buildName", "address",
	 * "latitude" and "longitude", which the caller must read with the same names.
	 */
	MapHelper.OnMarkerClickListener markerListener = new MapHelper.OnMarkerClickListener() {
		@Override
		public void onMarkerClick(Marker arg0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("buildName", arg0.getTitle());
			bundle.putString("address", arg0.getSnippet());
			bundle.putDouble("latitude", arg0.getPosition().latitude);
			bundle.putDouble("longitude", arg0.getPosition().longitude);
			intent.putExtras(bundle);
			ActivityPlaceSelectActivity.this.setResult(Activity.RESULT_OK, intent);
			ActivityPlaceSelectActivity.this.finish();
		}
	};

	@Override
	public void onClick(View v) {
		if (v == backView) {
			finish();
		}
		if (v == searchView) {
			ScreenUtils.hideSoftInput(v, ActivityPlaceSelectActivity.this);// 收起软键盘
			// An empty query shows a toast and returns before the centre is cleared, so the
			// earlier search centre stays in place.
			if (TextUtils.isEmpty(searchInput.getText().toString())) {
				LogUtils.showToast(ActivityPlaceSelectActivity.this, getString(R.string.activityplaceselect_toast1));
				return;
			}
			// The centre is cleared so the text search isn't tied to the stored location; the cast
			// gives the null argument the LatLonPoint parameter type.
			mapHelper.setSearchCenter((LatLonPoint) null);
			mapHelper.search(searchInput.getText().toString(), "");
		}
		if (v == locationView) {
			// 回到中心地点
			mapHelper.moveToLocation();
		}
	}
}
