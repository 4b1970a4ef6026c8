/*
 * Shows one user's feed of posts ("dynamics") in a pull-to-refresh list that loads more pages as
 * it scrolls, using the "userID" and "username" extras. loadData sends a paged GET through the
 * shared HttpManager, and requestCallback passes the JSON to handleListResponse. That method
 * replaces the list on page 1 or appends to it on later pages, keeping dynamicList and the adapter
 * in step. Broadcasts from other screens can reload the first page, patch like, join and comment
 * state, or remove entries by ID. An adapter action opens a confirm dialog whose callback POSTs a
 * delete and broadcasts the lowered post count.
 */
package com.alvetia.lovehotel.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.model.ShareModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.ShareContentModel;
import unnamed.LogUtils;
import unnamed.ApiUrls;
import unnamed.DynamicListAdapter3;
import unnamed.LocationDao;
import unnamed.UserInfoDao;
import unnamed.SimpleDialog;
import unnamed.LoadingDialogManager;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;
import unnamed.ShareDialog3;

/**
 * 我的动态页
 */

public class MineDynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 顶部导航条
     */
    private TopBarView topBarView;

    /**
     * Activity itself, kept as a field so anonymous listeners and callbacks can pass it to Android
     * and helper APIs.
     */
    private Context context = this;
    /**
     * One HttpManager serves both the list GET and the delete POST, so each request sets its own
     * method first; onDestroy releases it and nulls the field.
     */
    private HttpManager httpRequest;
    private ArrayMap<String, String> paramMap;
    /**
     * List view with a load-more footer; setLoadResult reports whether a page request succeeded.
     */
    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper refreshHelper;
    private LoadingAnimationView loadingView;
    private DynamicListAdapter3 adapter;
    /**
     * 酒店动态列表
     **/
    private List<NearDynamicModel.DataEntity> dynamicList = new ArrayList<>();
    //--副本
    private List<NearDynamicModel.DataEntity> newDynamicList = new ArrayList<>();

    /**
     * Post types sent as the dynamicType query value of every list request.
     */
    private String dynamicTypeFilter = "live,hotel";
    /**
     * Next page to request: reset to 1 by refresh and reload, raised by one after each non-empty
     * page is merged.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True only until the first non-empty page is merged, a load-more starts, or a reload is
     * triggered; while true, a page-1 error with an empty list shows the full-screen retry view
     * instead of a toast.
     */
    private boolean firstPage = true;

    /**
     * 分享
     **/
    private ShareContentModel dataHelper = new ShareContentModel();
    private ShareModel shareModel = new ShareModel();
    private ShareDialog3 helperUtil;

    private String userId;
    private String username;

    /**
     * Delete confirmation dialog, rebuilt on each delete action and dismissed in onDestroy.
     */
    private SimpleDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_dynamic);
        httpRequest = HttpManager.getInstance(context);
        paramMap = new ArrayMap<>();
        // A fresh launch reads the user from the intent; a recreated activity reads the values
        // that onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            userId = getIntent().getStringExtra("userID");
            username = getIntent().getStringExtra("username");
        } else {
            userId = savedInstanceState.getString("userID");
            username = savedInstanceState.getString("username");
        }

        // The viewer's own page is detected by comparing the non-empty userId with the stored
        // "user_id"; initTopBar uses the same test for the title.
        if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, UserInfoDao.getUserString("user_id"))) {
            setPageNameTag("我的动态");
        } else {
            setPageNameTag(getString(R.string.person_dynamic_page));
        }
        initTopBar();
        initListView();
        // The first request runs after initListView, because the callback uses refreshLayout,
        // listView, loadingView and adapter, which are set there.
        loadData();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alvetia.lovehotel.action.punish.activity.success");
        filter.addAction("com.alvetia.lovehotel.action.punish.dyanmic.success");
        filter.addAction("com.alvetia.lovehotel.action.delete.activity");
        filter.addAction("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList");
        filter.addAction("com.alvetia.lovehotel.activity.dynamic.updateDynamicList");

        // Registered for five actions here and unregistered in onDestroy; actionReceiver
        // dispatches on the action string.
        registerReceiver(actionReceiver, filter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists the two values that onCreate reads back when savedInstanceState is not null.
        super.onSaveInstanceState(outState);
        outState.putString("userID", userId);
        outState.putString("username", username);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means no broadcast can change the list after destruction starts.
        unregisterReceiver(actionReceiver);

        if (requestCallback != null) {
            requestCallback = null;
        }
        if (loadingView != null) {
            loadingView.clearFailImage();
        }
        if (httpRequest != null) {
            // Releasing the client and nulling the field makes any later loadData or delete fetch
            // a new instance through getInstance.
            httpRequest.release();
            httpRequest = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        // Null clears every pending message and callback on messageHandler, so none run after the
        // activity is gone.
        messageHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载顶部条
     */
    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.top_view);
        if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, UserInfoDao.getUserString("user_id"))) {
            topBarView.setTitileText("我的动态");
        } else {
            // For another user's page the title is the username followed by a string resource; a
            // null username prints as "null".
            topBarView.setTitileText(username + getString(R.string.person_dynamic_text1));
        }
        topBarView.setTitleVisible(View.VISIBLE);
        topBarView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 渲染列表
     */
    private void initListView() {
        listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        listView.setDivider(ContextCompat.getDrawable(context, R.color.color_F1F2F4));
        listView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF));
        listView.setOnItemClickListener(new ItemClickListener());
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        // The adapter starts with the same list object, but page-1 loads replace dynamicList, so
        // every update also calls setData.
        adapter = new DynamicListAdapter3(context, dynamicList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        adapter.setOnPhotoClickListener(new DynamicListAdapter3.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                openDynamicDetail(position);
            }
        });
        adapter.setOnActionClickListener(deleteListener);
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        // The loading view stays visible until a non-empty page hides it in handleListResponse.
        loadingView.setLoadingViewVisible(View.VISIBLE);
        listView.resetLoadState();
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more is never the first page, so failures from here take the toast path
                // in showLoadError.
                firstPage = false;
                loadData();
            }
        });
        refreshHelper = new PtrHeaderHelper(context, refreshLayout);
        refreshHelper.setup();
        refreshHelper.setRefreshHandler(new ListRefreshHandler(listView,
                new ListRefreshHandler.ListRefreshListener() {
                    @Override
                    public void onRefresh(PtrFrameLayout frame) {
                        // Resetting to page 1 makes the next successful response replace the list
                        // instead of appending to it.
                        pageIndex = 1;
                        loadData();
                    }
                }));
    }


    /**
     * 加载我的动态 列表
     */
    public void loadData() {
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(context);
        }
        // The delete path switches this shared instance to POST, so each list request sets GET
        // again before sending.
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.setHeadersInitialized(false);

        // Location is read at call time; userId is sent both as UserID and as targetuserId, and
        // pageIndex is whatever value the last merge left.
        String urlStr = ApiUrls.dynamicByFollowV4 + "?latitude=" + LocationDao.getLocationField("latitude") + "&longitude=" + LocationDao.getLocationField("longitude") + "&UserID=" + userId
                + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex + "&targetuserId=" + userId + "&dynamicType=" + dynamicTypeFilter;

        httpRequest.request(urlStr, requestCallback);
    }

    DataCallback requestCallback = new DataCallback() {
        @Override
        public void notNet(int type) {
            showLoadError(type, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int statusCode, String responseText) {
            LoadingDialogManager.dismiss();
            // pageIndex still holds the requested page here, since it is raised only after a
            // successful merge; page 1 ends the pull-refresh, later pages end the footer load.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                listView.setLoadResult(true);
            }
            handleListResponse(responseText);
        }

        @Override
        public void getDataFail(int type, String error) {
            showLoadError(type, "");
        }
    };

    private void handleListResponse(String response) {
        LoadingDialogManager.dismiss();
        // An unparsable response is treated as an error with code 0 and no hint.
        NearDynamicModel data = new GsonUtils().fromJson(response, NearDynamicModel.class);
        if (data == null) {
            showLoadError(0, "");
            return;
        }

        // 1000 is the only result code accepted as success, here and in the delete callback.
        if (data.getResultCode() != 1000) {
            showLoadError(data.getResultCode(), data.getMessage());
            return;
        }
        if (data.getData() != null && data.getData() != null && data.getData().size() > 0) {
            // Only a non-empty page reaches this branch; newDynamicList is the parsed page itself.
            newDynamicList = data.getData();
            // For later pages, entries whose ID is already shown are dropped before appending. For
            // example, if IDs 1 to 10 are shown and the page returns 10 and 11, then 10 is removed
            // and only 11 is added.
            if (pageIndex > 1) {
                for (int i = 0; i < dynamicList.size(); i++) {
                    for (int j = 0; j < newDynamicList.size(); j++) {
                        if (dynamicList.get(i).getDynamicID() == newDynamicList.get(j).getDynamicID()) {
                            newDynamicList.remove(j);
                        }
                    }
                }
                dynamicList.addAll(newDynamicList);
            } else {
                // Page 1 replaces the list object, which is why setData follows.
                dynamicList = newDynamicList;
            }
            loadingView.setLoadingViewVisible(View.GONE);
            adapter.setData(dynamicList);
            adapter.notifyDataSetChanged();
            // After page 1 merges, pageIndex becomes 2, so the next load-more asks for page 2.
            pageIndex++;
            firstPage = false;
            return;
        }
        // An empty page with result 1000: "no more data" if something is already shown, otherwise
        // "no data"; both go through showLoadError with code 1000.
        if (dynamicList != null && dynamicList.size() > 0) {
            showLoadError(data.getResultCode(), getString(R.string.no_more_data));
        } else {
            showLoadError(data.getResultCode(), getString(R.string.no_data));
        }
    }

    /**
     * 加载失败
     */
    private void showLoadError(int code, String hint) {
        LoadingDialogManager.dismiss();
        // Only the initial load (or a retry of it) with nothing shown uses the full-screen failure
        // view with a retry button; every other failure ends the footer load and shows a toast.
        if (pageIndex == 1 && firstPage) {
            if (dynamicList != null && dynamicList.size() > 0) {
                listView.setLoadResult(false);
                mFailTextToast(code, hint);
            } else {
                mFailLoadToast(code, hint, loadingView, retryClickListener);
            }
        } else {
            listView.setLoadResult(false);
            mFailTextToast(code, hint);
        }
    }


    /**
     * Retry keeps pageIndex and firstPage unchanged, so it repeats the same page request.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //重新加载数据

            loadingView.setTvToastText(getString(R.string.efforts_loading));
            loadData();
        }
    };

    @Override
    public void onClick(View v) {
    }

    /**
     * Rejects positions outside dynamicList before opening the detail screen.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < 0 || position >= dynamicList.size()) {
                return;
            }
            openDynamicDetail(position);
        }
    }


    public void openDynamicDetail(int position) {
        // Only the upper bound is checked here; the photo-click path from the adapter calls this
        // method directly.
        if (position >= dynamicList.size()) {
            return;
        }
        // getDynamicType must be non-null, since equals is called on it; "activity" entries open
        // the activity screen, and all other types open the post detail screen.
        if (dynamicList.get(position).getDynamicType().equals("activity")) {
            Intent intent = new Intent(context, ActivityDetailActivity.class);
            intent.putExtra("distance", dynamicList.get(position).getDistance());
            // The activity screen receives the entry's dynamic ID as its activity ID.
            intent.putExtra("activityID", dynamicList.get(position).getDynamicID());
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("DINAMICID", dynamicList.get(position).getDynamicID());
            bundle.putString("NickName", dynamicList.get(position).getNickName());
            bundle.putInt("isVIP", dynamicList.get(position).getIsVIP());
            bundle.putString("Avatar", dynamicList.get(position).getAvatar());
            bundle.putString("Content", dynamicList.get(position).getContent());
            bundle.putString("CreateDate", dynamicList.get(position).getCreateDate());

            bundle.putString("DistanceText", dynamicList.get(position).getDistanceText());
            bundle.putString("Images", dynamicList.get(position).getImages());
            bundle.putString("HotelName", dynamicList.get(position).getHotelName());

            bundle.putInt("UserID", dynamicList.get(position).getUserID());
            bundle.putBoolean("IsLike", dynamicList.get(position).isDynamicLike());
            bundle.putInt("LikeCount", dynamicList.get(position).getDynamicLikeCount());
            bundle.putInt("CommentCount", dynamicList.get(position).getCommentCount());
            bundle.putString("ShareUrl", dynamicList.get(position).getShareUrl());
            bundle.putBoolean("isIsFocus", dynamicList.get(position).isUserLike());
            bundle.putString("PublishAccount", dynamicList.get(position).getPublishAccount());

            bundle.putInt("AuthStatus", dynamicList.get(position).getAuthStatus());
            // Sent as false with the full entry copied into the bundle.
            bundle.putBoolean("ISLOADDYNAMIC", false);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Message 0 dismisses the loading dialog and message 1 shows the authorization-failure toast;
     * other codes do nothing.
     */
    private Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoadingDialogManager.dismiss();
                    break;
                case 1:
                    LogUtils.showToast(context, getResources().getString(R.string.authorize_fail));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Each action is matched in turn; the two publish actions reload only when this page belongs
     * to the stored user, while the update and delete actions apply to any user's page.
     */
    private BroadcastReceiver actionReceiver = new BaseBrocastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新动态&&懒加载刷新
            if (intent.getAction().equals("com.alvetia.lovehotel.action.punish.activity.success")) {
                if (!TextUtils.isEmpty(userId) && userId.equals(UserInfoDao.getUserString("user_id"))) {
                    reloadFirstPage();
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.action.punish.dyanmic.success")) {
                if (!TextUtils.isEmpty(userId) && userId.equals(UserInfoDao.getUserString("user_id"))) {
                    // A missing extra counts as 0, so a reload happens only when the sender sets
                    // isUpdata to 1.
                    int isUpdata = intent.getIntExtra("isUpdata", 0);
                    if (1 == isUpdata) {
                        reloadFirstPage();
                    }
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.action.delete.activity")) {
                // The activity ID is compared with the dynamic IDs in the list, and a missing
                // extra gives 0.
                int id = intent.getIntExtra("activityID", 0);
                removeDynamicByActivityId(id);
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList")) {
                if (intent != null) {
                    int DynamicID = intent.getIntExtra("dynamicID", 0);
                    // ID 0 (extra missing) is ignored.
                    if (DynamicID > 0) {
                        boolean isLike = intent.getBooleanExtra("isLike", false);
                        boolean isFocus = intent.getBooleanExtra("isFocus", false);
                        int LikeCount = intent.getIntExtra("LikeCount", 0);
                        int CommentCount = intent.getIntExtra("CommentCount", 0);
                        int postsUserID = intent.getIntExtra("postsUserID", 0);
                        boolean isActivite = intent.getBooleanExtra("isActivite", false);
                        ArrayList<CommentModel.DataEntity> commentList = intent.getParcelableArrayListExtra("commentList");
                        int JoinCount = 0;
                        boolean isJoin = false;
                        // Join count and join state are read only for activities; otherwise they
                        // stay 0 and false.
                        if (isActivite) {
                            JoinCount = intent.getIntExtra("JoinCount", 0);
                            isJoin = intent.getBooleanExtra("isJoin", false);
                        }
                        updateDynamicStatus(DynamicID, isLike, LikeCount, CommentCount, isFocus, postsUserID, isActivite, JoinCount, isJoin, commentList);
                    }
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.dynamic.updateDynamicList")) {
                int DynamicID = intent.getIntExtra("update_dynamiclist_key", 0);
                // A missing ID gives 0 and is passed on unchanged.
                removeDynamicById(DynamicID);
            }

        }
    };

    /**
     * firstPage is set to false so that a failed reload shows a toast rather than the full-screen
     * error view.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        firstPage = false;
        // Starts the layout's refresh; the refresh handler set in initListView resets pageIndex
        // and calls loadData.
        refreshLayout.autoRefresh();
    }

    /**
     * 移除动态
     */
    public void removeDynamicByActivityId(int activityID) {
        // Removes only the first entry whose dynamic ID matches, then stops; with no match the
        // list and adapter stay unchanged.
        if (dynamicList != null && dynamicList.size() > 0) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicList.get(i).getDynamicID() == activityID) {
                    dynamicList.remove(i);
                    adapter.setData(dynamicList);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 更新状态 1： 更新点赞和评论
     */
    public void updateDynamicStatus(int dynamicID, boolean isLike, int likeCount, int CommentCount, boolean isFocus, int postsUserID, boolean isActivity, int JoinCount, boolean isJoin, ArrayList<CommentModel.DataEntity> comments) {
        // The loop does not stop at the first match, so every entry with this ID gets the update.
        if (dynamicList != null && dynamicList.size() > 0) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicID == dynamicList.get(i).getDynamicID()) {
                    //执行刷新
                    applyDynamicUpdate(i, isLike, likeCount, CommentCount, isFocus, postsUserID, isActivity, JoinCount, isJoin, comments);
                }
            }
        }
    }

    /**
     * Applies like, comment, follow and join state from another screen to entry i, and updates the
     * current user's own avatar or like entry to match.
     */
    private void applyDynamicUpdate(int i, boolean isLike, int likeCount, int CommentCount, boolean isFocus, int postsUserID, boolean isActivity, int JoinCount, boolean isJoin, ArrayList<CommentModel.DataEntity> comments) {
        dynamicList.get(i).setDynamicLike(isLike);
        dynamicList.get(i).setDynamicLikeCount(likeCount);
        dynamicList.get(i).setCommentCount(CommentCount);
        dynamicList.get(i).setUserLike(isFocus);
        List<String> ji = null;
        List<NearDynamicModel.DataEntity.LikesEntity> likesEntities = null;
        if (isActivity) {
            //活动
            dynamicList.get(i).setJoin(isJoin);
            dynamicList.get(i).setJoinCount(JoinCount);
            // For activities, the join list holds avatar strings; the current user is identified
            // by the stored "avatar" value.
            ji = dynamicList.get(i).getJoin();
            if (ji == null) {
                ji = new ArrayList<>();
            }
            if (dynamicList.get(i).isJoin()) {
                // Adds the user's avatar at the front only if it is not already in the list, so
                // repeated join updates do not duplicate it.
                boolean isAdd = true;
                for (int j = 0; j < ji.size(); j++) {

                    if (TextUtils.equals(ji.get(j), UserInfoDao.getUserString("avatar"))) {
                        isAdd = false;
                    }
                }
                if (isAdd) {
                    ji.add(0, UserInfoDao.getUserString("avatar"));
                }
            } else {
                // Leaving removes entries equal to the user's avatar.
                for (int j = 0; j < ji.size(); j++) {
                    if (TextUtils.equals(ji.get(j), UserInfoDao.getUserString("avatar"))) {
                        ji.remove(j);
                    }
                }
            }
            dynamicList.get(i).setJoin(ji);
        } else {
            //动态
            likesEntities = dynamicList.get(i).getLikes();
            if (likesEntities == null) {
                likesEntities = new ArrayList<>();
            }
            // For posts, the current user's like entry is matched by comparing each like's user
            // ID, as a string, with the stored "user_id".
            if (dynamicList.get(i).isDynamicLike()) {
                boolean isAdd = true;
                for (int j = 0; j < likesEntities.size(); j++) {

                    if (TextUtils.equals(String.valueOf(likesEntities.get(j).getUserID()), UserInfoDao.getUserString("user_id"))) {
                        isAdd = false;
                    }
                }
                if (isAdd) {
                    NearDynamicModel.DataEntity.LikesEntity likesEntity = new NearDynamicModel.DataEntity.LikesEntity();
                    likesEntity.setAvatar(UserInfoDao.getUserString("avatar"));
                    likesEntity.setNickName(UserInfoDao.getUserString("nickname"));
                    // The stored "user_id" must parse as an int, otherwise Integer.valueOf throws
                    // NumberFormatException.
                    likesEntity.setUserID(Integer.valueOf(UserInfoDao.getUserString("user_id")));
                    likesEntities.add(0, likesEntity);
                }
            } else {
                for (int j = 0; j < likesEntities.size(); j++) {
                    if (TextUtils.equals(String.valueOf(likesEntities.get(j).getUserID()), UserInfoDao.getUserString("user_id"))) {
                        likesEntities.remove(j);
                    }
                }
            }
            dynamicList.get(i).setLikes(likesEntities);
        }

        // A count of zero or less clears the comments; a positive count replaces them only when a
        // non-empty list was sent, and otherwise keeps the current ones.
        if (CommentCount <= 0) {
            ArrayList<CommentModel.DataEntity> d = new ArrayList<>();
            dynamicList.get(i).setComments(d);
        } else if (comments != null && comments.size() > 0) {
            dynamicList.get(i).setComments(comments);
        }
        // Marks the changed row and sets adapter mode 1 before refreshing; the scroll listener
        // sets mode 0 again on the next scroll with visible rows.
        adapter.setSelectedPosition(i);
        adapter.setMode(1);
        adapter.setData(dynamicList);
        adapter.notifyDataSetChanged();
    }


    /**
     * 移除动态
     */
    public void removeDynamicById(int DynamicID) {
        // Same first-match removal as removeDynamicByActivityId, keyed by dynamic ID.
        if (dynamicList != null && dynamicList.size() > 0) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicList.get(i).getDynamicID() == DynamicID) {
                    dynamicList.remove(i);
                    adapter.setData(dynamicList);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 删除动态
     */
    private DynamicListAdapter3.OnActionClickListener deleteListener = new DynamicListAdapter3.OnActionClickListener() {
        // Called with the row index of the action; the index is captured and used both in the URL
        // and again after the response.
        @Override
        public void onActionClick(final int i) {
            confirmDialog = new SimpleDialog(context, new SimpleDialog.DialogCallback() {
                @Override
                public void yesClick(int id) {
                    // This callback only closes the dialog; the delete request is sent from
                    // noClick.
                    confirmDialog.cancel();
                }

                @Override
                public void noClick() {
                    // Recreates the client if onDestroy released it.
                    if (httpRequest == null) {
                        httpRequest = HttpManager.getInstance(context);
                    }
                    httpRequest.setHeadersInitialized(false);
                    // Leaves the shared client set to POST; loadData sets GET again before the
                    // next list request.
                    httpRequest.setMethod(HttpManager.HttpMethod.POST);
                    // The ID is read from dynamicList at index i when the button is pressed.
                    String url = ApiUrls.dynamicsDel + "?dynamciID=" + dynamicList.get(i).getDynamicID() + "&userID=" + UserInfoDao.getUserString("user_id");
                    httpRequest.request(url, new DataCallback() {
                        @Override
                        public void notNet(int errorType) {
                            mFailTextToast(errorType, "");
                        }

                        @Override
                        public void getDataSuccess(int statusCode, String responseText) {
                            // Only result code 1000 removes the entry; any other code shows the
                            // server message as a toast.
                            Base result = new GsonUtils().fromJson(responseText, Base.class);
                            if (1000 == result.getResultCode()) {
                                //刷新数据
                                if (dynamicList != null && dynamicList.size() > 0 && i < dynamicList.size()) {
                                    removeDynamicById(dynamicList.get(i).getDynamicID());
                                    Intent intent = new Intent();
                                    // The stored post count drops by one and is floored at 0: a
                                    // count of 0 becomes -1 and is then stored as 0, while 5
                                    // becomes 4.
                                    int count = UserInfoDao.getUserInt("dynamiccount");
                                    count = count - 1;
                                    count = count > 0 ? count : 0;
                                    UserInfoDao.updateUserField("dynamiccount", count);
                                    intent.setAction("com.alvetia.lovehotel.activity.dynamiccount.all");
                                    // Broadcasts that the count changed, using this activity's
                                    // context.
                                    context.sendBroadcast(intent);
                                }
                                EventTracker.onEvent(context, "Dynamic_ver4", "酒店圈","删除酒店圈");
                            } else {
                                LogUtils.showToast(context, result.getMessage());
                            }
                        }

                        @Override
                        public void getDataFail(int errorType, String error) {
                            mFailTextToast(errorType, error);
                        }
                    });
                    confirmDialog.cancel();
                }
            }, "", getString(R.string.dynamicdetails_dialog1), getString(R.string.cancel), getString(R.string.public_ok));
            confirmDialog.setBottomVisibility(0);
            confirmDialog.setBottomVisibility(0);
            // Skips showing the dialog while the activity is finishing.
            if (!isFinishing()) {
                confirmDialog.show();
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Any scroll callback with visible rows sets the adapter back to mode 0, ending the
            // mode 1 set by applyDynamicUpdate.
            if (visibleItemCount > 0) {
                adapter.setMode(0);
            }

        }
    };
}
