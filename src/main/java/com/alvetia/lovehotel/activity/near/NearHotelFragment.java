/*
 * Shows a banner header above a paged list of hotels near the stored location, with
 * pull-to-refresh and load-more. On activity creation it reads cached hotels on a worker thread
 * and posts message 0 to uiHandler to show them, then requests banners and the first page of
 * hotels through one shared HttpManager. hotelCallback passes successful responses to
 * parseHotelList and failures to onLoadFailed. pageIndex, hasMoreData and animateBanner are the
 * shared paging state: a refresh resets the page to 1, load-more asks for the next page, and once
 * paging has ended it opens MoreHotelActivity instead. A city-switch broadcast reloads the
 * location and restarts the list.
 */
package com.alvetia.lovehotel.activity.near;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.hotel.CityActiviy;
import com.alvetia.lovehotel.activity.hotel.HotelSmartServicesActivity;
import com.alvetia.lovehotel.activity.hotel.MoreHotelActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.Banner;
import com.alvetia.lovehotel.model.HotBannerModel;
import com.alvetia.lovehotel.model.NearHotelModel;
import com.alvetia.lovehotel.view.FocusGallery;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerHelper;
import unnamed.BaseDao;
import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.EventTracker;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.LocationDao;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.NearHotelAdapter;
import unnamed.NearHotelDao;
import unnamed.PtrHeaderHelper;
import unnamed.ScreenUtil;
import unnamed.SimpleDialog;

/**
 * 智能酒店 附近酒店
 *
 */
public class NearHotelFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach; used for intents and resources, and cast to Activity to read the screen
     * size, so the host must be an Activity.
     */
    private Context context;

    private View rootView;
    private TopBarView topBar;
    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private NearHotelAdapter hotelAdapter;
    private LoadingAnimationView loadingView;

    private View headerView;
    private LinearLayout locationLayout;
    private TextView locationText;

    private FocusGallery galleryAd;
    private RadioGroup indicatorGroup;

    private BannerHelper bannerController;

    /**
     * The list the adapter shows. The first page replaces this reference and saves it to the local
     * cache; later pages are appended to it. The worker-thread cache read also replaces it.
     */
    private List<NearHotelModel.DataEntity> hotelList = new ArrayList<NearHotelModel.DataEntity>();
    /**
     * Overwritten by each banner response, then converted into Banner.Data items for the gallery.
     */
    private List<HotBannerModel.DataEntity> bannerList = new ArrayList<>();

    /**
     * One-based index of the next page to request. It rises by one after each non-empty page. A
     * refresh and onDestroyView set it back to 1. While it is 1, a response counts as the first
     * page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * True until the first page loads or load-more fires. It gates the banner slide-in animation
     * and the first-load branch of onLoadFailed.
     */
    private boolean animateBanner = true;
    /**
     * Cleared when an empty later page arrives, because that reaches onLoadFailed with result code
     * 1000. Reset to true by a refresh.
     */
    private boolean hasMoreData = true;

    /**
     * Got lazily by loadHotelList or loadBanners and shared by both. Each caller sets the HTTP
     * method just before its own request. Released in onDestroy.
     */
    HttpManager requestTask;
    ArrayMap<String, String> nearHotelParams;

    private int screenWidth, screenHeight;

    /**
     * Banner size: full screen width by one third of the screen height.
     */
    private FrameLayout.LayoutParams bannerLayoutParams;
    private ImageView scrollToTopButton;
    private SimpleDialog loadingDialog;
    private String latitude;
    private String longitude;
    private String city;

    private PtrHeaderHelper refreshHandler;
    private ListRefreshHandler refreshHelper;

    /**
     * The default constructor binds this Handler to the looper of the thread that creates the
     * fragment. Message 0 comes from loadLocalHotels after the cache read; it hides the loading
     * view and shows the cached list on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadingView.setLoadingViewVisible(View.GONE);
                    hotelAdapter.setHotels(hotelList);
                    hotelAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * On success this builds the gallery items from the response. An unparsable, null or empty
     * banner list leaves the header and the loading view unchanged. Network and server failures
     * are only logged.
     */
    private DataCallback bannerCallback = new DataCallback() {

        @Override
        public void notNet(int errorCode) {
            Logger.info("获取酒店banner失败");
        }

        @Override
        public void getDataSuccess(int returnCode, String jsonResult) {
            HotBannerModel hotelBannerDetailModels = new GsonUtils().fromJson(jsonResult, HotBannerModel.class);
            if (hotelBannerDetailModels != null) {
                bannerList = hotelBannerDetailModels.getData();

                if (bannerList != null && bannerList.size() != 0) {
                    List<Banner.Data> dataList = new ArrayList<Banner.Data>();
                    for (int i = 0; i < bannerList.size(); i++) {

                        // Data is an inner class of Banner, so each item needs its own enclosing
                        // Banner instance.
                        Banner.Data bean = new Banner().new Data();
                        bean.setId(bannerList.get(i).getID());
                        if (TextUtils.isEmpty(bannerList.get(i).getTitle())) {

                            // A blank title is replaced by a fixed default so every slide has a
                            // label.
                            bean.setTitle("热门推荐");
                        } else {
                            bean.setTitle(bannerList.get(i).getTitle());
                        }

                        bean.setSortNo(bannerList.get(i).getSortID());
                        bean.setCoverImg(bannerList.get(i).getImage());
                        bean.setDetailUrl(bannerList.get(i).getLink());
                        dataList.add(bean);
                    }
                    // 动态调整布局，中间背景图片高度
                    bannerController.setBanners(dataList, bannerLayoutParams, screenWidth, screenWidth / 2 + screenWidth / 11);
                    // Animates only before the first page or load-more has happened, so later
                    // banner refreshes appear without the slide-in.
                    if (animateBanner) {
                        Animation a = AnimationUtils.loadAnimation(context, R.anim.banner_in_top);
                        headerView.startAnimation(a);
                    }
                    loadingView.setLoadingViewVisible(View.GONE);
                }
            }
        }

        @Override
        public void getDataFail(int returnCode, String jsonResult) {
            Logger.info("获取酒店banner失败");
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (hotelList == null || hotelList != null && position >= hotelList.size() + 1) {
                return;
            }
            // Header views take the first adapter positions. Subtracting their count turns a list
            // position into a hotelList index: with one header, a tap at position 1 becomes index
            // 0, and a tap on the header becomes -1, which the next check drops.
            if (listView.getHeaderViewsCount() > 0) {
                position -= listView.getHeaderViewsCount();
            }
            if (position >= 0) {
                openHotelDetail(position);
            }
        }
    };

    /**
     * A page-1 response ends the pull-to-refresh indicator, while a later page ends the load-more
     * footer. A transport-level success can still be a failure by result code, which
     * parseHotelList decides.
     */
    private DataCallback hotelCallback = new DataCallback() {
        @Override
        public void notNet(int errorCode) {
            // No network: reported through the shared failure path with the network-failure
            // message.
            onLoadFailed(errorCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int returnCode, String jsonResult) {
            Logger.info(">>>result>>>>." + jsonResult);
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                listView.setLoadResult(true);
            }
            parseHotelList(jsonResult);
        }

        @Override
        public void getDataFail(int returnCode, String jsonResult) {
            // Server failure: reported with an empty message, so the text shown depends on the
            // base activity's toast helpers.
            onLoadFailed(returnCode, "");
        }
    };

    /**
     * Passed to the full-screen failure view so that retrying shows the loading animation and
     * requests the current pageIndex again.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadingView.showLoading();
            loadHotelList();
        }
    };

    /**
     * The adapter's own click callback opens the place screen with the tapped hotel's address. An
     * index past the end of the list is ignored.
     */
    private NearHotelAdapter.OnHotelClickListener hotelAdapterListener = new NearHotelAdapter.OnHotelClickListener() {

        @Override
        public void onItemClick(int position) {
            if (hotelList == null || position >= hotelList.size()) {
                return;
            }

            Intent intent = new Intent(context, ActivityPlaceActivity.class);
            intent.putExtra("place", hotelList.get(position).getAddress());
            context.startActivity(intent);
        }
    };

    /**
     * Coordinates from the banner gallery's touch listener; only the down and move Y values take
     * part in the refresh decision.
     */
    private float touchDownX, touchDownY, touchMoveX, touchMoveY;
    /**
     * Handles the city-switch broadcast. It reloads city and coordinates from LocationDao and
     * updates the header label. Unless the extra says the city is unchanged, it starts a refresh,
     * clears the list at once so the old city's hotels disappear, and resets the load-more footer.
     */
    private BroadcastReceiver cityReceiver = new BaseBrocastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alvetia.lovehotel.action.switch.city")) {
                boolean isSameCity = false;
                if (intent != null)
                    isSameCity = intent.getBooleanExtra("is_same_city", false);

                city = LocationDao.getLocationField("city");
                latitude = LocationDao.getLocationField("latitude");
                longitude = LocationDao.getLocationField("longitude");
                if (locationText != null)
                    locationText.setText(city);
                if (!isSameCity) {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                        if (hotelList != null)
                            hotelList.clear();
                        hotelAdapter.setHotels(hotelList);
                        hotelAdapter.notifyDataSetChanged();
                        listView.resetLoadState();
                    }
                }
            }
        }

    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeping the context here means it is available before onCreateView and onActivityCreated
        // need it.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only views are found here; the adapter, header and requests wait until
        // onActivityCreated, when the activity is available.
        rootView = inflater.inflate(R.layout.fragment_near_hotel_list, container, false);
        initListView(rootView);
        initTopBar();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageName(getString(R.string.near_hotel_page));

        // loadHotelList writes into this map, so no hotel request may run before this point.
        nearHotelParams = new ArrayMap<String, String>();


        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        screenHeight = ScreenUtil.getScreenHeight((Activity) context);
        bannerLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight / 3);

        // The adapter starts with the same list instance. Later replacements of hotelList reach it
        // through setHotels.
        hotelAdapter = new NearHotelAdapter(context, hotelList, hotelAdapterListener);
        listView.setAdapter(hotelAdapter);

        initHeader();

        //加载本地数据
        new LooperThread().start();

        // The cache read on the worker thread and these network requests run at the same time.
        // Both assign hotelList, and the network page 1 overwrites the cached list when it
        // arrives.
        loadBanners();
        // The city was already read in initHeader; the coordinates are read here just before the
        // first request that sends them.
        latitude = LocationDao.getLocationField("latitude");
        longitude = LocationDao.getLocationField("longitude");
        loadHotelList();
        //列表滚动监听，超过4个显示滚动到顶部按钮；处理刷新与下拉轮播
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a touch scroll turns the top check back on, which the banner gallery
                // may have turned off, so pull-to-refresh works again for list drags.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //解决viewpager滑动与上下拉刷新冲突
                        refreshHelper.setCheckTop(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button appears once the first visible row index exceeds 4. The header counts
                // as row 0, so it shows after scrolling past the header and four hotels.
                if (firstVisibleItem > 4)
                    scrollToTopButton.setVisibility(View.VISIBLE);
                else
                    scrollToTopButton.setVisibility(View.GONE);

            }
        });

        // A refresh resets paging to the first page with more data allowed, then reloads hotels
        // and banners. The listeners that use refreshHelper earlier in this method read it only
        // when events fire.
        refreshHelper = new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                hasMoreData = true;
                pageIndex = 1;
                loadHotelList();
                loadBanners();
            }
        });
        // Links the refresh header of refreshLayout to refreshHelper, which receives the refresh
        // callback.
        refreshHandler = new PtrHeaderHelper(getActivity(), refreshLayout);
        refreshHandler.setup();
        refreshHandler.setRefreshHandler(refreshHelper);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //统计加载列表更多
                EventTracker.onEvent(context, "Hotel_ver4", "酒店", "酒店上拉");
                // Once the user pages, later banner loads skip the slide-in, and failures leave
                // the first-load branch.
                animateBanner = false;
                if (hasMoreData)
                    loadHotelList();
                else {
                    //请求到底啦，跳转到更多酒店列表页面
                    listView.setLoadResult(false);
                    Intent intent = new Intent(context, MoreHotelActivity.class);
                    startActivity(intent);
                }
            }
        });

        IntentFilter filterCity = new IntentFilter();
        filterCity.addAction("com.alvetia.lovehotel.action.switch.city");
        // Registered on the host activity and unregistered in onDestroy; the two calls must stay
        // paired.
        getActivity().registerReceiver(cityReceiver, filterCity);

        /*
        * 消除轮播图滑动与刷新的冲突
        * */
        galleryAd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A touch-down on the gallery turns off the top check so a sideways swipe does not
                // start a refresh. A release turns it back on. A downward move of more than 40
                // pixels from the touch-down turns it on: a down at y=100 and a move to y=150
                // gives 50, which allows a refresh, while a move to y=130 keeps it off.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    refreshHelper.setCheckTop(true);
                    Logger.debug(">>>>>ACTION_UP");
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 当手指按下的时候
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    Logger.debug(">>>>>ACTION_DOWN");
                    refreshHelper.setCheckTop(false);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touchMoveX = event.getX();
                    touchMoveY = event.getY();
                    Logger.debug(">>>>>move");
                    if (touchMoveY - touchDownY > 40) {
                        refreshHelper.setCheckTop(true);
                        Logger.debug(">>>>>move11111");
                    } else
                        refreshHelper.setCheckTop(false);

                }
                // Returning false leaves the event for the gallery itself, so swiping still works.
                return false;
            }
        });
    }

    /**
     * Builds the list header holding the location row and the banner gallery. With no
     * location_city stored, the label shows a default prompt and is then replaced by the stored
     * city, minus its suffix, when one exists. Otherwise the label shows the stored city minus its
     * suffix.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(context).inflate(R.layout.item_hotel_list_position_1, null);
        locationLayout = (LinearLayout) headerView.findViewById(R.id.ll_location);
        locationText = (TextView) headerView.findViewById(R.id.tv_loacte);
        city = LocationDao.getLocationField("city");
        if (TextUtils.isEmpty(LocationDao.getLocationField("location_city"))) {
            if (isAdded()) {
                locationText.setText(context.getResources().getString(R.string.loaction_text1));
                if (!TextUtils.isEmpty(city))
                    locationText.setText(CommonUtils.removeCitySuffix(city));
            }
        } else
            locationText.setText(CommonUtils.removeCitySuffix(city));
        galleryAd = (FocusGallery) headerView.findViewById(R.id.gallery_ad);
        indicatorGroup = (RadioGroup) headerView.findViewById(R.id.rg_indicator);

        locationLayout.setOnClickListener(this);

        // Banner behaviour: no photo preview, automatic scrolling and event tracking on. Its
        // timers are stopped in onDestroy.
        bannerController = new BannerHelper(getActivity(), galleryAd, indicatorGroup);
        bannerController.setPhotoPreviewEnabled(false);
        bannerController.setAutoScrollEnabled(true);
        bannerController.setTrackingEnabled(true);
        // The header becomes adapter position 0, which the item-click offset and the scroll-to-top
        // threshold both rely on.
        listView.addHeaderView(headerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts paging again from the first page.
        pageIndex = 1;
        if (loadingView != null)
            loadingView.clearFailImage();
        // Drops any pending message 0 so a late cache result does not update views that have been
        // torn down.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared request task and drops the reference so no request outlives the
        // fragment.
        if (requestTask != null) {
            requestTask.release();
            requestTask = null;
        }

        if (bannerController != null) {
            bannerController.stopTimers();
            bannerController = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Pairs with the registration in onActivityCreated; the host activity must still be
        // attached here.
        getActivity().unregisterReceiver(cityReceiver);
    }

    private void initListView(View rootView) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
        listView = (LoadMoreListView) rootView.findViewById(R.id.loadmorelist);
        // Rows are separated by white 10-pixel dividers.
        Drawable divider = new ColorDrawable(context.getResources().getColor(R.color.color_ffffff));
        listView.setDivider(divider);
        listView.setDividerHeight(10);
        listView.setOnItemClickListener(itemClickListener);

        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
        // The loading view stays visible until cached data, a hotel page or a banner result hides
        // it.
        loadingView.setLoadingViewVisible(View.VISIBLE);

        scrollToTopButton = (ImageView) rootView.findViewById(R.id.iv_top);
        scrollToTopButton.setOnClickListener(this);
    }

    private void initTopBar() {

        topBar = (TopBarView) rootView.findViewById(R.id.top_view);
        topBar.setTitileText(getString(R.string.hotel));
        topBar.setTitileTextSize(18);
        topBar.setTitleVisible(View.VISIBLE);

        topBar.setRightButtonVisible(View.VISIBLE);
        topBar.setRightButtonOnClickListener(this);

        topBar.setLeftButtonOnClickListener(this);
        topBar.setViewLineVisible(View.GONE);

        CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_hotel_search, 0, 0, 0);
        // The right button becomes a search button with an icon; onClick opens the hotel search
        // screen from it.
        topBar.getBtRight().setText("搜索");
    }

    /**
     * Runs on LooperThread. It replaces hotelList with the cached rows and posts message 0 only
     * when the cache is non-empty, so the views are updated by uiHandler rather than from this
     * thread.
     */
    private void loadLocalHotels() {
        hotelList = NearHotelDao.queryNearHotels();
        if (hotelList != null && hotelList.size() > 0) {
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 拉取酒店列表
     */
    public void loadHotelList() {

        // The parameters are rebuilt for every request. Page 3 with the default size, for example,
        // sends pageIndex "3" and pageSize "20" with the current coordinates and the city minus
        // its suffix.
        if (nearHotelParams != null) {
            if (!nearHotelParams.isEmpty())
                nearHotelParams.clear();
        }
        nearHotelParams.put("latitude", latitude);
        nearHotelParams.put("longitude", longitude);
        nearHotelParams.put("city", CommonUtils.removeCitySuffix(city));
        nearHotelParams.put("pageIndex", String.valueOf(pageIndex));
        nearHotelParams.put("pageSize", String.valueOf(pageSize));

        if (requestTask == null)
            requestTask = HttpManager.getInstance(getActivity());

        requestTask.setHeadersInitialized(false);
        requestTask.setMethod(HttpManager.HttpMethod.POST);
        // The POST result arrives in hotelCallback.
        requestTask.requestWithParams(ApiUrls.HOTELS_NEAR_HOTEL_V4, nearHotelParams, hotelCallback);

    }

    public void loadBanners() {
        if (requestTask == null) {
            requestTask = HttpManager.getInstance(getActivity());
        }
        requestTask.setHeadersInitialized(false);
        // The method must be set again here because loadHotelList leaves the shared task on POST.
        requestTask.setMethod(HttpManager.HttpMethod.GET);
        requestTask.request(ApiUrls.HOTELS_INDEX_BANNER_V4, bannerCallback);
    }

    /**
     * 处理网络返回的酒店列表数据
     *
     * @param response
     */
    private void parseHotelList(String response) {


        // There are four outcomes. An unparsable body fails with code 0. A result code other than
        // 1000 fails with the server message. Empty data on page 1 shows the no-data dialog,
        // resets the footer and clears the cache table. Empty data on a later page fails with code
        // 1000, which marks the end of paging.
        NearHotelModel nearHotelModel = new GsonUtils().fromJson(response, NearHotelModel.class);
        if (nearHotelModel == null) {
            onLoadFailed(0, "");
        } else if (nearHotelModel.getResultCode() != 1000) {
            onLoadFailed(nearHotelModel.getResultCode(), nearHotelModel.getMessage());
        } else {
            List<NearHotelModel.DataEntity> tmpList = nearHotelModel.getData();
            if (tmpList == null || tmpList.size() == 0) {
                if (pageIndex == 1) {
                    showNoDataDialog();
                    listView.resetLoadState();
                    BaseDao.clearTable(AlvetiaApplication.getInstance().getDatabase(), "table_near_hotel");
                } else
                    onLoadFailed(nearHotelModel.getResultCode(), getString(R.string.no_data));
                return;
            }

            // Later pages are appended. The first page replaces the list and is saved to the local
            // cache for the next launch.
            if (pageIndex > 1) {
                hotelList.addAll(tmpList);
            } else {
                hotelList = tmpList;

                if (hotelList != null && hotelList.size() > 0) {
                    loadingView.setLoadingViewVisible(View.GONE);
                    hotelAdapter.setHotels(hotelList);
                    hotelAdapter.notifyDataSetChanged();
                }
                NearHotelDao.saveNearHotels(hotelList);
            }
            loadingView.setLoadingViewVisible(View.GONE);
            loadingView.clearFailImage();
            hotelAdapter.setHotels(hotelList);
            hotelAdapter.notifyDataSetChanged();

            // Moves to the next page only after non-empty data, so a failed request retries the
            // same page.
            pageIndex++;
            animateBanner = false;
        }
    }

    /**
     * 加载失败处理
     */
    private void onLoadFailed(int errorCode, String promt) {
        // Every failure dismisses any loading dialog, resets the load-more footer and ends a
        // running refresh.
        LoadingDialogManager.dismiss();
        listView.setLoadResult(false);
        refreshLayout.refreshComplete();
        // First-load failure, meaning page 1 before any paging. If cached hotels are showing, only
        // a toast appears. With an empty list, the full failure view appears with a retry button.
        if (pageIndex == 1 && animateBanner) {
            if (hotelList != null && hotelList.size() > 0) {
                if (getBaseActivity() != null) {
                    listView.setmLabLoadFailText("点击查看更多");
                    listView.setLoadFailTextColor(getActivity(), R.color.color_333333);
                    CommonUtils.setCompoundDrawables(listView.getmLabLoadFail(), 0, 0, 0, 0);
                    if (getBaseActivity() != null)
                        getBaseActivity().mFailTextToast(errorCode, promt);
                }
            } else {
                if (getBaseActivity() != null) {
                    getBaseActivity().mFailLoadToast(errorCode, promt, loadingView, retryListener);
                }
            }
        } else {
            // Code 1000 here means a later page came back empty. Paging stops, and the footer is
            // styled as a link to more hotels with an arrow icon. Any other code shows a toast and
            // plain footer text with no icon.
            if (errorCode == 1000) {
                hasMoreData = false;
                listView.setmLabLoadFailText("查看更多酒店");
                listView.setLoadFailTextColor(getActivity(), R.color.color_28D6AF);
                CommonUtils.setCompoundDrawables(listView.getmLabLoadFail(), 0, 0, R.mipmap.ic_yellow_right, 0);
            } else {
                if (getBaseActivity() != null) {
                    getBaseActivity().mFailTextToast(errorCode, promt);
                }
                listView.setmLabLoadFailText("点击查看更多");
                listView.setLoadFailTextColor(getActivity(), R.color.color_333333);
                CommonUtils.setCompoundDrawables(listView.getmLabLoadFail(), 0, 0, 0, 0);
            }
        }
    }

    /**
     * Only shown while attached. Any earlier dialog is cancelled first so only one exists. noClick
     * opens the full hotel list and dismisses the dialog; yesClick only dismisses it.
     */
    private void showNoDataDialog() {
        if (isAdded()) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            loadingDialog = new SimpleDialog(getActivity(), new SimpleDialog.DialogCallback() {

                @Override
                public void yesClick(int status) {
                    loadingDialog.dismiss();
                }

                @Override
                public void noClick() {
                    Intent intent = new Intent(context, MoreHotelActivity.class);
                    startActivity(intent);
                    loadingDialog.dismiss();
                }
            }, "", getString(R.string.near_hotel_none_data), getString(R.string.cancel), getString(R.string.public_ok));
            loadingDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view identity among the left and right top-bar buttons, the location row
        // and the scroll-to-top button.
        if (v == topBar.getBtLeft()) {
            if (getActivity() != null)
                getActivity().finish();
        }
        //跳转到搜索页面，搜索城市名、酒店名称
        else if (v == topBar.getBtRight()) {
            //统计搜索
            EventTracker.onEvent(context, "Hotel_ver4", "酒店", "搜索");

            Intent intent = new Intent(context, SearchHotelActivity.class);
            intent.putExtra("ENTER_TYPE", 0);
            startActivity(intent);
        } else if (v == locationLayout) {
            //跳转到城市切换界面
            Intent intent = new Intent(context, CityActiviy.class);
            // The city screen is the source of the city-switch broadcast that cityReceiver
            // handles.
            getActivity().startActivity(intent);
        } else if (v == scrollToTopButton) {
            // Jumps to the very top, header included.
            listView.setSelection(0);
        }

    }

    // 打开酒店详情
    private void openHotelDetail(int position) {
        // The position is already a hotelList index with the header offset removed. The detail
        // screen receives the hotel's identifiers, image and coordinates, with the coordinates
        // sent as strings.
        Intent intent = new Intent();
        intent.setClass(getActivity(), HotelSmartServicesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("HOTEL_ID", hotelList.get(position).getHotelID());
        intent.putExtra("HOTEL_NAME", hotelList.get(position).getHotelName());
        intent.putExtra("PMS_HOTELID", hotelList.get(position).getPMSChainID());
        intent.putExtra("HOTEL_IMAGE", hotelList.get(position).getHotelImgs());
        intent.putExtra("hotelLatitude", "" + hotelList.get(position).getLatitude());
        intent.putExtra("hotelLongitude", "" + hotelList.get(position).getLongitude());

        startActivity(intent);
        // The hotel category for tracking comes from comparing the located city with the selected
        // city, both minus their suffixes. When they match, one of the two recognised distance
        // tags is used, or else the same-city label. When they differ, the other-city label is
        // always used.
        String locationCity = CommonUtils.removeCitySuffix(LocationDao.getLocationField("location_city"));
        String selectedCity = CommonUtils.removeCitySuffix(LocationDao.getLocationField("city"));
        String hotelCategory;
        if (TextUtils.equals(locationCity, selectedCity)) {
            hotelCategory = !TextUtils.isEmpty(hotelList.get(position).getDistanceTag()) && TextUtils.equals(hotelList.get(position).getDistanceTag(), "入住酒店") ?
                    "入住酒店" : !TextUtils.isEmpty(hotelList.get(position).getDistanceTag()) && TextUtils.equals(hotelList.get(position).getDistanceTag(), "邻近酒店") ? "邻近酒店" : "同城酒店";
        } else
            hotelCategory = "异地酒店";

        //统计同城酒店、异地酒店
        EventTracker.onEvent(context, "Hotel_ver4", "酒店", hotelCategory);
        // An empty selected city is recorded under a fixed placeholder name so the region event
        // always has a value.
        String address = "";
        if (!TextUtils.isEmpty(LocationDao.getLocationField("city")))
            address = LocationDao.getLocationField("city");
        else
            address = "火星";
        //统计所在城市
        EventTracker.onEvent(context, "Hotel_ver4", "酒店_地区", address);
    }

    /**
     * Reads the local cache off the main thread; the result reaches the views only through
     * uiHandler.
     */
    class LooperThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            loadLocalHotels();
            Looper.myLooper().quit();
            Looper.loop();
        }
    }

}
