/*
 * Shows a nearby-users screen: a pull-to-refresh grid of user cards fetched page by page from a
 * location-based endpoint, with a horizontal strip of recommended users added as the grid's
 * header. onActivityCreated wires the views, then requests the recommended users and the first
 * card page. A pull-down resets pageIndex to 1 and reloads banners, recommendations and cards,
 * while reaching the grid's end requests the next page. Both requests share the inherited
 * httpRequest instance. pageIndex decides whether a card response replaces or extends cardItems
 * and whether an error fills the screen or shows as a toast. Tapping any user with a positive room
 * ID opens the live screen; tapping any other user opens their profile.
 */
package com.alvetia.lovehotel.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.CardDataItems;
import com.alvetia.lovehotel.model.RecommendUserModel;
import com.alvetia.lovehotel.view.LoadMoreGridView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.DataCallback;
import unnamed.GridRefreshHandler;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.LocationDao;
import unnamed.NearbyAdapter;
import unnamed.OnItemClickListener;
import unnamed.PtrHeaderHelper;
import unnamed.RecommendTalentAdapter;
import unnamed.RecyclerItemAnimator;
import unnamed.CommonUtils;

public class HomeNearFragment extends BaseBannerFragment {

    private Context context2;
    private RecyclerView recommendRecyclerView;
    private List<RecommendUserModel.DataEntity> recommendUsers = new ArrayList<>();
    private RecommendTalentAdapter recommendAdapter;
    private NearbyAdapter cardAdapter;
    private List<CardDataItems.CardDataItem> cardItems = new ArrayList<>();
    /**
     * One-based number of the next card page to request. It is reset to 1 on refresh and in
     * onDestroy, and it advances only after a successful, non-empty page, so a failed or empty
     * page is requested again at the same index.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    /**
     * These filter values go into the card query exactly as set here; no code in this class
     * changes them.
     */
    private int sex = -1;
    private int appearTime = 0;
    private String appearTimeType = "all";
    private int ageStart = -1;
    private int ageEnd = -1;
    private boolean isDetailInfo = false;
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper pullRefreshHandler;
    private float touchStartY;
    private float touchMoveY;
    private float touchDownY;
    private float touchDownX;

    /**
     * 创建实例
     */
    public static HomeNearFragment initHeaderView() {
        // The argument Bundle stays empty, and this class never reads any arguments.
        HomeNearFragment fragment = new HomeNearFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getBannerType() {
        return 3;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating layouts, building adapters and getting the HttpManager.
        context2 = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root element are not
        // applied; the container argument is not used.
        rootView = LayoutInflater.from(context2).inflate(R.layout.fragment_home_make_friend, null, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews must run first because initRecommendList calls gridView.addHeaderView and
        // initCardGrid sets the grid adapter. The header is added before the adapter is set, and
        // each list is set up before its request is sent, so its adapter exists when the response
        // arrives.
        initViews();
        super.onActivityCreated(savedInstanceState);
        initRecommendList();
        loadRecommend();
        initCardGrid();
        loadCards();
    }

    @Override
    public View.OnClickListener getFailClickListener() {
        return retryClickListener;
    }

    private void initViews() {
        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
        loadingView.setVisibility(View.VISIBLE);
        gridView = (LoadMoreGridView) rootView.findViewById(R.id.head_grid_view);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
        autoPlayController = new GridRefreshHandler(gridView, new GridRefreshHandler.RefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Going back to page 1 makes the card callback replace cardItems instead of
                // appending to it.
                pageIndex = 1;
                requestBanners();
                loadRecommend();
                loadCards();
            }
        });
        pullRefreshHandler = new PtrHeaderHelper(context2, refreshLayout);
        pullRefreshHandler.setup();
        pullRefreshHandler.setRefreshHandler(autoPlayController);
        // No reset happens here, so the request uses the pageIndex that the last successful page
        // already advanced.
        gridView.setOnLoadMoreListener(new LoadMoreGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCards();
            }
        });
    }

    /**
     * 获取推荐达人
     */
    private void loadRecommend() {
        // The HttpManager is fetched lazily and shared with loadCards, so the header flag and the
        // method are set again before every request.
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(context2);
        }
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        // The page size works out to 30000 / 3 = 10000 and the page index is always 1, so the
        // whole recommendation list arrives in one response and is never paged.
        httpRequest.request(ApiUrls.userRecommendUserV4 + "?Type=ALL&pageSize=" + (30000 / 3) + "&pageIndex=1",
                recommendCallback);
    }

    /**
     * 获取item
     */
    public void loadCards() {
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(context2);
        }
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        // The request is sent as POST, but every parameter travels in the query string built by
        // buildCardUrl.
        httpRequest.request(buildCardUrl(), cardCallback);
    }

    public String buildCardUrl() {
        // Location is read again on each call. With pageIndex 2 and the default filters, this
        // gives
        // ...&pageIndex=2&pageSize=30&sex=-1&appearTime=0&appearTimeType=all&ageStart=-1&ageEnd=-1&isDetailInfo=false&name=
        // after the latitude and longitude.
        return ApiUrls.userNearByUserV4 + "?latitude=" + LocationDao.getLocationField("latitude")
                + "&longitude=" + LocationDao.getLocationField("longitude") + "&pageIndex=" + pageIndex
                + "&pageSize=" + pageSize + "&sex=" + sex + "&appearTime=" + appearTime
                + "&appearTimeType=" + appearTimeType + "&ageStart=" + ageStart + "&ageEnd=" + ageEnd
                + "&isDetailInfo=" + isDetailInfo + "&name=";
    }

    /**
     * 获取数据失败
     */
    public void showLoadError(int status, String errInfo) {
        // Nothing is shown without a base activity. On the first page the full-screen fail view
        // appears with the retry listener; on later pages the load-more footer is marked failed
        // and only a toast appears.
        if (getBaseActivity() != null) {
            if (pageIndex == 1) {
                getBaseActivity().mFailLoadToast(status, errInfo, loadingView, retryClickListener);
            } else {
                gridView.setLoadResult(false);
                getBaseActivity().mFailTextToast(status, errInfo);
            }
        }
    }

    private void initRecommendList() {
        // The strip is inflated separately and added as a grid header, so it scrolls together with
        // the cards.
        View headView = LayoutInflater.from(context2).inflate(R.layout.view_recommended_talent, null);
        recommendRecyclerView = (RecyclerView) headView.findViewById(R.id.rv_recommend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context2, LinearLayoutManager.HORIZONTAL, false);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendRecyclerView.setItemAnimator(new RecyclerItemAnimator());
        recommendRecyclerView.setHasFixedSize(true);
        recommendAdapter = new RecommendTalentAdapter(context2, recommendUsers);
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against positions that are stale after the list was replaced.
                if (position < 0 || position >= recommendUsers.size()) return;
                //房间id大于0，进入直播页，否则进入资料页
                if (recommendUsers.get(position).getRoomID() > 0) {
                    if (getBaseActivity() == null) return;
                    //判断是否有登录
                    if (getBaseActivity().isFree()) {
                        getBaseActivity().toLogin();
                    } else {
                        // These three loops build parallel lists over live users only, all in the
                        // same order. roomPos is the tapped room's index among them: with room IDs
                        // [0, 12, 0, 7], tapping position 3 gives roomIds [12, 7] and roomPos 1.
                        // If two users share a room ID, indexOf returns the first one.
                        ArrayList<Integer> roomIds = new ArrayList<>();
                        for (RecommendUserModel.DataEntity userItem : recommendUsers) {
                            if (userItem.getRoomID() > 0) roomIds.add(userItem.getRoomID());
                        }
                        ArrayList<String> liveUserIds = new ArrayList<>();
                        for (RecommendUserModel.DataEntity userItem : recommendUsers) {
                            if (userItem.getRoomID() > 0) liveUserIds.add(userItem.getUserID() + "");
                        }
                        ArrayList<String> liveAvatars = new ArrayList<>();
                        for (RecommendUserModel.DataEntity userItem : recommendUsers) {
                            if (userItem.getRoomID() > 0) liveAvatars.add(userItem.getAvatar());
                        }
                        int roomPos = roomIds.indexOf(recommendUsers.get(position).getRoomID());
                        CommonUtils.startLiveActivity(context2, roomPos, roomIds, liveUserIds, liveAvatars, false);
                    }
                } else {
                    CommonUtils.openUserProfile(context2, recommendUsers.get(position).getUserID() + "");
                }
            }
        });
        gridView.addHeaderView(headView);
        // touchListener comes from the base class.
        recommendRecyclerView.setOnTouchListener(touchListener);
        // Touching the grid moves focus from the strip to the grid and turns on the top check in
        // autoPlayController. Returning false lets the grid still handle the touch and scroll.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                recommendRecyclerView.setFocusable(false);
                gridView.setFocusable(true);
                autoPlayController.setCheckTop(true);
                return false;
            }
        });
    }

    private void initCardGrid() {
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(5);
        cardAdapter = new NearbyAdapter(context2, cardItems);
        gridView.setAdapter(cardAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cardItems == null || position >= cardItems.size()) return;
                //房间id大于0，进入直播页，否则进入资料页
                if (cardItems.get(position).getRoomID() > 0) {
                    if (getBaseActivity() == null) return;
                    //判断是否有登录
                    if (getBaseActivity().isFree()) {
                        getBaseActivity().toLogin();
                    } else {
                        ArrayList<Integer> roomIds = new ArrayList<>();
                        for (CardDataItems.CardDataItem cardItem : cardItems) {
                            if (cardItem.getRoomID() > 0) roomIds.add(cardItem.getRoomID());
                        }
                        ArrayList<String> liveUserIds = new ArrayList<>();
                        for (CardDataItems.CardDataItem cardItem : cardItems) {
                            if (cardItem.getRoomID() > 0) liveUserIds.add(cardItem.getUserID() + "");
                        }
                        ArrayList<String> liveAvatars = new ArrayList<>();
                        for (CardDataItems.CardDataItem cardItem : cardItems) {
                            if (cardItem.getRoomID() > 0) liveAvatars.add(cardItem.getAvatar());
                        }
                        int roomPos = roomIds.indexOf(cardItems.get(position).getRoomID());
                        CommonUtils.startLiveActivity(context2, roomPos, roomIds, liveUserIds, liveAvatars, false);
                    }
                } else {
                    CommonUtils.openUserProfile(context2, cardItems.get(position).getUserID() + "");
                }
            }
        });
    }

    /**
     * A network failure or a failed request leaves the strip unchanged without any message.
     */
    private DataCallback recommendCallback = new DataCallback() {
        @Override
        public void notNet(int nStatus) {
        }

        @Override
        public void getDataSuccess(int nStatus, String data) {
            // The adapter is null after onDestroy, so a response that arrives late is dropped.
            if (recommendAdapter == null) return;
            RecommendUserModel resultModel = new GsonUtils().fromJson(data, RecommendUserModel.class);
            if (resultModel != null && resultModel.getResultCode() == 1000) {
                if (resultModel.getData() != null) {
                    // This replaces the list reference the adapter was built with, so the adapter
                    // must be given the new list through setData. If the data is empty, the
                    // adapter keeps its old items.
                    recommendUsers = resultModel.getData();
                }
                if (recommendUsers != null && recommendUsers.size() > 0) {
                    recommendAdapter.setData(recommendUsers);
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void getDataFail(int nStatus, String nDesc) {
        }
    };

    private DataCallback cardCallback = new DataCallback() {
        @Override
        public void notNet(int nStatus) {
            // The same cleanup runs here as in getDataFail: clear dataLoaded, then end either the
            // pull-to-refresh or the load-more footer, depending on the page.
            dataLoaded = false;
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                gridView.setLoadResult(false);
            }
            // isAdded guards getString, which needs the fragment to be attached.
            if (isAdded()) {
                showLoadError(nStatus, getString(R.string.network_failure));
            }
        }

        @Override
        public void getDataSuccess(int nStatus, String data) {
            // Returns early after onDestroy; in that case pull-to-refresh and load-more state are
            // not ended.
            if (cardAdapter == null) return;
            dataLoaded = false;
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                gridView.setLoadResult(true);
            }
            CardDataItems resultModel = new GsonUtils().fromJson(data, CardDataItems.class);
            if (resultModel == null) {
                // If the response cannot be parsed, the status reported is 0.
                showLoadError(0, "");
            } else if (resultModel.getResultCode() != 1000) {
                showLoadError(resultModel.getResultCode(), "");
            } else {
                List<CardDataItems.CardDataItem> datas = resultModel.getData();
                if (null != datas && datas.size() > 0) {
                    // Later pages append in place. The first page takes the response list itself,
                    // and later pages then append into that list.
                    if (pageIndex > 1) {
                        cardItems.addAll(datas);
                    } else {
                        cardItems = datas;
                    }
                    dataLoaded = true;
                    loadingView.setLoadingViewVisible(View.GONE);
                    // setItems is needed because cardItems may now be a different list object.
                    cardAdapter.setItems(cardItems);
                    cardAdapter.notifyDataSetChanged();
                    //第一页加载完毕，默认焦点在最上面
                    if (pageIndex <= 1) {
                        // Only a fresh first page scrolls back to the top; appended pages keep the
                        // scroll position.
                        gridView.setSelection(0);
                    }
                    // pageIndex advances only here, so the next load-more asks for the following
                    // page.
                    pageIndex++;
                } else {
                    // An empty page counts as an error. On page 1 the fail view shows; on later
                    // pages the footer is marked failed.
                    showLoadError(resultModel.getResultCode(), getString(R.string.no_data));
                }
            }
        }

        @Override
        public void getDataFail(int nStatus, String nDesc) {
            dataLoaded = false;
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                gridView.setLoadResult(false);
            }
            if (isAdded()) {
                showLoadError(nStatus, getString(R.string.network_failure));
            }
        }
    };

    /**
     * Retry reloads banners and cards at the current pageIndex but does not reload the
     * recommendation strip.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //显示正在加载
            if (isAdded()) {
                loadingView.setTvToastText(getString(R.string.efforts_loading));
            }
            requestBanners();
            loadCards();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the adapters to null makes both callbacks return early for responses that arrive
        // after destruction. pageIndex is reset so a new instance of the view starts again from
        // page 1.
        if (loadingView != null) loadingView.clearFailImage();
        recommendAdapter = null;
        cardAdapter = null;
        pageIndex = 1;
    }
}
