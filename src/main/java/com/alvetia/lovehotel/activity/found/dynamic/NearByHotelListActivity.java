/*
 * Shows a paged list of hotels near the stored location, fetched by POST with the saved latitude
 * and longitude, the current page index and a page size of 10. initData sends the first request
 * and wires up the load-more footer and pull-to-refresh. Responses reach handleResponse through
 * requestCallback. handleResponse replaces the list for page 1 or appends for later pages,
 * advances pageIndex and refreshes the adapter. On failure it shows either a full-screen retry
 * view or a toast, depending on whether rows are already on screen. The static access methods let
 * the separate listener and callback objects read and set pageIndex, reach the views and trigger
 * requests.
 */
package com.alvetia.lovehotel.activity.found.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.NearByHotelListModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.NearByLoadMoreListener;
import unnamed.NearByPageCallback;
import unnamed.NearByHttpCallback;
import unnamed.NearByItemClickListener;
import unnamed.NearByRetryClickListener;
import unnamed.NearByHotelAdapter;
import unnamed.ApiUrls;
import unnamed.LocationDao;
import unnamed.HttpRequest;
import unnamed.HttpCallback;
import unnamed.JsonParser;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;

public class NearByHotelListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself and is passed wherever a Context is needed: the request singleton,
     * the adapter and the refresh header helper.
     */
    private Context context = this;
    /**
     * This is the 1-based page that the next request asks for. It is incremented only after a
     * successful, non-empty page, so a failed or empty response leaves it alone and the next load
     * asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Sent as a string with every request; it is never changed here.
     */
    private int pageSize = 10;
    private String latitude, longitude;

    private NearByHotelListModel hotelListModel = new NearByHotelListModel();
    /**
     * Rows accumulated across pages and handed to the adapter. The page-1 result replaces it, and
     * later pages are appended to it.
     */
    private List<NearByHotelListModel.DataEntity> hotelList = new ArrayList<>();
    /**
     * Holds only the rows from the most recent response.
     */
    private List<NearByHotelListModel.DataEntity> newHotelList = new ArrayList<>();
    private NearByHotelAdapter hotelAdapter;

    // views
    private TopBarView      topBar;
    private LoadMoreListView loadMoreList;
    private LoadingAnimationView loadingView;
    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper scrollLoader;

    // network
    private HttpRequest requestManager;
    private Intent intent;
    /**
     * Built at field initialisation with this activity, so the same callback instance is reused
     * for every request.
     */
    private HttpCallback requestCallback = new NearByHttpCallback(this);
    /**
     * Handed to the error view through showError so the error screen can offer a retry.
     */
    public  View.OnClickListener retryClickListener = new NearByRetryClickListener(this);

    // Accessors used by the listener and callback classes
    public static int accessSetPageIndex(NearByHotelListActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
        return pageIndex;
    }

    public static void accessRequestData(NearByHotelListActivity activity) {
        activity.requestData();
    }

    public static void accessHandleResponse(NearByHotelListActivity activity, String response) {
        activity.handleResponse(response);
    }

    public static int accessPageIndex(NearByHotelListActivity activity) {
        return activity.pageIndex;
    }

    public static List accessHotelList(NearByHotelListActivity activity) {
        return activity.hotelList;
    }

    public static LoadingAnimationView accessLoadingView(NearByHotelListActivity activity) {
        return activity.loadingView;
    }

    public static LoadMoreListView accessLoadMoreList(NearByHotelListActivity activity) {
        return activity.loadMoreList;
    }

    public static PtrClassicFrameLayout accessRefreshLayout(NearByHotelListActivity activity) {
        return activity.refreshLayout;
    }

    public static HttpCallback accessRequestCallback(NearByHotelListActivity activity) {
        return activity.requestCallback;
    }

    public static HttpRequest accessRequestManager(NearByHotelListActivity activity) {
        return activity.requestManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearbyhotellist);
        setPageNameTag("酒店列表页");
        // The manager is obtained per context, and requests still pending on it are cancelled in
        // onDestroy.
        requestManager = HttpRequest.getInstance(context);
        intent = getIntent();
        // initViews must run first, because initData uses loadMoreList and refreshLayout, which
        // are only looked up there.
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLeft:
                finish();
                break;
        }
    }

    private void initData() {
        // The coordinates come from stored location fields and are sent exactly as read, with no
        // check for missing values.
        latitude = LocationDao.getLocationField("latitude");
        longitude = LocationDao.getLocationField("longitude");
        // The first page is requested before the load-more and refresh handlers are attached.
        requestData();
        loadMoreList.setOnLoadMoreListener(new NearByLoadMoreListener(this));
        scrollLoader = new PtrHeaderHelper(context, refreshLayout);
        scrollLoader.setup();
        scrollLoader.setRefreshHandler(new ListRefreshHandler(loadMoreList, new NearByPageCallback(this)));
    }

    private void requestData() {
        // postDataMap is not declared in this class, and a new map is built for each call so that
        // no earlier parameters carry over. For example, the second page sends IsRandom 0, the two
        // coordinates, pageIndex "2" and pageSize "10".
        postDataMap = new ArrayMap<>();
        postDataMap.put("IsRandom", "0");
        postDataMap.put("latitude", latitude);
        postDataMap.put("longitude", longitude);
        postDataMap.put("pageIndex", String.valueOf(pageIndex));
        postDataMap.put("pageSize", String.valueOf(pageSize));
        // Progress display and method are set on the manager before every send, so each request
        // goes out as a POST without the manager's own progress display.
        requestManager.setShowProgress(false);
        requestManager.setMethod(HttpRequest.HttpMethod.POST);
        requestManager.sendRequest(ApiUrls.NEARBY_HOTEL_LIST, postDataMap, requestCallback);
    }

    private void handleResponse(String response) {
        JsonParser parser = new JsonParser();
        hotelListModel = new NearByHotelListModel();
        hotelListModel = parser.parse(response, NearByHotelListModel.class);
        // A null result from the parser is treated as a failed request.
        if (hotelListModel == null) {
            // If rows are already shown, they are kept and only a toast appears. Otherwise the
            // list is hidden and the full error view with retry is shown.
            if (hotelList != null && hotelList.size() > 0) {
                mFailTextToast(0,"");//请求失败
            } else {
                showError(0,"");//请求失败
                loadMoreList.setVisibility(View.GONE);
            }
            // Both the footer and the pull-to-refresh header are completed here, because the
            // refreshComplete at the end of the method only runs when a model was parsed.
            loadMoreList.onLoadMoreComplete(false);
            refreshLayout.refreshComplete();
        } else {
            // Only result code 1000 leads to reading data; every other code is handled as a
            // failure.
            if (1000 != hotelListModel.getResultCode()) {
                // A failure with nothing on screen yet shows the loading view as an error screen.
                // A failure while loading more rows keeps the rows, shows the server message (or a
                // blank one) as a toast, and resets the footer label to its tap-for-more text.
                if (1 == pageIndex && hotelList.size() <= 0) {
                    loadingView.setLoadingViewVisible(View.VISIBLE);
                    showError(hotelListModel.getResultCode(),"");
                } else {
                    loadingView.setLoadingViewVisible(View.GONE);
                    if (!TextUtils.isEmpty(hotelListModel.getMessage())) {
                        mFailTextToast(hotelListModel.getResultCode(), hotelListModel.getMessage());
                    } else {
                        mFailTextToast(hotelListModel.getResultCode(),"");
                    }
                    loadMoreList.setmLabLoadFailText("点击查看更多");
                }
                loadMoreList.onLoadMoreComplete(false);
            } else {
                newHotelList = new ArrayList<>();
                // The empty list created just above is replaced at once, and getData may return
                // null, which the next check covers.
                newHotelList = hotelListModel.getData();
                if (newHotelList != null && newHotelList.size() > 0) {
                    if (1 == pageIndex) {
                        // For page 1, the response's own list becomes hotelList, so later pages
                        // are appended into that list object.
                        hotelList = new ArrayList<>();
                        hotelList = newHotelList;
                    } else {
                        hotelList.addAll(newHotelList);
                    }
                    // For example, after a successful first page of 10 rows, pageIndex becomes 2
                    // and the next load-more asks for page 2.
                    pageIndex++;
                    loadingView.setLoadingViewVisible(View.GONE);
                    showHotels(hotelList);
                    loadMoreList.setmLabLoadFailText("点击查看更多");
                    // Passing true only when new rows arrived tells the footer that loading
                    // succeeded. Every other path passes false.
                    loadMoreList.onLoadMoreComplete(true);
                } else {
                    // An empty first page with nothing shown gives the "no data" error screen. An
                    // empty later page means the end of the list: a "no more data" toast and
                    // footer label appear, and pageIndex stays where it is.
                    if (1 == pageIndex && hotelList.size() <= 0) {
                        loadMoreList.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        showError(hotelListModel.getResultCode(),"暂无数据");
                    } else {
                        mFailTextToast(hotelListModel.getResultCode(), "暂无更多数据");
                        loadMoreList.setmLabLoadFailText("暂无更多数据");
                        loadingView.setLoadingViewVisible(View.GONE);
                    }
                    loadMoreList.onLoadMoreComplete(false);
                }
            }
            // Runs once after every branch for a parsed model, whether it succeeded or failed, so
            // the pull-to-refresh header always stops.
            refreshLayout.refreshComplete();
        }
    }

    /**
     * The adapter is created on the first successful page. After that it is reused with setData
     * and notifyDataSetChanged, so the list keeps the same adapter across refreshes and load-more.
     */
    private void showHotels(List<NearByHotelListModel.DataEntity> berthModels) {
        loadMoreList.setVisibility(View.VISIBLE);
        if (hotelAdapter == null) {
            hotelAdapter = new NearByHotelAdapter(context, berthModels);
            loadMoreList.setAdapter(hotelAdapter);
        } else {
            hotelAdapter.setData(berthModels);
            hotelAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        // Only the left button is made visible, and onClick handles only that button by its id.
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        topBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("附近酒店");
        topBar.getBtLeft().setOnClickListener(this);
        loadMoreList = (LoadMoreListView) findViewById(R.id.loadmorelist);
        loadMoreList.setDividerHeight(0);
        loadMoreList.setOnItemClickListener(new NearByItemClickListener(this));
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        // The loading view stays visible until the first non-empty page hides it or an error
        // screen takes it over.
        loadingView.setLoadingViewVisible(View.VISIBLE);
    }
    private void showError(int code,String msg) {
        // mFailLoadToast is inherited from BaseActivity. It receives the loading view and the
        // retry listener, so the error is drawn inside the loading area with a retry action.
        mFailLoadToast(code,"",loadingView,retryClickListener);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled and the reference is dropped before the activity is
        // destroyed.
        if (requestManager != null) {
            requestManager.cancelRequests();
            requestManager = null;
        }
        if (loadingView != null) {
            // The loading animation is stopped explicitly on destroy.
            loadingView.stopAnimation();
        }
        super.onDestroy();
    }

}
