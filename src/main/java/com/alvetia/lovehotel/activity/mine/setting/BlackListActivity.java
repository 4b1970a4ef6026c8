/*
 * Lists the user's blocked accounts page by page and lets a tap remove one after a confirmation
 * dialog. One HttpManager and one DataCallback serve both list and removal requests, so
 * requestType must be set before each request to route the reply: 0 goes to handleListResponse, 1
 * to handleRemoveResponse. pageIndex holds the next page to fetch: pull-to-refresh resets it to 1,
 * each non-empty page advances it, and showFailLoadToast resets it after a first-page failure. A
 * confirmed removal first succeeds on the server, then drops the user from the NIM client
 * blacklist and from the local list.
 */
package com.alvetia.lovehotel.activity.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Black;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.BlackListAdapter;
import unnamed.SimpleDialog;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.UserInfoDao;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;

/**
 * 黑名单列表界面
 */
public class BlackListActivity extends BaseActivity{
    private HttpManager httpRequest;

    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private BlackListAdapter adapter;
    private LoadingAnimationView loadingView;

    private SimpleDialog deleteDialog;
    private SimpleDialog tipDialog;

    /**
     * Backing list handed to the adapter; a first-page reply replaces it outright, so it becomes
     * null when that page carries no data, which is why handleRemoveResponse checks it for null.
     */
    private List<Black.DataEntity> blackList = new ArrayList<>();

    /**
     * The value at the time the reply arrives decides which handler runs.
     */
    private int requestType = 0; //0:获取列表请求 1:移除黑名单请求
    /**
     * One-based page number; the page size is fixed at 20 in every list URL.
     */
    private int pageIndex = 1;
    /**
     * Index of the last tapped row, read by the removal request and again by its reply.
     */
    private int selectedPosition = 0;

    /**
     * 回调监听
     */
    private DataCallback listener = new DataCallback() {
        @Override
        public void notNet(int requestCode) {
            // Only list requests report network errors; removal requests have no action here.
            if(requestType == 0){
                showLoadError(requestCode,getString(R.string.network_failure));
            }else if(requestType == 1){
            }
        }

        @Override
        public void getDataSuccess(int requestCode, String resultJson) {
            if(requestType == 0){
                // Page 1 ends the pull-to-refresh and later pages reset the load-more footer, both
                // before the reply is parsed.
                if(pageIndex == 1){
                    refreshLayout.refreshComplete();
                }else{
                    listView.resetLoadState();
                }
                handleListResponse(resultJson);
            }else if(requestType == 1){
                //处理移除结果
                handleRemoveResponse(resultJson);
            }
        }

        @Override
        public void getDataFail(int requestCode, String failMessage) {
            if(requestType == 0){
                showLoadError(requestCode,"");
            }else if(requestType == 1){
            }
        }
    };

    /**
     * 提示框确认按钮
     */
    SimpleDialog.DialogCallback dismissListener = new SimpleDialog.DialogCallback() {
        @Override
        public void yesClick(int requestCode) {
            // The single OK button of the tip dialog closes it.
            tipDialog.cancel();
        }

        @Override
        public void noClick() {

        }
    };

    /**
     * 确认移除黑名单
     */
    SimpleDialog.DialogCallback deleteListener = new SimpleDialog.DialogCallback() {
        @Override
        public void yesClick(int requestCode) {

        }

        @Override
        public void noClick() {
            // Set before the request so the reply is routed to handleRemoveResponse.
            requestType = 1;
            //移除黑名单
            String requstUrl = ApiUrls.userBlack + "?uid=" + UserInfoDao.getUserString("user_id") + "&targetUid=" + blackList.get(selectedPosition).getID() + "&isCancel=" + "1";
            // The target is the getID value of the tapped row, with isCancel set to "1".
            httpRequest.request(requstUrl, listener);

            deleteDialog.cancel();
            // Nulled after confirming, so the next tap builds a new dialog; the reuse branch
            // applies only to a dialog closed in another way.
            deleteDialog = null;
        }
    };

    /**
     * 点击重试按钮
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry uses the current pageIndex, which showFailLoadToast has already reset to 1,
            // together with requestType 0.
            loadingView.showLoading();
            String requestUrl = buildListUrl();
            httpRequest.request(requestUrl, listener);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        setPageNameTag("黑名单列表界面");
        initViews();
        httpRequest = HttpManager.getInstance(this);
        httpRequest.setHeadersInitialized(false);
        // GET is set once here and applies to both list and removal requests.
        httpRequest.setMethod(HttpManager.HttpMethod.GET);

        adapter = new BlackListAdapter(this,blackList);
        listView.setAdapter(adapter);

        //点击事件监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the dialog opens, so confirming removes this row.
                selectedPosition = position;
                if(deleteDialog != null){
                    if(!deleteDialog.isShowing() && !isFinishing()){
                        deleteDialog.show();
                    }
                }else{
                    deleteDialog = new SimpleDialog(BlackListActivity.this,deleteListener,getString(R.string.blacklist_dialog1),getString(R.string.blacklist_dialog2),getString(R.string.cancel),getString(R.string.public_ok));
                    if(!isFinishing()){
                        deleteDialog.show();
                    }
                }
            }
        });

        //初始化列表请求
        requestType = 0;
        // The same URL that buildListUrl produces when pageIndex is 1.
        String requstUrl = ApiUrls.userBlackList + "?uid=" +  UserInfoDao.getUserString("user_id") + "&pageIndex=1" + "&pageSize=20";
        httpRequest.request(requstUrl, listener);

        PtrHeaderHelper ptrHeaderHelper = new PtrHeaderHelper(this,refreshLayout);
        ptrHeaderHelper.setup();
        ListRefreshHandler refreshHandler = new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // A refresh restarts at page 1, so its reply replaces the whole list.
                requestType = 0;
                pageIndex = 1;
                String url = buildListUrl();
                httpRequest.request(url, listener);
            }
        });
        ptrHeaderHelper.setRefreshHandler(refreshHandler);

        //底部加载更多
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Runs 1800 ms later; the null check covers the case where onDestroy cleared
                // httpRequest during that delay.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(httpRequest == null){
                            return;
                        }
                        // Reset because a removal may have left the value at 1.
                        requestType = 0;
                        String url = buildListUrl();
                        httpRequest.request(url, listener);
                    }
                },1800);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(httpRequest != null){
            // Released and nulled so the delayed load-more runnable sees null and stops.
            httpRequest.release();
            httpRequest = null;
        }
        if(loadingView != null){
            loadingView.clearFailImage();
        }
        if(listener != null){
            listener = null;
        }
        if(deleteDialog != null){
            deleteDialog.cancel();
            deleteDialog = null;
        }
        if(tipDialog != null){
            tipDialog.cancel();
            tipDialog = null;
        }
    }

    private void handleListResponse(String resultJson){
        GsonUtils gsonUtils = new GsonUtils();
        Black blackModel = gsonUtils.fromJson(resultJson,Black.class);

        if(blackModel == null){
            showLoadError(0,"");
        }else{
            if(blackModel.getResultCode() != 1000){
                showLoadError(blackModel.getResultCode(),"");
            }else{
                //先处理分页中没有更多的判断
                List<Black.DataEntity> pageData = blackModel.getData();
                // Trace: page 1 returns 20 rows, the list becomes those rows and pageIndex moves
                // to 2; page 2 returns 5 rows, they are appended for 25 and pageIndex moves to 3.
                if(pageIndex == 1){
                    blackList = pageData;
                }else if(pageData != null){
                    blackList.addAll(pageData);
                }
                // An empty or null page on page 1 shows the no-data retry view; on a later page
                // only the footer is reset and pageIndex is not advanced, so the next load-more
                // requests the same page.
                if(pageData == null || pageData.size() == 0){
                    showLoadError(blackModel.getResultCode(),getString(R.string.no_data));
                }else{
                    loadingView.setLoadingViewVisible(View.GONE);
                    adapter.setData(blackList);
                    adapter.notifyDataSetChanged();
                    // Advanced only after a successful non-empty page.
                    pageIndex++;
                }
            }
        }
    }

    private void handleRemoveResponse(String resultJson){
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            // optInt returns 0 when "ResultCode" is missing, so such a reply counts as not 1000
            // and shows no tip.
            int resultCode = jsonObject.optInt("ResultCode");
            if(resultCode == 1000){
                // The bounds check covers a list that changed after the tap, such as one replaced
                // by a refresh; the NIM blacklist is keyed by getUserID, not by the getID value
                // sent to the server.
                if(blackList != null && blackList.size() > 0 && selectedPosition < blackList.size()){
                    //先从云信后台移除
                    if(NIMClient.getService(FriendService.class).isInBlackList(String.valueOf(blackList.get(selectedPosition).getUserID())))
                        NIMClient.getService(FriendService.class).removeFromBlackList(String.valueOf(blackList.get(selectedPosition).getUserID()));
                    // The local row is removed whether or not NIM had the user listed.
                    blackList.remove(selectedPosition);
                    adapter.setData(blackList);
                    adapter.notifyDataSetChanged();
                    showTip(getString(R.string.success),getString(R.string.blacklist_dialog3));
                }else{
                    showTip(getString(R.string.failure),getString(R.string.blacklist_dialog4));
                }
            }
        } catch (JSONException e) {
            showTip(getString(R.string.failure),getString(R.string.blacklist_dialog4));
        }
        // When the last row is gone, the loading view returns with the empty-list message, and
        // showFailLoadToast also resets pageIndex and requestType.
        if(blackList != null && blackList.size() <= 0 ){
            loadingView.setLoadingViewVisible(View.VISIBLE);
            //显示无数据
            showFailLoadToast(0,getString(R.string.blacklist_toast1));
        }
    }

    private void showTip(String titile, String content){
        if(!isFinishing()){
            // Each call builds a new tip dialog and overwrites tipDialog; the second button text
            // is empty.
            tipDialog = new SimpleDialog(this,dismissListener,titile,content,getString(R.string.public_ok),"");
            tipDialog.show();
        }
    }

    public void showLoadError(int resultCode,String msg) {
        // A first-page failure ends the refresh and shows the retry view; a later-page failure
        // only resets the footer, keeping the rows already loaded.
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
            showFailLoadToast(resultCode,msg);
        } else {
            listView.resetLoadState();
        }
    }

    private void showFailLoadToast(int resultCode, String msg) {
        // Reset so that the retry starts again from page 1 as a list request.
        pageIndex = 1;
        requestType = 0;
        mFailLoadToast(resultCode, msg, loadingView, retryClickListener);
    }

    public String buildListUrl() {
        // Uses pageIndex as it is at call time, so it must be updated before this is called.
        return ApiUrls.userBlackList + "?uid=" +  UserInfoDao.getUserString("user_id") + "&pageIndex=" + pageIndex + "&pageSize=20";
    }

    private void initViews(){
        listView = findViewById(R.id.loadmorelist);
        listView.setDividerHeight(1);
        refreshLayout = findViewById(R.id.store_house_ptr_frame);
        loadingView = findViewById(R.id.view_load);
        // Stays visible until a non-empty first page arrives.
        loadingView.setLoadingViewVisible(View.VISIBLE);

        /**
         * 初始化 TopBar
         *
         */
        TopBarView topBarView = findViewById(R.id.top_view);
        // The title comes from the blacklist_text1 string and the left button finishes the
        // activity.
        topBarView.setTitleVisible(View.VISIBLE);
        topBarView.setTitileText(getString(R.string.blacklist_text1));
        topBarView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlackListActivity.this.finish();
            }
        });
    }

}
