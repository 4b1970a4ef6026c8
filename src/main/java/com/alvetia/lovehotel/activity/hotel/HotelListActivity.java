/*
 * Lists hotels for a city, a date range and a keyword, fetched by GET one page at a time. The
 * parameters come from the launching Intent on first creation and from the saved-state Bundle on
 * recreation, under the same keys that onSaveInstanceState writes. initData sends the first
 * request and wires up load-more and pull-to-refresh. Responses reach handleResponse through
 * requestCallback, which replaces or appends rows, advances pageIndex and updates the adapter.
 * Errors appear as a full-screen retry view or as a toast, depending on whether rows are already
 * shown. The static access methods let the separate listener and callback objects read the dates,
 * list state and views and trigger requests.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.HotelModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.HotelLoadMoreListener;
import unnamed.HotelPageCallback;
import unnamed.HotelHttpCallback;
import unnamed.HotelBackClickListener;
import unnamed.HotelItemClickListener;
import unnamed.HotelRetryClickListener;
import unnamed.HotelAdapter;
import unnamed.ApiUrls;
import unnamed.HttpRequest;
import unnamed.HttpCallback;
import unnamed.JsonParser;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;

public class HotelListActivity extends BaseActivity {

    private TopBarView topBar;
    private HotelModel hotelModel = new HotelModel();
    /**
     * Rows accumulated across pages. The page-1 response list replaces it, and later pages are
     * appended to it.
     */
    private List<HotelModel.DataEntity> hotelList = new ArrayList<>();
    private List<HotelModel.DataEntity> newHotelList = new ArrayList<>();
    private HotelAdapter hotelAdapter;// 酒店适配器

    // 视图相关
    private LoadMoreListView hotelListView;// 加载更多列表
    private LoadingAnimationView loadingView;
    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper scrollLoader;

    // 请求参数
    private String cityId;// 城市id
    /**
     * This is the 1-based page that the next request asks for. It only advances after a non-empty
     * successful page, so a failed or empty response leaves it unchanged.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Both dates are overwritten in onCreate on either path, with null if the key is absent from
     * the Intent or Bundle.
     */
    private String startDate = "2016-03-11";// 住店时间
    private String endDate = "2016-03-12";// 离店时间
    private String keyword = "";// 关键字搜索

    private HttpRequest requestManager;
    private HttpCallback requestCallback = new HotelHttpCallback(this);
    /**
     * Handed to mFailLoadToast through showError so the error screen can offer a retry.
     */
    View.OnClickListener retryClickListener = new HotelRetryClickListener(this);

    // Accessors used by the listener and callback classes
    public static int accessSetPageIndex(HotelListActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
        return pageIndex;
    }

    public static void accessRequestData(HotelListActivity activity) {
        activity.requestData();
    }

    /**
     * Unlike the list screen for nearby hotels, this class exposes showError to its helper
     * objects.
     */
    public static void accessShowError(HotelListActivity activity, int code, String msg) {
        activity.showError(code, msg);
    }

    public static void accessHandleResponse(HotelListActivity activity, String response) {
        activity.handleResponse(response);
    }

    public static int accessPageIndex(HotelListActivity activity) {
        return activity.pageIndex;
    }

    public static List accessHotelList(HotelListActivity activity) {
        return activity.hotelList;
    }

    public static LoadMoreListView accessHotelListView(HotelListActivity activity) {
        return activity.hotelListView;
    }

    public static LoadingAnimationView accessLoadingView(HotelListActivity activity) {
        return activity.loadingView;
    }

    public static PtrClassicFrameLayout accessRefreshLayout(HotelListActivity activity) {
        return activity.refreshLayout;
    }

    public static String accessStartDate(HotelListActivity activity) {
        return activity.startDate;
    }

    public static String accessEndDate(HotelListActivity activity) {
        return activity.endDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_list);
        requestManager = HttpRequest.getInstance(this);
        // A non-null Bundle means the activity is being recreated. For example, after a
        // configuration change the four values come back from onSaveInstanceState instead of the
        // Intent.
        if (savedInstanceState != null) {
            cityId = savedInstanceState.getString("CITY_ID");
            startDate = savedInstanceState.getString("startDate");
            // The end date travels under the key "endState" in both the Intent and the Bundle,
            // matching what HotelBookActivity puts and what onSaveInstanceState writes.
            endDate = savedInstanceState.getString("endState");
            keyword = savedInstanceState.getString("keyString");
        } else {
            cityId = getIntent().getStringExtra("CITY_ID");
            startDate = getIntent().getStringExtra("startDate");
            endDate = getIntent().getStringExtra("endState");
            keyword = getIntent().getStringExtra("keyString");
        }
        // Views must exist before initData, which uses hotelListView and refreshLayout.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (requestManager != null) {
            requestManager.cancelRequests();
            requestManager = null;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the four request parameters under the same keys onCreate reads, so a recreated
        // activity requests the same search.
        outState.putString("CITY_ID", cityId);
        outState.putString("startDate", startDate);
        outState.putString("endState", endDate);
        outState.putString("keyString", keyword);
    }

    private void initData() {
        // The first page is requested before the load-more and refresh handlers are attached.
        requestData();
        hotelListView.setOnLoadMoreListener(new HotelLoadMoreListener(this));
        scrollLoader = new PtrHeaderHelper(this, refreshLayout);
        scrollLoader.setup();
        scrollLoader.setRefreshHandler(new ListRefreshHandler(hotelListView, new HotelPageCallback(this)));
    }

    private void requestData() {
        requestManager.setShowProgress(false);
        requestManager.setMethod(HttpRequest.HttpMethod.GET);
        // All parameters go in the query string. The keyword is percent-encoded with Uri.encode,
        // and a null keyword becomes empty. For example, cityId "12", page 1 and keyword "spa inn"
        // give "?cityID=12&pageIndex=1&pageSize=10&key=spa%20inn".
        requestManager.sendUrlRequest(ApiUrls.HOTEL_LIST + "?cityID=" + cityId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&key="
                + (keyword == null ? "" : Uri.encode(keyword)), requestCallback);
    }

    private void handleResponse(String response) {
        JsonParser parser = new JsonParser();
        hotelModel = new HotelModel();
        hotelModel = parser.parse(response, HotelModel.class);
        // A null result from the parser is treated as a failed request. Existing rows are kept
        // with a toast; otherwise the error view replaces the hidden list.
        if (hotelModel == null) {
            if (hotelList != null && hotelList.size() > 0) {
                mFailTextToast(0, "");// 请求失败
            } else {
                showError(0, "");// 请求失败
                hotelListView.setVisibility(View.GONE);
            }
        } else {
            // Only result code 1000 leads to reading data; any other code is a failure.
            if (1000 != hotelModel.getResultCode()) {
                // A failure with nothing shown yet gives the full error view with a load-failed
                // message. A failure on a later page keeps the rows and shows the server message,
                // or that fallback text, as a toast.
                if (1 == pageIndex && hotelList.size() <= 0) {
                    showError(hotelModel.getResultCode(), "数据加载失败");
                } else {
                    loadingView.setLoadingViewVisible(View.GONE);
                    if (!TextUtils.isEmpty(hotelModel.getMessage())) {
                        mFailTextToast(hotelModel.getResultCode(), hotelModel.getMessage());
                    } else {
                        mFailTextToast(hotelModel.getResultCode(), "数据加载失败");
                    }
                    hotelListView.setmLabLoadFailText("点击查看更多");
                }
                hotelListView.onLoadMoreComplete(false);
            } else {
                newHotelList = new ArrayList<>();
                // The fresh list above is replaced at once, and getData may return null, which the
                // next check covers.
                newHotelList = hotelModel.getData();
                if (newHotelList != null && newHotelList.size() > 0) {
                    if (1 == pageIndex) {
                        // For page 1, the response's own list object becomes hotelList, and later
                        // pages are appended into it.
                        hotelList = newHotelList;
                    } else {
                        hotelList.addAll(newHotelList);
                    }
                    // For example, after a first page of 10 rows, pageIndex becomes 2, which the
                    // next load-more request sends.
                    pageIndex++;
                    loadingView.setLoadingViewVisible(View.GONE);
                    showHotels(hotelList);
                    hotelListView.setmLabLoadFailText("点击查看更多");
                    hotelListView.onLoadMoreComplete(true);
                } else {
                    // An empty first page with nothing shown gives the "no data" error screen. An
                    // empty later page shows "no more data" as a toast and footer label, and
                    // pageIndex does not change.
                    if (1 == pageIndex && hotelList.size() <= 0) {
                        hotelListView.setVisibility(View.GONE);
                        showError(hotelModel.getResultCode(), "暂无数据");
                    } else {
                        mFailTextToast(hotelModel.getResultCode(), "暂无更多数据");
                        hotelListView.setmLabLoadFailText("暂无更多数据");
                        loadingView.setLoadingViewVisible(View.GONE);
                    }
                    hotelListView.onLoadMoreComplete(false);
                }
            }
            // Reached after every branch for a parsed model, so the pull-to-refresh header stops
            // on both success and server-side failure.
            refreshLayout.refreshComplete();
        }
    }

    private void showHotels(List<HotelModel.DataEntity> berthModels) {
        // Hides the loading view outright before showing the list, in addition to the
        // setLoadingViewVisible call made by handleResponse.
        loadingView.setVisibility(View.GONE);
        hotelListView.setVisibility(View.VISIBLE);
        // The adapter is created on the first successful page and reused afterwards with setData
        // and notifyDataSetChanged.
        if (hotelAdapter == null) {
            hotelAdapter = new HotelAdapter(this, berthModels);
            hotelListView.setAdapter(hotelAdapter);
        } else {
            hotelAdapter.setData(berthModels);
            hotelAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("酒店列表");
        topBar.setLeftButtonOnClickListener(new HotelBackClickListener(this));
        hotelListView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        hotelListView.setDividerHeight(1);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        // The loading view stays up until the first non-empty page or an error screen replaces it.
        loadingView.setLoadingViewVisible(View.VISIBLE);
        hotelListView.setOnItemClickListener(new HotelItemClickListener(this));
    }

    private void showError(int code, String msg) {
        // mFailLoadToast is inherited from BaseActivity. Here the caller's message is passed
        // through, so the error screen shows texts such as the "no data" message.
        mFailLoadToast(code, msg, loadingView, retryClickListener);
    }
}
