/*
 * Shows a paged list of followers or followed users. The "type" extra picks the list (0 for
 * followers, anything else for followed users), and a non-empty "userID" extra shows the list of
 * that user instead of the signed-in one. loadData sends a GET request for baseUrl with uid,
 * pageIndex and pageSize through HttpManager. requestCallback ends the pull-to-refresh or
 * load-more indicator, and parseData replaces the list on page 1 or appends to it, then advances
 * pageIndex. pageIndex is shared state: pull-to-refresh resets it to 1, load-more reuses its
 * current value, and showError uses it to decide where errors appear. Tapping a follow button in a
 * row sends a toggle through FollowRequester, whose result filter flips the entry's follow flag
 * and removes the row from the followed list when the user unfollows.
 */
package com.alvetia.lovehotel.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.FriendModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.ApiUrls;
import unnamed.FocusAdapter;
import unnamed.UserInfoDao;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;
import unnamed.FollowRequester;
import unnamed.ScreenUtils;
import unnamed.CommonUtils;

/***
 * 粉丝 / 关注列表
 */
public class FocusActivity extends BaseActivity implements View.OnClickListener{

    private Context context = this;
    // 基础控件
    private LoadMoreListView listView;
    private FocusAdapter adapter;
    private LoadingAnimationView loadingView;
    private TopBarView topBar;
    // 刷新控件
    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper refreshHandler;

    /**
     * Shared with the adapter; parseData may replace it with a new list on page 1, and
     * adapter.setFriends is then called so the adapter uses the new list.
     */
    private List<FriendModel.DataEntity> dataList = new ArrayList<FriendModel.DataEntity>();

    private String requestUrl;
    private HttpManager httpRequest;
    /**
     * The next page to request, starting at 1; it is incremented only after a successful,
     * non-empty page.
     */
    private int pageIndex = 1;
    private int pageSize  = 20;

    private FollowRequester followRequest;
    private int listType;       // 0:我的粉丝 1:我关注的
    private String baseUrl;     // 列表地址
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_list);
        Intent intent = getIntent();
        // A missing extra defaults to 0, the followers list.
        listType = intent.getIntExtra("type", 0);
        // Null or empty means the signed-in user; buildRequestUrl then falls back to the stored
        // user_id.
        userId   = intent.getStringExtra("userID");
        if (listType == 0) {
            setPageNameTag(getString(R.string.fans_text2));
            baseUrl = ApiUrls.userFocusMeV2;
        } else {
            setPageNameTag(getString(R.string.fans_text1));
            baseUrl = ApiUrls.userFocusByMeV2;
        }
        initViews();
        httpRequest = HttpManager.getInstance(context);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingView != null) {
            loadingView.clearFailImage();
        }

        // On destroy, the callback reference is dropped and both requesters are released and
        // nulled.
        if (requestCallback != null) {
            requestCallback = null;
        }

        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }

        if (followRequest != null) {
            followRequest.release();
            followRequest = null;
        }
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        topBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back,0,0,0);

        topBar.setTitleVisible(0);
        // The title says "my" or "TA" depending on whether a userID was passed in.
        if(listType == 0)
            topBar.setTitileText(TextUtils.isEmpty(userId)? "我的粉丝" : "TA的粉丝");
        else
            topBar.setTitileText(TextUtils.isEmpty(userId)? "我关注的人" : "TA关注的人");
        topBar.getBtLeft().setOnClickListener(this);

        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        listView    = (LoadMoreListView)findViewById(R.id.loadmorelist);
        adapter     = new FocusAdapter(context, dataList, adapterCallback);

        listView.setAdapter(adapter);
        listView.setDividerHeight(ScreenUtils.dpToPx(this, 1.0F));
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions that dataList does not cover are ignored.
                if (position < dataList.size()) {
                    CommonUtils.openUserProfile(context, dataList.get(position).getAccount());
                }
            }
        });

        listView.resetLoadState();
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        refreshLayout  = (PtrClassicFrameLayout)findViewById(R.id.store_house_ptr_frame);
        refreshHandler = new PtrHeaderHelper(this, refreshLayout);
        refreshHandler.setup();
        refreshHandler.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Refresh restarts from page 1, so the response replaces the list instead of being
                // appended.
                pageIndex = 1;
                loadData();
            }
        }));
    }

    public void loadData() {
        // Resets the header flag and forces GET on the shared HttpManager before every request.
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.request(buildRequestUrl(), requestCallback);
    }

    public String buildRequestUrl() {
        // For example, with baseUrl B, no userID, a stored user_id of 42 and pageIndex 2, the URL
        // is B?uid=42&pageIndex=2&pageSize=20.
        requestUrl = baseUrl + "?uid=" + (TextUtils.isEmpty(userId) ? UserInfoDao.getUserString("user_id") :userId) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize ;
        return requestUrl;
    }

    // 用户点击关注 做网络请求
    private FocusAdapter.FocusClickListener adapterCallback = new FocusAdapter.FocusClickListener() {
        @Override
        public void onFocusClick(final int position) {
            // When isFree() is true, toLogin() is called and no follow request is sent.
            if (isFree()) {
                toLogin();
            } else {
                // The requester is created once and reused, but a new filter is set on every click
                // so that it works on the clicked position.
                if (followRequest == null) {
                    followRequest = new FollowRequester(context, UserInfoDao.getUserString("user_id"));
                }
                followRequest.setResultFilter(new FollowRequester.ResultFilter() {
                    @Override
                    public String filterResult(String resultJson) {
                        String errorMessage = "";
                        try {
                            JSONObject root = new JSONObject(resultJson);
                            // ResultCode 1000 is the success path: the row's follow flag is
                            // flipped, a toast is shown and the follow count is updated in the
                            // matching direction.
                            if (root.optInt("ResultCode") == 1000) {
                                if (dataList == null || position >= dataList.size()) {
                                    return "";
                                }
                                if (dataList.get(position).isLike()) {
                                    LogUtils.showToast(context, getResources().getString(R.string.isfous_n));
                                    CommonUtils.updateFollowCount(context, false);
                                    dataList.get(position).setLike(false);
                                } else {
                                    LogUtils.showToast(context, getResources().getString(R.string.isfous_y));
                                    CommonUtils.updateFollowCount(context, true);
                                    dataList.get(position).setLike(true);
                                }

                                // On the followed-users list (type 1), an unfollowed row is
                                // removed, so later rows move up by one. Otherwise the adapter
                                // switches to mode 1 on this row.
                                if (!dataList.get(position).isLike() && listType  == 1) {
                                    if (position < dataList.size()) {
                                        dataList.remove(position);
                                    }
                                } else {
                                    // 更新数据
                                    adapter.setMode(1);
                                    adapter.setSelectedPosition(position);
                                }
                                adapter.setFriends(dataList);
                                adapter.notifyDataSetChanged();
                            } else {
                                // On failure, the server's Message is returned; on success, the
                                // returned string stays empty.
                                errorMessage = root.optString("Message");
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON returns the generic failure text.
                            errorMessage = getString(R.string.near_people_toast4);
                        }
                        return errorMessage;
                    }
                    @Override
                    public String getErrorMessage() {
                        return getString(R.string.near_people_toast4);
                    }
                });

                if (dataList == null || position >= dataList.size()) {
                    return;
                }
                // Sends "1" when the row is currently followed and "0" otherwise; the local flag
                // changes only once the filter sees a successful result.
                followRequest.follow(String.valueOf(dataList.get(position).getUserID()), dataList.get(position).isLike() ? "1" : "0");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLeft:
                finish();
                break;
            default:break;
        }
    }

    private DataCallback requestCallback = new DataCallback() {
        @Override
        public void notNet(int errorCode) {
            showError(errorCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int requestCode, String result) {
            // On page 1, the pull-to-refresh header is closed; on later pages, the load-more
            // footer is told the load succeeded.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                listView.setLoadResult(true);
            }
            parseData(result);
        }

        @Override
        public void getDataFail(int errorCode, String errorMessage) {
            showError(errorCode, getString(R.string.load_data_failure));
        }
    };

    private void parseData(String json) {
        FriendModel result = new GsonUtils().fromJson(json, FriendModel.class);
        // A response that cannot be parsed is shown as an error with code 0 and an empty message.
        if (result == null) {
            showError(0, "");
            return ;
        }
        if (result.getResultCode() == 1000) {
            List<FriendModel.DataEntity> list = result.getData();
            if (list != null && list.size() > 0) {
                // For example, with 20 rows already shown and pageIndex at 2, a page of 20 rows is
                // appended to give 40, and pageIndex becomes 3.
                if (pageIndex > 1) {
                    dataList.addAll(list);
                } else {
                    dataList = list;
                }
                loadingView.setLoadingViewVisible(View.GONE);
                adapter.setFriends(dataList);
                adapter.notifyDataSetChanged();
                pageIndex++;
            } else {
                // An empty first page shows the server's message, while an empty later page
                // reports that there is no more data.
                if (pageIndex == 1) {
                    showError(result.getResultCode(), result.getMessage());
                } else {
                    showError(result.getResultCode(), "暂无更多数据");
                }
            }
        } else {
            showError(result.getResultCode(), "");
        }
    }

    public void showError(int resultCode, String errorMessage) {
        // On page 1, the refresh is stopped and a full-view error with retry is shown; on later
        // pages, a toast is shown and the load-more is marked as failed.
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
            showLoadError(resultCode, errorMessage);
        } else {
            mFailTextToast(resultCode, errorMessage);
            listView.setLoadResult(false);
        }
    }

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry only appears through the page-1 error path, so it reloads page 1 behind the
            // loading animation.
            loadingView.showLoading();
            loadData();
        }
    };

    private void showLoadError(int resultCode, String errorMessage) {
        mFailLoadToast(resultCode, errorMessage, loadingView, retryListener);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Any scroll with visible rows puts the adapter back in mode 0, undoing the mode 1 set
            // after a follow.
            if (visibleItemCount > 0) {
                // 滑动隐藏 已关注状态
                adapter.setMode(0);
            }
        }
    };

}
