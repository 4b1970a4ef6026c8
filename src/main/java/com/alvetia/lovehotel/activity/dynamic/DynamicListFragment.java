/*
 * Shows a paged feed of dynamics in a pull-to-refresh, load-more list, picking one of two feed
 * endpoints from the "flag" argument (0 or 1) and keeping every loaded item in the dynamics list
 * that the adapter draws. All requests go through one shared, inherited HttpManager:
 * requestDynamics builds a GET URL from location, user id, pageSize and pageIndex, and
 * dynamicListCallback hands the JSON to handleDynamicResponse. That method replaces the list on
 * page 1, or de-duplicates and appends on later pages, and then advances pageIndex. Failures on
 * any path end in showError, which picks a toast or a full-screen retry view. A share flow
 * (authorizeListener, requestShareInfo, shareCallback, showShareDialog) keeps the tapped item's
 * ids in fields, and public methods let the host patch or remove items after other screens change
 * them.
 */
package com.alvetia.lovehotel.activity.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.home.BaseBannerFragment;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.model.RecommendUserModel;
import com.alvetia.lovehotel.model.ShareModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.DynamicListAdapter;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.UserInfoDao;
import unnamed.ListRefreshHandler;
import unnamed.LocationDao;
import unnamed.LogUtils;
import unnamed.LoadingDialogManager;
import unnamed.NearDynamicDao;
import unnamed.PtrHeaderHelper;
import unnamed.RecommendUserAdapter;
import unnamed.RecommendUserDao;
import unnamed.OnItemClickListener;
import unnamed.ScreenUtils;
import unnamed.ShareContentModel;
import unnamed.ShareDialog3;
import unnamed.CommonUtils;

public class DynamicListFragment extends BaseBannerFragment {
    private final String tag = "DynamicListFragment";
    //类型【0:酒店圈，1:我关注的】
    private int listType;
    //请求接口成功返回的数据
    private List<NearDynamicModel.DataEntity> dynamics = new ArrayList<>();
    //列表适配器
    private DynamicListAdapter adapter;
    //当前请求的页码
    private int pageIndex = 1;
    //每页请求的条数
    private int pageSize = 10;
    private boolean hasMore = true;
    //动态类型，默认 all
    private String dynamicType = "all";
    //页面根布局
    private View rootView;
    //列表数据为空时，显示的视图
    private LoadingAnimationView listLoadingView;
    /**
     * Screen width cached by computeItemSizes to derive itemHeight.
     */
    private int screenWidth2;
    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper refreshController;
    private TextView cityView;
    /**
     * Location strings are concatenated into the feed URL as they are, so a missing value is sent
     * as whatever text the string holds.
     */
    private String latitude;
    private String longitude;
    private String cityName;
    /**
     * Details of the item whose share was last requested, written by authorizeListener's delayed
     * task and read later by requestShareInfo and showShareDialog.
     */
    private String shareLink, dynamicKind, targetName;
    private int dynamicId, targetId;
    private ShareContentModel shareHelper = new ShareContentModel();
    private ShareDialog3 dialog;
    private ShareModel shareModel = new ShareModel();
    private RecommendUserAdapter recommendAdapter;
    /**
     * Replaced by each recommend-users response; if parsing returns null, the callback skips the
     * rest.
     */
    private RecommendUserModel recommendUserModel = new RecommendUserModel();
    private List<RecommendUserModel.DataEntity> recommendUsers = new ArrayList<>();
    private RecyclerView recommendList;
    private LinearLayout headerLayout, recommendLayout;
    /**
     * Height of the horizontal recommend strip; only computeItemSizes sets it, and
     * onActivityCreated calls that for listType 0 only, so for other types it stays 0.
     */
    private int itemHeight;
    /**
     * Created in initViews; its checkTop flag is switched by the touch listeners in
     * setupRecommendList.
     */
    private ListRefreshHandler refreshHelper;
    /**
     * Touch positions from the recommend strip; only touchDownY feeds the 60-pixel pull check.
     */
    private float touchDownX, touchDownY, touchX, touchY;
    /**
     * When this is empty or "NowLoadData", onActivityCreated loads at once; any other value defers
     * loading to a later refresh call.
     */
    private String fragmentType;

    public DynamicListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored in the inherited context field, which later builds the HttpManager, the adapters,
        // intents and dialogs.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same rootView is searched by initViews, so it must be inflated before
        // onActivityCreated runs.
        rootView = inflater.inflate(R.layout.fragment_mine_activity, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The HTTP client is created lazily here and in every request method, because onDestroy
        // releases it and sets it to null.
        if (httpRequest == null)
            httpRequest = HttpManager.getInstance(context);
        // getArguments() is assumed non-null; newInstance always sets both the "flag" and "type"
        // keys read here.
        listType = getArguments().getInt("flag");
        fragmentType = getArguments().getString("type");
        // Views and the adapter must exist before the load below, since callbacks and showError
        // touch listView, refreshLayout and listLoadingView.
        initViews();
        latitude = LocationDao.getLocationField("latitude");
        longitude = LocationDao.getLocationField("longitude");
        pageIndex = 1;
        if (listType == 0) {
            setPageName("酒店圈");
            // The strip height is only computed for listType 0.
            computeItemSizes();
        } else if (listType == 1) {
            setPageName("我关注的");
        } else if (listType == 101) {

        }
        if (TextUtils.isEmpty(fragmentType) || TextUtils.equals(fragmentType, "NowLoadData")) {
            if (getBaseActivity() != null) {
                // When the base activity reports isFree, the followed feed (listType 1) is not
                // requested and a login prompt is shown instead, while the nearby feed still
                // loads.
                if (getBaseActivity().isFree()) {
                    if (listType == 1) {
                        // isAdded guards the getResources call, which needs an attached context.
                        if (isAdded())
                            listLoadingView.showErrorWithButton(context.getResources().getString(R.string.login_text2), context.getResources().getString(R.string.login), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    getBaseActivity().toLogin();
                                }
                            });
                    } else requestDynamics();
                } else requestDynamics();
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getBannerType() {
        // Value read by the banner base class; its meaning is defined there.
        return 4;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging so a recreated view starts again from page 1.
        pageIndex = 1;
        if (listLoadingView != null) {
            listLoadingView.clearFailImage();
        }
        // Cancels any open share dialog so it does not outlive the view it was shown over.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is set to null after release so the lazy checks elsewhere build a new one.
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        // Drops pending what-1 and what-2 messages so none run against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Use this factory instead of the empty constructor, because onActivityCreated reads both keys
     * from the arguments it sets.
     */
    public static DynamicListFragment newInstance(String type, int Flag) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("flag", Flag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 表示线程间相互通信的机制
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LoadingDialogManager.dismiss();
                    break;
                case 2:
                    if (isAdded())
                        LogUtils.showToast(context, context.getResources().getString(R.string.authorize_fail));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    class MessageThread extends Thread {
        private MessageThread() {
        }

        @Override
        public void run() {
            // Sends what 0, which matches no case in handler, so only super.handleMessage runs.
            handler.sendEmptyMessage(0);
            super.run();
        }
    }

    /**
     * 用于接收请求结果的回调方法
     */
    DataCallback recommendUsersCallback = new DataCallback() {
        @Override
        public void notNet(int reason) {

        }

        /**
         * 成功回调
         */
        @Override
        public void getDataSuccess(int statusCode, String content) {
            GsonUtils gsonUtils = new GsonUtils();
            recommendUserModel = gsonUtils.fromJson(content, RecommendUserModel.class);
            if (recommendUserModel != null && recommendUserModel.getResultCode() == 1000) {
                if (recommendUserModel.getData() != null && recommendUserModel.getData().size() > 0) {
                    // A non-empty result is saved to RecommendUserDao, which is what
                    // showRecommendUsers loads later.
                    RecommendUserDao.saveRecommendUsers(recommendUserModel.getData());
                    //如果之前无数据
                    if (recommendUsers == null || recommendUsers.size() <= 0) {
                        recommendUsers = recommendUserModel.getData();
                        setupRecommendList();
                    }
                    recommendLayout.setVisibility(View.VISIBLE);
                } else {
                    // A successful response with no users hides the strip.
                    recommendLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 失败回调
         **/
        @Override
        public void getDataFail(int statusCode, String content) {

        }
    };

    /**
     * Fills the strip from the cached users without a network call; the strip is only made visible
     * when the cache has entries.
     */
    private void showRecommendUsers() {
        recommendUsers = RecommendUserDao.loadRecommendUsers();
        LogUtils.debug(">>>mRecommendUsers = " + recommendUsers.toString());
        if (recommendUsers != null && recommendUsers.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            setupRecommendList();
        }
    }

    private void requestRecommendUsers() {
        if (httpRequest == null)
            httpRequest = HttpManager.getInstance(context);
        // The shared client is reused by several requests, so the method and header flag are set
        // again before each call.
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.request(ApiUrls.USER_RECOMMEND_USER_V4, recommendUsersCallback);
    }

    /*************
     * 请求动态列表接口
     ******/
    DataCallback dynamicListCallback = new DataCallback() {
        @Override
        public void notNet(int reason) {
            if (isAdded()) {
                // Network failures go through showError with a fixed message and the reason code
                // passed as the error type.
                showError(reason, getActivity().getString(R.string.network_failure));
            }
        }

        /**
         * 成功回调
         */
        @Override
        public void getDataSuccess(int statusCode, String content) {
            // handleDynamicResponse dismisses the dialog again as well; dismissing twice is
            // harmless to the flow here.
            LoadingDialogManager.dismiss();
            // On page 1 the request came from a refresh, so the pull header is closed; later pages
            // report success to the load-more footer.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                listView.setLoadResult(true);
            }
            handleDynamicResponse(content);
        }

        /**
         * 失败回调
         **/
        @Override
        public void getDataFail(int statusCode, String content) {
            // The server message is dropped, so showError gets an empty string.
            showError(statusCode, "");
        }

    };

    /**
     * Assigns the cached list to dynamics before checking it, so an empty result still replaces
     * the current list, but the adapter and loading view are only updated when entries exist.
     */
    private void loadCachedDynamics(String type) {
        dynamics = NearDynamicDao.queryNearDynamics(type);
        if (dynamics != null && dynamics.size() > 0) {
            listLoadingView.setLoadingViewVisible(View.GONE);
            adapter.setData(dynamics);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新位置信息
     */
    public void updateLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // A new position restarts paging, so the refresh loads page 1 with the new coordinates.
        pageIndex = 1;
        cityName = LocationDao.getLocationField("city");
        // Assumes cityView has been bound; it is not set in initViews.
        cityView.setText(cityName);
        refreshController.refresh();
    }

    /**
     * 显示当前城市
     */
    public void initHeaderView() {
        cityName = LocationDao.getLocationField("city");
        cityView.setText(cityName);
    }

    /**
     * For listType 0 the query uses the fixed dynamicType activity,hotel, and for listType 1 it
     * uses the dynamicType field; both send the current pageIndex, so callers set the page before
     * calling.
     */
    public void requestDynamics() {
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(context);
        }
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.setHeadersInitialized(false);
        if (listType == 0) {
            // Example: on page 2 with pageSize 10 the query carries pageSize=10&pageIndex=2.
            httpRequest.request(ApiUrls.DYNAMIC_NEAR_BY_DYNAMIC_V4 + "?userId=" + UserInfoDao.getUserString("user_id") + "&latitude=" + latitude + "&longitude=" + longitude + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex + "&dynamicType=activity,hotel", dynamicListCallback);
        } else if (listType == 1) {
            httpRequest.request(ApiUrls.DYNAMIC_BY_FOLLOW_V4 + "?latitude=" + latitude + "&longitude=" + longitude + "&userId=" + UserInfoDao.getUserString("user_id") + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex + "&dynamicType=" + dynamicType, dynamicListCallback);
        }
    }

    /**
     * 刷新列表中当前用户的VIP状态
     */
    public void refreshVipStatus() {
        // Only the nearby feed is patched; for the followed feed this method does nothing.
        if (listType == 0) {
            if (dynamics != null && dynamics.size() > 0) {
                for (int i = 0; i < dynamics.size(); i++) {
                    // User ids are compared as strings because the item holds an int and
                    // UserInfoDao returns a string.
                    if (TextUtils.equals(String.valueOf(dynamics.get(i).getUserID()), UserInfoDao.getUserString("user_id"))) {
                        dynamics.get(i).setIsVIP(UserInfoDao.getUserInt("vip"));
                    }
                }
                adapter.setData(dynamics);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理请求到的数据
     */
    private void handleDynamicResponse(String content) {
        LoadingDialogManager.dismiss();
        GsonUtils gsonUtils = new GsonUtils();
        NearDynamicModel model = gsonUtils.fromJson(content, NearDynamicModel.class);
        // A parse result of null is reported as error type 0 with an empty message.
        if (model == null) {
            showError(0, "");
            return;
        } else if (model.getResultCode() != 1000) {
            showError(model.getResultCode(), model.getMessage());
            return;
        }
        if (model.getData() != null && model.getData().size() > 0) {
            //合并数据
            if (pageIndex > 1) {
                //删除新数据中和已有dynamics列表中 dynamicID 相同的，进行去重
                for (int j = 0; j < dynamics.size(); j++) {
                    for (int k = 0; k < model.getData().size(); k++) {
                        if (dynamics.get(j).getDynamicID() ==
                                model.getData().get(k).getDynamicID()) {
                            // Removing shifts later entries down, so the entry that moves into
                            // index k is not compared in this pass.
                            model.getData().remove(k);
                        }
                    }
                }
                dynamics.addAll(model.getData());
            } else {
                dynamics = model.getData();
                // Page-1 items of the nearby feed with type "all" are tagged "neardynamic" for the
                // adapter; appended pages are not tagged here.
                if (dynamicType.equals("all") && listType == 0) {
                    for (int i = 0; i < dynamics.size(); i++) {
                        dynamics.get(i).setTagType("neardynamic");
                    }
                }
            }
            listLoadingView.setLoadingViewVisible(View.GONE);
            adapter.setData(dynamics);
            adapter.notifyDataSetChanged();
            if (pageIndex <= 1 && dynamics != null && dynamics.size() > 0) {
                // Jumps to the top after a fresh first page so a refresh does not leave the old
                // scroll position.
                listView.setSelection(0);
            }
            // Example: after page 1 returns 10 items, pageIndex becomes 2, so the next load-more
            // asks for page 2.
            pageIndex++;
            hasMore = false;
        } else {
            // An empty page is shown as "no more data" when items are already loaded, or "no data"
            // when the list is empty.
            if (dynamics != null && dynamics.size() > 0) {
                if (isAdded()) {
                    if (pageIndex <= 1) {
                        // An empty first page over old data clears the list in memory, but the
                        // adapter is not notified here.
                        dynamics.clear();
                    }
                    showError(model.getResultCode(), getActivity().getString(R.string.no_more_data));
                }
            } else if (isAdded()) {
                showError(model.getResultCode(), getActivity().getString(R.string.no_data));
            }
        }
    }

    /**
     * Every path first dismisses the loading dialog and closes the pull header. Then on page 1
     * with data present, or on any later page, it marks load-more as failed and shows a toast; on
     * page 1 with no data, it shows the full-screen failure view with the retry button.
     */
    private void showError(int errorType, String message) {
        LoadingDialogManager.dismiss();
        refreshLayout.refreshComplete();
        if (pageIndex == 1) {
            if (dynamics != null && dynamics.size() > 0) {
                if (getBaseActivity() != null) {
                    // The second getBaseActivity check below repeats this one and does not change
                    // the result.
                    listView.setLoadResult(false);
                    if (getBaseActivity() != null)
                        getBaseActivity().mFailTextToast(errorType, message);
                }
            } else {
                if (getBaseActivity() != null)
                    getBaseActivity().mFailLoadToast(errorType, message, listLoadingView, retryClickListener);
            }
        } else {
            listView.setLoadResult(false);
            if (getBaseActivity() != null)
                getBaseActivity().mFailTextToast(errorType, message);
        }
    }

    /**
     * Retries with the current pageIndex, so after an error on page 1 it loads page 1 again.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isAdded())
                listLoadingView.setTvToastText(getActivity().getString(R.string.efforts_loading));
            requestDynamics();
        }
    };


    /*************
     * Action Click Listener
     ****/
    DynamicListAdapter.OnDynamicActionListener authorizeListener = new DynamicListAdapter.OnDynamicActionListener() {
        @Override
        public void onDynamicAction(final int mDynamicId, final int mTargetId, final String mTargetName, String imgPath, String title, final String shareLink, final String dynamicKind, String fileName) {
            if (getBaseActivity() != null) {
                if (getActivity() != null && getBaseActivity().isFree()) {
                    getBaseActivity().toLogin();
                } else {
                    // Closes any dialog still showing so two share dialogs never stack.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                        dialog = null;
                    }
                    if (isAdded())
                        LoadingDialogManager.show(context, getActivity().getResources().getString(R.string.authorizeing), 0);
                    // The delayed task writes the tapped item's values into fields just before the
                    // request, because requestShareInfo and showShareDialog read them from the
                    // fields and not from parameters.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dynamicId = mDynamicId;
                            targetId = mTargetId;
                            targetName = mTargetName;
                            DynamicListFragment.this.shareLink = shareLink;
                            DynamicListFragment.this.dynamicKind = dynamicKind;
                            requestShareInfo();
                        }
                    }, 600);
                }
            }
        }
    };

    /**
     * Every outcome posts what 1 to dismiss the loading dialog; a failure or a non-1000 result
     * also posts what 2 for the failure toast.
     */
    DataCallback shareCallback = new DataCallback() {
        @Override
        public void notNet(int reason) {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void getDataSuccess(int statusCode, String content) {
            // Dismissal is posted before parsing, so the loading dialog closes whether or not the
            // dialog below opens.
            handler.sendEmptyMessage(1);
            GsonUtils gsonUtils = new GsonUtils();
            // The parsed model is kept in the shareModel field because showShareDialog reads its
            // data from there.
            shareModel = gsonUtils.fromJson(content, ShareModel.class);
            if (shareModel != null && shareModel.getResultCode() == 1000 &&
                    shareModel.getData() != null) {
                // Runs directly in the callback, not through handler.
                showShareDialog();
            } else {
                handler.sendEmptyMessage(2);
            }
        }

        @Override
        public void getDataFail(int statusCode, String content) {
            handler.sendEmptyMessage(1);
            // Both messages are queued, so the dialog is dismissed before the toast shows.
            handler.sendEmptyMessage(2);
        }
    };

    private void requestShareInfo() {
        if (httpRequest == null)
            httpRequest = HttpManager.getInstance(context);
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        String url;
        // dynamicKind "activity" selects the activity share endpoint with an activityid parameter;
        // every other kind, null included, uses the dynamic share endpoint.
        if (TextUtils.equals("activity", dynamicKind)) {
            url = ApiUrls.SHARE_ACTIVITY_SHARE + "?activityid=" + dynamicId
                    + "&userid=" + UserInfoDao.getUserString("user_id");
        } else {
            url = ApiUrls.SHARE_DYNAMIC_SHARE + "?dynamicid=" + dynamicId
                    + "&userid=" + UserInfoDao.getUserString("user_id");
        }
        httpRequest.request(url, shareCallback);
    }

    private void showShareDialog() {
        // Local code passed to the dialog: 6 when dynamicKind is "activity" and 5 otherwise; it
        // shadows the dynamicType field.
        int dynamicType;
        if (TextUtils.equals("activity", dynamicKind)) {
            dynamicType = 6;
        } else {
            dynamicType = 5;
        }
        String title = shareModel.getData().getTitle();
        String content = shareModel.getData().getContent();
        shareHelper.setTitle(title);
        shareHelper.setContent(content);
        String iconUrl = shareModel.getData().getImage();
        // An empty icon URL is stored as "", so the later check on getImage sees it as empty.
        if (TextUtils.isEmpty(iconUrl)) {
            shareHelper.setImage("");
        } else {
            shareHelper.setImage(iconUrl);
        }
        // The link comes from the tapped item, not from the share response.
        shareHelper.setUrl(shareLink);
        if (getBaseActivity() != null) {
            BaseActivity.ShareDialogListener listener;
            //分享
            if (!TextUtils.isEmpty(shareHelper.getImage())) {
                listener = getBaseActivity().new ShareDialogListener(dynamicId, content, targetName,
                        shareHelper.getImage(), title, shareHelper, dynamicType);
            } else {
                listener = getBaseActivity().new ShareDialogListener(dynamicId, content, targetName,
                        "", title, shareHelper, dynamicType);
            }
            getBaseActivity().showShareAndReportDialog(shareHelper, listener, String.valueOf(targetId), dynamicId, dynamicType);
        }
    }

    /**
     * Only the upper bound is checked, so a negative position would throw; callers pass adapter
     * positions or list positions shifted by one. Items whose dynamicType is "activity" open
     * ActivityDetailActivity, and every other type opens DynamicDetailsActivity; getDynamicType
     * must not be null.
     */
    public void openDynamicDetail(int position) {
        if (position < dynamics.size()) {
            if (dynamics.get(position).getDynamicType().equals("activity")) {
                Intent activityIntent = new Intent(context, ActivityDetailActivity.class);
                activityIntent.putExtra("distance", dynamics.get(position).getDistance());
                activityIntent.putExtra("activityID", dynamics.get(position).getDynamicID());
                activityIntent.putExtra("UserID", dynamics.get(position).getUserID());
                activityIntent.putExtra("PublishAccount", dynamics.get(position).getPublishAccount());
                getActivity().startActivity(activityIntent);
            } else {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                Bundle mBundle = new Bundle();
                // The key is spelled DINAMICID as it stands, and the detail screen must read it
                // under that same spelling.
                mBundle.putInt("DINAMICID", dynamics.get(position).getDynamicID());
                mBundle.putString("NickName", dynamics.get(position).getNickName());
                mBundle.putInt("isVIP", dynamics.get(position).getIsVIP());
                mBundle.putString("Avatar", dynamics.get(position).getAvatar());
                mBundle.putString("Content", dynamics.get(position).getContent());
                mBundle.putString("CreateDate", dynamics.get(position).getCreateDate());
                mBundle.putString("DistanceText", dynamics.get(position).getDistanceText());
                mBundle.putString("Images", dynamics.get(position).getImages());
                mBundle.putString("HotelName", dynamics.get(position).getHotelName());
                mBundle.putInt("UserID", dynamics.get(position).getUserID());
                mBundle.putBoolean("IsLike", dynamics.get(position).isDynamicLike());//点赞
                mBundle.putInt("LikeCount", dynamics.get(position).getDynamicLikeCount());//点赞数量
                mBundle.putInt("CommentCount", dynamics.get(position).getCommentCount());
                mBundle.putString("ShareUrl", dynamics.get(position).getShareUrl());
                mBundle.putInt("ShareCount", dynamics.get(position).getShareCount());
                mBundle.putBoolean("isIsFocus", dynamics.get(position).isUserLike());//是否是用户关注
                mBundle.putString("PublishAccount", dynamics.get(position).getPublishAccount());
                mBundle.putInt("AuthStatus", dynamics.get(position).getAuthStatus());//VIP认证状态
                // Sent as false from this list.
                mBundle.putBoolean("ISLOADDYNAMIC",
                        false);
                intent.putExtras(mBundle);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Login and logout both reload from page 1 so the feed reflects the new user.
     */
    public void reloadAfterLogin() {
        refreshList();
    }

    public void reloadAfterLogout() {
        refreshList();
    }

    /**
     * 动态被删除
     *
     * @param mDynamicId
     */
    public void removeDynamic(int mDynamicId) {
        if (dynamics != null && dynamics.size() > 0) {
            for (int i = 0; i < dynamics.size(); i++) {
                if (dynamics.get(i).getDynamicID() == mDynamicId) {
                    // The index is not moved back after a removal, so the entry that slides into
                    // position i is skipped for this pass.
                    dynamics.remove(i);
                    adapter.setData(dynamics);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * For the nearby feed it patches the item whose id matches. For the followed feed, a true
     * mIsFocus patches the matching item, while a false one removes every item posted by
     * dynamicUserId, since those posts no longer belong in the list.
     */
    public void updateDynamicState(int mDynamicId, boolean mIsLike, int mLikeCount, int mCommentCount,
                                   boolean mIsFocus, int dynamicUserId, boolean isActivity, int mJoinCount,
                                   boolean mIsJoin, ArrayList<CommentModel.DataEntity> comments) {
        if (dynamics != null && dynamics.size() > 0) {
            for (int i = 0; i < dynamics.size(); i++) {
                if (listType == 0) {
                    if (mDynamicId == dynamics.get(i).getDynamicID()) {
                        applyDynamicState(i, mIsLike, mLikeCount, mCommentCount, mIsFocus, dynamicUserId,
                                isActivity, mJoinCount, mIsJoin, comments);
                    }
                } else {
                    if (mIsFocus) {
                        if (mDynamicId == dynamics.get(i).getDynamicID()) {
                            applyDynamicState(i, mIsLike, mLikeCount, mCommentCount, mIsFocus, dynamicUserId,
                                    isActivity, mJoinCount, mIsJoin, comments);
                        }
                    } else {
                        // Keeps the index in range after earlier removals shrank the list.
                        if (i >= dynamics.size()) continue;
                        if (dynamics.get(i).getUserID() == dynamicUserId) {
                            dynamics.remove(i);
                            // Steps back so the element that moved into slot i is checked next.
                            i--;
                        }
                        // The adapter is refreshed once i reaches the last index. Example: with 3
                        // items where the last one is removed at i=2, i becomes 1 and the size
                        // becomes 2, so 1 >= 1 triggers the refresh.
                        if (i >= (dynamics.size() - 1)) {
                            adapter.setData(dynamics);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the detail screen's state onto item i. Activities keep the current user's avatar in
     * the join list, and other items keep a likes entry for the current user; each is added at the
     * front when joined or liked and removed otherwise, and the item is then redrawn with the
     * adapter in view mode 1.
     */
    private void applyDynamicState(int i, boolean mIsLike, int mLikeCount, int mCommentCount,
                                   boolean mIsFocus, int dynamicUserId, boolean isActivity, int mJoinCount,
                                   boolean mIsJoin, ArrayList<CommentModel.DataEntity> comments) {
        dynamics.get(i).setDynamicLike(mIsLike);
        dynamics.get(i).setDynamicLikeCount(mLikeCount);
        dynamics.get(i).setCommentCount(mCommentCount);
        dynamics.get(i).setUserLike(mIsFocus);
        if (isActivity) {
            dynamics.get(i).setJoin(mIsJoin);
            dynamics.get(i).setJoinCount(mJoinCount);
            List<String> joins = dynamics.get(i).getJoin();
            if (joins == null) joins = new ArrayList<>();
            if (dynamics.get(i).isJoin()) {
                // Despite its name, this flag stays true only while the avatar is absent, so the
                // avatar is added at most once.
                boolean isContainCurrentUserAvatar = true;
                for (int k = 0; k < joins.size(); k++) {
                    if (TextUtils.equals(joins.get(k), UserInfoDao.getUserString("avatar"))) {
                        isContainCurrentUserAvatar = false;
                    }
                }
                if (isContainCurrentUserAvatar) {
                    joins.add(0, UserInfoDao.getUserString("avatar"));
                }
            } else {
                for (int k = 0; k < joins.size(); k++) {
                    if (TextUtils.equals(joins.get(k), UserInfoDao.getUserString("avatar"))) {
                        // Removing inside the forward loop skips the next entry; one entry for the
                        // current avatar is the expected case.
                        joins.remove(k);
                    }
                }
            }
            dynamics.get(i).setJoin(joins);
        } else {
            List<NearDynamicModel.DataEntity.LikesEntity> likes = dynamics.get(i).getLikes();
            if (likes == null) likes = new ArrayList<>();
            if (dynamics.get(i).isDynamicLike()) {
                // Same inverted flag as in the join branch: true means the current user is not yet
                // in the likes.
                boolean isContainCurrentUser = true;
                for (int k = 0; k < likes.size(); k++) {
                    if (TextUtils.equals(String.valueOf(likes.get(k).getUserID()),
                            UserInfoDao.getUserString("user_id"))) {
                        isContainCurrentUser = false;
                    }
                }
                if (isContainCurrentUser) {
                    NearDynamicModel.DataEntity.LikesEntity likesEntity = new NearDynamicModel.DataEntity.LikesEntity();
                    likesEntity.setAvatar(UserInfoDao.getUserString("avatar"));
                    likesEntity.setNickName(UserInfoDao.getUserString("nickname"));
                    // Integer.valueOf throws NumberFormatException unless the stored user_id
                    // string is numeric.
                    likesEntity.setUserID(Integer.valueOf(UserInfoDao.getUserString("user_id")));
                    likes.add(0, likesEntity);
                }
            } else {
                for (int k = 0; k < likes.size(); k++) {
                    if (TextUtils.equals(String.valueOf(likes.get(k).getUserID()),
                            UserInfoDao.getUserString("user_id"))) {
                        likes.remove(k);
                    }
                }
            }
            dynamics.get(i).setLikes(likes);
        }
        // A zero or negative count empties the comment preview, while a positive count with no
        // supplied comments keeps the old preview.
        if (mCommentCount <= 0) {
            ArrayList<CommentModel.DataEntity> comments2 = new ArrayList<>();
            dynamics.get(i).setComments(comments2);
        } else {
            if (comments != null && comments.size() > 0) {
                dynamics.get(i).setComments(comments);
            }
        }
        // Marks the changed row and switches the adapter to mode 1; scrollListener puts it back to
        // mode 0 on the next scroll callback that has visible items.
        adapter.setSelectedPosition(i);
        adapter.setViewMode(1);
        adapter.setData(dynamics);
        adapter.notifyDataSetChanged();
    }

    /**
     * Behaves the same as removeDynamic: it drops items with the id and refreshes after each
     * removal.
     */
    public void removeDynamicItem(int mDynamicId) {
        if (dynamics != null && dynamics.size() > 0) {
            for (int i = 0; i < dynamics.size(); i++) {
                if (dynamics.get(i).getDynamicID() == mDynamicId) {
                    dynamics.remove(i);
                    adapter.setData(dynamics);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Requests page 1 and then starts the header's refresh animation.
     */
    public void refreshList() {
        pageIndex = 1;
        hasMore = false;
        requestDynamics();
        refreshLayout.autoRefresh();
    }

    /**
     * Does not trigger a load; the next requestDynamics uses this page.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 切换动态类型
     */
    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
        pageIndex = 1;
        hasMore = true;
    }

    /**
     * The first call creates the adapter and the strip's layout and touch handling; later calls
     * only push the current recommendUsers into the existing adapter.
     */
    private void setupRecommendList() {
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendUserAdapter(context, recommendUsers);
            // Height comes from itemHeight, which is 0 unless computeItemSizes ran.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
            params.topMargin = ScreenUtils.dp2px(getActivity(), 10);
            params.leftMargin = ScreenUtils.dp2px(getActivity(), 2);
            params.rightMargin = ScreenUtils.dp2px(getActivity(), 2);
            recommendList.setLayoutParams(params);
            recommendList.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Bounds check against the list the fragment holds, which can be replaced by
                    // later calls.
                    if (position >= 0 && position < recommendUsers.size()) {
                        CommonUtils.openUserProfile(context,
                                String.valueOf(recommendUsers.get(position).getUserID()));
                    }
                }
            });
            recommendList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    recommendList.setFocusable(true);
                    listView.setFocusable(false);
                    // Touches on the strip turn the list's top check off so horizontal swipes do
                    // not start a pull-to-refresh. It is turned back on when the finger lifts, or
                    // when it moves more than 60 pixels below where it went down, for example from
                    // y=100 to y=170.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        refreshHelper.setCheckTop(true);
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        refreshHelper.setCheckTop(false);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        touchX = event.getX();
                        touchY = event.getY();
                        if (touchY - touchDownY > 60) {
                            refreshHelper.setCheckTop(true);
                        } else {
                            refreshHelper.setCheckTop(false);
                        }
                    }
                    // Returning false lets the RecyclerView still handle the event itself.
                    return false;
                }
            });
            // Any touch on the main list gives focus back to it and turns the top check on again.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    recommendList.setFocusable(false);
                    listView.setFocusable(true);
                    refreshHelper.setCheckTop(true);
                    return false;
                }
            });
        } else {
            recommendAdapter.setData(recommendUsers);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: if the screen width is 1080, dp2px(40) gives 120 and dp2px(30) gives 90, then
     * itemHeight = (1080 - 120) / 6 + 90 = 250.
     */
    private void computeItemSizes() {
        // Casts the context to Activity, so this must run while the fragment is attached to one.
        screenWidth2 = ScreenUtils.getScreenWidth((Activity) context);
        itemHeight = (screenWidth2 - ScreenUtils.dp2px(context, 40)) / 6 + ScreenUtils.dp2px(context, 30);
    }

    /**
     * Releases the client but keeps the reference; onDestroy clears it instead.
     */
    public void cancelRequests() {
        if (httpRequest != null) {
            httpRequest.release();
        }
    }

    /**
     * Binds the list, adapter, loading view and pull-to-refresh. The adapter receives the current
     * dynamics list, and the refresh handler must be attached to the header helper after setup for
     * pulls to reach requestDynamics.
     */
    private void initViews() {
        /* 设置LoadMoreListView列表 */
        listView = (LoadMoreListView) rootView.findViewById(R.id.loadmorelist);
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.color.color_F1F2F4));
        listView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_FFFFFF));
        listView.setOnItemClickListener(new ItemClickListener());
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
        // Created over the same list reference this fragment holds; later replacements are passed
        // in through setData.
        adapter = new DynamicListAdapter(context, dynamics);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        // Adapter refresh requests open the login screen here and do not reload the list.
        adapter.setRefreshListener(new DynamicListAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getBaseActivity() != null)
                    getBaseActivity().toLogin();
            }
        });

        adapter.setItemActionListener(authorizeListener);
        // 动态模块点击头像的回调
        adapter.setItemClickListener(new DynamicListAdapter.OnAvatarClickListener() {

            @Override
            public void onItemClick(int position) {
                openDynamicDetail(position);
            }
        });
        adapter.setMentionListener(new DynamicListAdapter.OnMentionClickListener() {
            @Override
            public void onMentionClick(String userId) {
                if (!TextUtils.isEmpty(userId))
                    CommonUtils.openUserProfile(context, userId);
            }
        });

        listLoadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
        // The loading view stays visible until a non-empty page or a cache load hides it.
        listLoadingView.setLoadingViewVisible(View.VISIBLE);
        listView.resetLoadState();
        // Load-more requests the current pageIndex, which handleDynamicResponse has already
        // advanced past the last page received.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                hasMore = false;
                requestDynamics();
            }
        });

        // A pull resets to page 1 before requesting, so the response replaces the list instead of
        // appending to it.
        refreshHelper = new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                pageIndex = 1;
                requestDynamics();
            }
        });
        refreshController = new PtrHeaderHelper(context, refreshLayout);
        refreshController.setup();
        refreshController.setRefreshHandler(refreshHelper);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (visibleItemCount > 0) {
                // Any scroll callback with visible rows resets the adapter to mode 0, which clears
                // the mode 1 set by applyDynamicState.
                adapter.setViewMode(0);
            }
        }
    };

    /**
     * List positions are shifted by one: position 0 is ignored, and position 3, for example, opens
     * dynamics index 2.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (position >= 0) {
                if (position > 0)
                    openDynamicDetail(position - 1);
            }
        }

    }

}
