/*
 * Lets the user pick a city from an indexed list, a search box or a located-city entry, and then
 * either saves it as the current location or returns it to the caller, depending on the
 * isUpLocationDB extra. Cities are read from a local database on a background thread, and the
 * main-thread handler then builds the indexed adapter with recent and hot cities. Every pick goes
 * through confirmCity, which in save mode compares the pick with the stored and located cities and
 * either reuses the application's located fields or geocodes the name, then saves the location and
 * broadcasts a switch-city action. In return mode it always geocodes and puts the city and
 * coordinates into the result. A floating overlay shows the touched index letter, and a location
 * request fills the adapter's location entry.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.City;
import com.alvetia.lovehotel.view.AlphaView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Logger;
import unnamed.IndexedCityAdapter;
import unnamed.CityAdapter2;
import unnamed.AppConstants;
import unnamed.CityDbHelper;
import unnamed.LocationDao;
import unnamed.UserInfoDao;
import unnamed.VisitedCityDao;
import unnamed.LoadingDialogManager;
import unnamed.HttpManager;
import unnamed.LocationHelper;
import unnamed.LocationCallback;

/**
 * 城市选择
 */
public class CityActiviy extends BaseActivity implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    // 消息常量
    private static final int MSG_SHOW_OVERLAY = 0;    // 显示拼音
    private static final int MSG_HIDE_OVERLAY = 1;    // 隐藏拼音
    /**
     * Sent by CityDataLoader once the database read has finished, so the adapter is built on the
     * main thread.
     */
    private static final int MSG_CITY_LOADED = 2;    // 城市数据加载完成

    private Context appContext = this;
    private TopBarView topBarView;                // 顶部城市列表的标题
    private HttpManager loadingDialog;                    // 网络请求
    private LoadingAnimationView loadingView;                // 加载动画
    /**
     * Created on the loader thread and later queried by the search box on each text change.
     */
    private CityDbHelper cityDatabase;                 // 城市数据库的数据
    private ListView cityListView;                        // 城市列表
    private GeocodeSearch geocodeSearch;                // 地理编码
    private AlphaView alphaView;                    // 右侧首字母查询索引
    private WindowManager windowManager;                // 窗口管理器
    private TextView overlayView;                    // 首字母显示悬浮窗体
    private Animation fadeInAnimation;                // 淡入效果
    private Animation fadeOutAnimation;                // 淡出效果
    /**
     * Set by the indexed list, the search results or the location entry; used as the result's city
     * and cityid, and as the geocode query.
     */
    private String selectedCity;                // 选择的城市
    private IndexedCityAdapter cityAdapter;                // 添加了索引的城市适配器
    /**
     * Replaced on the loader thread and read in the handler after MSG_CITY_LOADED; set to null in
     * onDestroy.
     */
    private List<City> cityList = new ArrayList<>();            // 城市列表
    private List<String> hotCities = new ArrayList<>();            // 热门城市列表，从资源中获取
    private List<String> recentCities = new ArrayList<>();            // 最近访问的城市列表

    private LocationHelper locationHelper;            // 定位

    /**
     * Receivers of the switch-city broadcast read this extra: true when the pick equals the stored
     * current city, false otherwise.
     */
    public final static String EXTRA_IS_SAME_CITY = "is_same_city";
    private EditText searchEdit;

    private ListView searchResultListView;

    private TextView noResultView;

    private ImageView clearSearchButton;

    private CityAdapter2 searchAdapter;

    /**
     * Replaced on each search keystroke; the result click handler reads it by position.
     */
    List<City> searchResults = new ArrayList<>();

    /**
     * True (the default) saves the pick to the location database and broadcasts; false returns the
     * pick to the caller as a result.
     */
    private boolean updateLocalDb = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_list);
        updateLocalDb = getIntent().getBooleanExtra("isUpLocationDB", true);
        initViews();

        // 初始化悬浮窗
        initOverlay();

        setPageNameTag("城市选择界面");
        // Views are set up before the loader starts, because the handler writes to cityListView
        // when the data arrives.
        new CityDataLoader().start();

        // 开启定位
        startLocation();
    }

    @Override
    public void onClick(View v) {
        // The back button goes through exitWithResult; the clear icon empties the search box and
        // hides all search views.
        if (v == topBarView.getBtLeft()) {
            exitWithResult();
        } else if (v == clearSearchButton) {
            searchEdit.setText("");
            clearSearchButton.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            searchResultListView.setVisibility(View.GONE);
        }
    }

    /**
     * 确认了城市之后，如果是首页（存储在本地数据库），如果是酒店圈（通知到酒店圈的发布页面）
     */
    private void confirmCity() {
        // 酒店预订读取所选城市，城市名即酒店列表查询的城市id
        setResult(RESULT_OK, new Intent().putExtra("city", selectedCity).putExtra("cityid", selectedCity));
        // The result with city and cityid is set before any branch, so every later finish carries
        // it. Example: stored city A, located city B. Picking A broadcasts true and closes.
        // Picking B with a saved latitude copies the located fields and closes without geocoding.
        // Picking C geocodes.
        if (updateLocalDb) {//首页
            if (!TextUtils.equals(selectedCity, LocationDao.getLocationField("city"))) {
                if (!TextUtils.equals(selectedCity, LocationDao.getLocationField("location_city"))) {//不等于定位城市去通过高德地图拿到城市的经纬度
                    geocodeSelectedCity();
                    // The changed flag is set as soon as the geocode starts, whether or not it
                    // later succeeds.
                    AppConstants.setCityChanged(true);
                } else {//等于定位区域，不需要通过高德地图去获取城市的经纬度
                    if (!TextUtils.isEmpty(AlvetiaApplication.getInstance().latitude) && !TextUtils.isEmpty(AlvetiaApplication.getInstance().latitude)) {
                        // Copies every location field the application object holds, instead of
                        // querying coordinates for a city whose position is already known.
                        LocationDao.upsertLocation(UserInfoDao.getUserString("user_id"), AlvetiaApplication.getInstance().latitude, AlvetiaApplication.getInstance().longitude, AlvetiaApplication.getInstance().city, AlvetiaApplication.getInstance().address,
                                AlvetiaApplication.getInstance().district, AlvetiaApplication.getInstance().province, AlvetiaApplication.getInstance().country, AlvetiaApplication.getInstance().cityCode, AlvetiaApplication.getInstance().adCode, AlvetiaApplication.getInstance().street, AlvetiaApplication.getInstance().streetNumber);
                        // Visited cities are recorded only when isFree() is false; the same check
                        // is used after a geocode.
                        if (!isFree()) {
                            // 存储选择的城市到最近访问的数据库
                            VisitedCityDao.addVisitedCity(selectedCity);
                        }
                        // 发送切换城市的广播
                        Intent intent = new Intent("com.alvetia.lovehotel.action.switch.city");
                        intent.putExtra(CityActiviy.EXTRA_IS_SAME_CITY, false);
                        sendBroadcast(intent);
                        finish();
                    } else {
                        geocodeSelectedCity();
                    }
                }
            } else {//等于当前城市
                // 发送切换城市的广播
                Intent intent = new Intent("com.alvetia.lovehotel.action.switch.city");
                intent.putExtra(CityActiviy.EXTRA_IS_SAME_CITY, true);
                sendBroadcast(intent);
                finish();
            }
        } else {//酒店圈
            Logger.debug("发布酒店圈时选择城市后不作本地DB处理");
            // In return mode the geocode result is the only way out with a city, and it is
            // delivered from onGeocodeSearched.
            geocodeSelectedCity();
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // setLocationState receives 1 with the city on a fix with error code 0 and a non-empty
        // city, and 2 with null on any other outcome; onRelocateClick sets 3 before calling this
        // again.
        locationHelper = LocationHelper.getInstance(appContext);
        locationHelper.startLocation();
        locationHelper.setLocationCallback(new LocationCallback() {

            @Override
            public void onLocated(AMapLocation location) {
                if (location != null && location.getErrorCode() == 0 && !TextUtils.isEmpty(location.getCity())) {
                    String city = location.getCity();
                    cityAdapter.setLocationState(1, city);
                } else {
                    cityAdapter.setLocationState(2, null);
                }
            }
        });
    }

    /**
     * noResultView and clearSearchButton are looked up after the watcher is added; they are only
     * used when the text changes, which happens after setup.
     */
    private void initViews() {
        cityListView = (ListView) findViewById(R.id.list);
        cityListView.setDividerHeight(0);

        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        loadingView.setVisibility(View.GONE);

        topBarView = (TopBarView) findViewById(R.id.top_view);
        topBarView.setTitleVisible(View.VISIBLE);
        topBarView.setTitileText(getString(R.string.city_text1));
        topBarView.setLeftButtonOnClickListener(this);

        alphaView = (AlphaView) findViewById(R.id.alpha_view);
        alphaView.setOnTouchingLetterChangedListener(alphaListener);

        // 城市搜索结果相关初始化
        searchResultListView = (ListView) findViewById(R.id.listview_search_result);
        searchAdapter = new CityAdapter2(appContext, searchResults);
        searchResultListView.setAdapter(searchAdapter);
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check guards against a click on a row beyond the current
                // searchResults list, since the list is replaced on every keystroke.
                if (searchResults != null && searchResults.size() > 0 && position < searchResults.size()) {
                    selectedCity = searchResults.get(position).getCityName();
                    confirmCity();
                }
            }
        });

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String searchKey = s.toString();
                if (TextUtils.isEmpty(searchKey)) {
                    clearSearchButton.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                    searchResultListView.setVisibility(View.VISIBLE);
                    // When there are no matches, the adapter is not updated and only the no-result
                    // label is switched on.
                    searchResults = cityDatabase.searchCities(searchKey);
                    if (searchResults == null || searchResults.size() == 0) {
                        noResultView.setVisibility(View.VISIBLE);
                    } else {
                        noResultView.setVisibility(View.GONE);
                        searchAdapter.updateCities(searchResults);
                    }
                }
            }
        });
        noResultView = (TextView) findViewById(R.id.tv_no_search_result);
        clearSearchButton = (ImageView) findViewById(R.id.iv_search_clear);
        clearSearchButton.setOnClickListener(this);
    }

    /**
     * 初始化首字母的标志
     */
    private void initOverlay() {
        // Inflated without a parent and added straight to the WindowManager; onDestroy removes it
        // again.
        overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlayView.setVisibility(View.INVISIBLE);

        // Not focusable and not touchable, so touches pass through the overlay to the list
        // underneath.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayView, lp);

        fadeInAnimation = AnimationUtils.loadAnimation(appContext, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(appContext, android.R.anim.fade_out);
    }

    /**
     * 根据选择的城市查询其经纬度
     */
    public void geocodeSelectedCity() {
        // The city name is used both as the query and as the city to search in. The loading dialog
        // stays up until onGeocodeSearched dismisses it.
        LoadingDialogManager.show(appContext, "请稍后...", 0);
        GeocodeQuery geoQuery = new GeocodeQuery(selectedCity, selectedCity);
        geocodeSearch = new GeocodeSearch(appContext);
        geocodeSearch.setOnGeocodeSearchListener(this);
        geocodeSearch.getFromLocationNameAsyn(geoQuery);
    }

    /**
     * Reverse geocoding is not used here; only forward lookups are made.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult arg0, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        //	获取城市地址信息取消加载动画
        LoadingDialogManager.dismiss();
        // Only rCode 0 with at least one address counts as success, and the first address is used;
        // anything else shows a toast and leaves the page open.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                String addressName = "经纬度值:" + address.getLatLonPoint() + "  位置描述:"
                        + address.getCity();
                Logger.debug("addressName--->" + addressName);
                if (!isFree()) {
                    // 存储选择的城市到最近访问的数据库
                    VisitedCityDao.addVisitedCity(selectedCity);
                }
                if (updateLocalDb) {
                    // Saves the geocoded latitude and longitude together with the picked city,
                    // format address, district and province; the remaining fields are sent as
                    // empty strings.
                    LocationDao.upsertLocation(UserInfoDao.getUserString("user_id"), String.valueOf(address.getLatLonPoint().getLatitude()), String.valueOf(address.getLatLonPoint().getLongitude()),
                            selectedCity, address.getFormatAddress(), address.getDistrict(), address.getProvince(), "", "", "", "", "");
                    Intent intent = new Intent("com.alvetia.lovehotel.action.switch.city");
                    intent.putExtra(CityActiviy.EXTRA_IS_SAME_CITY, false);
                    sendBroadcast(intent);
                } else {
                    Logger.debug("发布酒店圈时选择城市后不作本地DB处理>>>>>onGeocodeSearched");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // isFinishView false tells the caller that a city was picked, while
                    // exitWithResult sends true for a back-out.
                    bundle.putString("loacteCity", address.getCity());
                    bundle.putString("hotelLatitude", String.valueOf(address.getLatLonPoint().getLatitude()));
                    bundle.putString("hotelLongitude", String.valueOf(address.getLatLonPoint().getLongitude()));
                    bundle.putBoolean("isFinishView", false);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else {
                Logger.showToast(appContext, "获取城市失败");
            }
        } else {
            Logger.showToast(appContext, "获取城市失败");
        }
    }

    /**
     * 字母表的触摸事件监听器
     */
    private AlphaView.OnTouchingLetterChangedListener alphaListener = new AlphaView.OnTouchingLetterChangedListener() {
        @Override
        public void onLetterChanged(String s) {
            Logger.debug(">>>>>>>>String>>>>>>>>" + s);
            // The alpha indexer maps a letter to a list position. A letter with no entry does
            // nothing.
            if (cityAdapter.getAlphaIndexer() != null
                    && cityAdapter.getAlphaIndexer().get(s) != null) {
                int position = cityAdapter.getAlphaIndexer().get(s);
                cityListView.setSelection(position);
                overlayView.setText(cityAdapter.getSections()[position]);
                overlayView.setTextColor(getResources().getColor(R.color.color_013c6e));
                overlayView.setVisibility(View.VISIBLE);
                // Removing the pending hide task before posting a new one restarts the delay, so
                // quick letter changes keep the overlay visible until 1.5s after the last one.
                handler.removeCallbacks(hideOverlayTask);
                // 1.5s秒后自动隐藏首字母遮罩
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    };

    /**
     * 隐藏拼音首字母的任务
     */
    private Runnable hideOverlayTask = new Runnable() {
        @Override
        public void run() {
            // Hiding goes through the handler so the fade-out animation is applied there.
            handler.sendEmptyMessage(MSG_HIDE_OVERLAY);
        }
    };

    /**
     * 城市选择接口
     */
    private IndexedCityAdapter.OnCityClickListener cityPickListener = new IndexedCityAdapter.OnCityClickListener() {

        @Override
        public void onCityClick(String city) {
            selectedCity = city;
            confirmCity();
        }

        // Shows state 3 and restarts location; startLocation registers a new callback on the
        // helper.
        @Override
        public void onRelocateClick() {
            // 重新开启定位
            cityAdapter.setLocationState(3, null);
            startLocation();
        }
    };

    /**
     * Opens the city database, reads every city and notifies the handler. If an exception is
     * thrown, no message is sent and the list never gets an adapter.
     */
    class CityDataLoader extends Thread {
        private CityDataLoader() {
        }

        @Override
        public void run() {
            try {
                cityDatabase = new CityDbHelper(appContext);
                cityDatabase.openDatabase();
                cityList = cityDatabase.getAllCities();
                handler.sendEmptyMessage(MSG_CITY_LOADED);
            } catch (Exception e) {
            }
            super.run();
        }
    }

    /**
     * Created while the activity is being built on the main thread, so the no-argument Handler
     * uses that thread's Looper and every message runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_OVERLAY:
                    overlayView.setAnimation(fadeInAnimation);
                    overlayView.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_OVERLAY:
                    overlayView.setAnimation(fadeOutAnimation);
                    overlayView.setVisibility(View.GONE);
                    break;
                case MSG_CITY_LOADED:
                    // The adapter is built only when at least one city was read; recent cities
                    // come from the visited-city database and hot cities from the hot_city array
                    // resource.
                    if (cityList != null && cityList.size() > 0) {
                        recentCities = VisitedCityDao.getVisitedCities();
                        hotCities = Arrays.asList(getResources().getStringArray(R.array.hot_city));
                        cityAdapter = new IndexedCityAdapter(appContext, cityList, recentCities, hotCities);
                        cityAdapter.setOnCityClickListener(cityPickListener);
                        cityListView.setAdapter(cityAdapter);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // loadingDialog is typed as HttpManager and is only released here.
        if (loadingDialog != null) {
            loadingDialog.release();
            loadingDialog = null;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
            loadingView = null;
        }
        if (cityList != null) {
            cityList = null;
        }
        // Removes the overlay window added in initOverlay before the activity's window goes away.
        if (windowManager != null) {
            windowManager.removeView(overlayView);
        }
        locationHelper.stopLocation();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitWithResult as well, so return mode sends isFinishView true
        // before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出选择城市时回传数据(布尔类型)
     */
    private void exitWithResult() {
        // Only return mode adds isFinishView true here. In save mode, any result set earlier by
        // confirmCity stays as it was.
        if (!updateLocalDb) {
            Intent data = new Intent();
            Bundle b = new Bundle();
            b.putBoolean("isFinishView", true);
            data.putExtras(b);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
