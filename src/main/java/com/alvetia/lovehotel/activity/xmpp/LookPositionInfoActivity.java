/*
 * Shows a shared location on an AMap 2D map, read as JSON from the "position" extra (or from saved
 * state) and parsed into a PoiInfoModel for its name, address and marker. The activity also acts
 * as the map's LocationSource, so turning on the my-location layer calls activate, which starts a
 * high-accuracy location client. The first successful fix draws the user's dot, then zooms and
 * moves the camera to the shared position. The MapView's lifecycle calls are forwarded from the
 * activity's own callbacks.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.PoiInfoModel;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.GsonUtils;

/**
 * 查看位置
 */
public class LookPositionInfoActivity extends BaseActivity implements
        View.OnClickListener,AMapLocationListener,LocationSource {

    private TopBarView topBar;
    private TextView nameView, addressView, toastView;
    private MapView mapView;
    private AMap aMap;
    private PoiInfoModel poiInfo;
    private String positionJson;
    private ImageView navButton;

    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_look_position);
        // A recreated activity takes the JSON from saved state instead of the intent.
        if (savedInstanceState == null) {
            positionJson = getIntent().getStringExtra("position");
        } else {
            positionJson = savedInstanceState.getString("position");
        }
        mapView = (MapView)findViewById(R.id.mapView);
        // The MapView must get onCreate before bindViews calls getMap on it.
        mapView.onCreate(savedInstanceState);
        bindViews();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The raw JSON is saved, so recreation parses it again rather than relying on the intent.
        outState.putString("position", positionJson);
        mapView.onSaveInstanceState(outState);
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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void bindViews(){
        topBar = (TopBarView)findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.position));
        topBar.getBtLeft().setOnClickListener(this);
        nameView = (TextView)findViewById(R.id.tv_position_name);
        addressView = (TextView)findViewById(R.id.tv_position_address);
        toastView = (TextView)findViewById(R.id.tv_toast);
        navButton = (ImageView)findViewById(R.id.iv_go_position);
        // The navigation button starts hidden; its click listener is attached only when the JSON
        // parses.
        navButton.setVisibility(View.GONE);
        // With no JSON the map is hidden and the notice text is shown instead.
        if (!TextUtils.isEmpty(positionJson)){
            poiInfo = new GsonUtils().fromJson(positionJson,PoiInfoModel.class);
            if (poiInfo != null){
                if (TextUtils.isEmpty(poiInfo.getName())){
                    nameView.setVisibility(View.GONE);
                } else {
                    nameView.setText(poiInfo.getName());
                }

                if (TextUtils.isEmpty(poiInfo.getAddress())){
                    addressView.setVisibility(View.GONE);
                } else {
                    addressView.setText(poiInfo.getAddress());
                }

                // The null check makes map setup and the marker happen once for this activity
                // instance.
                if (aMap == null){
                    aMap = mapView.getMap();
                    setupMyLocation();
                    MarkerOptions markerOption = new MarkerOptions()
                            .position(poiInfo.getLatLng())
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_pin));
                    aMap.addMarker(markerOption);
                }

                navButton.setOnClickListener(this);
            }
        } else {
            mapView.setVisibility(View.GONE);
            toastView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == topBar.getBtLeft()){
            finish();
        } else if (v == navButton){
            try {
                // For lat 31.2, lng 121.5 and address "X" this yields "geo:31.2,121.5?q=X"; any
                // exception, such as no app to handle it, is caught and only printed.
                Uri mUri = Uri.parse("geo:" + poiInfo.getLat() + "," + poiInfo.getLng() + "?q="+poiInfo.getAddress());
                Intent intent = new Intent(Intent.ACTION_VIEW,mUri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setupMyLocation() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.location_marker));
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(1);
        // 将自定义的 myLocationStyle 对象添加到地图上
         aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the location source makes the map call activate and
        // deactivate when the my-location layer is turned on or off.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Turning the layer on is what triggers activate, so the location source must be set
        // before this call.
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(true);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        // A client is created and started only when none exists; a later activate reuses the
        // existing one without starting it.
        if (locationClient == null) {
            // 初始化客户端
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位回调监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationOption.setGpsFirst(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Clearing the reference lets a later activate build and start a new client.
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationChangedListener != null && aMapLocation != null) {
            // An error code of 0 marks a successful fix; failed fixes draw nothing and move no
            // camera.
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {

                locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

                // The zoom is applied first, then the camera moves to the shared position over
                // 1000 ms, so the view ends on the marker rather than on the user.
                aMap.animateCamera(CameraUpdateFactory.zoomTo(15.5f)); // 设置放大级别

                aMap.animateCamera(CameraUpdateFactory.
                        changeLatLng(poiInfo.getLatLng()),1000,null);// 设置想要的LatLng      第2个参数动画时间
            }
        }
        // Location stops after the first callback, even a failed one, so at most one fix is
        // processed while the client stays in place.
        if(locationClient != null){
            locationClient.stopLocation();
        }
    }
}
