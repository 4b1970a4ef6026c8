package unnamed;

import android.app.Activity;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图地点选择：定位图层、关键字/分类 POI 搜索（结果以标注显示）、输入提示；点标注信息窗回调所选地点
 */
public class MapHelper implements LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener,
        AMap.OnInfoWindowClickListener {

    public interface OnMarkerClickListener {
        void onMarkerClick(Marker marker);
    }

    private static final int SEARCH_RADIUS = 3000;

    private final Activity activity;
    private final AMap aMap;
    private final AutoCompleteTextView searchInput;
    private OnMarkerClickListener markerClickListener;
    private OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private LatLonPoint searchCenter;
    private int pageSize = 10;

    public MapHelper(Activity activity, AMap aMap, AutoCompleteTextView searchInput) {
        this.activity = activity;
        this.aMap = aMap;
        this.searchInput = searchInput;
    }

    public void init() {
        aMap.setOnInfoWindowClickListener(this);
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                return true;
            }
        });
    }

    public void setLocationEnabled(boolean enabled) {
        aMap.setLocationSource(enabled ? this : null);
        aMap.setMyLocationEnabled(enabled);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** 输入时用高德输入提示补全 */
    public void setSearchEnabled(boolean enabled) {
        if (!enabled || searchInput == null) {
            return;
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                Inputtips inputtips = new Inputtips(activity, new InputtipsQuery(keyword, LocationDao.getLocationField("city")));
                inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> tips, int code) {
                        if (code != 0 || tips == null) {
                            return;
                        }
                        List<String> names = new ArrayList<String>();
                        for (Tip tip : tips) {
                            names.add(tip.getName());
                        }
                        searchInput.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
                    }
                });
                inputtips.requestInputtipsAsyn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** 搜索中心，null 时在城市内搜索 */
    public void setSearchCenter(LatLonPoint center) {
        this.searchCenter = center;
    }

    public void search(String keyword, String type) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, type, LocationDao.getLocationField("city"));
        query.setPageSize(pageSize);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(activity, query);
        if (searchCenter != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(searchCenter, SEARCH_RADIUS));
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    public void setZoomControlsEnabled(boolean enabled) {
        aMap.getUiSettings().setZoomControlsEnabled(enabled);
    }

    public void setTrafficEnabled(boolean enabled) {
        aMap.setTrafficEnabled(enabled);
    }

    public void setZoomLevel(int level) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(level));
    }

    /** 在地图上标出并居中一个位置（如酒店） */
    public void showLocation(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        aMap.addMarker(new MarkerOptions().position(point));
        aMap.moveCamera(CameraUpdateFactory.newLatLng(point));
    }

    /** 回到当前位置 */
    public void moveToLocation() {
        String latitude = LocationDao.getLocationField("latitude");
        String longitude = LocationDao.getLocationField("longitude");
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            aMap.animateCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))));
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        if (code != 0 || result == null || result.getPois() == null || result.getPois().isEmpty()) {
            LogUtils.showToast(activity, "没有搜索到相关地点");
            return;
        }
        aMap.clear();
        LatLng first = null;
        for (PoiItem item : result.getPois()) {
            LatLng position = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            if (first == null) first = position;
            aMap.addMarker(new MarkerOptions().position(position).title(item.getTitle()).snippet(item.getSnippet()));
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLng(first));
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(activity.getApplicationContext());
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (locationListener != null && location != null && location.getErrorCode() == 0) {
            locationListener.onLocationChanged((Location) location);
        }
    }
}
