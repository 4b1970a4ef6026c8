/*
 * Shows one home feed of posts, picked by the flag argument (hot, followed, hotel circle or
 * look-back), fetched page by page over HTTP into dataList, which DynamicListAdapter3 draws.
 * onActivityCreated reads the flag, builds the views, registers the broadcast receiver and sends
 * the first request. initHeaderView builds the GET URL from flag, location and pageIndex.
 * dataCallback passes the reply to handleListResponse, which replaces or appends the page and
 * moves pageIndex on. Taps, reward and delete clicks, and app broadcasts then change dataList in
 * place and re-push it to the adapter.
 */
package com.alvetia.lovehotel.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.CommentListModel;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.DynamicListAdapter3;
import unnamed.LocationDao;
import unnamed.NearDynamicDao;
import unnamed.UserInfoDao;
import unnamed.GiftConfirmDialog;
import unnamed.LoadingDialogManager;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;
import unnamed.CommonUtils;

/**
 * FileName: HotFocusLookBackFragment
 * Description: 首页 — 热门关注回看
 */
public class HotFocusLookBackFragment extends BaseBannerFragment {

    /**
     * Inflated in onCreateView; initViews looks up every child view through it, so it must be set
     * before onActivityCreated runs.
     */
    private View rootView;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Built over the current dataList; because dataList is often reassigned, each change is
     * followed by setData and notifyDataSetChanged.
     */
    private DynamicListAdapter3 adapter;
    /**
     * Kept in a field so onDestroyView can dismiss an open confirm dialog and drop it.
     */
    private GiftConfirmDialog deleteDialog;

    private ArrayMap<String, String> paramMap;

    /**
     * Tab selector read from the arguments in onActivityCreated; it stays 0 until then. It picks
     * the page name, dynamicType and endpoint, and turns on tab-only behaviour: flag 1 hides the
     * user's own posts and handles live removals, flag 2 uses the follow endpoint, the login gate
     * and visibility tracking.
     */
    private int flag = 0;

    /**
     * Read from LocationDao at start and again on a city switch, then pasted into the query string
     * as they are.
     */
    private String latitude;
    private String longitude;

    /**
     * The single list shared by the adapter and every handler; the first page replaces it, later
     * pages append to it.
     */
    private List<NearDynamicModel.DataEntity> dataList = new ArrayList<>();

    /**
     * One-based number of the next page to request. It goes up only after a non-empty page is
     * merged, and every refresh path sets it back to 1. The callbacks test pageIndex == 1 to
     * choose between ending pull-to-refresh and reporting a load-more result.
     */
    private int pageIndex = 1;
    /**
     * Set to 100 by initHeaderView when flag is 1; since flag does not change afterwards, that tab
     * keeps 100 from then on.
     */
    private int pageSize = 10;

    private PtrHeaderHelper ptrHelper;

    private boolean loadingFirstPage = true;
    /**
     * Used as sent only when flag is 3 (or 0), because initHeaderView overwrites it for flags 1,
     * 2, 4 and 5 before each request.
     */
    private String dynamicType = "live,hotel";

    /**
     * Creates the fragment with its arguments; onActivityCreated reads back the "flag" entry, so
     * the fragment needs to be created here for getArguments to be non-null.
     */
    public static HotFocusLookBackFragment newInstance(String title, int flag) {
        HotFocusLookBackFragment fragment = new HotFocusLookBackFragment();
        Bundle args = new Bundle();
        args.putString("type", title);
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the flag that onActivityCreated sets before it calls super, so the base class sees
     * the real tab value there.
     */
    @Override
    public int getBannerType() {
        return flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine_activity, container, false);
        return rootView;
    }

    /**
     * Hands the base class the retry listener for its failure view.
     */
    @Override
    public View.OnClickListener getFailClickListener() {
        return clickListener;
    }

    /**
     * Retry action: returns to page 1 and reloads the banners and the first feed page.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // isAdded guards getActivity, which is null once the fragment is detached.
            if (isAdded()) {
                loadingView.setTvToastText(getActivity().getString(R.string.efforts_loading));
            }
            pageIndex = 1;
            requestBanners();
            initHeaderView();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The HTTP helper is created lazily here and in the other request paths, whichever runs
        // first.
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(context);
        }
        paramMap = new ArrayMap<>();

        // getArguments must hold the bundle from newInstance; flag has to be set before the lines
        // below, which all branch on it.
        flag = getArguments().getInt("flag");

        // Views must exist before the receiver is registered, because its handlers touch the
        // adapter, ptrFrame and ptrHelper.
        initViews();
        registerActionReceiver();

        // Location is read once here; only the city-switch broadcast reads it again.
        latitude = LocationDao.getLocationField("latitude");
        longitude = LocationDao.getLocationField("longitude");

        pageIndex = 1;

        // Flags 3 and 4 share the same page name.
        if (flag == 4) {
            setPageName("酒店圈");
        } else if (flag == 2) {
            setPageName("关注");
        } else if (flag == 1) {
            setPageName("热门");
        } else if (flag == 3) {
            setPageName("酒店圈");
        } else if (flag == 5) {
            setPageName("回看");
        }

        // A guest (isFree) on the follow tab gets a login prompt in the loading view and no
        // request; every other case loads the first page.
        if (getBaseActivity() != null && getBaseActivity().isFree()) {
            if (flag == 2) {
                if (isAdded()) {
                    loadingView.showErrorWithButton(context.getResources().getString(R.string.login_text2),
                            context.getResources().getString(R.string.login),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    getBaseActivity().toLogin();
                                }
                            });
                }
            } else {
                initHeaderView();
            }
        } else {
            initHeaderView();
        }

        // super runs last, so the base class sees flag, views and listeners already set.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Lists the app actions the feed reacts to; onReceive in actionReceiver dispatches on each
     * one. Registration happens here in onActivityCreated and is undone in onDestroyView.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alvetia.lovehotel.action.punish.activity.success");
        filter.addAction("com.alvetia.lovehotel.action.punish.dyanmic.success");
        filter.addAction("com.alvetia.lovehotel.action.delete.activity");
        filter.addAction("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList");
        filter.addAction("com.alvetia.lovehotel.activity.dynamic.updateDynamicList");

        filter.addAction("com.alvetia.lovehotel.activity.free.upMy");
        filter.addAction("com.alvetia.lovehotel.action.switch.city");

        filter.addAction("com.alvetia.lovehotel.activity.mine.vip");
        filter.addAction("com.alvetia.lovehotel.activity.live.uplivelist");
        filter.addAction("com.alvetia.lovehotel.activity.live.master.uplivelist");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps don't reach it; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(actionReceiver, filter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (flag == 2 && isVisibleToUser) {
            Logger.info("HotFocusLookBackFragment》》》》》可见");
            EventTracker.onEvent(getActivity(), "Home_ver5", "首页", "关注");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        pageIndex = 1;

        if (dataList != null)
            dataList.clear();

        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        // getActivity is checked because unregisterReceiver needs the same activity the receiver
        // was registered with.
        if (getActivity() != null)
            getActivity().unregisterReceiver(actionReceiver);
    }

    /**
     * Wires the list, its adapter callbacks, the loading view, load-more and pull-to-refresh;
     * listeners all work on the shared dataList and pageIndex.
     */
    private void initViews() {
        listView = (LoadMoreListView) rootView.findViewById(R.id.loadmorelist);
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.color.color_F1F2F4));
        listView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_FFFFFF));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List row 0 is not a data item, so a row maps to dataList by subtracting 1: a tap
                // on row 3 opens dataList[2].
                if (position > 0) {
                    openDynamicDetail(position - 1);
                }
            }
        });

        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);

        // The adapter starts with the empty list; handleListResponse fills it later.
        adapter = new DynamicListAdapter3(context, dataList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        // The reward listener and the action listener below handle rewards and deletion.
        adapter.setOnRewardClickListener(likeListener);
        adapter.setOnActionClickListener(deleteListener);

        adapter.setOnPhotoClickListener(new DynamicListAdapter3.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                // Photo clicks arrive with a dataList index already, so no offset is applied here.
                openDynamicDetail(position);
            }
        });

        adapter.setOnMentionClickListener(new DynamicListAdapter3.OnMentionClickListener() {
            @Override
            public void onMentionClick(String id) {
                if (!TextUtils.isEmpty(id)) {
                    CommonUtils.openUserProfile(context, id);
                }
            }
        });

        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
        loadingView.setLoadingViewVisible(View.VISIBLE);

        // Load more asks for the page at the current pageIndex without resetting it, so it
        // continues after the last merged page.
        listView.resetLoadState();
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadingFirstPage = false;
                initHeaderView();
            }
        });

        // Pull-to-refresh resets to page 1 and reloads banners and feed, just as the retry
        // listener does.
        slideController = new ListRefreshHandler(listView,
                new ListRefreshHandler.ListRefreshListener() {
                    @Override
                    public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                        pageIndex = 1;
                        requestBanners();
                        initHeaderView();
                    }
                });

        // The header helper is set up first and then given the refresh handler that runs the
        // reload.
        ptrHelper = new PtrHeaderHelper(getActivity(), ptrFrame);
        ptrHelper.setup();
        ptrHelper.setRefreshHandler(slideController);
    }

    /**
     * Replaces dataList with the cached rows for the key from NearDynamicDao and updates the
     * screen only when that gives at least one row.
     */
    private void updateList(String key) {
        dataList = NearDynamicDao.queryNearDynamics(key);
        if (dataList != null && dataList.size() > 0) {
            loadingView.setLoadingViewVisible(View.GONE);
            adapter.setData(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取首页热门数据
     */
    public void initHeaderView() {
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(context);
        }

        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.setHeadersInitialized(false);

        // Worked example: flag 1 asks for "live" with pageSize 100; flag 2 asks for
        // "hotel,live,lookback"; flag 3 keeps whatever dynamicType holds.
        if (flag == 1) {
            dynamicType = "live";
            pageSize = 100;
        } else if (flag == 2) {
            dynamicType = "hotel,live,lookback";
        } else if (flag == 4) {
            dynamicType = "hotel";
        } else if (flag == 5) {
            dynamicType = "lookback";
        }

        // The follow tab uses its own endpoint; both URLs carry the same parameters, only in a
        // different order.
        if (flag == 2) {
            String url = ApiUrls.dynamicByFollowV4 +
                    "?latitude=" + latitude +
                    "&longitude=" + longitude +
                    "&userId=" + UserInfoDao.getUserString("user_id") +
                    "&pageSize=" + pageSize +
                    "&pageIndex=" + pageIndex +
                    "&dynamicType=" + dynamicType;
            httpRequest.request(url, dataCallback);
        } else {
            String url = ApiUrls.dynamicNearByDynamicV4 +
                    "?userId=" + UserInfoDao.getUserString("user_id") +
                    "&latitude=" + latitude +
                    "&longitude=" + longitude +
                    "&pageSize=" + pageSize +
                    "&pageIndex=" + pageIndex +
                    "&dynamicType=" + dynamicType;
            httpRequest.request(url, dataCallback);
        }
    }

    /**
     * Ends whichever loading UI started the request: pageIndex 1 means a first-page load, so the
     * refresh header is closed; otherwise the load-more footer is told the result.
     */
    DataCallback dataCallback = new DataCallback() {
        @Override
        public void notNet(int resultCode) {
            // Clearing dataLoaded marks that no fresh data arrived.
            dataLoaded = false;
            if (pageIndex == 1) {
                ptrFrame.refreshComplete();
            } else {
                listView.setLoadResult(false);
            }
            if (isAdded()) {
                showError(resultCode, getActivity().getString(R.string.network_failure));
            }
        }

        @Override
        public void getDataSuccess(int resultCode, String response) {
            // The footer is reported as successful before parsing, so a reply that then turns out
            // empty or erroneous still shows its message through handleListResponse.
            if (pageIndex == 1) {
                ptrFrame.refreshComplete();
            } else {
                listView.setLoadResult(true);
            }
            handleListResponse(response);
        }

        @Override
        public void getDataFail(int resultCode, String resultMsg) {
            dataLoaded = false;
            if (pageIndex == 1) {
                ptrFrame.refreshComplete();
            } else {
                listView.setLoadResult(false);
            }
            showError(resultCode, "");
        }
    };

    /**
     * Copies the stored "vip" value onto items posted by the current user, matching the item's
     * numeric user ID as a string against the stored user_id.
     */
    public void refreshVip() {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(String.valueOf(dataList.get(i).getUserID()), UserInfoDao.getUserString("user_id"))) {
                    dataList.get(i).setIsVIP(UserInfoDao.getUserInt("vip"));
                }
            }
            adapter.setData(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses the reply: a null model shows an error with code 0, and a result code other than 1000
     * shows the server message. Otherwise the page is merged, shown and pageIndex goes up, or an
     * empty page produces the "no more data" or "no data" message.
     */
    private void handleListResponse(String json) {
        LoadingDialogManager.dismiss();
        GsonUtils http = new GsonUtils();
        dataLoaded = false;
        NearDynamicModel dynamicModel = http.fromJson(json, NearDynamicModel.class);
        if (dynamicModel == null) {
            showError(0, "");
        } else if (dynamicModel.getResultCode() != 1000) {
            showError(dynamicModel.getResultCode(), dynamicModel.getMessage());
        } else {
            String userID = UserInfoDao.getUserString("user_id");

            // 当前页面 - 热门的数据 不加自己的
            if (flag == 1 &&
                    dynamicModel.getData() != null && dynamicModel.getData().size() > 0) {
                // On the hot tab, entries whose user ID equals the current user's are removed from
                // the page before merging.
                for (int j = 0; j < dynamicModel.getData().size(); j++) {
                    if (TextUtils.equals(String.valueOf(dynamicModel.getData().get(j).getUserID()), userID)) {
                        dynamicModel.getData().remove(j);
                    }
                }
            }

            if (dynamicModel.getData() != null && dynamicModel.getData().size() > 0) {
                // For later pages, items whose dynamicID is already listed are dropped before
                // appending. Example: the list holds IDs 5 and 6 and the page brings 6 and 7, so
                // only 7 is added.
                if (pageIndex > 1) {
                    for (int i = 0; i < dataList.size(); i++) {
                        for (int j = 0; j < dynamicModel.getData().size(); j++) {
                            if (dataList.get(i).getDynamicID() == dynamicModel.getData().get(j).getDynamicID()) {
                                dynamicModel.getData().remove(j);
                            }
                        }
                    }
                    dataList.addAll(dynamicModel.getData());
                } else {
                    // The first page replaces the list reference, which is why setData passes the
                    // new list to the adapter.
                    dataList = dynamicModel.getData();
                }
                dataLoaded = true;
                loadingView.setLoadingViewVisible(View.GONE);
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                // Only a first-page load scrolls back to the top; appended pages keep the scroll
                // position.
                if (pageIndex <= 1) {
                    if (null != dataList && dataList.size() > 0) {
                        listView.setSelection(0);
                    }
                }
                // The page counter moves on only here, so a failed or empty page is requested
                // again at the same index.
                pageIndex++;
                loadingFirstPage = false;
            } else {
                if (dataList != null && dataList.size() > 0) {
                    // An empty first page clears the old rows. showError then sees an empty list
                    // and uses showFailToast, not the inline toast.
                    if (pageIndex == 1) {
                        dataList.clear();
                    }
                    if (isAdded()) {
                        showError(dynamicModel.getResultCode(), getActivity().getString(R.string.no_more_data));
                    }
                } else {
                    if (isAdded()) {
                        showError(dynamicModel.getResultCode(), getActivity().getString(R.string.no_data));
                    }
                }
            }
        }
    }

    /**
     * With rows on screen, failures mark the footer load as failed and show an activity toast;
     * with none, the base class's showFailToast handles it.
     */
    private void showError(int resultCode, String resultMsg) {
        LoadingDialogManager.dismiss();
        if (dataList != null && dataList.size() > 0) {
            if (getBaseActivity() != null) {
                listView.setLoadResult(false);
                if (getBaseActivity() != null) {
                    getBaseActivity().mFailTextToast(resultCode, resultMsg);
                }
            }
        } else {
            showFailToast(resultCode, resultMsg);
        }
    }


    /**
     * Any scroll that shows rows puts the adapter into mode 0; applyDynamicStatus sets mode 1 with
     * a selected position, and the next scroll drops back to 0.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (visibleItemCount > 0) {
                adapter.setMode(0);
            }
        }
    };

    /**
     * Opens the item at a dataList index; an index past the end does nothing. The screen depends
     * on dynamicType: "activity", "live", "lookback" or any other value.
     */
    public void openDynamicDetail(int position) {
        if (position < dataList.size()) {
            if (dataList.get(position).getDynamicType().equals("activity")) {
                Intent intent = new Intent(context, ActivityDetailActivity.class);
                intent.putExtra("distance", dataList.get(position).getDistance());
                intent.putExtra("activityID", dataList.get(position).getDynamicID());
                intent.putExtra("UserID", dataList.get(position).getUserID());
                intent.putExtra("PublishAccount", dataList.get(position).getPublishAccount());
                getActivity().startActivity(intent);
            } else if (dataList.get(position).getDynamicType().equals("live")) {
                // Guests are sent to login instead of into the live room.
                if (getBaseActivity().isFree()) {
                    getBaseActivity().toLogin();
                } else {
                    // Builds three parallel lists (IDs, user IDs, avatars) of the live items in
                    // list order, so the same index refers to the same stream in each.
                    ArrayList<Integer> dynamics = new ArrayList<>();
                    for (NearDynamicModel.DataEntity entity : dataList) {
                        if (TextUtils.equals(entity.getDynamicType(), "live")) {
                            dynamics.add(entity.getDynamicID());
                        }
                    }

                    ArrayList<String> userIDs = new ArrayList<String>();
                    for (NearDynamicModel.DataEntity entity : dataList) {
                        if (TextUtils.equals(entity.getDynamicType(), "live")) {
                            userIDs.add(String.valueOf(entity.getUserID()));
                        }
                    }

                    ArrayList<String> avatars = new ArrayList<String>();
                    for (NearDynamicModel.DataEntity entity : dataList) {
                        if (TextUtils.equals(entity.getDynamicType(), "live")) {
                            avatars.add(entity.getAvatar());
                        }
                    }

                    // Index of the tapped item among live items only. Example: types [hotel, live
                    // 10, live 12], tapping dataList[2] gives dynamics [10, 12] and
                    // currentPosition 1.
                    int currentPosition = dynamics.indexOf(dataList.get(position).getDynamicID());

                    CommonUtils.startLiveActivity(context, currentPosition, dynamics, userIDs, avatars, false);

                    if (flag == 2) {//直播从_关注_进入
                        EventTracker.onEvent(getActivity(), "Live_ver5", "直播间", "从关注进入直播间");
                    }
                }
            } else if (dataList.get(position).getDynamicType().equals("lookback")) {
                // Look-back items only show a toast here.
                Logger.showToast(getActivity(), "回看");
            } else {
                // Other types pass the item's fields as extras so the detail screen can show them
                // before its own request; ISLOADDYNAMIC is set to true.
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                Bundle data = new Bundle();
                data.putInt("DINAMICID", dataList.get(position).getDynamicID());
                data.putString("NickName", dataList.get(position).getNickName());
                data.putInt("isVIP", dataList.get(position).getIsVIP());
                data.putString("Avatar", dataList.get(position).getAvatar());
                data.putString("Content", dataList.get(position).getContent());
                data.putString("CreateDate", dataList.get(position).getCreateDate());
                data.putString("DistanceText", dataList.get(position).getDistanceText());
                data.putString("Images", dataList.get(position).getImages());
                data.putString("HotelName", dataList.get(position).getHotelName());
                data.putInt("UserID", dataList.get(position).getUserID());

                data.putBoolean("IsLike", dataList.get(position).isDynamicLike());
                data.putInt("LikeCount", dataList.get(position).getDynamicLikeCount());
                data.putInt("CommentCount", dataList.get(position).getCommentCount());

                data.putString("ShareUrl", dataList.get(position).getShareUrl());
                data.putInt("ShareCount", dataList.get(position).getShareCount());
                data.putBoolean("isIsFocus", dataList.get(position).isUserLike());
                data.putString("PublishAccount", dataList.get(position).getPublishAccount());
                data.putInt("AuthStatus", dataList.get(position).getAuthStatus());
                data.putInt("rewardSum", dataList.get(position).getReward());

                data.putBoolean("isComment", dataList.get(position).isComment());
                data.putBoolean("isReward", dataList.get(position).isReward());

                data.putBoolean("ISLOADDYNAMIC", true);
                intent.putExtras(data);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Both publish and update broadcasts lead to a reload from page 1.
     */
    public void onDynamicPublished() {
        refreshFromFirstPage();
    }

    public void onDynamicUpdated() {
        refreshFromFirstPage();
    }

    /**
     * Removes rows whose dynamicID equals the given ID and re-pushes the list to the adapter after
     * each removal.
     */
    public void removeActivityDynamic(int activityID) {

        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getDynamicID() == activityID) {
                    dataList.remove(i);
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Finds the first row with the given dynamicID and applies the new state to it; once one row
     * is updated the method returns, and if no row matches nothing changes.
     */
    public void updateDynamicStatus(int dynamicID, boolean isLike, int LikeCount, int CommentCount, boolean is_focus,
                                    int postsUserID, boolean isActivity, int JoinCount, boolean isJoin, boolean isReward,
                                    ArrayList<CommentModel.DataEntity> dataEntityList, ArrayList<CommentModel.DataEntity> rewardEntityList) {

        if (dataList != null && dataList.size() > 0) {

            for (int i = 0; i < dataList.size(); i++) {

                if (dynamicID == dataList.get(i).getDynamicID()) {

                    applyDynamicStatus(i, isLike, LikeCount, CommentCount, is_focus, postsUserID,
                            isActivity, JoinCount, isJoin, isReward, dataEntityList, rewardEntityList);

                    return;
                }
            }
        }
    }

    /**
     * Writes like, comment, follow and reward state onto one row. Activities then add or remove
     * the current user's avatar in the join list; other items add or remove the user's entry in
     * the likes list. New entries go at the front, and only when the user is not already there.
     */
    private void applyDynamicStatus(int position, boolean isLike, int LikeCount, int CommentCount, boolean is_focus,
                                    int postsUserID, boolean isActivity, int JoinCount, boolean isJoin, boolean isReward,
                                    ArrayList<CommentModel.DataEntity> dataEntityList, ArrayList<CommentModel.DataEntity> rewardEntityList) {

        dataList.get(position).setDynamicLike(isLike);
        dataList.get(position).setDynamicLikeCount(LikeCount);
        dataList.get(position).setCommentCount(CommentCount);

        dataList.get(position).setUserLike(is_focus);
        dataList.get(position).setReward(isReward);

        if (isActivity) {
            dataList.get(position).setJoin(isJoin);
            dataList.get(position).setJoinCount(JoinCount);
            List<String> joins = dataList.get(position).getJoin();
            // A missing join list is replaced by an empty one so that an add has a list to insert
            // into.
            if (joins == null)
                joins = new ArrayList<String>();

            if (dataList.get(position).isJoin()) {
                boolean shouldAdd = true;
                for (int k = 0; k < joins.size(); k++) {
                    if (TextUtils.equals(joins.get(k), UserInfoDao.getUserString("avatar"))) {
                        shouldAdd = false;
                    }
                }
                if (shouldAdd)
                    joins.add(0, UserInfoDao.getUserString("avatar"));
            } else {
                for (int k = 0; k < joins.size(); k++) {
                    if (TextUtils.equals(joins.get(k), UserInfoDao.getUserString("avatar"))) {
                        joins.remove(k);
                    }
                }
            }
            dataList.get(position).setJoin(joins);
        } else {
            List<NearDynamicModel.DataEntity.LikesEntity> likeEntities = dataList.get(position).getLikes();
            if (likeEntities == null)
                likeEntities = new ArrayList<NearDynamicModel.DataEntity.LikesEntity>();

            if (dataList.get(position).isDynamicLike()) {
                boolean shouldAdd = true;
                for (int k = 0; k < likeEntities.size(); k++) {
                    if (TextUtils.equals(String.valueOf(likeEntities.get(k).getUserID()),
                            UserInfoDao.getUserString("user_id"))) {
                        shouldAdd = false;
                    }
                }
                if (shouldAdd) {
                    NearDynamicModel.DataEntity.LikesEntity likeEntity
                            = new NearDynamicModel.DataEntity.LikesEntity();
                    likeEntity.setAvatar(UserInfoDao.getUserString("avatar"));
                    likeEntity.setNickName(UserInfoDao.getUserString("nickname"));
                    // The stored user_id has to parse as an int; Integer.valueOf throws
                    // NumberFormatException otherwise.
                    likeEntity.setUserID(Integer.valueOf(UserInfoDao.getUserString("user_id")));
                    likeEntities.add(0, likeEntity);
                }
            } else {
                for (int k = 0; k < likeEntities.size(); k++) {
                    if (TextUtils.equals(String.valueOf(likeEntities.get(k).getUserID()),
                            UserInfoDao.getUserString("user_id"))) {
                        likeEntities.remove(k);
                    }
                }
            }
            dataList.get(position).setLikes(likeEntities);
        }


        // A count of zero or less clears the comment preview; otherwise the comments are replaced
        // only when a non-empty list came in, so a missing list keeps the old ones.
        if (CommentCount <= 0) {//comment为0的时候需要重置
            ArrayList<CommentModel.DataEntity> comments = new ArrayList<>();
            dataList.get(position).setComments(comments);
        } else {

            if (dataEntityList != null && dataEntityList.size() > 0) {
                dataList.get(position).setComments(dataEntityList);
            }
        }

        // Rewards follow the same rule: an empty or missing list keeps the current rewards.
        if (rewardEntityList != null && rewardEntityList.size() > 0) {
            dataList.get(position).setRewards(rewardEntityList);
        }

        // Marks the changed row and sets mode 1 before pushing the data, so the adapter renders
        // with that selection.
        this.adapter.setSelectedPosition(position);
        this.adapter.setMode(1);
        this.adapter.setData(dataList);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Same removal as removeActivityDynamic; it is used by the update broadcast and by a
     * successful delete.
     */
    public void removeDynamicById(int activityID) {

        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getDynamicID() == activityID) {
                    dataList.remove(i);
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Resets to page 1, sends the request at once and also starts the pull-to-refresh header with
     * autoRefresh.
     */
    public void refreshFromFirstPage() {
        pageIndex = 1;
        loadingFirstPage = false;
        initHeaderView();
        ptrFrame.autoRefresh();
    }

    /**
     * 打赏
     */
    private DynamicListAdapter3.OnRewardClickListener likeListener
            = new DynamicListAdapter3.OnRewardClickListener() {
        @Override
        public void onRewardClick(int position) {
            if (dataList != null && dataList.size() > position) {
                ArrayMap<String, String> params = new ArrayMap();
                params.put("UserID", UserInfoDao.getUserString("user_id"));

                params.put("Content", "打赏");
                params.put("RewardNum", String.valueOf(1));

                if (httpRequest == null) {
                    httpRequest = HttpManager.getInstance(context);
                }
                httpRequest.setMethod(HttpManager.HttpMethod.POST);
                if (TextUtils.equals(dataList.get(position).getDynamicType(), "hotel")) {

                    params.put("DynamicID", dataList.get(position).getDynamicID() + "");
                    httpRequest.requestWithParams(ApiUrls.dynamicsRewardV4, params, rewardCallback);
                } else {
                    params.put("ActivityID", dataList.get(position).getDynamicID() + "");
                    httpRequest.requestWithParams(ApiUrls.activitiesRewardV4, params, rewardCallback);
                }
            }
        }
    };

    /**
     * On result 1000 it finds the row whose dynamicID equals the first returned reward's
     * dynamicId, stores the rewards and marks it rewarded.
     */
    private DataCallback rewardCallback = new DataCallback() {
        @Override
        public void notNet(int resultCode) {
            if (isAdded()) {
                Logger.showToast(context, context.getString(R.string.network_failure));
            }
        }

        @Override
        public void getDataSuccess(int resultCode, String response) {
            GsonUtils http = new GsonUtils();
            CommentListModel rewardModel = http.fromJson(response, CommentListModel.class);

            if (rewardModel == null) {
                Logger.showToast(context, "打赏失败");
            } else if (rewardModel.getResultCode() != 1000) {
                Logger.showToast(context, rewardModel.getMessage());
            } else {
                ArrayList<CommentModel.DataEntity> rewardEntityList = rewardModel.getData();

                Logger.showToast(context, rewardModel.getMessage());

                if (rewardEntityList != null && rewardEntityList.size() > 0) {

                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getDynamicID() == rewardEntityList.get(0).getDynamicId()) {

                            dataList.get(i).setRewards(rewardEntityList);
                            dataList.get(i).setReward(true);

                            adapter.setSelectedPosition(i);
                            adapter.setData(dataList);
                            adapter.notifyDataSetChanged();

                            // Stored balance is parsed as an int and lowered by one only when
                            // positive, for example 5 becomes 4; the broadcast lets the balance
                            // screens update.
                            int userMoney = Integer.parseInt(UserInfoDao.getUserString("usermoney"));
                            if (userMoney > 0) {
                                userMoney = userMoney - 1;
                                UserInfoDao.updateUserField("usermoney", userMoney);

                                context.sendBroadcast(new Intent("com.alvetia.lovehotel.activity.mine.money"));
                            }
                            // Stops after the first matching row, so at most one row and one
                            // balance change happen per reply.
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void getDataFail(int resultCode, String resultMsg) {
            if (isAdded()) {
                Logger.showToast(context, context.getString(R.string.link_error));
            }
        }
    };

    /**
     * 删除动态
     */
    private DynamicListAdapter3.OnActionClickListener deleteListener
            = new DynamicListAdapter3.OnActionClickListener() {
        @Override
        public void onActionClick(final int position) {
            // The position is checked against the list size only when the dialog opens.
            if (dataList != null && dataList.size() > position) {

                deleteDialog = new GiftConfirmDialog(context, "确定删除此动态",
                        R.mipmap.ic_my_dynamic_del, new GiftConfirmDialog.GiftConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (httpRequest == null) {
                            httpRequest = HttpManager.getInstance(context);
                        }
                        httpRequest.setHeadersInitialized(false);
                        httpRequest.setMethod(HttpManager.HttpMethod.POST);

                        String dynamicIDdeletePath = ApiUrls.dynamicsDel
                                + "?dynamciID=" + dataList.get(position).getDynamicID()
                                + "&userID=" + UserInfoDao.getUserString("user_id");
                        httpRequest.request(dynamicIDdeletePath, new DataCallback() {
                            @Override
                            public void notNet(int resultCode) {
                                if (getBaseActivity() != null)
                                    getBaseActivity().mFailTextToast(resultCode, "");
                            }

                            @Override
                            public void getDataSuccess(int resultCode, String resultMsg) {
                                GsonUtils json = new GsonUtils();
                                Base base = json.fromJson(resultMsg, Base.class);

                                if (1000 == base.getResultCode()) {
                                    // On result 1000 the row is removed by its ID, and the stored
                                    // post count is lowered by one but kept at zero or above: 1
                                    // becomes 0, and 0 also stays 0.
                                    removeDynamicById(dataList.get(position).getDynamicID());
                                    Intent intent = new Intent();
                                    intent.setAction("com.alvetia.lovehotel.activity.dynamiccount.all");

                                    int count = UserInfoDao.getUserInt("dynamiccount") - 1;
                                    UserInfoDao.updateUserField("dynamiccount", count > 0 ? count : 0);

                                    context.sendBroadcast(intent);

                                    EventTracker.onEvent(context,
                                            "Dynamic_ver4", "酒店圈", "删除酒店圈");
                                } else {
                                    Logger.showToast(context, base.getMessage());
                                }
                            }

                            @Override
                            public void getDataFail(int resultCode, String resultMsg) {
                                if (getBaseActivity() != null)
                                    getBaseActivity().mFailTextToast(resultCode, resultMsg);
                            }
                        });

                    }
                });
                deleteDialog.show();
            }
        }
    };


    /**
     * Lets callers choose the next page to request; the next load uses it directly.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Starts over at page 1; since initHeaderView overwrites dynamicType for flags 1, 2, 4 and 5,
     * the new value only reaches requests on other tabs.
     */
    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
        pageIndex = 1;
        loadingFirstPage = true;
    }

    public int getFlagValue() {
        return flag;
    }

    /**
     * Dispatches each registered action to a list update; extras with no value default to 0 or
     * false.
     */
    private BroadcastReceiver actionReceiver = new BaseBrocastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alvetia.lovehotel.action.punish.activity.success")) {
                if (isAdded()) {
                    Logger.showToast(HotFocusLookBackFragment.this.context, HotFocusLookBackFragment.this.context.getResources().getString(R.string.publish_success));
                }
                // A published activity shows a toast when attached and reloads from page 1.
                onDynamicPublished();
            } else if (intent.getAction().equals("com.alvetia.lovehotel.action.punish.dyanmic.success")) {
                // Dynamic publishes reload only when the isUpdata extra is 1.
                if (1 == intent.getIntExtra("isUpdata", 0)) {
                    if (isAdded()) {
                        Logger.showToast(HotFocusLookBackFragment.this.context, HotFocusLookBackFragment.this.context.getResources().getString(R.string.publish_success));
                    }
                    onDynamicUpdated();
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.action.delete.activity")) {
                // Default ID 0 only removes a row whose ID is 0.
                removeActivityDynamic(intent.getIntExtra("activityID", 0));
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList")) {
                if (intent != null) {
                    int dynamicID = intent.getIntExtra("dynamicID", 0);
                    // Only a positive dynamicID is applied; join count and join flag are read only
                    // when the "isActivite" extra is true.
                    if (dynamicID > 0) {
                        boolean isLike = intent.getBooleanExtra("isLike", false);
                        boolean isFocus = intent.getBooleanExtra("isFocus", false);
                        boolean isReward = intent.getBooleanExtra("isReward", false);

                        int LikeCount = intent.getIntExtra("LikeCount", 0);
                        int CommentCount = intent.getIntExtra("CommentCount", 0);

                        int postsUserID = intent.getIntExtra("postsUserID", 0);

                        boolean isActivity = intent.getBooleanExtra("isActivite", false);
                        int JoinCount = 0;
                        boolean isJoin = false;

                        if (isActivity) {
                            JoinCount = intent.getIntExtra("JoinCount", 0);
                            isJoin = intent.getBooleanExtra("isJoin", false);
                        }

                        ArrayList<CommentModel.DataEntity> dataEntityList
                                = intent.getParcelableArrayListExtra("commentList");

                        ArrayList<CommentModel.DataEntity> rewardEntityList
                                = intent.getParcelableArrayListExtra("rewards");


                        updateDynamicStatus(dynamicID, isLike, LikeCount, CommentCount, isFocus, postsUserID,
                                isActivity, JoinCount, isJoin, isReward, dataEntityList, rewardEntityList);
                    }
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.dynamic.updateDynamicList")) {
                removeDynamicById(intent.getIntExtra("update_dynamiclist_key", 0));
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.free.upMy")) {
                // Reloads page 1 directly, without the refresh header animation.
                setPageIndex(1);
                initHeaderView();
            } else if (intent.getAction().equals("com.alvetia.lovehotel.action.switch.city")) {
                boolean isSameCity = false;
                if (intent != null)
                    isSameCity = intent.getBooleanExtra("is_same_city", false);
                // Only a switch to a different city reads the location again and starts a refresh
                // from page 1 through the header helper.
                if (!isSameCity) {
                    latitude = LocationDao.getLocationField("latitude");
                    longitude = LocationDao.getLocationField("longitude");
                    pageIndex = 1;
                    ptrHelper.refresh();
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.mine.vip")) {
                refreshVip();
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.live.uplivelist")) {
                // Removal of ended streams is limited to the hot tab by the check in
                // removeLiveDynamic.
                removeLiveDynamic(intent.getIntExtra("DynamicID", 0));
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.live.master.uplivelist")) {
                removeUserLiveDynamic();
            }
        }
    };

    /**
     * Only on the hot tab and for a positive ID: removes the first row with that ID and shows the
     * empty message with code 1000 if the list becomes empty.
     */
    private void removeLiveDynamic(int dynamicID) {//当主播正常关闭的时候，从热门列表中去掉此数据
        Logger.debug("当主播正常关闭的时候，从热门列表中去掉此数据 = " + dynamicID);
        if (flag != 1 || dynamicID <= 0
                || dataList == null || dataList.size() <= 0 || adapter == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getDynamicID() == dynamicID) {
                dataList.remove(i);
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();

                if (dataList.size() <= 0) {
                    showFailToast(1000, "空空如也");
                }

                return;
            }
        }
    }

    /**
     * On the hot tab, removes the first row posted by the current user and shows the same empty
     * message if nothing is left.
     */
    private void removeUserLiveDynamic() {
        Logger.debug("从热门列表中去掉用户开播的数据 广播 ");
        String my_user_id = UserInfoDao.getUserString("user_id");
        if (flag != 1
                || dataList == null || dataList.size() <= 0 || adapter == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(String.valueOf(dataList.get(i).getUserID()), my_user_id)) {
                dataList.remove(i);
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();

                if (dataList.size() <= 0) {
                    showFailToast(1000, "空空如也");
                }

                return;
            }
        }
    }

    /**
     * Releases the shared HTTP helper if one has been created; the request paths create one when
     * the field is null.
     */
    public void cancelRequest() {
        if (httpRequest != null)
            httpRequest.release();
    }
}
