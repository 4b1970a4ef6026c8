/*
 * Shows an AMap 2D map and fills a marker overlay with nearby hotels, people cards or activities
 * around stored coordinates. mapType (0 hotel, 1 people, 2 activity) chooses the request URL, the
 * HTTP method and, through handleResponse, the parser for the reply. Each parse either gives the
 * list to the overlay and refreshes it, or shows a failure toast. Both the success path and
 * showFailure then notify dataListener. Fragment lifecycle calls are passed on to the MapView.
 */
package com.alvetia.lovehotel.activity.near;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.CardDataItems;
import com.alvetia.lovehotel.model.NearActivityListModel;
import com.alvetia.lovehotel.model.NearActivityModel;
import com.alvetia.lovehotel.model.NearHotelModel;

import java.util.List;

import unnamed.ApiUrls;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.LoadingDialogManager;
import unnamed.LocationDao;
import unnamed.MapOverlay;
import unnamed.MapOverlayListener;
import unnamed.MapResponseCallback;
import unnamed.MapStatusCallback;
import unnamed.UserInfoDao;
import unnamed.ToastUtil;

/**
 * 地图模式
 */
public class NearMapFragment extends BaseFragment implements View.OnClickListener {

    public AMap aMap;
    public MapView mapView;

    private View rootView;
    private Context context;
    private int mapType;
    private HttpRequest requestHelper;
    /**
     * The same page size applies to all three request types, and every request asks for page index
     * 0.
     */
    private int pageSize = 10;
    /**
     * This stays true unless setLoadingState changes it, so a loading dialog shows before each
     * load.
     */
    private boolean showLoading = true;
    private String loadingMessage;
    public MapOverlay locationSource;

    private String latitude;
    private String longitude;
    private ImageView locationButton;
    private MapDataListener dataListener;

    private int sex = -1;
    private int appearTime = 0;
    private String appearTimeType = "all";
    private int ageStart = -1;
    private int ageEnd = -1;

    /**
     * Callback objects receive this fragment. MapResponseCallback delivers replies back into
     * handleResponse and showFailure.
     */
    private MapOverlay.Listener locationListener = new MapOverlayListener(this);
    HttpCallback responseListener = new MapResponseCallback(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_map, container, false);
        // If the "type" key is missing, getInt returns 0, which selects hotels.
        mapType = getArguments().getInt("type");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mapView = (MapView) rootView.findViewById(R.id.map);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The MapView must get onCreate with the saved state before it can draw. Later lifecycle
        // calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        setPageName("地图模式界面");
        requestHelper = HttpRequest.getInstance(context);
        locationSource = new MapOverlay(context, aMap);
        locationSource.setListener(locationListener);
        locationSource.setStatusCallback(new MapStatusCallback(this));
        // The coordinates are read once here. Only refreshLocation updates them afterwards.
        latitude = LocationDao.getLocationField("latitude");
        longitude = LocationDao.getLocationField("longitude");

        locationButton = (ImageView) rootView.findViewById(R.id.iv_location);
        locationButton.setOnClickListener(this);
        loadMapData();
    }

    public void loadMapData() {
        if (showLoading) {
            LoadingDialogManager.show(context, loadingMessage, 0);
        }
        locationSource.reset();
        // Hotels go through requestNearHotels with form parameters. People send a POST and
        // activities send a GET, and for both of these the parameters sit in the URL query string.
        if (mapType == 0) {//当前类型为0时，则为酒店
            requestNearHotels();
        } else if (mapType == 1) {
            requestHelper.setShowProgress(false);
            requestHelper.setMethod(HttpRequest.HttpMethod.POST);
            requestHelper.request(buildRequestUrl(), responseListener);
        } else {
            requestHelper.setShowProgress(false);
            requestHelper.setMethod(HttpRequest.HttpMethod.GET);
            requestHelper.request(buildRequestUrl(), responseListener);
        }
    }

    //请求附近酒店信息
    public void requestNearHotels() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("pageIndex", "0");
        params.put("pageSize", String.valueOf(pageSize));
        // With a fixed page index of 0 and the random flag, each load fetches one page of at most
        // pageSize hotels.
        params.put("IsRandom", "1");
        requestHelper.setShowProgress(false);
        requestHelper.setMethod(HttpRequest.HttpMethod.POST);
        requestHelper.requestWithParams(buildRequestUrl(), params, responseListener);
    }

    private void parseHotelResponse(String s) {
        NearHotelModel model = new JsonParser().parse(s, NearHotelModel.class);
        // A null parse result is ignored: neither the overlay nor dataListener is touched. The
        // same holds in the other two parsers.
        if (model != null) {
            // Any result code other than 1000 goes to showFailure together with the server's
            // message.
            if (model.getResultCode() != 1000) {
                showFailure(model.getResultCode(), model.getMessage());
            } else {
                List<NearHotelModel.DataEntity> data = model.getData();
                // An empty or missing list counts as a failure; the code is still 1000 but a "no
                // data found" text replaces the message.
                if (data == null || data.size() == 0) {
                    showFailure(model.getResultCode(), "暂无搜索到数据");
                } else {
                    // The overlay type is set before the data and the refresh, and it matches the
                    // type of this parser.
                    locationSource.setType(0);
                    locationSource.setHotels(data);
                    locationSource.refresh();
                    // setDataListener must have run before any reply arrives; createMapFragment in
                    // NearFragment does this.
                    dataListener.onMapDataReady();
                }
            }
        }
    }

    private void parseCardResponse(String s) {
        CardDataItems model = new JsonParser().parse(s, CardDataItems.class);
        if (model != null) {
            if (model.getResultCode() != 1000) {
                showFailure(model.getResultCode(), model.getMessage());
            } else {
                List<CardDataItems.CardDataItem> data = model.getData();
                if (data == null || data.size() == 0) {
                    showFailure(model.getResultCode(), "暂无搜索到数据");
                } else {
                    locationSource.setType(1);
                    locationSource.setCards(data);
                    locationSource.refresh();
                    dataListener.onMapDataReady();
                }
            }
        }
    }

    private void parseActivityResponse(String s) {
        NearActivityListModel model = new JsonParser().parse(s,
                NearActivityListModel.class);
        if (model != null) {
            if (model.getResultCode() != 1000) {
                showFailure(model.getResultCode(), model.getMessage());
            } else {
                List<NearActivityModel> data = model.getData();
                if (data == null || data.size() == 0) {
                    showFailure(model.getResultCode(), "暂无搜索到数据");
                } else {
                    locationSource.setType(2);
                    locationSource.setActivities(data);
                    locationSource.refresh();
                    dataListener.onMapDataReady();
                }
            }
        }
    }

    private void showFailure(int code, String message) {
        LoadingDialogManager.dismiss();//停止显示并隐藏
        if (getBaseActivity() != null) {
            getBaseActivity().mFailTextToast(code, message);
        }
        // The listener is notified even on failure, so NearFragment still schedules its delayed
        // refresh.
        dataListener.onMapDataReady();
    }

    /**
     * With mapType 1, latitude "31.2", longitude "121.5" and the default filter, this builds
     * NEAR_PEOPLE_URL?latitude=31.2&longitude=121.5&pageIndex=0&pageSize=10&isRandom=1&sex=-1&appearTime=0&appearTimeType=all&ageStart=-1&ageEnd=-1.
     * The values are concatenated as they are, and a type outside 0 to 2 returns null.
     */
    public String buildRequestUrl() {
        String url = null;
        if (mapType == 0) {
            url = ApiUrls.NEAR_HOTEL_URL;
        } else if (mapType == 1) {
            url = ApiUrls.NEAR_PEOPLE_URL + "?latitude=" + latitude + "&longitude=" + longitude
                    + "&pageIndex=" + 0 + "&pageSize=" + pageSize + "&isRandom="
                    + 1 + "&sex=" + sex + "&appearTime=" + appearTime
                    + "&appearTimeType=" + appearTimeType + "&ageStart="
                    + ageStart + "&ageEnd=" + ageEnd;
        } else if (mapType == 2) {
            url = ApiUrls.NEAR_ACTIVITY_URL + "?userID=" + UserInfoDao.getUserString("user_id")
                    + "&latitude=" + latitude + "&isRandom=" + 1 + "&longitude=" + longitude
                    + "&pageIndex=" + 0 + "&pageSize=" + pageSize;
        }
        return url;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        ToastUtil.log("map onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        ToastUtil.log("map onPause");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing aMap makes the next onActivityCreated fetch the map again from the MapView.
        if (aMap != null) {
            aMap = null;
        }
        ToastUtil.log("map onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        locationSource.deactivate();
        ToastUtil.log("map onDestroy");
    }

    /**
     * Changing the type alone sends no request; the caller must call loadMapData afterwards.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_location:
                // The button stays disabled until someone enables it again. The static
                // getLocationButton gives callback classes access to it.
                locationButton.setEnabled(false);
                locationSource.locate();
                break;
        }
    }

    public void setDataListener(MapDataListener dataListener) {
        this.dataListener = dataListener;
    }

    //判断是否显示
    public void setLoadingState(boolean showLoading, String loadingMessage) {
        this.showLoading = showLoading;
        this.loadingMessage = loadingMessage;
    }

    /**
     * Moves the overlay to the newly stored position and copies the same coordinates into the
     * fields used by later requests.
     */
    public void refreshLocation() {
        locationSource.updateLocation(
                LocationDao.getLocationField("latitude"),
                LocationDao.getLocationField("longitude"));
        latitude = LocationDao.getLocationField("latitude");
        longitude = LocationDao.getLocationField("longitude");
    }

    public void setFilter(int sex, String appearTimeType, int appearTime,
                          int ageStart, int ageEnd) {

        this.sex = sex;
        this.appearTimeType = appearTimeType;
        this.appearTime = appearTime;
        this.ageStart = ageStart;
        this.ageEnd = ageEnd;
    }

    public interface MapDataListener {
        void onMapDataReady();
    }

    // 供外部回调类使用
    public static void handleResponse(NearMapFragment instance, String response) {
        // The dispatch uses mapType at the time the reply arrives, so a type change between
        // request and reply sends the body to the new type's parser.
        if (instance.mapType == 0) {
            instance.parseHotelResponse(response);
        } else if (instance.mapType == 1) {
            instance.parseCardResponse(response);
        } else {
            instance.parseActivityResponse(response);
        }
    }

    public static void showFailure(NearMapFragment instance, int code, String message) {
        instance.showFailure(code, message);
    }

    public static ImageView getLocationButton(NearMapFragment instance) {
        return instance.locationButton;
    }
}
