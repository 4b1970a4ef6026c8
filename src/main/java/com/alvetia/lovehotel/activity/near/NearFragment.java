/*
 * Shows nearby hotels, people and activity posts as three pager tabs under a top bar, and can swap
 * that pager for a map child fragment placed in the near_map_fragment container. The stored page
 * key picks the starting tab and decides whether the map opens first. The people and map filter
 * values (sex, appearance time, age range) are held here and pushed into the people list or the
 * map fragment when a search is refreshed. Listener objects built with this fragment reach its
 * private state through the static helpers at the end. Location tracking starts whenever the map
 * is shown and stops when the list comes back.
 */
package com.alvetia.lovehotel.activity.near;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.view.NearViewPager;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.EventTracker;
import unnamed.ApiUrls;
import unnamed.DynamicPanel;
import unnamed.DynamicPanelCallback;
import unnamed.NearDynamicSearchListener;
import unnamed.FilterDialog;
import unnamed.NearLocationCallback;
import unnamed.LocationHelper;
import unnamed.MapDataCallback;
import unnamed.MapDataProvider;
import unnamed.TabPagerAdapter4;
import unnamed.NearPageChangeListener;
import unnamed.NearPeopleSearchListener;
import unnamed.NearRefreshTask;
import unnamed.ToastUtil;
import unnamed.CommonUtils;

/**
 * Implements MapDataListener so that the map fragment can report the end of each load, whether it
 * succeeded or failed, through onMapDataReady.
 */
public class NearFragment extends BaseFragment implements View.OnClickListener, NearMapFragment.MapDataListener {
    //顶部
    private View rootView;
    private Context context;
    private TopBarView topBar;

    private String pageTag;
    private int currentTab;
    private int lastPage;
    /**
     * Until setFilter replaces them, these defaults (-1 for sex and both ages, 0 and "all" for
     * appearance time) go unchanged into the people map URL.
     */
    private int sex = -1;
    private int appearTime = 0;
    private String appearTimeType = "all";
    private int ageStart = -1;
    private int ageEnd = -1;
    /**
     * These are the preselected positions handed to each FilterDialog; only setPeopleSearchIndex
     * and setDynamicSearchIndex change them.
     */
    private int peopleSearchIndex;
    private int dynamicSearchIndex;

    //在左右筛选
    private FilterDialog peopleSearchDialog;
    private FilterDialog dynamicSearchDialog;

    //定位服务
    private LocationHelper locationHelper;
    private Vibrator vibrator; //震动服务

    //viewPager
    FragmentTransaction transaction;
    private PagerSlidingTabStrip tabStrip;//粘性控件
    /**
     * The order of these titles must match the order in createFragments, because tab indices 0, 1
     * and 2 are used as hotel, people and activity throughout this class.
     */
    private String[] tabTitles = {"酒店", "人", "动态"};
    private List<Fragment> fragments;
    private TabPagerAdapter4 pagerAdapter;
    private NearViewPager viewPager;

    //地图控件
    private FrameLayout mapContainer; //地图控件 容器
    private NearMapFragment mapFragment;
    /**
     * This tag is the only way updateTabBar and refreshSearch find the map fragment again through
     * findFragmentByTag.
     */
    public static final String MAP_FRAGMENT_TAG = "map_fragment";


    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_near, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        transaction = getFragmentManager().beginTransaction();
        setTrackingEnabled(false);
        initTopBar();
        initPager();
    }

    //初始化顶部view
    private void initTopBar() {
        topBar = (TopBarView) rootView.findViewById(R.id.top_view);
        topBar.setLeftButtonVisible(View.VISIBLE);
        CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_location, 0, 0, 0);
        topBar.getBtRight().setText("地图");
        topBar.setRightButtonOnClickListener(this);
        topBar.setLeftButtonOnClickListener(this);
        CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_hotel_search, 0, 0, 0);
        topBar.getBtLeft().setText("搜索");
    }


    //加载PagerSlidingTabStrip
    private void initPager() {
        topBar.setPagerSlidingTabStripVisible(View.VISIBLE);
        //获取粘性布局
        tabStrip = topBar.getPagerSlidingTabStrip();
        tabStrip.setTextSize(context.getResources()
                .getDimensionPixelSize(R.dimen.size_18));
        //设置粘性视图字体颜色未选中
        tabStrip.setTextColorResource(R.color.color_ffffff);
        //设置粘性视图字体颜色选中
        tabStrip.setSelectedTextColorResource(R.color.color_ffffff);

        mapContainer = (FrameLayout) rootView.findViewById(R.id.near_map_fragment);
        //加载Fragment(酒店，人，动态)
        fragments = createFragments();
        //加载容器
        viewPager = (NearViewPager) rootView.findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter4(
                getChildFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(pagerAdapter);
        // Converts 4 dp into pixels for the gap between pages, so a display density of 2.0 gives 8
        // px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tabStrip.setViewPager(viewPager);

        tabStrip.setOnPageChangeListener(new NearPageChangeListener(this));
        // getInitialTab also fills pageTag as a side effect, so the map check below has to run
        // after this call.
        currentTab = getInitialTab();
        viewPager.setCurrentItem(currentTab);
        // A "_Map" page key opens the map right away and hides the pager. Otherwise the list stays
        // visible and no location tracking starts.
        if(TextUtils.equals(pageTag, "Hotel_Map")||
                TextUtils.equals(pageTag, "Man_Map") ||
                TextUtils.equals(pageTag, "Activity_Map")) {

            mapContainer.setVisibility(View.VISIBLE);//设置地图可见
            viewPager.setVisibility(View.GONE);
            showMapFragment();
            startLocation();
        }

    }

    //创建三个fragment
    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        NearHotelFragment nearHotelFragment = new NearHotelFragment();
        NearPeopleFragment nearPeopleFragment = new NearPeopleFragment();
        NearDynamicFragment nearDynamicFragment = new NearDynamicFragment();
        fragmentList.add(nearHotelFragment);
        fragmentList.add(nearPeopleFragment);
        fragmentList.add(nearDynamicFragment);
        return fragmentList;
    }

    //加载地图 NearMapFragment
    public void showMapFragment() {
        // This local transaction shadows the field of the same name.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // createMapFragment builds a new instance every time, carrying the current tab and filter.
        // That instance is then added under MAP_FRAGMENT_TAG.
        createMapFragment();
        if (!mapFragment.isAdded()) {
            transaction.add(R.id.near_map_fragment, mapFragment,
                    MAP_FRAGMENT_TAG);
            transaction.commit();
        }
    }
    //隐藏地图 NearMapFragment
    public void hideMapFragment(String tag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The map is removed only while it is added and visible, so calling this when no map is
        // showing does nothing.
        if (mapFragment != null && mapFragment.isAdded() && mapFragment.isVisible()) {
            transaction.remove(mapFragment);
            transaction.commit();
        }
    }

    public void createMapFragment() {
        mapFragment = new NearMapFragment();
        Bundle args = new Bundle();
        // NearMapFragment reads this value in onCreateView as its mapType (0 hotel, 1 people, 2
        // activity).
        args.putInt("type", viewPager.getCurrentItem());
        mapFragment.setArguments(args);
        // Registers this fragment so that each map load, successful or failed, calls
        // onMapDataReady here.
        mapFragment.setDataListener(this);
        mapFragment.setFilter(sex, appearTimeType, appearTime, ageStart,
                ageEnd);
    }

    public void setMapDataListener(MapDataProvider fragment) {
        fragment.setListener(new MapDataCallback(this));
    }


    //--------定位服务--------
    //开启定位服务
    private void startLocation() {
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Each call builds a new LocationHelper and replaces the previous reference, which
        // stopLocation then uses.
        locationHelper = new LocationHelper(context);
        locationHelper.setLocationCallback(new NearLocationCallback(this));
        locationHelper.startLocation();
    }

    //定时请求
    public void scheduleRefresh() {
        Handler handler = new Handler();
        // Runs the refresh task 2000 ms later on the looper of the calling thread.
        handler.postDelayed(new NearRefreshTask(this), 2000);
    }

    public void stopLocation() {
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    public void onMapDataReady() {
        // NearMapFragment calls this after every parse outcome and from showFailure, so each map
        // load schedules one delayed refresh.
        scheduleRefresh();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ToastUtil.log("NearFragment requestCode =="+requestCode);
        // Index 2 is the activity fragment, so results from activities launched here are forwarded
        // to it before the default handling runs.
        if(fragments!=null && fragments.get(2)!=null){
            fragments.get(2).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int getInitialTab() {
        int currentTab;
        // As an example, "Man_Map" selects tab 1 and also makes initPager open the map. A missing
        // or unknown key falls through to tab 1 as well.
        pageTag = AppPreferences.getInstance(context).getString(ApiUrls.NEAR_PAGE_KEY);
        if(TextUtils.equals(pageTag, "Hotel_List")||
                TextUtils.equals(pageTag,"Hotel_Map")){
            currentTab = 0;
        } else if (TextUtils.equals(pageTag, "Man_List") ||
                TextUtils.equals(pageTag, "Man_Map")) {
            currentTab = 1;
        } else if (TextUtils.equals(pageTag, "Activity_List") ||
                TextUtils.equals(pageTag, "Activity_Map")) {
            currentTab = 2;
        } else {
            currentTab = 1;
        }
        return currentTab;
    }


    //选择viewPager
    public void selectPage(int page) {
        viewPager.setCurrentItem(page);
    }


    @Override
    public void onClick(View v) {
        // The container's visibility tells which mode is active: GONE means the list is showing,
        // so a click switches to the map.
        if (v == topBar.getBtRight()) {//切换地图列表
            if (mapContainer.getVisibility() == View.GONE) {
                EventTracker.onEvent(getActivity(), "Mine",
                        "地图", "切换到地图");
                mapContainer.setVisibility(View.VISIBLE);//显示地图
                showMapFragment();
                startLocation();

                // While the map is showing, the activity tab has no filter, so the left button is
                // hidden and disabled.
                if (currentTab == 2) {
                    topBar.getBtLeft().setVisibility(View.INVISIBLE);
                    topBar.getBtLeft().setEnabled(false);
                }
            } else {
                EventTracker.onEvent(getActivity(), "Mine",
                        "地图", "切换到列表");
                mapContainer.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                hideMapFragment(MAP_FRAGMENT_TAG);
                stopLocation();
                viewPager.setCurrentItem(currentTab);
                // When the list returns on the people tab, the current filter is copied into the
                // people fragment and its cards are reloaded.
                if (currentTab == 1) {
                    ((NearPeopleFragment) fragments.get(currentTab)).setFilter(sex,
                            appearTimeType, appearTime, ageStart, ageEnd);
                    ((NearPeopleFragment) fragments.get(currentTab)).loadCards();
                }
                if (currentTab == 2) {
                    topBar.getBtLeft().setVisibility(View.VISIBLE);
                    topBar.getBtLeft().setEnabled(true);
                }
            }
        } else if (v == topBar.getBtLeft()) {
            // The left button searches hotels on tab 0 and opens the filter dialog for the current
            // tab otherwise.
            if (currentTab == 0) {
                EventTracker.onEvent(context, "Near", "酒店", "搜索");
                Intent intent = new Intent(getActivity(), SearchHotelActivity.class);
                startActivity(intent);
            } else if (currentTab == 1) {
                EventTracker.onEvent(context, "Near", "人", "筛选(人)");
                showPeopleFilter();
            } else {
                EventTracker.onEvent(context, "Near", "动态", "筛选(动态)");
                showDynamicFilter();
            }
        }
    }

    FilterDialog.FilterDialogListener peopleSearchListener = new NearPeopleSearchListener(this);

    //筛选人
    public void showPeopleFilter() {
        String[] data = getResources().getStringArray(R.array.search_people);
        // A new dialog is built on every click, starting at the last stored selection.
        peopleSearchDialog = new FilterDialog(getActivity(), data, peopleSearchIndex, peopleSearchListener);
        if (peopleSearchDialog != null) {
            peopleSearchDialog.show();
        }
    }

    private void updateTabBar(int position) {
        // In map mode a tab change reloads the existing map fragment instead of rebuilding it. The
        // location is refreshed first so the request uses the latest coordinates, and setMapType
        // runs before loadMapData because both the URL and the response parser branch on mapType.
        if (mapContainer.getVisibility() == View.VISIBLE) {
            if (position == 0) {
                EventTracker.onEvent(getActivity(), "Near", "酒店", "酒店地图界面");
            } else if (1 == position) {
                EventTracker.onEvent(getActivity(), "Near", "人", "人地图界面");
            } else {
                EventTracker.onEvent(getActivity(), "Near", "动态", "活动地图界面");
            }

            ((NearMapFragment) getFragmentManagerSafe().findFragmentByTag(MAP_FRAGMENT_TAG)).refreshLocation();
            ((NearMapFragment) getFragmentManagerSafe().findFragmentByTag(MAP_FRAGMENT_TAG)).setLoadingState(true, "努力加载中...");
            ((NearMapFragment) getFragmentManagerSafe().findFragmentByTag(MAP_FRAGMENT_TAG)).setMapType(position);
            ((NearMapFragment) getFragmentManagerSafe().findFragmentByTag(MAP_FRAGMENT_TAG)).loadMapData();
        }
        // Sets the left button's icon, label and state for the chosen tab: search on tab 0 and
        // filter on tabs 1 and 2.
        if (position == 0) {
            CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_hotel_search, 0, 0, 0);
            topBar.getBtLeft().setText("搜索");
            topBar.getBtLeft().setVisibility(View.VISIBLE);
            topBar.getBtLeft().setEnabled(true);
        } else if (1 == position) {
            CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_screen, 0, 0, 0);
            topBar.getBtLeft().setText("筛选");
            topBar.getBtLeft().setVisibility(View.VISIBLE);
            topBar.getBtLeft().setEnabled(true);
        } else {
            // On the activity tab the filter is usable only in list mode, which matches the
            // handling in onClick.
            if (mapContainer.getVisibility() == View.VISIBLE) {
                topBar.getBtLeft().setVisibility(View.INVISIBLE);
                topBar.getBtLeft().setEnabled(false);
            } else {
                topBar.getBtLeft().setVisibility(View.VISIBLE);
                topBar.getBtLeft().setEnabled(true);
            }
            CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_screen, 0, 0, 0);
            topBar.getBtLeft().setText("筛选");
        }

    }

    /**
     * The entry is cast to NearPeopleFragment, so this only works while currentTab is 1; on any
     * other tab the cast throws. In map mode the map fragment is found by tag, gets the new filter
     * and reloads.
     */
    private void refreshSearch() {
        ((NearPeopleFragment) fragments.get(currentTab)).setFilter(sex, appearTimeType, appearTime, ageStart,
                ageEnd);
        if (mapContainer.getVisibility() == View.GONE) {
            ((NearPeopleFragment) fragments.get(currentTab)).loadCards();
        } else {
            ((NearMapFragment) getFragmentManagerSafe()
                    .findFragmentByTag(MAP_FRAGMENT_TAG)).setLoadingState(true, "正在查询...");
            ((NearMapFragment) getFragmentManagerSafe()
                    .findFragmentByTag(MAP_FRAGMENT_TAG)).setFilter(sex, appearTimeType, appearTime, ageStart,
                    ageEnd);
            ((NearMapFragment) getFragmentManagerSafe()
                    .findFragmentByTag(MAP_FRAGMENT_TAG)).loadMapData();
        }
    }

    /**
     * Only stores the values. They reach the list or the map when refreshSearch runs or when the
     * view switches back to the list on the people tab.
     */
    public void setFilter(int gender, String type, int time, int start, int end) {
        sex = gender;
        appearTimeType = type;
        appearTime = time;
        ageStart = start;
        ageEnd = end;
    }


    FilterDialog.FilterDialogListener dynamicSearchListener = new NearDynamicSearchListener(this);

    //动态筛选
    public void showDynamicFilter() {
        String[] data = getResources().getStringArray(R.array.search_dynamic);
        dynamicSearchDialog = new FilterDialog(getActivity(), data, dynamicSearchIndex, dynamicSearchListener);
        // The dialog is shown only if it is not already on screen.
        if (dynamicSearchDialog != null && !dynamicSearchDialog.isShowing()) {
            dynamicSearchDialog.show();
        }
    }

    public DynamicPanel.Listener dynamicPanelListener = new DynamicPanelCallback(this);
    private DynamicPanel dynamicPanel;


    /**
     * Falls back to the activity's support manager while this fragment is added. If the fragment
     * is detached and no manager exists, it returns null.
     */
    public FragmentManager getFragmentManagerSafe() {//安全获取
        FragmentManager manager = getFragmentManager();
        if (manager == null && isAdded()) {
            return getActivity().getSupportFragmentManager();
        }
        return manager;
    }


    // 供外部监听类使用
    public static void onTabSelected(NearFragment instance, int position) {
        // currentTab is set before updateTabBar runs, and onClick later relies on that value.
        instance.currentTab = position;
        instance.updateTabBar(position);
    }

    public static void setPeopleSearchIndex(NearFragment instance, int index) {
        instance.peopleSearchIndex = index;
    }

    public static void setDynamicSearchIndex(NearFragment instance, int index) {
        instance.dynamicSearchIndex = index;
    }

    public static void refreshSearch(NearFragment instance) {
        instance.refreshSearch();
    }

    /**
     * Returns the live list itself, so callers work on the same three fragments held by the pager
     * adapter.
     */
    public static List<Fragment> getFragments(NearFragment instance) {
        return instance.fragments;
    }
}
