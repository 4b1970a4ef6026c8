/*
 * Shows a paged list of nearby dynamics, mixing activities and hotel posts, with pull-to-refresh,
 * load-more and a floating menu for publishing. On start, and each time the fragment becomes
 * visible, it shows the locally cached list for the current dynamicType. It then reloads page one,
 * which starts a location fix, while later pages request the server at once. Parsed responses
 * replace or extend dynamicList, and the adapter is refreshed. The static accessors at the end let
 * the separate listener and callback classes read and change the private paging state (pageIndex,
 * hasMore, dynamicList) and call showError, handleResponse and loadPage.
 */
package com.alvetia.lovehotel.activity.near;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.model.PublicActivitesModels;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.NearDynamicTouchListener;
import unnamed.NearDynamicLocationCallback;
import unnamed.NearDynamicRetryClickListener;
import unnamed.NearDynamicActionReceiver;
import unnamed.NearDynamicLoadMoreListener;
import unnamed.NearDynamicRefreshListener;
import unnamed.NearDynamicBackgroundClickListener;
import unnamed.NearDynamicMenuToggleListener;
import unnamed.NearDynamicPublishHotelClickListener;
import unnamed.NearDynamicPublishActivityClickListener;
import unnamed.NearDynamicScrollListener;
import unnamed.NearDynamicRequestCallback;
import unnamed.DynamicListAdapter;
import unnamed.ApiUrls;
import unnamed.LocationDao;
import unnamed.NearDynamicDao;
import unnamed.UserInfoDao;
import unnamed.LoadingDialogManager;
import unnamed.HttpRequest;
import unnamed.HttpCallback;
import unnamed.JsonParser;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;
import unnamed.LocationHelper;
import unnamed.ToastUtil;
import unnamed.EventTracker;

//附近的活动列表
public class NearDynamicFragment extends BaseFragment {
    /**
     * Inflated in onCreateView; initListView and initFloatingMenu look up their views in it, so
     * they can only run after onCreateView.
     */
    private View rootView;
    /**
     * Captured in onAttach and used for the adapter, the location helper and the detail intents.
     */
    private Context context;

    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private DynamicListAdapter adapter;
    private LoadingAnimationView loadingView;

    /**
     * Obtained lazily in requestData and reused for later pages; released and set to null in
     * onDestroy.
     */
    private HttpRequest httpClient;
    /**
     * Cleared and refilled on every request, so no parameter from an earlier page carries over.
     */
    private ArrayMap<String, String> requestParams;
    private LocationHelper locationHelper;
    /**
     * Row last clicked in the list, recorded before a detail screen is opened.
     */
    private int selectedPosition;

    //发布动态悬浮按钮
    private FloatingActionMenu floatingMenu;
    private FloatingActionButton publishHotelButton;
    private FloatingActionButton publishActivityButton;
    private View backgroundView;

    /**
     * Backing list for the adapter. Cache loads and first-page responses replace it, and later
     * pages append to it. Each change is pushed with adapter.setData, because the reference itself
     * may change.
     */
    private List<NearDynamicModel.DataEntity> dynamicList = new ArrayList<>();
    private NearDynamicModel model = new NearDynamicModel();
    /**
     * 1 means the first page: loadPage then goes through location, and showError may show the
     * full-screen error. handleResponse adds one after each non-empty success, so after page 1
     * loads, the next loadPage requests page 2.
     */
    private int pageIndex = 1;
    /**
     * Read by showError to choose between the full-screen error and a failed load-more; set to
     * false after every successful non-empty page.
     */
    private boolean hasMore = true;
    private PtrHeaderHelper refreshHelper;

    private List<PublicActivitesModels.DataEntity> activityList = new ArrayList<>();
    /**
     * Sent as the dynamicType request parameter and used as the cache query key; only "all" first
     * pages are written to the cache.
     */
    private String dynamicType = "all";
    private boolean flagUnused = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_near_activity, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parameter map and the views must exist before loadCachedData and loadPage, which
        // touch loadingView, the adapter and the request.
        requestParams = new ArrayMap<>();
        initListView();
        initFloatingMenu();
        setPageName("附近的动态");
        loadCachedData();
        // Forces the first load down the location path of loadPage.
        pageIndex = 1;
        loadPage();

        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        // The receiver is registered for four broadcast actions here and unregistered in
        // onDestroy, so the two calls stay paired on the same activity.
        filter.addAction("com.alvetia.lovehotel.action.punish.activity.success");
        filter.addAction("com.alvetia.lovehotel.action.delete.activity");
        filter.addAction("com.alvetia.lovehotel.activity.found.dynamic.like.comment.updateDynamicList");
        filter.addAction("com.alvetia.lovehotel.activity.found.dynamic.updateDynamicList");
        getActivity().registerReceiver(actionReceiver, filter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging so a recreated view starts again from page 1.
        pageIndex = 1;
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(actionReceiver);
        if (requestCallback != null) {
            requestCallback = null;
        }
        if (httpClient != null) {
            httpClient.release();
            httpClient = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, or not yet visible, the loading view is shown again. When visible, the
        // event is logged and page 1 is reloaded: first from the cache, then from the network.
        if (!isVisibleToUser || !isVisible()) {
            if (loadingView != null) {
                loadingView.setLoadingViewVisible(View.VISIBLE);
            }
        } else {
            EventTracker.onEvent(getActivity(), "Mine", "动态", "活动列表界面");

            pageIndex = 1;
            loadCachedData();
            loadPage();
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        listView = (LoadMoreListView) rootView.findViewById(R.id.loadmorelist);
        listView.setOnItemClickListener(new ItemClickListener());
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
        // The adapter starts with whatever dynamicList holds now; later loads hand it new lists
        // through setData.
        adapter = new DynamicListAdapter(context, dynamicList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(new NearDynamicTouchListener(this));
        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
        // The loading view stays visible until cached or fetched data arrives.
        loadingView.setLoadingViewVisible(View.VISIBLE);
        listView.resetLoadState();
        listView.setOnLoadMoreListener(new NearDynamicLoadMoreListener(this));
        refreshHelper = new PtrHeaderHelper(getActivity(), refreshLayout);
        refreshHelper.setup();
        // Pull-to-refresh is routed through ListRefreshHandler, which is given both the list view
        // and the fragment's refresh listener.
        refreshHelper.setRefreshHandler(new ListRefreshHandler(listView, new NearDynamicRefreshListener(this)));
        backgroundView = rootView.findViewById(R.id.bg_view);
        backgroundView.setOnClickListener(new NearDynamicBackgroundClickListener(this));
    }

    /**
     * 初始化悬浮按钮
     */
    private void initFloatingMenu() {
        floatingMenu = (FloatingActionMenu) rootView.findViewById(R.id.fam_dynamic);
        publishHotelButton = (FloatingActionButton) rootView.findViewById(R.id.fab_publish_hotel);
        publishActivityButton = (FloatingActionButton) rootView.findViewById(R.id.fab_publish_activity);
        floatingMenu.setOnMenuToggleListener(new NearDynamicMenuToggleListener(this));
        publishHotelButton.setOnClickListener(new NearDynamicPublishHotelClickListener(this));
        publishActivityButton.setOnClickListener(new NearDynamicPublishActivityClickListener(this));
    }

    /**
     * 处理数据
     */
    private void handleResponse(String response) {
        // Failures fall into three cases: a response that cannot be parsed reports code 0 with an
        // empty message, a result code other than 1000 reports the server's code and message, and
        // success with no data reports "暂无数据".
        JsonParser parser = new JsonParser();
        NearDynamicModel model = parser.fromJson(response, NearDynamicModel.class);
        if (model == null) {
            showError(0, "");
        } else if (model.getResultCode() != 1000) {
            showError(model.getResultCode(), model.getMessage());
        } else {
            if (model.getData() != null && model.getData().size() > 0) {
                // For later pages, incoming entries whose dynamicID already appears in the list
                // are removed before appending. Example: the list holds IDs 5 and 6 and the page
                // brings 6 and 7, so only 7 is appended.
                if (pageIndex > 1) {
                    for (int i = 0; i < dynamicList.size(); i++) {
                        for (int j = 0; j < model.getData().size(); j++) {
                            if (dynamicList.get(i).getDynamicID() == model.getData().get(j).getDynamicID()) {
                                model.getData().remove(j);
                            }
                        }
                    }
                    dynamicList.addAll(model.getData());
                } else {
                    // A first page replaces the whole list; only the "all" type is saved as the
                    // new cache.
                    dynamicList = model.getData();
                    if (dynamicType.equals("all")) {
                        NearDynamicDao.saveNearDynamics(dynamicList);
                    }
                }
                loadingView.setLoadingViewVisible(View.GONE);
                adapter.setData(dynamicList);
                adapter.notifyDataSetChanged();
                // Advances to the next page for the following loadPage call.
                pageIndex++;
                hasMore = false;
            } else {
                showError(model.getResultCode(), "暂无数据");
            }
        }
    }

    private void loadCachedData() {
        // The field takes whatever the query returns for the current type. The loading view and
        // the adapter are updated only when it holds entries, so an empty cache leaves the loading
        // view showing.
        dynamicList = NearDynamicDao.queryNearDynamics(dynamicType);
        if (dynamicList != null && dynamicList.size() > 0) {
            loadingView.setLoadingViewVisible(View.GONE);
            adapter.setData(dynamicList);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPage() {
        // Page 1 starts a location fix instead of requesting directly; later pages reuse the
        // coordinates already stored and request at once.
        if (pageIndex == 1) {
            initLocation();
        } else {
            requestData();
        }
    }

    /**
     * 定位初始化
     */
    private void initLocation() {
        locationHelper = LocationHelper.getInstance(context);
        locationHelper.setSingleShot(false);
        locationHelper.startLocation();
        // The callback is attached after startLocation is called.
        locationHelper.setLocationCallback(new NearDynamicLocationCallback(this));
    }

    /**
     * 获取列表数据
     */
    public void requestData() {
        if (requestParams != null) {
            requestParams.clear();
        } else {
            requestParams = new ArrayMap<>();
        }
        // Coordinates come from LocationDao, not straight from locationHelper, so a request sends
        // whatever location was last stored.
        requestParams.put("userID", UserInfoDao.getUserString("user_id"));
        requestParams.put("latitude", LocationDao.getLocationField("latitude"));
        requestParams.put("longitude", LocationDao.getLocationField("longitude"));
        requestParams.put("pageIndex", pageIndex + "");
        // Page size is fixed at 10 entries.
        requestParams.put("pageSize", "10");
        requestParams.put("dynamicType", dynamicType);

        if (httpClient == null) {
            httpClient = HttpRequest.getInstance(getActivity());
        }
        httpClient.setShowLoading(false);
        httpClient.setMethod(HttpRequest.HttpMethod.GET);
        // The outcome is delivered to requestCallback, which onDestroy sets to null.
        httpClient.request(ApiUrls.NEAR_DYNAMIC_LIST, requestParams, requestCallback);
    }

    /**
     * 显示错误
     */
    private void showError(int errorCode, String msg) {
        LoadingDialogManager.dismiss();
        // The full-screen error with a retry listener is shown only on page 1 while hasMore is
        // true; otherwise the load-more footer is marked as failed. Because each success clears
        // hasMore, a later page-1 failure takes the load-more branch.
        if (pageIndex == 1 && hasMore) {
            if (getBaseActivity() != null) {
                getBaseActivity().mFailLoadToast(errorCode, msg, loadingView, retryClickListener);
            }
        } else {
            listView.onLoadMoreComplete(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 carries results from the activity detail screen. With result code 1, the
        // entry matching activityID gets the returned comment count. The focus and join flags
        // change only when they differ from the result, and each count moves by one. Example:
        // isFocus true with focusCount 8 and a returned isFocus false gives false and 7.
        if (requestCode == 100) {
            if (resultCode == 1) {
                for (int i = 0; i < dynamicList.size(); i++) {
                    if (dynamicList.get(i).getDynamicID() == data.getIntExtra("activityID", 0)) {
                        dynamicList.get(i).setCommentCount(data.getIntExtra("commentCount", 0));
                        if (dynamicList.get(i).isIsFocus()) {
                            if (!data.getBooleanExtra("isFocus", false)) {
                                dynamicList.get(i).setIsFocus(false);
                                dynamicList.get(i).setFocusCount(dynamicList.get(i).getFocusCount() - 1);
                            }
                        } else {
                            if (data.getBooleanExtra("isFocus", false)) {
                                dynamicList.get(i).setIsFocus(true);
                                dynamicList.get(i).setFocusCount(dynamicList.get(i).getFocusCount() + 1);
                            }
                        }
                        if (dynamicList.get(i).isIsJoin()) {
                            if (!data.getBooleanExtra("isJoin", false)) {
                                dynamicList.get(i).setIsJoin(false);
                                dynamicList.get(i).setJoinCount(dynamicList.get(i).getJoinCount() - 1);
                            }
                        } else {
                            if (data.getBooleanExtra("isJoin", false)) {
                                dynamicList.get(i).setIsJoin(true);
                                dynamicList.get(i).setJoinCount(dynamicList.get(i).getJoinCount() + 1);
                            }
                        }
                        // The adapter is given view mode 1 and the index of the changed row, then
                        // the updated list.
                        adapter.setViewMode(1);
                        adapter.setSelectedPosition(i);// 传入修改对象索引
                        adapter.setData(dynamicList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == 101) {
            // Request 101 with isUpdata set to 1 reloads from page 1 and also triggers the refresh
            // header. With hasMore set to false, a failure here marks the load-more footer as
            // failed.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (1 == data.getExtras().getInt("isUpdata", 0)) {
                    ToastUtil.showDebug("发布酒店圈成功后返回刷新");
                    pageIndex = 1;
                    hasMore = false;
                    loadPage();
                    refreshLayout.autoRefresh();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only switches the type and resets paging; the caller has to start a load for the new type to
     * appear.
     */
    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
        pageIndex = 1;
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or past the list size are ignored.
            if (position < dynamicList.size()) {
                EventTracker.onEvent(getActivity(), "Near", "动态", "查看活动详情");
                selectedPosition = position;
                // "activity" entries open ActivityDetailActivity for result code 100 with the
                // distance and ID. Any other type opens DynamicDetailsActivity with the ID and
                // ISLOADDYNAMIC set to true, and no result is requested.
                if (dynamicList.get(position).getDynamicType().equals("activity")) {
                    Intent intent = new Intent(context, ActivityDetailActivity.class);
                    intent.putExtra("distance", dynamicList.get(selectedPosition).getDistance());
                    intent.putExtra("activityID", dynamicList.get(position).getDynamicID());
                    getActivity().startActivityForResult(intent, 100);
                } else {
                    EventTracker.onEvent(getActivity(), "Near", "动态", "查看酒店圈详情");
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("DINAMICID", dynamicList.get(position).getDynamicID());
                    bundle.putBoolean("ISLOADDYNAMIC", true);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * These listeners are built at construction time with this fragment, so they exist before any
     * view callback can fire.
     */
    private AbsListView.OnScrollListener scrollListener = new NearDynamicScrollListener(this);

    HttpCallback requestCallback = new NearDynamicRequestCallback(this);

    /**
     * 重试监听
     */
    View.OnClickListener retryClickListener = new NearDynamicRetryClickListener(this);

    //广播接收器
    private BroadcastReceiver actionReceiver = new NearDynamicActionReceiver(this);

    /**
     * The static accessors take the fragment explicitly so the separate listener classes can reach
     * its private state; the setters return the value they assign.
     */
    public static int setPageIndex(NearDynamicFragment instance, int value) {
        return instance.pageIndex = value;
    }

    public static FloatingActionMenu getFloatingMenu(NearDynamicFragment instance) {
        return instance.floatingMenu;
    }

    public static List setActivityList(NearDynamicFragment instance, List value) {
        return instance.activityList = value;
    }

    public static void showLoadError(NearDynamicFragment instance, int errorCode, String resultMsg) {
        instance.showError(errorCode, resultMsg);
    }

    /**
     * Hands the raw response string to handleResponse for parsing.
     */
    public static void showMessage(NearDynamicFragment instance, String msg) {
        instance.handleResponse(msg);
    }

    public static boolean setHasMore(NearDynamicFragment instance, boolean value) {
        return instance.hasMore = value;
    }

    public static void refreshData(NearDynamicFragment instance) {
        // With pageIndex 1 this restarts location; otherwise it requests the current page
        // directly.
        instance.loadPage();
    }

    public static View getBackgroundView(NearDynamicFragment instance) {
        return instance.backgroundView;
    }

    public static Context getFragmentContext(NearDynamicFragment instance) {
        return instance.context;
    }

    public static List getActivityList(NearDynamicFragment instance) {
        return instance.activityList;
    }

    public static List getDynamicList(NearDynamicFragment instance) {
        return instance.dynamicList;
    }

    public static DynamicListAdapter getAdapter(NearDynamicFragment instance) {
        return instance.adapter;
    }

    public static int getPageIndex(NearDynamicFragment instance) {
        return instance.pageIndex;
    }

    public static boolean isHasMore(NearDynamicFragment instance) {
        return instance.hasMore;
    }

    public static PtrClassicFrameLayout getRefreshLayout(NearDynamicFragment instance) {
        return instance.refreshLayout;
    }

    public static LoadMoreListView getListView(NearDynamicFragment instance) {
        return instance.listView;
    }

    public static LoadingAnimationView getLoadingView(NearDynamicFragment instance) {
        return instance.loadingView;
    }
}
