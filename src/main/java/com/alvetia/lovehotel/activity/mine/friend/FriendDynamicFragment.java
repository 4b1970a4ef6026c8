/*
 * Shows a paged list of posts of the types named in dynamicType for one target user, with
 * pull-to-refresh and load-more. onActivityCreated reads userId and type, builds the list behind a
 * wrapper adapter that can hold header views, adds either a followed-users row (other-user view)
 * or a divider line, then setupRefresh starts an automatic refresh. Each refresh resets pageIndex
 * to 1 and, after a delay, requests the followed users (other-user view only) and the posts page.
 * parseDynamicList replaces or appends to dynamicList and advances pageIndex. Reward, delete and
 * updateDynamic edit items of dynamicList in place, and all requests share one HttpManager.
 */
package com.alvetia.lovehotel.activity.mine.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.recycleviewrefreshloadmore.PtrClassicFrameLayout;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.mine.FocusActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.adpter.WrapContentLinearLayoutManager;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.CommentListModel;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.model.FriendModel;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.model.RecommendUserModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import unnamed.LoadMoreListener;
import unnamed.WrapperAdapter;
import unnamed.LogUtils;
import unnamed.ApiUrls;
import unnamed.DynamicListAdapter2;
import unnamed.RecommendUserAdapter;
import unnamed.LocationDao;
import unnamed.UserInfoDao;
import unnamed.GiftConfirmDialog;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.CommonUtils;
import unnamed.OnItemClickListener;
import unnamed.RecyclerItemAnimator;

/**
 * 他人动态
 */
public class FriendDynamicFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Values of type: TYPE_SELF hides the follow control in the adapter and sends userId as
     * UserID; TYPE_OTHER adds the followed-users header and loads it on every refresh.
     */
    public final static int TYPE_SELF = 1;
    public final static int TYPE_OTHER = 2;
    /**
     * Wraps dynamicAdapter so header views can sit above the posts; the adapter position passed to
     * its click listener goes straight to onItemClick.
     */
    private WrapperAdapter wrapperAdapter;
    /**
     * Header row inflated only for TYPE_OTHER; it stays GONE until focusListCallback gets a
     * non-empty list.
     */
    private View recommendView;
    private RecyclerView recommendRecyclerView;
    private RecyclerView recyclerView;
    private RecommendUserAdapter recommendAdapter;
    private PtrClassicFrameLayout refreshLayout;
    private LoadingAnimationView loadingView;
    private DynamicListAdapter2 dynamicAdapter;
    private View rootView;
    private Context context;
    /**
     * Target user whose posts are listed; sent as targetuserId in loadDynamics and as uid in
     * loadFocusList.
     */
    private String userId;
    /**
     * Shared by every request in this fragment; each request path re-creates it if null, because
     * onDestroy releases and clears it.
     */
    private HttpManager requestHelper;
    /**
     * Backing list for dynamicAdapter. On the first page the reference is swapped for the parsed
     * list, so every change is followed by setItems to hand the adapter the current list.
     */
    private List<NearDynamicModel.DataEntity> dynamicList = new ArrayList<>();
    /**
     * Next page to request, counted from 1. It only advances after a non-empty page, and its value
     * of 1 marks the pull-to-refresh case in parseDynamicList and showFailure.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Runs the delayed refresh request; its pending callbacks are dropped in onDestroyView.
     */
    private Handler handler = new Handler();
    private List<RecommendUserModel.DataEntity> recommendList = new ArrayList<>();
    private ArrayMap<String, String> paramsMap;
    private RecyclerView.LayoutManager layoutManager;
    private GiftConfirmDialog deleteDialog;
    /**
     * Comma-separated post types passed unchanged as the dynamicType query parameter.
     */
    private String dynamicType = "live,hotel";
    /**
     * 动态类型，1-自己，2-其他用户查看
     */
    private int type;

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
        // Inflated without a parent; rootView is kept because initViews finds every child view
        // through it.
        rootView = inflater.inflate(R.layout.fragment_dynamic_list, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (requestHelper == null) {
            requestHelper = HttpManager.getInstance(context);
        }
        paramsMap = new ArrayMap<>();
        // Saved state takes priority over arguments; both use the keys written by
        // onSaveInstanceState and newInstance. With neither present type stays 0, which matches
        // neither constant, so the divider header is added and the follow control is not hidden.
        if (savedInstanceState != null) {
            this.userId = savedInstanceState.getString("USERID");
            this.type = savedInstanceState.getInt("type");
        } else {
            if (getArguments() != null) {
                this.userId = getArguments().getString("USERID");
                this.type = getArguments().getInt("type");
            }
        }
        pageIndex = 1;
        setPageName("他人动态界面");
        // Must run before initRecommend and the divider header, since both add headers to
        // wrapperAdapter, which initViews creates.
        initViews();
        if (type == TYPE_OTHER) {
            initRecommend();
        } else {
            // 如果是自己的动态，显示上面的分割线
            wrapperAdapter.addHeaderView(LayoutInflater.from(context).inflate(R.layout.view_line_5dp, null));
        }
        // Runs last because the automatic refresh uses refreshLayout and, for TYPE_OTHER, may show
        // recommendView, both created above.
        setupRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same keys that onActivityCreated reads, so a recreated fragment shows the same user and
        // view type.
        outState.putString("USERID", userId);
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores userId and type as arguments; onActivityCreated reads them when no saved state
     * exists.
     */
    public static FriendDynamicFragment newInstance(String userId, int type) {
        FriendDynamicFragment fragment = new FriendDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("USERID", userId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging so a rebuilt view starts from the first page, and removes any pending
        // delayed refresh so it cannot run against a destroyed view.
        pageIndex = 1;
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dynamicListCallback != null){
            dynamicListCallback = null;
        }
        // Releases the shared HttpManager; any later request re-creates it through getInstance.
        if (requestHelper != null) {
            requestHelper.release();
            requestHelper=null;
        }
    }

    /**
     * Binds the list, its layout manager and animator, wraps the posts adapter, and wires item,
     * photo, reward, delete and avatar clicks plus load-more. It must run after rootView is
     * inflated.
     */
    private void initViews() {
        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new RecyclerItemAnimator());
        recyclerView.setHasFixedSize(true);
        dynamicAdapter = new DynamicListAdapter2(context, dynamicList);
        if (type == TYPE_SELF) {
            // Own posts do not need the follow control, so the adapter is told not to show it.
            dynamicAdapter.setShowFocus(false);
        }
        wrapperAdapter = new WrapperAdapter(dynamicAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.setOnItemClickListener(new WrapperAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WrapperAdapter wrapper, RecyclerView.ViewHolder holder, int position) {
                // Negative positions are dropped here; onItemClick also ignores positions at or
                // beyond the list size.
                if (position >= 0) {
                    FriendDynamicFragment.this.onItemClick(position);
                }
            }
        });
        dynamicAdapter.setRewardClickListener(rewardClickListener);
        dynamicAdapter.setDeleteClickListener(deleteClickListener);
        dynamicAdapter.setPhotoClickListener(new DynamicListAdapter2.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                // A photo tap opens the same target as tapping the whole item.
                FriendDynamicFragment.this.onItemClick(position);
            }


        });
        /*点击用户头像跳转*/
        dynamicAdapter.setUserClickListener(new DynamicListAdapter2.OnUserClickListener() {
            @Override
            public void onUserClick(String userId) {
                // Taps on an avatar with an empty or null user id are ignored.
                if (!TextUtils.isEmpty(userId)){
                    CommonUtils.openUserProfile(context,userId);
                }
            }

        });
        // Progress is shown by the pull-to-refresh header, not by this loading view.
        loadingView.setVisibility(View.GONE);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setOnLoadMoreListener(refreshListener);
    }

    /**
     * Builds the followed-users header: a titled row whose more button opens FocusActivity with
     * type 1 and the target userID, and a horizontal list that refreshRecommendList fills later.
     */
    private void initRecommend() {
        recommendView = LayoutInflater.from(context).inflate(R.layout.view_recommended, null);
        TextView tvUser = (TextView) recommendView.findViewById(R.id.tv_title);
        tvUser.setText("关注的人");
        ImageView ivMore = (ImageView) recommendView.findViewById(R.id.iv_more);
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FocusActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("userID", userId);
                startActivity(intent);
            }
        });
        recommendView.findViewById(R.id.view_dotted).setVisibility(View.VISIBLE);
        recommendView.findViewById(R.id.view1).setVisibility(View.VISIBLE);
        recommendView.findViewById(R.id.view2).setVisibility(View.VISIBLE);
        recommendView.findViewById(R.id.view3).setVisibility(View.VISIBLE);
        recommendRecyclerView = (RecyclerView) recommendView.findViewById(R.id.rv_recommend);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recommendRecyclerView.setLayoutManager(manager);
        recommendRecyclerView.setItemAnimator(new RecyclerItemAnimator());
        recommendRecyclerView.setHasFixedSize(true);
        // Added as a header of the posts list, so it scrolls with the posts.
        wrapperAdapter.addHeaderView(recommendView);
        recommendView.setVisibility(View.GONE);
    }

    /**
     * 加载更多事件
     */
    LoadMoreListener refreshListener = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            refreshLayout.startLoadMore();
            loadDynamics();
        }
    };

    /**
     * Sends a GET for one page of posts. UserID is userId in the own view and the logged-in user's
     * id otherwise, while targetuserId is always userId. Example: pageIndex 2 with pageSize 10
     * adds pageSize=10&pageIndex=2 to the query.
     */
    public void loadDynamics() {
        // The load-more footer is started only beyond the first page, so a pull-to-refresh does
        // not also show it.
        if (pageIndex > 1 && refreshLayout != null) {
            refreshLayout.startLoadMore();
        }
        if (requestHelper == null) {
            requestHelper = HttpManager.getInstance(context);
        }
        // Method and header flag are set before each call because the same HttpManager is used
        // with POST for reward and delete.
        requestHelper.setMethod(HttpManager.HttpMethod.GET);
        requestHelper.setHeadersInitialized(false);
        requestHelper.request(ApiUrls.dynamicByFollowV4 + "?latitude="
                + LocationDao.getLocationField("latitude") + "&longitude="
                + LocationDao.getLocationField("longitude")
                + "&UserID=" + (type == TYPE_SELF ? userId : UserInfoDao.getUserString("user_id"))
                + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex + "&targetuserId=" + userId + "&dynamicType=" + dynamicType, dynamicListCallback);
    }

    /**
     * Starts the first refresh and installs the pull-to-refresh handler that reloads from page 1.
     */
    public void setupRefresh() {
        pageIndex = 1;
        // Posted with zero delay so autoRefresh runs on a later pass of the message loop, after
        // the current setup finishes.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);// 刷新进来立刻刷新UI
            }
        }, 0);
        PtrDefaultHandler handler = new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新
                FriendDynamicFragment.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        if (type == TYPE_OTHER) {
                            loadFocusList();
                        }
                        loadDynamics();
                    }
                }, 800);
                // Load-more stays off during a refresh; parseDynamicList or showFailure turns it
                // back on for page 1.
                refreshLayout.setLoadMoreEnable(false);
                checkCanDoRefresh(frame, frame.getContentView(), frame.getHeaderView());
            }
        };
        refreshLayout.setPtrHandler(handler);
    }


    /**
     * 动态列表回调
     */
    private DataCallback dynamicListCallback = new DataCallback() {
        @Override
        public void notNet(int errcode) {
            if (isAdded()) {
                showFailure(errcode, context.getString(R.string.network_failure));
            }
        }


        @Override
        public void getDataSuccess(int errcode, String data) {
            parseDynamicList(data);
        }

        @Override
        public void getDataFail(int errcode, String tip) {
            if (isAdded()) {
                showFailure(errcode, context.getString(R.string.link_error));
            }
        }
    };

    /**
     * 解析动态列表
     */
    private void parseDynamicList(String json) {
        GsonUtils gu = new GsonUtils();
        NearDynamicModel model = gu.fromJson(json, NearDynamicModel.class);
        if (model == null) {
            // 解析失败
            showFailure(0, "");
        } else if (model.getResultCode() != 1000) {
            // 返回状态异常
            showFailure(model.getResultCode(), model.getMessage());
            return;
        } else {
            if (model.getData() == null) {
                if (pageIndex == 1) {
                    refreshLayout.refreshComplete();
                    refreshLayout.setLoadMoreEnable(true);
                }
                refreshLayout.setNoMoreData();
            } else {
                List<NearDynamicModel.DataEntity> dataList = model.getData();
                if (dataList != null && dataList.size() > 0) {
                    if (pageIndex == 1) {
                        refreshLayout.refreshComplete();
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        refreshLayout.loadMoreComplete(true);
                    }
                    if (pageIndex > 1) {
                        dynamicList.addAll(dataList);
                    } else {
                        // The parsed list becomes the backing list; the old items are dropped.
                        dynamicList = dataList;
                    }
                    dynamicAdapter.setItems(dynamicList);
                    // Every row is rebound, because the list may have been replaced as a whole.
                    dynamicAdapter.notifyItemRangeChanged(0, dynamicList.size());
                    // Moves to the next page only after a non-empty page, so a failed or empty
                    // load retries the same page.
                    pageIndex++;
                } else {
                    if (pageIndex == 1) {
                        refreshLayout.refreshComplete();
                        refreshLayout.setLoadMoreEnable(true);
                    }
                    refreshLayout.setNoMoreData();
                }
            }
        }
    }

    /**
     * 通用失败
     */
    private void showFailure(int code, String ex) {
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
            refreshLayout.setLoadMoreEnable(true);
            // 下拉刷新显示通用错误
            showFailToast(code, ex);
        } else {
            // 上拉加载显示错误提示
            refreshLayout.loadMoreComplete(true);
            showFailToast(code, ex);
        }
        refreshLayout.stopLoadMore();
    }

    private void showFailToast(int code, String msg) {
        // No activity is available when the fragment is detached, and then nothing is shown.
        if (getBaseActivity() == null) {
            return;
        }
        getBaseActivity().mFailTextToast(code, msg);
    }

    /**
     * Always requests the first page of 10 users that userId follows, so the header shows at most
     * what one page returns.
     */
    private void loadFocusList() {
        if (requestHelper == null) {
            requestHelper = HttpManager.getInstance(context);
        }
        requestHelper.setHeadersInitialized(false);
        requestHelper.setMethod(HttpManager.HttpMethod.GET);
        requestHelper.request(ApiUrls.userFocusByMeV2 + "?uid=" + userId + "&pageIndex=" + 1 + "&pageSize=" + 10, focusListCallback);
    }

    /**
     * 关注用户列表回调
     */
    DataCallback focusListCallback = new DataCallback() {
        @Override
        public void notNet(int code) {

        }

        @Override
        public void getDataSuccess(int code, String data) {
            FriendModel model = new GsonUtils().fromJson(data, FriendModel.class);
            if (model == null || model.getResultCode() != 1000 || model.getData() == null
                    || model.getData().size() <= 0) {
                return;
            }
            // 每次刷新都请求第一页，先清掉旧数据
            recommendList.clear();
            // Each followed user is copied into the recommend model with only id, avatar and
            // nickname, the fields the header adapter is given.
            for (FriendModel.DataEntity data1 : model.getData()) {
                RecommendUserModel.DataEntity entity = new RecommendUserModel.DataEntity();
                entity.setUserID(data1.getUserID());
                entity.setAvatar(data1.getAvatar());
                entity.setNickName(data1.getNickName());
                recommendList.add(entity);
            }
            if (recommendList != null && recommendList.size() > 0) {
                refreshRecommendList();
                recommendView.setVisibility(View.VISIBLE);
            } else {
                recommendView.setVisibility(View.GONE);
            }
        }

        @Override
        public void getDataFail(int code, String content) {

        }
    };

    /**
     * Creates and binds the header adapter on the first result; later results reuse it through
     * setData and a full notify. The click guard keeps indexes inside recommendList before opening
     * that user's profile.
     */
    private void refreshRecommendList() {
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendUserAdapter(context, recommendList);
            recommendRecyclerView.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (index >= 0 && index < recommendList.size()) {
                        CommonUtils.openUserProfile(context, String.valueOf(recommendList.get(index).getUserID()));
                    }
                }
            });
        } else {
            recommendAdapter.setData(recommendList);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打赏
     */
    private DynamicListAdapter2.OnRewardClickListener rewardClickListener = new DynamicListAdapter2.OnRewardClickListener() {
        @Override
        public void onRewardClick(int index) {
            ArrayMap<String, String> paramsMap = new ArrayMap<>();
            paramsMap.put("UserID", UserInfoDao.getUserString("user_id"));
            paramsMap.put("Content", "打赏");
            paramsMap.put("RewardNum", String.valueOf(1));
            if (requestHelper == null) {
                requestHelper = HttpManager.getInstance(context);
            }
            requestHelper.setMethod(HttpManager.HttpMethod.POST);
            if (TextUtils.equals(dynamicList.get(index).getDynamicType(), "hotel")) {
                paramsMap.put("DynamicID", "" + dynamicList.get(index).getDynamicID());
                requestHelper.requestWithParams(ApiUrls.dynamicsRewardV4, paramsMap, rewardCallback);
            } else {
                paramsMap.put("ActivityID", "" + dynamicList.get(index).getDynamicID());
                requestHelper.requestWithParams(ApiUrls.activitiesRewardV4, paramsMap, rewardCallback);
            }
        }
    };

    /**
     * On success the first returned reward's dynamicId picks the post to update; only the first
     * matching post is changed, because the loop breaks.
     */
    private DataCallback rewardCallback = new DataCallback() {
        @Override
        public void notNet(int ErrCode) {
            if (isAdded()) {
                LogUtils.showToast(context, context.getString(R.string.network_failure));
            }
        }

        @Override
        public void getDataSuccess(int errCode, String data) {
            CommentListModel model = new GsonUtils().fromJson(data, CommentListModel.class);
            if (model == null) {
                LogUtils.showToast(context, "打赏失败");
                return;
            }
            if (model.getResultCode() != 1000) {
                LogUtils.showToast(context, model.getMessage());
                return;
            } else {
                ArrayList<CommentModel.DataEntity> data1 = model.getData();
                // The server message is shown on success as well, before the data is checked.
                LogUtils.showToast(context, model.getMessage());
                if (data1 == null || data1.size() <= 0) {
                    return;
                }
                for (int i = 0; i < dynamicList.size(); i++) {
                    if (dynamicList.get(i).getDynamicID() == data1.get(0).getDynamicId()) {
                        dynamicList.get(i).setRewards(data1);
                        dynamicList.get(i).setReward(true);
                        dynamicAdapter.notifyItemChanged(i);
                        dynamicAdapter.notifyItemRangeChanged(0, dynamicList.size() - 1);
                        // The cached balance is a string parsed as an int. Example: "5" becomes 4,
                        // is stored, and the money broadcast is sent; a balance of 0 is left as it
                        // is.
                        int money = Integer.parseInt(UserInfoDao.getUserString("usermoney"));
                        if (money > 0) {
                            --money;
                            UserInfoDao.updateUserField("usermoney", money);
                            context.sendBroadcast(new Intent("com.alvetia.lovehotel.activity.mine.money"));
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void getDataFail(int ErrCode, String ErrStr) {
            if (isAdded()) {
                LogUtils.showToast(context, context.getString(R.string.link_error));
            }
        }
    };

    /**
     * 删除动态
     */
    private DynamicListAdapter2.OnDeleteClickListener deleteClickListener = new DynamicListAdapter2.OnDeleteClickListener() {
        @Override
        public void onDeleteClick(final int index) {
            // Kept in a field so onDestroyView can dismiss it.
            deleteDialog = new GiftConfirmDialog(context, "确定删除此动态", R.mipmap.ic_my_dynamic_del,
                    new GiftConfirmDialog.GiftConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (requestHelper == null) {
                                requestHelper = HttpManager.getInstance(context);
                            }
                            requestHelper.setHeadersInitialized(false);
                            requestHelper.setMethod(HttpManager.HttpMethod.POST);
                            requestHelper.request(ApiUrls.dynamicsDel + "?dynamciID=" + dynamicList.get(index).getDynamicID() + "&userID=" + UserInfoDao.getUserString("user_id"), new DataCallback() {
                                @Override
                                public void notNet(int code) {
                                    if (getBaseActivity() != null) {
                                        getBaseActivity().mFailTextToast(code, "");
                                    }
                                }

                                @Override
                                public void getDataSuccess(int code, String data) {
                                    Base model = new GsonUtils().fromJson(data, Base.class);
                                    if (model == null) {
                                        return;
                                    }
                                    if (1000 == model.getResultCode()) {
                                        // Removal goes by id through removeDynamic rather than by
                                        // the tapped index.
                                        removeDynamic(dynamicList.get(index).getDynamicID());
                                        Intent backIntent = new Intent();
                                        backIntent.setAction("com.alvetia.lovehotel.activity.dynamiccount.all");
                                        // Example: a cached count of 0 gives -1, which is clamped
                                        // back to 0 before storing.
                                        int count = UserInfoDao.getUserInt("dynamiccount") - 1;
                                        if (count <= 0) {
                                            count = 0;
                                        }
                                        UserInfoDao.updateUserField("dynamiccount", count);
                                        context.sendBroadcast(backIntent);

                                        EventTracker.onEvent(context, "Dynamic_ver4", "酒店圈", "删除酒店圈");// 统计
                                        return;
                                    } else {
                                        LogUtils.showToast(context, model.getMessage());
                                    }
                                }

                                @Override
                                public void getDataFail(int code, String msg) {
                                    if (getBaseActivity() != null) {
                                        getBaseActivity().mFailTextToast(code, msg);
                                    }
                                }
                            });
                        }
                    });
            deleteDialog.show();
        }
    };

    /**
     * Item点击事件
     */
    public void onItemClick(int position) {
        // Positions past the end of dynamicList, such as a footer row, are ignored.
        if (position >= dynamicList.size()) {
            return;
        }
        if (dynamicList.get(position).getDynamicType().equals("activity")) {
            Intent intent = new Intent(context, ActivityDetailActivity.class);
            intent.putExtra("distance",dynamicList.get(position).getDistance());
            intent.putExtra("activityID", dynamicList.get(position).getDynamicID());
            intent.putExtra("UserID", dynamicList.get(position).getUserID());
            intent.putExtra("PublishAccount", dynamicList.get(position).getPublishAccount());
            getActivity().startActivity(intent);
        } else if (dynamicList.get(position).getDynamicType().equals("live")) {
            if (getBaseActivity().isFree()) {
                getBaseActivity().toLogin();
                return;
            }
            // The three lists are built with the same filter over the same order, so entry i of
            // each belongs to the same live post.
            ArrayList<Integer> dynamicIdList = new ArrayList<>();
            for (NearDynamicModel.DataEntity dataEntity : dynamicList) {
                if (TextUtils.equals(dataEntity.getDynamicType(), "live"))
                    dynamicIdList.add(dataEntity.getDynamicID());
            }
            ArrayList<String> userIdList = new ArrayList<>();
            for (NearDynamicModel.DataEntity dataEntity : dynamicList) {
                if (TextUtils.equals(dataEntity.getDynamicType(), "live"))
                    userIdList.add(String.valueOf(dataEntity.getUserID()));
            }
            ArrayList<String> avatarlist = new ArrayList<>();
            for (NearDynamicModel.DataEntity dataEntity : dynamicList) {
                if (TextUtils.equals(dataEntity.getDynamicType(), "live"))
                    avatarlist.add(dataEntity.getAvatar());
            }
            // Example: posts [hotel 11, live 22, live 33] with position 2 give dynamicIdList [22,
            // 33] and index 1.
            int index = dynamicIdList.indexOf(dynamicList.get(position).getDynamicID());
            CommonUtils.startLiveActivity(context, index, dynamicIdList, userIdList, avatarlist, false);
        } else if (dynamicList.get(position).getDynamicType().equals("lookback")) {
            LogUtils.showToast(getActivity(),"回看");
        } else {
            // Reached by any type other than activity, live and lookback, hotel among them.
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
            bundle.putInt("ShareCount", dynamicList.get(position).getShareCount());
            bundle.putBoolean("isIsFocus", dynamicList.get(position).isUserLike());
            bundle.putString("PublishAccount", dynamicList.get(position).getPublishAccount());
            bundle.putInt("AuthStatus", dynamicList.get(position).getAuthStatus());
            bundle.putInt("rewardSum", dynamicList.get(position).getReward());
            bundle.putBoolean("isComment", dynamicList.get(position).isComment());
            bundle.putBoolean("isReward", dynamicList.get(position).isReward());
            bundle.putBoolean("ISLOADDYNAMIC", true);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 移除指定ID的动态
     */
    public void removeDynamic(int dynamicID) {
        if (dynamicList != null && dynamicList.size() > 0) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicList.get(i).getDynamicID() == dynamicID) {
                    dynamicList.remove(i);
                    dynamicAdapter.setItems(dynamicList);
                    dynamicAdapter.notifyItemRemoved(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * 动态评论、点赞等回调更新对应位置的动态
     */
    public void updateDynamic(int dynamicId, boolean tagBoolean, int dianzanNum, int pingLunNum, boolean hotel_activity_like_is_like, int shareAmount, boolean hotel_iamIn, int hotel_peopleIn_num, boolean activity_iamIn, boolean isOperation,  ArrayList<CommentModel.DataEntity> rewardList,ArrayList<CommentModel.DataEntity> commentsList) {
        if (dynamicList != null && dynamicList.size() > 0) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicId == dynamicList.get(i).getDynamicID()) {
                    applyDynamicUpdate(i,tagBoolean, dianzanNum, pingLunNum, hotel_activity_like_is_like, shareAmount, hotel_iamIn, hotel_peopleIn_num, activity_iamIn, isOperation,rewardList,commentsList);
                }
            }
        }
    }
    /*动态数据操作*/
    private void applyDynamicUpdate(int p, boolean tagBoolean, int dianzanNum, int pingLunNum, boolean ifLike, int shareAmount, boolean isJoin, int joinCount, boolean isHololiveFill, boolean isOperation,  ArrayList<CommentModel.DataEntity> rewardList,ArrayList<CommentModel.DataEntity> commentsList) {
        dynamicList.get(p).setDynamicLike(tagBoolean);// 是否点赞
        dynamicList.get(p).setDynamicLikeCount(dianzanNum);// 点赞数
        dynamicList.get(p).setCommentCount(pingLunNum);//评论数量
        dynamicList.get(p).setUserLike(ifLike);//关注 或者取消关注
        dynamicList.get(p).setReward(isOperation);//判断打赏
        if (isJoin) {
            dynamicList.get(p).setJoin(isHololiveFill);// 是否参加
            dynamicList.get(p).setJoinCount(joinCount);// 参加人数
            featchJoinData(p);
        } else {
            featchLikesData(p);
        }
        // A count of zero or less clears the comments; a positive count only replaces them when a
        // non-empty list is given, else the old ones stay.
        if (pingLunNum <= 0){
            ArrayList<CommentModel.DataEntity> comments = new ArrayList<>();
            dynamicList.get(p).setComments(comments);
        }else {
            if (commentsList != null && commentsList.size() > 0){
                dynamicList.get(p).setComments(commentsList);
            }
        }
        // Rewards are replaced only by a non-empty list.
        if (rewardList != null && rewardList.size() >0){
            dynamicList.get(p).setRewards(rewardList);
        }
        dynamicAdapter.setItems(dynamicList);
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * 当前用户参与活动处理
     */
    private void featchJoinData(int p){
        List<String> joins = dynamicList.get(p).getJoin();
        if (joins == null) {
            joins = new ArrayList<>();
        }
        if (dynamicList.get(p).isJoin()){
            boolean isNotExist = true;
            for (int i = 0; i < joins.size(); i++) {
                if (TextUtils.equals(joins.get(i), UserInfoDao.getUserString("avatar"))) {
                    isNotExist = false;
                }
            }
            if (isNotExist) {
                String avatar = UserInfoDao.getUserString("avatar");
                joins.add(0, avatar);
            }
        }else {
            for (int i=0;i<joins.size();i++){
                if (TextUtils.equals(joins.get(i),UserInfoDao.getUserString("avatar"))){
                    joins.remove(i);
                }
            }
        }
        dynamicList.get(p).setJoin(joins);
    }
    /**
     * 当前用户赞数据处理
     */
    private void featchLikesData(int p){
        List<NearDynamicModel.DataEntity.LikesEntity> likes = dynamicList.get(p).getLikes();
        if (likes == null) {
            likes = new ArrayList<>();
        }
        if (dynamicList.get(p).isDynamicLike()){
            boolean isNotExist = true;
            for (int i = 0; i < likes.size(); i++) {
                if (TextUtils.equals(String.valueOf(likes.get(i).getUserID()), UserInfoDao.getUserString("user_id"))) {
                    isNotExist = false;
                }
            }
            if (isNotExist) {
                NearDynamicModel.DataEntity.LikesEntity entity = new NearDynamicModel.DataEntity.LikesEntity();
                entity.setAvatar(UserInfoDao.getUserString("avatar"));
                entity.setNickName(UserInfoDao.getUserString("nickname"));
                // The cached user id is a string and is parsed to an integer here.
                entity.setUserID(Integer.valueOf(UserInfoDao.getUserString("user_id")));
                likes.add(0, entity);
            }
        }else {
            for (int i=0;i<likes.size();i++){
                if (TextUtils.equals(String.valueOf(likes.get(i).getUserID()),UserInfoDao.getUserString("user_id"))){
                    likes.remove(i);
                }
            }
        }
        dynamicList.get(p).setLikes(likes);
    }
}
