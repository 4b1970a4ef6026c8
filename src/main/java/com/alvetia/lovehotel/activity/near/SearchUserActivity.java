/*
 * Shows a user search screen that first fills three horizontal recommendation rows (live rooms,
 * recommended users, nearby users) and, once the user types and presses search, switches to a
 * paged result list. onCreate binds the views, then fires the three recommendation requests
 * through one shared HttpManager; each callback turns its response into SearchRecommendModel rows
 * and reveals its section only when data arrived. Searches, pull-to-refresh and load-more all go
 * through loadResults, which builds the URL from the shared pageIndex. parseResults then replaces
 * or appends to the items list that the adapter, click handlers and follow handler all read.
 * Before each request the shared client gets its method set, so the order of calls matters.
 */
package com.alvetia.lovehotel.activity.near;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.friend.FriendActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.CardDataItems;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.model.RecommendUserModel;
import com.alvetia.lovehotel.model.SearchRecommendModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.EventTracker;
import unnamed.FollowRequester;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.LocationDao;
import unnamed.OnItemClickListener;
import unnamed.PtrHeaderHelper;
import unnamed.RecyclerItemAnimator;
import unnamed.ScreenUtil;
import unnamed.SearchRecommendAdapter;
import unnamed.UserInfoDao;
import unnamed.UserSearchAdapter;

/**
 * 模块--搜索用户
 */
public class SearchUserActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Kept as a field so that anonymous listeners and callbacks can pass the activity as a Context
     * without writing SearchUserActivity.this.
     */
    private Context context = this;
    private EditText searchEditText;
    private ImageView clearButton;
    private TextView backButton,searchButton;
    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper pullRefresher;
    private LoadMoreListView resultListView;
    private UserSearchAdapter resultAdapter;
    /**
     * Backing list for the search results. parseResults may swap the whole reference on a first
     * page, so listeners read the field at click time instead of keeping their own copy.
     */
    private List<CardDataItems.CardDataItem> items = new ArrayList<CardDataItems.CardDataItem>();
    /**
     * One client serves all four kinds of request; its method is set again just before each
     * request.
     */
    private HttpManager requestClient;
    private FollowRequester followRequest;

    private View resultContainer,liveRecommendView,talentRecommendView,nearRecommendView;
    private LoadingAnimationView loadingView;
    /**
     * pageIndex is the next page to request: it starts at 1 and rises only after a non-empty page
     * is parsed. Search and refresh reset it to 1, and load-more uses whatever value it holds.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * Filter values sent with every nearby or search request. Nothing in this class changes them,
     * so requests always carry sex=-1, appearTime=0, appearTimeType=all, ageStart=-1, ageEnd=-1
     * and isDetailInfo=false.
     */
    private int sex = -1;
    private int appearTime = 0; // 时间筛选值
    private String appearTimeType = "all";
    private int ageStart = -1, ageEnd = -1;
    private boolean isDetailInfo = false;
    private ScrollView recommendScrollView;
    private RecyclerView liveRecyclerView, talentRecyclerView, nearRecyclerView;
    private RelativeLayout liveMoreLayout,talentMoreLayout,nearMoreLayout;
    private ImageView liveMoreIcon,talentMoreIcon,nearMoreIcon;

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews and initList must run before the loads, because the callbacks touch the
        // section views and recycler views they assign.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        setPageNameTag(getString(R.string.search_user_page));
        bindViews();
        initList();
        requestClient = HttpManager.getInstance(context);
        // The three recommendation requests start at once and finish independently; each section
        // stays GONE until its own callback gets data.
        loadLiveRecommend();
        loadTalentRecommend();
        loadNearby();
    }

    private void bindViews() {
        resultContainer = findViewById(R.id.view_listview);
        recommendScrollView = (ScrollView) findViewById(R.id.sv_recommend);

        // Each of the three recommendation sections is an included layout with the same child ids,
        // so its children are looked up inside that section's root rather than in the whole
        // activity.
        liveRecommendView = findViewById(R.id.view_recommend_live);
        liveRecyclerView = (RecyclerView) liveRecommendView.findViewById(R.id.rv_recommend);
        ((TextView) liveRecommendView.findViewById(R.id.tv_title)).setText("推荐直播");
        liveMoreIcon = (ImageView) liveRecommendView.findViewById(R.id.iv_more);
        liveMoreIcon.setVisibility(View.VISIBLE);
        liveMoreLayout = (RelativeLayout) liveRecommendView.findViewById(R.id.rl_comment);
        liveMoreLayout.setOnClickListener(this);
        // Hidden until its callback gets a non-empty, successful response; on failure the section
        // simply never appears.
        liveRecommendView.setVisibility(View.GONE);

        talentRecommendView = findViewById(R.id.view_recommend_talent);
        talentRecyclerView = (RecyclerView) talentRecommendView.findViewById(R.id.rv_recommend);
        ((TextView) talentRecommendView.findViewById(R.id.tv_title)).setText("推荐达人");
        talentMoreIcon = (ImageView) talentRecommendView.findViewById(R.id.iv_more);
        talentMoreIcon.setVisibility(View.VISIBLE);
        talentMoreLayout = (RelativeLayout) talentRecommendView.findViewById(R.id.rl_comment);
        talentMoreLayout.setOnClickListener(this);
        talentRecommendView.setVisibility(View.GONE);

        nearRecommendView = findViewById(R.id.view_near_recommend);
        nearRecyclerView = (RecyclerView) nearRecommendView.findViewById(R.id.rv_recommend);
        ((TextView) nearRecommendView.findViewById(R.id.tv_title)).setText("附近推荐");
        nearMoreIcon = (ImageView) nearRecommendView.findViewById(R.id.iv_more);
        nearMoreIcon.setVisibility(View.VISIBLE);
        nearMoreLayout = (RelativeLayout) nearRecommendView.findViewById(R.id.rl_comment);
        nearMoreLayout.setOnClickListener(this);
        nearRecommendView.setVisibility(View.GONE);

        // 设置 recyclerView
        setupRecyclerView(liveRecyclerView);
        setupRecyclerView(talentRecyclerView);
        setupRecyclerView(nearRecyclerView);
    }

    /**
     * Gives the three recommendation rows the same horizontal scrolling list setup.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new RecyclerItemAnimator());
        // Fixed size is allowed here because each row's adapter is replaced as a whole instead of
        // growing in place.
        recyclerView.setHasFixedSize(true);
    }

    private void initList() {
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        loadingView.setLoadingViewVisible(View.GONE);
        searchEditText = (EditText) findViewById(R.id.edit_search_content);
        backButton = (TextView) findViewById(R.id.tv_back);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search_user);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // 搜索监听
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setFocusable(true);

        // The result list, its adapter, the row click handler, load-more and pull-to-refresh all
        // share the items field and pageIndex.
        resultListView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        resultAdapter = new UserSearchAdapter(this, items, followListener);
        resultListView.setAdapter(resultAdapter);
        resultListView.setDividerHeight(ScreenUtil.dpToPx(this, 1.0f));
        resultListView.setOnScrollListener(scrollListener);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions at or past items.size() are ignored, so items.get(position)
                // can never go out of range.
                if(position<items.size()) {
                    Intent intent;
                    // The result's numeric id is turned into a string and compared with the stored
                    // user id; a match opens the user's own profile page instead of the friend
                    // page.
                    if(TextUtils.equals(UserInfoDao.getUserString("user_id"),""+items.get(position).getUserID())){//自己的个人主页展示
                        intent = new Intent(SearchUserActivity.this, MineInfoActivity.class);
                    }else{//他人的个人主页展示
                        intent = new Intent(SearchUserActivity.this, FriendActivity.class);
                        intent.putExtra("userID", ""+items.get(position).getUserID());
                    }
                    startActivity(intent);
                }
            }
        });
        resultListView.resetLoadState();
        resultListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends the current pageIndex, which parseResults already moved past the
                // last page it loaded.
                loadResults();
            }
        });
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        pullRefresher = new PtrHeaderHelper(this, refreshLayout);
        pullRefresher.setup();
        pullRefresher.setRefreshHandler(new ListRefreshHandler(resultListView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // A pull-down always starts again from page 1, so parseResults will replace the
                // list rather than append to it.
                pageIndex = 1;
                loadResults();
            }
        }));
        // Results start hidden; the text watcher shows them once the search box holds any text.
        resultContainer.setVisibility(View.GONE);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Any scroll with visible rows sets the adapter back to mode 0, undoing the mode 1
            // that a successful follow sets.
            if (visibleItemCount > 0) {
                resultAdapter.setMode(0);
            }
        }
    };

    private void loadLiveRecommend() {
        if (requestClient == null) {
            requestClient = HttpManager.getInstance(this);
        }
        // The same reset-headers, set-method, request sequence is used by all four loaders because
        // they share one client.
        requestClient.setHeadersInitialized(false);
        requestClient.setMethod(HttpManager.HttpMethod.GET);
        // Uses the stored location and the current pageIndex (1 when called from onCreate) and
        // asks only for dynamics of type live.
        requestClient.request(ApiUrls.dynamicNearByDynamicV4 +
                "?userId=" + UserInfoDao.getUserString("user_id") +
                "&latitude=" + LocationDao.getLocationField("latitude") +
                "&longitude=" + LocationDao.getLocationField("longitude") +
                "&pageSize=" + pageSize +
                "&pageIndex=" + pageIndex +
                "&dynamicType=" + "live", liveCallback);
    }

    private void loadTalentRecommend() {
        if (requestClient == null) {
            requestClient = HttpManager.getInstance(this);
        }
        requestClient.setHeadersInitialized(false);
        requestClient.setMethod(HttpManager.HttpMethod.GET);
        requestClient.request(ApiUrls.userRecommendUserV4, talentCallback);
    }

    /**
     * Reuses the search endpoint with an empty name, so the nearby row shows users found only by
     * location and the default filters.
     */
    public void loadNearby() {
        if (requestClient == null) {
            requestClient = HttpManager.getInstance(this);
        }
        requestClient.setHeadersInitialized(false);
        requestClient.setMethod(HttpManager.HttpMethod.POST);
        requestClient.request(buildSearchUrl(""), nearCallback);
    }

    private void loadResults() {
        // Unlike the other loaders, this one has no null check and depends on onCreate having
        // already set requestClient.
        LoadingDialogManager.show(context, getString(R.string.searching), 0);
        requestClient.setHeadersInitialized(false);
        requestClient.setMethod(HttpManager.HttpMethod.POST);
        // The query is the raw text of the search box, so refresh and load-more repeat whatever is
        // typed at that moment.
        requestClient.request(buildSearchUrl(searchEditText.getText().toString()), searchCallback);
    }

    /**
     * Builds a GET-style query string even though the callers send it as POST. For example,
     * pageIndex=2 with name "ab" gives
     * ...&pageIndex=2&pageSize=20&sex=-1&...&isDetailInfo=false&name=ab.
     */
    public String buildSearchUrl(String name) {
        return ApiUrls.userNearByUserV4 +
                "?latitude=" + LocationDao.getLocationField("latitude") +
                "&longitude=" + LocationDao.getLocationField("longitude") +
                "&pageIndex=" + pageIndex +
                "&pageSize=" + pageSize +
                "&sex=" + sex +
                "&appearTime=" + appearTime +
                "&appearTimeType=" + appearTimeType +
                "&ageStart=" + ageStart +
                "&ageEnd=" + ageEnd +
                "&isDetailInfo=" + isDetailInfo +
                "&name=" + name;
    }

    // 关注监听
    private UserSearchAdapter.OnFocusClickListener followListener = new UserSearchAdapter.OnFocusClickListener() {
        @Override
        public void onFocusClick(final int position) {
            // isFree() comes from BaseActivity; when it is true the user is sent to toLogin and no
            // follow request is made.
            if (isFree()) {
                toLogin();
            } else {
                // The requester is built once, but a new result filter is set on every click so
                // that it captures the position clicked.
                if (followRequest == null) {
                    followRequest = new FollowRequester(context, UserInfoDao.getUserString("user_id"));
                }
                followRequest.setResultFilter(new FollowRequester.ResultFilter() {
                    @Override
                    public String filterResult(String result) {
                        String msg;
                        try {
                            JSONObject object = new JSONObject(result);
                            // ResultCode 1000 counts as success. Type 2 is treated as followed and
                            // anything else as not followed, so type 2 becomes 0 (unfollow) and,
                            // for example, type 0 becomes 2 (follow).
                            if (object.optInt("ResultCode") == 1000) {
                                if (items.get(position).getRelationshipType() == 2) {
                                    Logger.showToast(SearchUserActivity.this, getResources().getString(R.string.isfous_n));
                                    CommonUtils.updateFollowCount(context, false);
                                    items.get(position).setRelationshipType(0);
                                } else {
                                    Logger.showToast(SearchUserActivity.this, getResources().getString(R.string.isfous_y));
                                    CommonUtils.updateFollowCount(context, true);
                                    items.get(position).setRelationshipType(2);
                                }
                                // Mode 1 together with the selected position makes the adapter
                                // redraw that row; the scroll listener later sets mode back to 0.
                                resultAdapter.setMode(1);
                                resultAdapter.setSelectedPosition(position);
                                resultAdapter.setUsers(items);
                                resultAdapter.notifyDataSetChanged();
                                // An empty string is returned on success, and the Message text or
                                // a fallback string on failure, for FollowRequester to use.
                                return "";
                            } else {
                                msg = object.optString("Message");
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON gets the same generic message as
                            // getErrorMessage.
                            msg = context.getString(R.string.near_people_toast4);
                        }
                        return msg;
                    }

                    @Override
                    public String getErrorMessage() {
                        return context.getString(R.string.near_people_toast4);
                    }
                });
                // The second argument comes from the state before the toggle: "1" when the user is
                // currently followed (type 2), otherwise "0".
                followRequest.follow(
                        String.valueOf(items.get(position).getUserID()),
                        items.get(position).getRelationshipType() == 2 ? "1" : "0"
                );
            }
        }
    };

    private DataCallback liveCallback = new DataCallback() {
        @Override
        public void getDataSuccess(int statusCode, String result) {
            GsonUtils jsonHelper = new GsonUtils();
            final NearDynamicModel liveModel = jsonHelper.fromJson(result, NearDynamicModel.class);
            // Any parse failure, result code other than 1000, or empty data list leaves the live
            // section hidden; failures below are ignored in the same way.
            if (liveModel == null || liveModel.getResultCode() != 1000) return;
            List<NearDynamicModel.DataEntity> data = liveModel.getData();
            if (data == null || data.size() <= 0) return;

            final List<SearchRecommendModel> recommendList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SearchRecommendModel recommend = new SearchRecommendModel();
                recommend.setAvatar(data.get(i).getAvatar());
                recommend.setUserID(String.valueOf(data.get(i).getUserID()));
                // The subtitle is the join count plus a people suffix, for example 35 gives "35人".
                recommend.setOther(data.get(i).getJoinCount() + "人");
                // Only entries of type live get a room id; for other entries it keeps the
                // SearchRecommendModel default, so openRecommend opens a profile unless that
                // default is above 0.
                if (TextUtils.equals(data.get(i).getDynamicType(), "live")) {
                    recommend.setRoomId(data.get(i).getDynamicID());
                }
                recommendList.add(recommend);
            }

            liveRecommendView.setVisibility(View.VISIBLE);
            // Adapter type 1 is shared with the talent row; the nearby row uses type 2.
            SearchRecommendAdapter adapter = new SearchRecommendAdapter(
                    context, 1, recommendList);
            liveRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Checked against recommendList, the list captured for this adapter, so a
                    // later response cannot shift the indexes.
                    if (position < 0 || position >= recommendList.size()) return;
                    EventTracker.onEvent(context, "Home_ver5", "搜索", "推荐直播");
                    openRecommend(recommendList, position);
                }
            });
        }

        @Override
        public void getDataFail(int statusCode, String result) {
        }

        @Override
        public void notNet(int id) {
        }
    };

    private DataCallback talentCallback = new DataCallback() {
        @Override
        public void getDataSuccess(int statusCode, String result) {
            GsonUtils jsonHelper = new GsonUtils();
            final RecommendUserModel recommendModel
                    = jsonHelper.fromJson(result, RecommendUserModel.class);
            if (recommendModel == null || recommendModel.getResultCode() != 1000) return;
            List<RecommendUserModel.DataEntity> data = recommendModel.getData();
            if (data == null || data.size() <= 0) return;

            final List<SearchRecommendModel> recommendList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SearchRecommendModel recommend = new SearchRecommendModel();
                recommend.setAvatar(data.get(i).getAvatar());
                recommend.setUserID(String.valueOf(data.get(i).getUserID()));
                // The subtitle is the attention count plus a follow suffix; the room id is copied
                // as is, and when it is above 0 a tap opens the live room.
                recommend.setOther(data.get(i).getAttentionCount() + "关注");
                recommend.setRoomId(data.get(i).getRoomID());
                recommendList.add(recommend);
            }
            talentRecommendView.setVisibility(View.VISIBLE);
            SearchRecommendAdapter adapter = new SearchRecommendAdapter(
                    context, 1, recommendList);
            talentRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position < 0 || position >= recommendList.size()) return;
                    EventTracker.onEvent(context, "Home_ver5", "搜索", "推荐达人");
                    openRecommend(recommendList, position);
                }
            });
        }

        @Override
        public void getDataFail(int statusCode, String result) {
        }

        @Override
        public void notNet(int id) {
        }
    };

    private DataCallback nearCallback = new DataCallback() {
        @Override
        public void getDataSuccess(int statusCode, String result) {
            GsonUtils jsonHelper = new GsonUtils();
            // This local items hides the field of the same name, so this response never changes
            // the search result list.
            CardDataItems items = jsonHelper.fromJson(result, CardDataItems.class);
            if (items == null || items.getResultCode() != 1000) return;
            List<CardDataItems.CardDataItem> data = items.getData();
            if (data == null || data.size() <= 0) return;

            nearRecommendView.setVisibility(View.VISIBLE);
            final List<SearchRecommendModel> recommendList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SearchRecommendModel recommend = new SearchRecommendModel();
                recommend.setAvatar(data.get(i).getAvatar());
                recommend.setUserID(String.valueOf(data.get(i).getUserID()));

                // The raw distance is formatted by CommonUtils into the subtitle text.
                String distance = CommonUtils.formatDistanceInCity(data.get(i).getDistance());
                recommend.setOther(distance);
                recommend.setRoomId(data.get(i).getRoomID());
                recommendList.add(recommend);
            }

            // Set to VISIBLE a second time here, after the list is built, which changes nothing.
            nearRecommendView.setVisibility(View.VISIBLE);
            SearchRecommendAdapter adapter = new SearchRecommendAdapter(
                    context, 2, recommendList);
            nearRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position < 0 || position >= recommendList.size()) return;
                    EventTracker.onEvent(context, "Home_ver5", "搜索", "推荐附近");
                    openRecommend(recommendList, position);
                }
            });
        }

        @Override
        public void getDataFail(int statusCode, String result) {
        }

        @Override
        public void notNet(int id) {
        }
    };

    private DataCallback searchCallback = new DataCallback() {
        @Override
        public void getDataSuccess(int statusCode, String result) {
            LoadingDialogManager.dismiss();
            // Page 1 came from a search or a pull-down, so the refresh header is closed. Later
            // pages came from load-more, so the footer is told the load succeeded before parsing,
            // and parseResults may still mark it failed through showError.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                resultListView.setLoadResult(true);
            }
            parseResults(result);
        }

        @Override
        public void getDataFail(int statusCode, String result) {
            LoadingDialogManager.dismiss();
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                resultListView.setLoadResult(false);
            }
            // An empty message is passed, so the toast text is left to the BaseActivity helper
            // with this status code.
            showError(statusCode, "");
        }

        @Override
        public void notNet(int id) {
            LoadingDialogManager.dismiss();
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                resultListView.setLoadResult(false);
            }
            // The id passed to notNet is forwarded to showError in place of a status code.
            showError(id, "");
        }
    };

    private void parseResults(String result) {
        GsonUtils jsonHelper = new GsonUtils();
        CardDataItems items = jsonHelper.fromJson(result, CardDataItems.class);
        // A null parse is reported with error code 0 and no message.
        if (items == null) {
            showError(0, "");
        } else if (items.getResultCode() != 1000) {
            showError(items.getResultCode(), items.getMessage());
        } else {
            List<CardDataItems.CardDataItem> data = items.getData();
            // An empty page counts as an error with the no-data text; pageIndex stays the same, so
            // the next load-more asks for the same page again.
            if (data == null || data.size() == 0) {
                showError(items.getResultCode(), getString(R.string.no_data));
            } else {
                // Example: the first search loads 20 rows, replaces the list, and pageIndex
                // becomes 2; load-more then appends page 2 and pageIndex becomes 3.
                if (pageIndex > 1) {
                    this.items.addAll(data);
                } else {
                    // The list reference is replaced rather than copied, which is why setUsers is
                    // called on every path before notifyDataSetChanged.
                    this.items = data;
                }
                resultAdapter.setUsers(this.items);
                resultAdapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
                pageIndex++;
            }
        }
    }

    /**
     * A page 1 failure shows the full-screen loading view with a retry button. A later-page
     * failure only marks the footer as failed and shows a short toast, so rows already loaded stay
     * visible.
     */
    private void showError(int errorNo, String msg) {
        if (pageIndex == 1) {
            mFailLoadToast(errorNo, msg, loadingView, retryClickListener);
        } else {
            resultListView.setLoadResult(false);
            mFailTextToast(errorNo, msg);
        }
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry sends the same pageIndex again; it is still 1 here because only page 1
            // failures show this button.
            loadingView.setTvToastText(getString(R.string.efforts_loading));
            loadResults();
        }
    };

    // 搜索输入框监听
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The switch depends only on whether the box is empty; typing never starts a search by
            // itself, only the search button does.
            if (s.length() > 0) {
                recommendScrollView.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
            } else {
                recommendScrollView.setVisibility(View.VISIBLE);
                resultContainer.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == clearButton) {
            // Clearing the text fires the watcher, which hides the results and shows the
            // recommendations again; the old result list stays in memory.
            searchEditText.setText("");
        } else if (v == searchButton) {
            // Text made only of spaces counts as empty, but a non-empty query is sent untrimmed in
            // loadResults.
            if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                Logger.showToast(this, getString(R.string.search_hotel_toast1));
            } else {
                EventTracker.onEvent(this, "Home_ver5", "搜索", "搜索");
                pageIndex = 1;
                loadResults();
                // Called after the request starts, so it only blocks more taps after this one.
                ScreenUtil.preventDoubleClick(searchButton, SearchUserActivity.this);
            }
        } else if (v == liveMoreLayout) {
            // The "more" taps finish with result codes 1, 2 and 3 for live, talent and nearby,
            // which a caller that started this screen for a result receives in onActivityResult.
            setResult(1);
            finish();
        } else if (v == talentMoreLayout) {
            setResult(2);
            finish();
        } else if (v == nearMoreLayout) {
            setResult(3);
            finish();
        }
    }

    private void openRecommend(List<SearchRecommendModel> recommendList, int position) {
        // roomId > 0 进入直播
        if (recommendList.get(position).getRoomId() > 0) {
            if (isFree()) {
                toLogin();
            } else {
                // The three lists are built with the same roomId > 0 filter and in the same order,
                // so index i refers to the same entry in each.
                ArrayList<Integer> roomIdList = new ArrayList<Integer>();
                for (SearchRecommendModel model : recommendList) {
                    if (model.getRoomId() > 0) {
                        roomIdList.add(model.getRoomId());
                    }
                }
                ArrayList<String> roomHostIdList = new ArrayList<String>();
                for (SearchRecommendModel model : recommendList) {
                    if (model.getRoomId() > 0) {
                        roomHostIdList.add(String.valueOf(model.getUserID()));
                    }
                }
                ArrayList<String> roomHostImages = new ArrayList<String>();
                for (SearchRecommendModel model : recommendList) {
                    if (model.getRoomId() > 0) {
                        roomHostImages.add(model.getAvatar());
                    }
                }

                // Example: entries with room ids 0, 12 and 7; tapping the third gives roomIdList
                // [12, 7] and index 1. If two entries share a room id, indexOf returns the first
                // one.
                int index = roomIdList.indexOf(recommendList.get(position).getRoomId());
                CommonUtils.startLiveActivity(context, index, roomIdList, roomHostIdList, roomHostImages, false);
            }
        } else { // 进入个人主页
            CommonUtils.openUserProfile(this, String.valueOf(recommendList.get(position).getUserID()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both request objects are released and set to null so that no request state is held after
        // the activity is destroyed.
        if (requestClient != null) {
            requestClient.release();
            requestClient = null;
        }
        if (followRequest != null) {
            followRequest.release();
            followRequest = null;
        }
    }

}
