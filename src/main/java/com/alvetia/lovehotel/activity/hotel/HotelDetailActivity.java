/*
 * Shows one hotel's details. onCreate reads the hotel id and name, sets up an embedded map and the
 * views, then sends a GET for the hotel info, and its callback hands the JSON to renderDetail.
 * renderDetail fills the image banner, the amenity grid and the description text, centers the map
 * on the hotel, then checks the food button so placeCheckListener runs a nearby search. A failure
 * at any stage goes through showError, which shows the failure state on loadingView with a retry
 * that repeats the same request. The map sits inside a ScrollView, so two touch listeners hand
 * drag gestures between them.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Banner;
import com.alvetia.lovehotel.model.HotelDetailModel;
import com.alvetia.lovehotel.view.AutoHeightGridView;
import com.alvetia.lovehotel.view.FocusGallery;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.LinkedList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.BannerHelper;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.GridViewHelper;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.LabelPosition;
import unnamed.Logger;
import unnamed.MapHelper;
import unnamed.ScreenUtil;

/**
 * Also serves as the click listener for the amenity more/less toggle, handled in onClick.
 */
public class HotelDetailActivity extends BaseActivity implements View.OnClickListener {
    private MapView mapView;
    private AMap aMap;
    private MapHelper mapController;
    private LoadingAnimationView loadingView;
    /**
     * Parsed data from the last successful response; null until renderDetail gets past its checks.
     */
    private HotelDetailModel.DataEntity hotelDetail;
    /**
     * Server id of the hotel, sent as the HotelID query parameter; 0 when the starting intent
     * lacks it.
     */
    private int hotelId;
    private String hotelName;
    private String hotelExtra;
    private String placeholder = "";

    private List<HotelDetailModel.DataEntity.AmenitiesEntity> amenities;
    private GridViewHelper amenitiesAdapter;
    private AutoHeightGridView amenitiesGrid;
    private TextView emptyToast;

    private FocusGallery adGallery;
    private RadioGroup indicatorGroup;
    private BannerHelper bannerAdapter;
    /**
     * Image entries for the banner gallery; renderDetail appends one entry per image URL.
     */
    private List<Banner.Data> banners = new LinkedList<>();

    private RadioGroup placeGroup;
    private RadioButton foodButton;
    private RadioButton entertainmentButton;
    private RadioButton screenButton;
    private RadioButton shopButton;

    private TextView moreText;
    /**
     * While false the amenity grid shows at most six entries; tapping moreText flips it.
     */
    private boolean amenitiesExpanded = false;

    private TextView contentText;
    private ScrollView scrollView;
    private TopBarView topBar;

    private HttpManager httpClient;

    /**
     * 周边地图点切换监听事件
     */
    private RadioGroup.OnCheckedChangeListener placeCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each button's visible label is passed as the second search argument, so the searched
            // category follows the button text; an id matching none of the four does nothing.
            if (checkedId == foodButton.getId()) {
                mapController.search("", foodButton.getText().toString());
            } else if (checkedId == entertainmentButton.getId()) {
                mapController.search("", entertainmentButton.getText().toString());
            } else if (checkedId == screenButton.getId()) {
                mapController.search("", screenButton.getText().toString());
            } else if (checkedId == shopButton.getId()) {
                mapController.search("", shopButton.getText().toString());
            }
        }
    };

    private DataCallback dataCallback = new DataCallback() {
        @Override
        public void notNet(int resultCode) {
            showError(resultCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int responseCode, String result) {
            Logger.debug(">>>result>>>>." + result);
            // The right top-bar button is enabled only once a response has arrived.
            topBar.getBtRight().setEnabled(true);
            renderDetail(result);
        }

        @Override
        public void getDataFail(int resultCode, String result) {
            showError(resultCode, getString(R.string.link_error));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        setPageNameTag("酒店详情界面");
        // A recreated activity takes the id and name written in onSaveInstanceState; a fresh start
        // reads them from the intent extras.
        if (savedInstanceState != null) {
            hotelId = savedInstanceState.getInt("HOTEL_ID");
            hotelName = savedInstanceState.getString("HOTEL_NAME");
        } else {
            hotelId = getIntent().getIntExtra("HOTEL_ID", 0);
            hotelName = getIntent().getStringExtra("HOTEL_NAME");
        }
        mapView = (MapView) findViewById(R.id.map);
        mapView.setVisibility(View.VISIBLE);
        mapView.setOnTouchListener(touchListener);
        // The map takes five twelfths of the screen height, e.g. a 1920 px tall screen gives an
        // 800 px map.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(this) * 5 / 12);
        mapView.setLayoutParams(params);
        // MapView must receive the activity lifecycle calls (here, then onResume, onPause,
        // onDestroy and onSaveInstanceState), and onCreate comes before getMap is used.
        mapView.onCreate(savedInstanceState);
        // aMap is null on every fresh onCreate, so this block sets up the map controller once per
        // activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            mapController = new MapHelper(this, aMap, null);
            mapController.setZoomControlsEnabled(true);

            mapController.init();
            mapController.setTrafficEnabled(true);
            mapController.setZoomLevel(20);
        }

        initViews();
        initTopBar();
        // While the map is touched, the map view's parent is told not to intercept, so map
        // gestures are not taken over by the surrounding scroll.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                mapView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });

        // Results arrive through dataCallback; loadingView is hidden only once renderDetail gets
        // valid data.
        httpClient = HttpManager.getInstance(this);
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        httpClient.request(ApiUrls.hotelsHotelInfo
                + "?HotelID=" + hotelId, dataCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aMap != null) {
            aMap = null;
        }
        // Parts that keep running are released here: the HTTP client, the banner timers and the
        // failure image on loadingView.
        mapView.onDestroy();
        if (httpClient != null) {
            httpClient.release();
            httpClient = null;
        }
        if (bannerAdapter != null) {
            bannerAdapter.stopTimers();
            bannerAdapter = null;
        }
        if (loadingView != null) {
            loadingView.clearFailImage();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("HOTEL_ID", hotelId);
        outState.putString("HOTEL_NAME", hotelName);
        // Map state is written into the same bundle before the superclass saves its own state.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sl_detail);
        contentText = (TextView) findViewById(R.id.tv_hotel_content);
        emptyToast = (TextView) findViewById(R.id.tv_hotel_tost);
        amenitiesGrid = (AutoHeightGridView) findViewById(R.id.gridview_person);
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        adGallery = (FocusGallery) findViewById(R.id.gallery_ad);
        indicatorGroup = (RadioGroup) findViewById(R.id.rg_indicator);
        placeGroup = (RadioGroup) findViewById(R.id.rg_place);
        foodButton = (RadioButton) findViewById(R.id.rbt_food);
        entertainmentButton = (RadioButton) findViewById(R.id.rbt_entertainment);
        screenButton = (RadioButton) findViewById(R.id.rbt_screen);
        shopButton = (RadioButton) findViewById(R.id.rbt_shop);
        moreText = (TextView) findViewById(R.id.tv_more);

        placeGroup.setOnCheckedChangeListener(placeCheckListener);

        moreText.setOnClickListener(this);

        amenitiesAdapter = new GridViewHelper(this, amenitiesGrid);
        amenitiesAdapter.setColumns(3);
        amenitiesAdapter.setFixedSize(true);
        amenitiesAdapter.setPlaceholderEnabled(false);
        amenitiesAdapter.setPadding(10, 10, 10, 10);
        amenitiesAdapter.setHeaderProvider(LabelPosition.RIGHT);
        amenitiesGrid.setVerticalSpacing(15);
        amenitiesGrid.setHorizontalSpacing(10);
        amenitiesAdapter.setRowCount(getResources().getColor(R.color.color_666666));
        amenitiesAdapter.setAspectRatio(12.0F);
        amenitiesAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        // Amenity icons are square, one fifteenth of the screen width, e.g. 72 px on a 1080 px
        // wide screen.
        amenitiesAdapter.setItemWidth(ScreenUtil.getScreenWidth(this) / 15);
        amenitiesAdapter.setItemHeight(ScreenUtil.getScreenWidth(this) / 15);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        // The title uses the name from the intent or saved state, so it shows before any network
        // data.
        topBar.setTitileText(hotelName);
        CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_back,
                0, 0, 0);
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void renderDetail(String result) {
        HotelDetailModel model = new GsonUtils().fromJson(result,
                HotelDetailModel.class);
        Logger.debug(">>>>>>>>" + model);
        // Three checks in order: unparseable JSON reports code 0 with a link error, a result code
        // other than 1000 shows the server's own message, and missing data shows a no-data
        // message.
        if (model == null) {
            showError(0, getString(R.string.link_error));
            return;
        }
        if (model.getResultCode() != 1000) {
            showError(model.getResultCode(), model.getMessage());
            return;
        }
        hotelDetail = model.getData();
        if (hotelDetail == null) {
            showError(model.getResultCode(), getString(R.string.no_data));
            return;
        }
        loadingView.setLoadingViewVisible(View.GONE);
        String images = hotelDetail.getHotelImgs();
        // Hotel images come as one comma-separated string, and each URL becomes one banner entry,
        // e.g. "a.jpg,b.jpg" gives two; with no images no banner adapter is created.
        if (!TextUtils.isEmpty(images)) {
            if (images.contains(",")) {
                String[] imgs = images.split(",");
                for (int i = 0; i < imgs.length; i++) {
                    Banner.Data banner = (new Banner()).new Data();
                    banner.setCoverImg(imgs[i]);
                    banners.add(banner);
                }
            } else {
                Banner.Data banner = (new Banner()).new Data();
                banner.setCoverImg(images);
                banners.add(banner);
            }

            bannerAdapter = new BannerHelper(this, adGallery,
                    indicatorGroup);
            bannerAdapter.setLayoutSize(400, 350);
            bannerAdapter.setClickDisabled(true);
            // The banner spans the screen width and one fifth of the screen height.
            bannerAdapter.setBanners(banners, null, ScreenUtil.getScreenWidth(this),
                    ScreenUtil.getScreenHeight(this) / 5);
        }

        amenities = hotelDetail.getAmenities();
        refreshAmenities();
        String desc = hotelDetail.getDesc();
        if (TextUtils.isEmpty(desc)) {
            contentText.setText(getString(R.string.hoteldetail_text1));
        } else {
            // Text containing <br> is treated as HTML and turned into plain text so the tags don't
            // show.
            if (desc.contains("<br>")) {
                desc = Html.fromHtml(desc).toString();
            }
            contentText.setText(desc);
        }

        // The hotel position becomes the center for later nearby searches as well as the shown
        // location.
        mapController.setSearchCenter(
                new LatLonPoint(hotelDetail.getLatitude(),
                        hotelDetail.getLongitude()));
        mapController.showLocation(hotelDetail.getLatitude(),
                hotelDetail.getLongitude());

        // Checking the food button fires placeCheckListener, which starts the first nearby search
        // around the hotel; if it is already checked, no change event fires.
        foodButton.setChecked(true);
    }

    private void refreshAmenities() {
        List<String[]> list = new LinkedList<>();
        // Null or empty amenities hide the grid and the toggle and show the empty message instead.
        if ((amenities != null) && (amenities.size() > 0)) {
            emptyToast.setVisibility(View.GONE);
            amenitiesGrid.setVisibility(View.VISIBLE);
            // The toggle appears only with more than six amenities, e.g. nine amenities give six
            // cells collapsed and nine expanded.
            if (amenities.size() > 6) {
                moreText.setVisibility(View.VISIBLE);
            } else {
                moreText.setVisibility(View.GONE);
            }
            for (int i = 0; i < amenities.size(); i++) {
                if (!amenitiesExpanded) {
                    if (i < 6) {
                        list.add(new String[]{
                                amenities.get(i).getAmenityName(),
                                amenities.get(i).getAmenityImage()});
                    }
                    // The label is set on every pass, but only its final value counts: text2 while
                    // collapsed, text3 while expanded.
                    moreText.setText(getString(R.string.hoteldetail_text2));
                } else {
                    list.add(new String[]{
                            amenities.get(i).getAmenityName(),
                            amenities.get(i).getAmenityImage()});
                    moreText.setText(getString(R.string.hoteldetail_text3));
                }
            }
            amenitiesAdapter.bindItems(list);
        } else {
            moreText.setVisibility(View.GONE);
            amenitiesGrid.setVisibility(View.GONE);
            emptyToast.setVisibility(View.VISIBLE);
        }
    }

    public void showError(int resultCode, String resultMsg) {
        showFailToast(resultCode, resultMsg);
    }

    private void showFailToast(int resultCode, String msg) {
        // The failure view on loadingView gets retryClickListener, so the user can repeat the
        // request from there.
        mFailLoadToast(resultCode, msg, loadingView, retryClickListener);
    }

    /**
     * 点击重试获取数据
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reuses the same client and URL as onCreate; a success goes through renderDetail
            // again.
            loadingView.showLoading();
            httpClient
                    .request(ApiUrls.hotelsHotelInfo + "?HotelID=" + hotelId,
                            dataCallback);
        }
    };

    @Override
    public void onClick(View v) {
        if (v == moreText) {
            // Switches between six and all amenities and rebuilds the grid list from scratch.
            amenitiesExpanded = !amenitiesExpanded;
            refreshAmenities();
        }
    }

    /**
     * scroller滚动地图不动问题触摸拦截
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and up let the ScrollView intercept again; every other action, such as a move,
            // blocks it so the drag pans the map. Returning false leaves the event to the map view
            // itself.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    //允许ScrollView 截断点击事件
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_DOWN:
                    //允许ScrollView 截断点击事件
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    //屏蔽ScrollView 截断点击事件
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    break;
            }
            return false;
        }
    };
}
