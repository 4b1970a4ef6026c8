/*
 * Shows a paged list of users tied to one user id: with type 0 the users following them, with any
 * other type the users they follow. Each row also has a follow toggle. onActivityCreated reads the
 * type and user id, initViews picks the endpoint and builds the list, and setupRefresh starts an
 * automatic refresh whose handler calls loadData after 800 ms. loadData requests buildUrl(), and
 * dataCallback passes the response to onDataLoaded or showError. All of these share pageIndex:
 * page 1 replaces the list, later pages append to it. Follow taps go through FollowRequester,
 * whose result filter flips the row's like flag when the result code is 1000.
 */
package com.alvetia.lovehotel.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.recycleviewrefreshloadmore.PtrClassicFrameLayout;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.adpter.WrapContentLinearLayoutManager;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.FriendModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import unnamed.LoadMoreListener;
import unnamed.WrapperAdapter;
import unnamed.LogUtils;
import unnamed.ApiUrls;
import unnamed.FocusRecyclerAdapter;
import unnamed.UserInfoDao;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.FollowRequester;
import unnamed.CommonUtils;
import unnamed.DividerDecoration;
import unnamed.RecyclerItemAnimator;

/**
 * 类的用途：关注 粉丝
 */

public class FocusFragment extends BaseFragment implements View.OnClickListener {
    //===============View
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FocusRecyclerAdapter friendAdapter;
    private LoadingAnimationView loadingView;
    private WrapperAdapter wrapperAdapter;
    private PtrClassicFrameLayout refreshLayout;
    private TextView titleView;
    //========data
    private List<FriendModel.DataEntity> friends = new ArrayList<FriendModel.DataEntity>();
    private String url;
    private String userId;
    private String requestUrl;
    /**
     * Next page to request, starting at 1. It is reset to 1 on refresh and when the view is
     * destroyed, and advanced only when a page returns at least one item.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * 0 selects the fans endpoint and title, and any other value selects the following list.
     */
    private int type;
    private HttpManager httpClient;
    private Context context;
    private View rootView;
    /**
     * Used to delay the first-page load after a pull-to-refresh begins.
     */
    Handler handler = new Handler();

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
        rootView = inflater.inflate(R.layout.fragment_focus_list, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (httpClient == null) {
            httpClient = HttpManager.getInstance(context);
        }
        type = getArguments().getInt("flag");
        // Saved state written by onSaveInstanceState wins over the creation arguments, so a
        // recreated fragment keeps its type, url and user id.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            url = savedInstanceState.getString("URL");
            userId = savedInstanceState.getString("USERID");
        } else {
            if (getArguments() != null) {
                type = getArguments().getInt("type");
                userId = getArguments().getString("USERID");
            }
        }
        pageIndex = 1;
        httpClient = new HttpManager(context);
        // initViews must run first because setupRefresh uses refreshLayout, which initViews
        // assigns.
        initViews();
        setupRefresh();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read back in onActivityCreated.
        outState.putString("URL", url);
        outState.putInt("type", type);
        // The user id is saved only when non-empty, so on restore the missing key reads back as
        // null.
        if (!TextUtils.isEmpty(userId)) {
            outState.putString("USERID", userId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts paging again from the first page.
        pageIndex = 1;
        if (loadingView != null) {
            loadingView.clearFailImage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback and releases both network helpers. If loadData runs again, it obtains
        // a client through getInstance.
        if (dataCallback != null) {
            dataCallback = null;
        }
        if (httpClient != null) {
            httpClient.release();
            httpClient = null;
        }
        if (focusRequest != null) {
            focusRequest.release();
            focusRequest = null;
        }
    }

    /**
     * Stores the type and user id under the keys that onActivityCreated reads.
     */
    public static FocusFragment newInstance(int type, String id) {
        FocusFragment focusfragment = new FocusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("USERID", id);
        focusfragment.setArguments(bundle);
        return focusfragment;
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_item_title);
        // Type 0 selects the fans endpoint with the title "TA的粉丝", and any other type selects the
        // followed-users endpoint.
        if (type == 0) {
            // getString needs the fragment attached, so the page name is set only when isAdded()
            // is true.
            if (isAdded()) {
                setPageName(getString(R.string.fans_text2));
            }
            url = ApiUrls.userFocusMeV2;
            titleView.setText("TA的粉丝");
        } else {
            if (isAdded()) {
                setPageName(getString(R.string.fans_text1));
            }
            url = ApiUrls.userFocusByMeV2;
            titleView.setText("TA关注的人");
        }
        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new RecyclerItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), 1, 1, R.color.color_DCDCDC));
        // The adapter shares the friends list and routes each row's follow button to
        // followListener. WrapperAdapter wraps it and delivers item clicks.
        friendAdapter = new FocusRecyclerAdapter(context, friends, followListener);
        wrapperAdapter = new WrapperAdapter(friendAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.setOnItemClickListener(new WrapperAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WrapperAdapter wrapperAdapter, RecyclerView.ViewHolder vh, int position) {
                // A position at or beyond friends.size() opens nothing instead of throwing.
                if (position < friends.size()) {
                    CommonUtils.openUserProfile(context, friends.get(position).getAccount());
                }
            }

        });
        loadingView.setVisibility(View.GONE);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Shows the load-more footer and requests the current pageIndex, which onDataLoaded already
     * advanced after the previous page.
     */
    LoadMoreListener loadMoreListener = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            refreshLayout.startLoadMore();
            loadData();
        }
    };

    public void loadData() {
        if (httpClient == null) {
            httpClient = HttpManager.getInstance(context);
        }
        // Every request resets header state and uses GET.
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        // pageIndex above 1 means this is a load-more request, so the load-more indicator is
        // started.
        if (pageIndex > 1) {
            refreshLayout.startLoadMore();
        }
        httpClient.request(buildUrl(), dataCallback);
    }

    public void setupRefresh() {
        pageIndex = 1;
        // autoRefresh is posted so it runs after the current message, once the layout exists. It
        // triggers onRefreshBegin below.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 0);
        PtrDefaultHandler ptrHandler = new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts paging at page 1 and loads after an 800 ms delay.
                // Load-more is disabled until onDataLoaded or showError finishes page 1 and
                // re-enables it.
                pageIndex = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 800);
                refreshLayout.setLoadMoreEnable(false);
                checkCanDoRefresh(frame, frame.getContentView(), frame.getHeaderView());
            }
        };
        refreshLayout.setPtrHandler(ptrHandler);
    }

    public String buildUrl() {
        // For example, userId "42", pageIndex 2 and type 0 give userFocusMeV2 +
        // "?uid=42&pageIndex=2&pageSize=20".
        requestUrl = url + "?uid=" + userId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
        return requestUrl;
    }

    private void onDataLoaded(String response) {
        GsonUtils gsonUtils = new GsonUtils();
        // A null parse result or any result code other than 1000 goes to showError. Otherwise the
        // page is merged into the list.
        FriendModel payModel = gsonUtils.fromJson(response, FriendModel.class);
        if (payModel == null) {
            showError(0, "");
        } else {
            if (payModel.getResultCode() != 1000) {
                showError(payModel.getResultCode(), "");
            } else {
                List<FriendModel.DataEntity> dataList = payModel.getData();
                if (dataList != null && dataList.size() > 0) {
                    // Page 1 ends the pull-to-refresh and re-enables load-more, while later pages
                    // end the load-more footer.
                    if (pageIndex == 1) {
                        refreshLayout.refreshComplete();
                        refreshLayout.setLoadMoreEnable(true);

                    } else {
                        refreshLayout.loadMoreComplete(true);
                    }
                    if (pageIndex > 1) {
                        friends.addAll(dataList);
                    } else {
                        // The reference is replaced, not filled, so later pages append to the
                        // response list, and setFriends passes the new reference to the adapter.
                        friends = dataList;
                    }
                    friendAdapter.setFriends(friends);
                    friendAdapter.notifyDataSetChanged();
                    // The index advances only after a non-empty page. For example, after page 1
                    // returns 20 items the next load-more asks for page 2.
                    pageIndex++;
                } else {
                    // An empty page keeps pageIndex unchanged and marks the end of the data. If it
                    // is page 1, the refresh is ended first.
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
     * Closes the indicator that matches the current page, either refresh on page 1 or load-more
     * later, then shows a toast. It stops load-more in both cases.
     */
    private void showError(int errorCode, String data) {
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
            refreshLayout.setLoadMoreEnable(true);
            if (friends == null || friends.size() <= 0) {
            } else {
            }
            toastError(errorCode, data);
        } else {
            refreshLayout.loadMoreComplete(true);
            toastError(errorCode, data);
        }
        refreshLayout.stopLoadMore();

    }

    /**
     * Both failure paths pass a localized message to showError. The isAdded guard is needed
     * because getString requires an attached fragment.
     */
    private DataCallback dataCallback = new DataCallback() {
        @Override
        public void notNet(int i) {
            if (isAdded()) {
                showError(i, getString(R.string.network_failure));
            }
        }

        @Override
        public void getDataSuccess(int i, String s) {
            // The raw response body is parsed in onDataLoaded, and the status argument is not used
            // here.
            onDataLoaded(s);
        }

        @Override
        public void getDataFail(int i, String s) {
            if (isAdded()) {
                showError(i, getString(R.string.link_error));
            }
        }
    };

    private void toastError(int errorCode, String data) {
        // The toast is shown only while the fragment has a BaseActivity host.
        if (getBaseActivity() != null) {
            getBaseActivity().mFailTextToast(errorCode, data);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private FollowRequester focusRequest;
    /**
     * 关注
     */
    private FocusRecyclerAdapter.FocusRecyclerClickListener followListener = new FocusRecyclerAdapter.FocusRecyclerClickListener() {

        @Override
        public void onFocusClick(final int position) {
            if (getBaseActivity() != null) {
                if (getBaseActivity().isFree()) {
                    getBaseActivity().toLogin();
                } else {
                    // One requester is created with the logged-in user's id and reused. A new
                    // filter is set on every tap so that it captures the tapped position.
                    if (focusRequest == null) {
                        focusRequest = new FollowRequester(context, UserInfoDao.getUserString("user_id"));
                    }
                    focusRequest.setResultFilter(new FollowRequester.ResultFilter() {
                        @Override
                        public String filterResult(String content) {
                            // "操作失败" is returned when the JSON cannot be parsed, the server's
                            // Message is returned for other result codes, and an empty string is
                            // returned on success.
                            String resultMsg = "操作失败";
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                int resultCode = jsonObject.optInt("ResultCode");
                                if (resultCode == 1000) {
                                    // For example, if the row is currently liked, success shows
                                    // isfous_n, lowers the follow count and sets the flag to
                                    // false. The other case does the opposite.
                                    if (friends.get(position).isLike()) {
                                        if (isAdded()) {
                                            LogUtils.showToast(context, getResources().getString(R.string.isfous_n));
                                        }
                                        CommonUtils.updateFollowCount(context, false);
                                        friends.get(position).setLike(false);

                                    } else {
                                        if (isAdded()) {
                                            LogUtils.showToast(context, getResources().getString(R.string.isfous_y));
                                        }
                                        CommonUtils.updateFollowCount(context, true);
                                        friends.get(position).setLike(true);
                                    }
                                    // The adapter is refreshed so the row shows the new follow
                                    // state.
                                    friendAdapter.setFriends(friends);
                                    friendAdapter.notifyDataSetChanged();
                                    resultMsg =  "";
                                } else {
                                    resultMsg = jsonObject.optString("Message");
                                }
                            } catch (JSONException e) {
                            }

                            return resultMsg;
                        }

                        @Override
                        public String getErrorMessage() {
                            return "操作失败";
                        }
                    });
                    // Sends "1" when the row is currently liked and "0" when it is not. The flag
                    // itself changes only when the filter sees code 1000.
                    focusRequest.follow("" + friends.get(position).getUserID(), friends.get(position).isLike() ? "1" : "0");
                }
            }
        }

    };
}
