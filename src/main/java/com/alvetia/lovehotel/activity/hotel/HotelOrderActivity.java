/*
 * Shows the user's hotel orders as a paged list with pull-to-refresh and load-more. Each request
 * asks the order-list endpoint for ten orders at the current pageIndex, and the shared
 * orderCallback parses the JSON, either replacing (page 1) or appending to the accumulated orders
 * before advancing pageIndex. pageIndex is the state tying the paths together: pull-to-refresh
 * resets it to 1, a non-empty successful page increments it, and load-more only requests while it
 * is above 1. Errors go through mFailTextToast when orders are already listed, otherwise through
 * showFailure, whose retry button re-requests the same page.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.HotelOrderModel;
import com.alvetia.lovehotel.model.HotelOrderModel.DataEntity;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.HotelOrderAdapter;
import unnamed.ApiUrls;
import unnamed.HttpRequest;
import unnamed.HttpCallback;
import unnamed.JsonParser;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;

public class HotelOrderActivity extends BaseActivity {

    /**
     * Next page to request; starts at 1 and only advances after a page arrives with at least one
     * order, so a failed or empty request is retried at the same index.
     */
    private int pageIndex = 1;
    private int lastPage = 1;

    private TopBarView topBar;
    private HttpRequest httpRequest;
    private LoadingAnimationView loadingView;
    private LoadMoreListView loadMoreListView;
    private PtrClassicFrameLayout ptrFrame;
    private PtrHeaderHelper pager;
    private HotelOrderAdapter orderAdapter;

    /**
     * orders is the accumulated list handed to the adapter; pageOrders holds only the most
     * recently parsed page.
     */
    private List<DataEntity> orders = new ArrayList<>();
    private List<DataEntity> pageOrders = new ArrayList<>();
    private HotelOrderModel response = new HotelOrderModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order);
        setPageNameTag("酒店订单界面");
        httpRequest = HttpRequest.getInstance(HotelOrderActivity.this);
        initViews();
        // initPaging issues the first request immediately and uses loadMoreListView and ptrFrame,
        // so it must run after httpRequest is obtained and initViews has bound the views.
        initPaging();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
    }

    private void initViews(){
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("酒店订单");
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        loadingView.setLoadingViewVisible(View.VISIBLE);

        loadMoreListView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        loadMoreListView.setDividerHeight(10);
        loadMoreListView.setDivider(new ColorDrawable(0));
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
    }

    private void initPaging(){
        requestPage();

        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After the first page loads pageIndex is 2, so scrolling to the end requests page
                // 2; pageIndex of 1 with orders shown (e.g. while a refresh is in flight) reports
                // no more data, and pageIndex of 1 with nothing loaded just ends the load-more
                // state.
                if(pageIndex <= 1 && orders.size() > 0){
                    loadMoreListView.setmLabLoadFailText("暂无更多数据");
                    loadMoreListView.onLoadMoreComplete(false);
                } else if(pageIndex > 1) {
                    requestPage();
                } else {
                    loadMoreListView.onLoadMoreComplete(false);
                }
            }
        });

        pager = new PtrHeaderHelper(this, ptrFrame);
        pager.setup();
        pager.setRefreshHandler(new ListRefreshHandler(loadMoreListView, new ListRefreshHandler.ListRefreshListener() {
                    @Override
                    public void onRefresh(PtrFrameLayout frame) {
                        // pull-to-refresh restarts from the first page
                        pageIndex = 1;
                        requestPage();
                    }
                }));
    }

    private void requestPage(){
        httpRequest.setShowProgress(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
        // The progress dialog is turned off because loadingView and the pull header already show
        // loading; e.g. pageIndex 3 appends "?pageSize=10&pageIndex=3" to the list URL.
        httpRequest.request(ApiUrls.HOTEL_ORDER_LIST + "?pageSize=10&pageIndex=" + pageIndex, orderCallback);
    }

    HttpCallback orderCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object result) {
            super.onSuccess(result);
            parseOrders((String) result);
        }

        @Override
        public void onFailure(int code, String msg) {
            // With orders already on screen the list stays visible and only the load-more footer
            // is reset; with nothing loaded the list is hidden so the failure view with retry
            // replaces it.
            if(orders != null && orders.size() > 0){
                mFailTextToast(code, msg);
                loadMoreListView.onLoadMoreComplete(false);
            }else{
                loadMoreListView.setVisibility(View.GONE);
                showFailure(code, msg);
            }
            // Called on both branches so a pull-to-refresh header never stays stuck open after a
            // network failure.
            ptrFrame.refreshComplete();
        }
    };

    private void parseOrders(String json){
        JsonParser parser = new JsonParser();
        response = parser.fromJson(json, HotelOrderModel.class);
        if(response == null){
            if(orders != null && orders.size() > 0){
                mFailTextToast(0,"");
            }else{
                showFailure(0,"");
                loadMoreListView.setVisibility(View.GONE);
            }
        }else{
            // Any result code other than 1000 is handled as an error; only a first-page error with
            // an empty list gets the full failure view, later pages keep the list and show a
            // toast.
            if(1000 != response.getResultCode()){
                if(1 == pageIndex && orders.size() <= 0){
                    showFailure(response.getResultCode(),"");
                }else{
                    loadingView.setLoadingViewVisible(View.GONE);
                    if(!TextUtils.isEmpty(response.getMessage())){
                        mFailTextToast(response.getResultCode(),response.getMessage());
                    }else{
                        mFailTextToast(response.getResultCode(),"");
                    }
                    loadMoreListView.setmLabLoadFailText("点击查看更多");
                }
                loadMoreListView.onLoadMoreComplete(false);
            }else{
                pageOrders = new ArrayList<DataEntity>();
                pageOrders = response.getData();
                if(pageOrders != null && pageOrders.size() > 0){
                    // Page 1 replaces orders with the fetched list, so a refresh discards earlier
                    // pages; later pages are appended, and the increment means with pages 1 and 2
                    // loaded the next load-more asks for page 3.
                    if(1 == pageIndex){
                        orders = new ArrayList<DataEntity>();
                        orders = pageOrders;
                    }else{
                        orders.addAll(pageOrders);
                    }
                    pageIndex++;
                    loadingView.setLoadingViewVisible(View.GONE);
                    showOrders(orders);
                    loadMoreListView.setmLabLoadFailText("点击查看更多");
                    loadMoreListView.onLoadMoreComplete(true);
                }else{
                    // An empty page with nothing loaded shows the "no data" failure view; an empty
                    // later page keeps the list, marks the footer as having no more data, and
                    // leaves pageIndex unchanged.
                    if(1 == pageIndex && orders.size() <= 0){
                        loadMoreListView.setVisibility(View.GONE);
                        showFailure(response.getResultCode(), "暂无数据");
                    }else{
                        mFailTextToast(response.getResultCode(), "暂无更多数据");
                        loadMoreListView.setmLabLoadFailText("暂无更多数据");
                        loadingView.setLoadingViewVisible(View.GONE);
                    }
                    loadMoreListView.onLoadMoreComplete(false);
                }
            }
            ptrFrame.refreshComplete();
        }
    }

    /**
     * The parameter shadows the pageOrders field; callers pass the full orders list. The adapter
     * is created on the first call and afterwards only has its data swapped and refreshed.
     */
    private void showOrders(List<DataEntity> pageOrders){
        loadMoreListView.setVisibility(View.VISIBLE);
        if(orderAdapter == null) {
            orderAdapter = new HotelOrderAdapter(HotelOrderActivity.this, pageOrders);
            loadMoreListView.setAdapter(orderAdapter);
        } else {
            orderAdapter.setData(pageOrders);
            orderAdapter.notifyDataSetChanged();
        }
    }

    private void showFailure(int code,String msg){
        mFailLoadToast(code,msg,loadingView,retryListener);
    }

    /**
     * Re-shows the loading animation and requests the current pageIndex again, which after a
     * failure is still the page that failed.
     */
    View.OnClickListener retryListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            loadingView.setLoadingViewVisible(View.VISIBLE);
            requestPage();
        }
    };
}
