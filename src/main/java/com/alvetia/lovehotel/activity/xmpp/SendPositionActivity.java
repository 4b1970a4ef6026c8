/*
 * Lets the user pick a place on an AMap map and returns it with a PNG screenshot of the map.
 * Because setupMap registers this activity as the map's location source, the map calls activate,
 * which starts a location fix. onLocationChanged then centres the map and calls reverseGeocode,
 * and onRegeocodeSearched rebuilds poiList with selectedPoi first and nearby places after it.
 * Lifting a finger after moving the map, tapping a list item, or returning from
 * SearchSendPositionActivity each changes selectedPoi, currentLatLng or the marker. The send
 * button requests a screenshot, and onMapScreenShot saves it, fills in the result and calls the
 * static callback before finishing.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.PoiInfoModel;
import com.alvetia.lovehotel.view.TopBarView;
import com.netease.nim.uikit.LocationProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.PlaceAdapter;

public class SendPositionActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, AMap.OnMapScreenShotListener, AMap.OnMapTouchListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

    private TopBarView topBar;
    private AMap aMap;
    private MapView mapView;
    private ImageView positionView;
    private ListView listView;
    private ImageView locationButton;
    private RelativeLayout mapLayout;

    private ProgressBar progressBar;
    private AMapLocationClientOption locationOption;
    private Marker locationMarker;
    private Marker selectedMarker;
    /**
     * True only from a search result until the next reverse-geocode callback, so that callback
     * keeps the searched place as the first list entry instead of replacing it.
     */
    private boolean fromResult;
    /**
     * Last point that was located, searched or geocoded; onTouch compares against it so lifting a
     * finger without moving the map does not start another query.
     */
    private LatLng currentLatLng;

    private Context context = this;

    private PoiInfoModel selectedPoi;
    private List<PoiInfoModel> poiList = new ArrayList<>();

    private PlaceAdapter adapter;

    /**
     * Static, so it is shared by all instances and the last start call wins; onMapScreenShot reads
     * it after a successful save.
     */
    private static LocationProvider.Callback callback;

    /**
     * Stores the callback before launching, because the activity instance is created later and
     * reads it from the static field.
     */
    public static void start(Context context, LocationProvider.Callback locationCallback) {
        callback = locationCallback;
        Intent intent = new Intent(context, SendPositionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_send_place);
        setPageNameTag(getString(R.string.send_position_page));
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs the activity lifecycle forwarded: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy in the overrides below.
        mapView.onCreate(savedInstanceState);
        initViews();

    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);

        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.position));
        topBar.setRightButtonText(getString(R.string.send));
        topBar.setSearchVisible(View.VISIBLE);
        topBar.setSearchOnClickListener(this);
        topBar.setLeftButtonOnClickListener(this);
        topBar.setRightButtonOnClickListener(this);

        // Map listeners are attached only when aMap is first obtained, so setupMap runs once per
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMap();
        }

        positionView = (ImageView) findViewById(R.id.iv_position);

        listView = (ListView) findViewById(R.id.list_view);
        mapLayout = (RelativeLayout) findViewById(R.id.rl_map);
        locationButton = (ImageView) findViewById(R.id.iv_location);
        locationButton.setOnClickListener(this);
        adapter = new PlaceAdapter(context, poiList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        progressBar = (ProgressBar) findViewById(R.id.bar_load);

        // The geocoder reports to onRegeocodeSearched; reverseGeocode is its only caller.
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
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
        // Stops any fix still running; deactivate may already have nulled the client, hence the
        // check.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Starts an asynchronous reverse geocode of a 5000 m area around the point. The send button
     * stays disabled until onRegeocodeSearched re-enables it, so a place cannot be sent while the
     * list is being rebuilt.
     */
    public void reverseGeocode(LatLng latLng) {

        Logger.debug("响应逆地理编码");
        topBar.getBtRight().setEnabled(false);
        // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 5000, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Highlights the tapped row, swaps the selected marker and makes that row the place to send;
     * the camera pans to it over 1000 ms.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.debug(poiList.get(position).getLatLng().toString());

            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            if (selectedMarker != null) {
                selectedMarker.remove();
            }
            addSelectedMarker(poiList.get(position).getLatLng());
            selectedPoi = poiList.get(position);
        }
    };

    private GeocodeSearch geocodeSearch;

    @Override
    public void onClick(View v) {

        // Branches by view identity against the top bar's buttons and the locate button.
        if (v == topBar.getBtLeft()) {
            finish();

        } else if (v == topBar.getBtRight()) {
            // A zero latitude or longitude counts as unset, so a place lying exactly on the
            // equator or the prime meridian is refused as well.
            if (selectedPoi != null && selectedPoi.getLat() != 0 && selectedPoi.getLng() != 0) {

                // Clearing removes every marker, including the location and selected markers, so
                // the screenshot shows only the single pin added next; the locate button is hidden
                // for the same reason.
                aMap.clear();

                locationButton.setVisibility(View.GONE);
                aMap.addMarker(new MarkerOptions().position(selectedPoi.getLatLng()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_pin_2)));
                // The screenshot arrives asynchronously in onMapScreenShot, which does the actual
                // sending.
                aMap.getMapScreenShot(this);


            } else {
                Logger.showToast(context, getString(R.string.send_position_toast1));
            }
        } else if (v == topBar.getTvSearch()) {

            // Request code 1026 is matched in onActivityResult.
            startActivityForResult(new Intent(context, SearchSendPositionActivity.class), 1026);

        } else if (v == locationButton) {

            // Runs one more fix; the progress bar replaces the list until onRegeocodeSearched
            // restores it.
            if (locationClient != null) {
                locationClient.startLocation();
                progressBar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Keeps the new marker in selectedMarker so that the next selection or map touch can remove
     * it.
     */
    private void addSelectedMarker(LatLng latLng) {
        MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_selected));
        selectedMarker = aMap.addMarker(markerOption);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 1000, null);

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Acts only when the finger lifts. The selected marker is removed because the list is
        // about to be rebuilt for the map centre.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Logger.debug("移动地图，搜索地图 " + aMap.getCameraPosition().zoom);
            if (selectedMarker != null) {
                selectedMarker.remove();
            }
            LatLng latLng = aMap.getCameraPosition().target;
            // The camera target is converted to a screen point and back, and this converted value
            // is what gets compared and geocoded.
            Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
            LatLng latLngNew = aMap.getProjection().fromScreenLocation(screenPosition);
            if (!latLngNew.equals(currentLatLng)) {
                currentLatLng = latLngNew;
                reverseGeocode(currentLatLng);
                progressBar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        Logger.debug("逆地理编码回调 rCode:" + rCode);

        // Only code 0 updates the list; any other code falls through to the reset at the end,
        // which leaves the previous list in place.
        if (rCode == 0) {
            //解析result获取地址描述信息
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                // A search result keeps its own name and address. Otherwise the first entry is
                // built from the district and the formatted address at currentLatLng, which also
                // replaces the placeholder set in onLocationChanged.
                if (!fromResult || selectedPoi == null) {
                    selectedPoi = new PoiInfoModel();
                    selectedPoi.setName(regeocodeResult.getRegeocodeAddress().getDistrict());
                    selectedPoi.setAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    selectedPoi.setLatLng(currentLatLng);
                }

                // selectedPoi is always index 0, which is why the adapter selection is reset to 0
                // below.
                poiList.clear();
                poiList.add(selectedPoi);

                List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();

                if (poiItems != null && poiItems.size() > 0) {
                    for (int i = 0; i < poiItems.size(); i++) {

                        // Skips nearby places whose title equals the first entry's name. For
                        // example, if the first entry is named after the district and a nearby
                        // place has that same title, it is logged rather than listed twice.
                        if (!selectedPoi.getName().equals(poiItems.get(i).getTitle())) {
                            PoiInfoModel poiInfo = new PoiInfoModel();
                            poiInfo.setName((poiItems.get(i)).getTitle());
                            // Province, city, district and snippet are joined with no separator.
                            poiInfo.setAddress(regeocodeResult.getRegeocodeAddress().getProvince() + regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getDistrict() + (poiItems.get(i)).getSnippet());
                            poiInfo.setLatLng(new LatLng((poiItems.get(i)).getLatLonPoint().getLatitude(), (poiItems.get(i)).getLatLonPoint().getLongitude()));
                            poiList.add(poiInfo);
                        } else {
                            Logger.debug("相同位置--" + poiItems.get(i).getTitle());
                        }

                    }
                } else {
                    // With no nearby places the list still holds the single first entry.
                    Logger.showToast(context, getString(R.string.send_position_toast2));
                }
                // 附近没有地点时列表只有所在的区
                adapter.setPlaces(poiList);
                adapter.setSelectedIndex(0);
                adapter.notifyDataSetChanged();
                listView.smoothScrollToPosition(0);
            } else {
                Logger.showToast(context, getString(R.string.send_position_toast2));
            }
        }
        // 检索失败时仍显示原有的地点，可再选或移动地图再检索
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        topBar.getBtRight().setEnabled(true);
        // Cleared on every callback, including failures, so later map touches replace the
        // selection again.
        fromResult = false;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    //定位相关

    private AMapLocationClient locationClient;

    /**
     * Drops the marker from 100 px above currentLatLng on screen down to currentLatLng over 1500
     * ms with a bounce. Each frame blends the two points by the interpolated fraction t (t = 0
     * gives the start point, t = 1 gives currentLatLng) and reposts itself every 16 ms until t
     * reaches 1. currentLatLng is read on each frame, so changing it mid-animation moves the end
     * point.
     */
    public void animateMarkerBounce(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(currentLatLng);
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * currentLatLng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * currentLatLng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                aMap.invalidate();
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }



    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Error code 0 means a valid fix; any other code is only logged.
        if (aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());



                // The location marker is created on the first fix and moved on later ones.
                if (locationMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(currentLatLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_location));

                    locationMarker = aMap.addMarker(markerOptions);

                } else {
                    locationMarker.setPosition(currentLatLng);
                }


                // Zooms to 15.5 and then pans to the fix over 1000 ms.
                aMap.animateCamera(CameraUpdateFactory.zoomTo(15.5f));
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(currentLatLng), 1000, null);

                // This selectedPoi is provisional: fromResult is false here, so the
                // reverse-geocode callback replaces it with the geocoded district and address.
                selectedPoi = new PoiInfoModel();
                selectedPoi.setName(aMapLocation.getDistrict());
                selectedPoi.setAddress(aMapLocation.getAddress());
                selectedPoi.setLatLng(currentLatLng);
                reverseGeocode(currentLatLng);
                Logger.debug("定位成功---pioinfo--->" + selectedPoi.toString());

            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Logger.error("AmapErr  " + errText);
            }
        }

        // Stops after every callback, successful or not, so each activation or locate-button press
        // yields a single fix.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }


    /**
     * Called by the map because this activity is its location source. The client is created and
     * started only when none exists, and fixes go to onLocationChanged; the map's listener
     * argument is not kept, so the position is drawn through locationMarker instead.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /**
     * Destroys the client and nulls it so that the next activate builds a fresh one.
     */
    @Override
    public void deactivate() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * setLocationSource must come before setMyLocationEnabled(true), because enabling the location
     * layer is what makes the map call activate on this source.
     */
    private void setupMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位否则无法定位
        aMap.setOnMapTouchListener(this);// 设置可触摸监听
        aMap.getUiSettings().setZoomControlsEnabled(true);// 是否显示缩放按钮
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fromResult is set before reverseGeocode so the callback keeps the searched place;
        // currentLatLng is updated so a later touch on the unmoved map does not geocode again.
        if (requestCode == 1026 && resultCode == RESULT_OK) {
            fromResult = true;
            selectedPoi = data.getParcelableExtra("selectPlace");
            currentLatLng = selectedPoi.getLatLng();
            reverseGeocode(selectedPoi.getLatLng());
            addSelectedMarker(selectedPoi.getLatLng());

        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

        // File names are the current time to the second, saved as PNG in the image directory.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        FileOutputStream fos = null;
        try {
            String savepath = FileUtils.getDirectory(FileUtils.imageDir) +File.separator + df.format(new Date()) + ".png";
            fos = new FileOutputStream(savepath);
            // PNG is lossless, so the quality argument of 100 has no effect.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only a successful compress sends the place. The image path is set on selectedPoi,
            // the place is returned under "position", and the callback receives longitude,
            // latitude and address in that order. On failure the activity stays open.
            if (saved) {


                selectedPoi.setImg(savepath);
                Intent intent = new Intent();
                intent.putExtra("position",selectedPoi);

                setResult(RESULT_OK,intent);
                if (callback != null) {
                    callback.onSuccess(selectedPoi.getLng(), selectedPoi.getLat(), selectedPoi.getAddress());
                }
                finish();
            } else {

                Logger.debug("截屏失败");
            }
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the error is only printed and the activity stays open.
            e.printStackTrace();
        }
    }
}
