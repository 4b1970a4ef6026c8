/*
 * Lists the user's service orders in pages of ten, with pull-to-refresh and load-more.
 * Pull-to-refresh, load-more and the retry button all go through requestData, which fetches the
 * page numbered pageIndex. The shared callback ends the matching refresh or load-more state, then
 * parses the JSON: page 1 replaces the list, later pages are appended, and pageIndex advances only
 * on success. An error on page 1 before any successful load shows the full-screen retry view; any
 * other error shows a text toast. Going back opens MainActivity when the "flag" extra was set, and
 * otherwise finishes.
 */
package com.alvetia.lovehotel.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.MineServiceModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.MineServiceAdapter;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;

/**
 * 我的服务
 */
public class MineServiceActivity extends BaseActivity {
    private TopBarView topBar;
    private LoadingAnimationView loadingView;
    private Context context = this;
    private boolean firstLoad = true; //是否尚未成功加载过
    /**
     * Sent empty; the paging values travel in the query string instead.
     */
    private ArrayMap<String, String> requestParams = new ArrayMap<>();
    private HttpManager requestManager;
    /**
     * 加载pageIndex
     */
    private int pageIndex = 1;
    private MineServiceAdapter serviceAdapter;
    private LoadMoreListView listView;
    /**
     * Page 1 replaces this reference, so the adapter is handed the list again through setServices
     * after each load.
     */
    private List<MineServiceModel.Data> services = new ArrayList<MineServiceModel.Data>();
    private PtrHeaderHelper refreshHelper;
    private PtrClassicFrameLayout refreshLayout;
    private boolean fromMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_service);
        fromMain = getIntent().getBooleanExtra("flag", false);
        initViews();
        initData();
        // The first request goes out only after initViews and initData, because the callback uses
        // the loading view, the list and the refresh layout.
        requestData();
        setPageNameTag("我的服务界面");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.release();
            requestManager = null;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        if (requestParams != null) {
            requestParams.clear();
            requestParams = null;
        }
        context = null;

    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.mineserviceo_text1));
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void initData() {
        requestManager = HttpManager.getInstance(context);
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        loadingView.setLoadingViewVisible(View.VISIBLE);
        listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        serviceAdapter = new MineServiceAdapter(services, this);
        listView.setAdapter(serviceAdapter);
        //listView加载更多监听
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        //下拉刷新
        refreshHelper = new PtrHeaderHelper(this, refreshLayout);
        refreshHelper.setup();
        refreshHelper.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout refreshLayout) {
                // Resetting to 1 makes the response replace the list and end the pull-to-refresh
                // state rather than the load-more state.
                pageIndex = 1;
                requestData();
            }
        }));
    }

    private void requestData() {
        requestManager.setMethod(HttpManager.HttpMethod.GET);
        // Example: with pageIndex 3 the request is "...?pageSize=10&pageIndex=3".
        requestManager.requestWithParams(ApiUrls.hotelsHotelServiceOrders + "?pageSize=10&pageIndex=" + pageIndex,
                requestParams, dataCallback);
    }

    DataCallback dataCallback = new DataCallback() {

        @Override
        public void notNet(int resultCode) {
            showLoadError(resultCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int resultCode, String data) {
            //下拉刷新
            if(pageIndex==1){
                // pageIndex still names the requested page here, because only parseResponse
                // increments it, and only after a successful parse.
                refreshLayout.refreshComplete();
            }
            else{
                listView.setLoadResult(true); //加载更多
            }

            parseResponse(data);
        }

        @Override
        public void getDataFail(int resultCode, String msg) {
            showLoadError(resultCode, getString(R.string.link_error));
        }

    };

    View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Retry repeats the request for the same pageIndex.
            loadingView.setTvToastText(getString(R.string.efforts_loading));
            requestData();
        }

    };

    private void showLoadError(int resultCode, String defaultMsg) {
        // Ends whichever loading indicator started this request, so neither stays spinning after a
        // failure.
        if(pageIndex == 1){
            refreshLayout.refreshComplete(); //下拉刷新
        }
        else{
            listView.setLoadResult(false); //加载更多
        }
        // The full-screen error with retry only appears while nothing has loaded yet; once
        // firstLoad is false, even page-1 failures show a toast.
        if (pageIndex == 1 && firstLoad) {
            mFailLoadToast(resultCode, defaultMsg, loadingView, retryListener);
        } else {
            mFailTextToast(resultCode, defaultMsg);
        }
    }

    private void parseResponse(String data) {
        GsonUtils jsonHelper = new GsonUtils();
        MineServiceModel model = jsonHelper.fromJson(data,
                MineServiceModel.class);
        // A response that does not parse gives a null model and is reported with code 0 and an
        // empty message.
        if (model == null) {
            showLoadError(0, "");
            return;
        }
        int resultCode = model.getResultCode();
        // Only result code 1000 counts as success.
        if (resultCode != 1000) {
            showLoadError(resultCode, model.getMessage());
            return;
        }
        // An empty page is reported as an error, and pageIndex is not advanced, so the next
        // load-more requests the same page again.
        if (model.getData() == null || model.getData().size() == 0) {
            showLoadError(model.getResultCode(), getString(R.string.no_data));
            return;
        }
        if(pageIndex > 1){
            services.addAll(model.getData());
        }
        else{
            services = model.getData();
        }
        // Hides the loading overlay only after a non-empty page has been parsed.
        loadingView.setLoadingViewVisible(View.GONE);

        serviceAdapter.setServices(services);
        serviceAdapter.notifyDataSetChanged();
        // Advances pageIndex only after a non-empty, successful page, so a failed page is
        // requested again next time.
        pageIndex++;
        firstLoad = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if (fromMain){
            Intent intent = new Intent(this, MainActivity.class);
            // These flags bring an existing MainActivity to the front and close the activities
            // above it, instead of creating a second instance.
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else{
            finish();
        }
    }
}
