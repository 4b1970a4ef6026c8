/*
 * Shows one user's created dynamics in a list that is loaded page by page, 10 items per request,
 * with pull-to-refresh and load-more. onCreate takes the target user's id and name from the launch
 * intent or from saved state, builds the views and sends the first request. Listeners and the HTTP
 * callback are built outside this class and reach its private state through the static accessors;
 * responses reach handleResponse, which replaces or extends dynamicList. pageIndex and firstLoad
 * hold the paging state that both success and error handling read. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, and results from the activity detail
 * screen update the matching row in place.
 */
package com.alvetia.lovehotel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.DynamicListByQueryModel;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.ApiUrls;
import unnamed.BackClickListener;
import unnamed.DynamicListAdapter;
import unnamed.PersonDynamicUpdateReceiver;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.ListRefreshHandler;
import unnamed.PersonDynamicLoadMoreListener;
import unnamed.LoadingDialogManager;
import unnamed.LocationDao;
import unnamed.UserInfoDao;
import unnamed.PtrHeaderHelper;
import unnamed.PersonDynamicRefreshListener;
import unnamed.PersonDynamicResponseCallback;
import unnamed.PersonDynamicRetryClickListener;
import unnamed.PersonDynamicScrollListener;

public class PersonDynamicActivity extends BaseActivity {
    private Context context = this;
    private List<NearDynamicModel.DataEntity> dynamicList = new ArrayList<>();
    private DynamicListAdapter adapter;
    /**
     * One-based index of the next page to request; it is sent as the pageIndex parameter and goes
     * up only after a successful, non-empty page.
     */
    private int pageIndex = 1;
    /**
     * Stays true until the first page loads; together with pageIndex == 1 it makes
     * showLoadErrorView show the full-screen retry view instead of a toast.
     */
    private boolean firstLoad = true;
    private TopBarView topBar;
    private String userId;
    private String username;
    private String dynamicType = "all";
    private int clickedPosition;
    private LoadMoreListView listView;
    private LoadingAnimationView loadingView;
    private PtrClassicFrameLayout ptrFrame;
    private PtrHeaderHelper refreshHelper;
    private HttpRequest httpRequest;
    /**
     * Reused for every request and cleared in requestDynamicList before it is filled again.
     */
    private ArrayMap<String, String> params;
    /**
     * Each of these listener objects keeps a reference to this activity and calls back through the
     * static accessors below.
     */
    private AbsListView.OnScrollListener scrollListener = new PersonDynamicScrollListener(this);

    HttpCallback responseListener = new PersonDynamicResponseCallback(this);

    View.OnClickListener retryClickListener = new PersonDynamicRetryClickListener(this);

    private BroadcastReceiver updateReceiver = new PersonDynamicUpdateReceiver(this);

    // Accessors used by the listeners declared outside this class
    public static int setPageIndex(PersonDynamicActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
        return pageIndex;
    }

    public static LoadMoreListView getListView(PersonDynamicActivity activity) {
        return activity.listView;
    }

    public static void dispatchLoadError(PersonDynamicActivity activity, int resultCode, String errorMessage) {
        activity.showLoadErrorView(resultCode, errorMessage);
    }

    public static void dispatchResponse(PersonDynamicActivity activity, String response) {
        activity.handleResponse(response);
    }

    public static boolean setFirstLoad(PersonDynamicActivity activity, boolean firstLoad) {
        activity.firstLoad = firstLoad;
        return firstLoad;
    }

    /**
     * Returns whatever list object is current; handleResponse swaps in a new object whenever page
     * 1 arrives.
     */
    public static List getDynamicList(PersonDynamicActivity activity) {
        return activity.dynamicList;
    }

    public static DynamicListAdapter getAdapter(PersonDynamicActivity activity) {
        return activity.adapter;
    }

    public static int getPageIndex(PersonDynamicActivity activity) {
        return activity.pageIndex;
    }

    public static boolean isFirstLoad(PersonDynamicActivity activity) {
        return activity.firstLoad;
    }

    public static PtrClassicFrameLayout getPtrFrame(PersonDynamicActivity activity) {
        return activity.ptrFrame;
    }

    public static LoadingAnimationView getLoadingView(PersonDynamicActivity activity) {
        return activity.loadingView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_dynamic);

        httpRequest = HttpRequest.getInstance(context);
        setPageNameTag("他人动态界面");
        params = new ArrayMap<>();

        // A null bundle means a fresh launch, so the ids come from the intent; otherwise they come
        // from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            userId = getIntent().getStringExtra("userID");
            username = getIntent().getStringExtra("username");
        } else {
            userId = savedInstanceState.getString("userID");
            username = savedInstanceState.getString("username");
        }

        initTopBar();
        initViews();

        // Runs after initViews because both the success and error paths touch loadingView,
        // listView and adapter.
        requestDynamicList();


        // 注册接收刷新动态列表的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alvetia.lovehotel.activity.found.dynamic.like.comment.updateDynamicList");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userID", userId);
        outState.putString("username", username);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);

        // Clearing the field stops new requests from this activity using the callback after
        // destruction.
        if (responseListener != null) {
            responseListener = null;
        }

        if (httpRequest != null) {
            // Releases the shared request object once and nulls it, so later code cannot reuse a
            // released instance.
            httpRequest.release();
            httpRequest = null;
        }
    }

    private void initTopBar() {

        topBar = (TopBarView) findViewById(R.id.top_view);
        // Concatenating with "" always yields a String; a missing name shows as the text null.
        topBar.setTitileText(username + "");
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setLeftButtonOnClickListener(new BackClickListener(this));
    }

    private void initViews() {

        listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        listView.setOnItemClickListener(new ItemClickListener());

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);

        // The adapter starts on the same list object; handleResponse hands it the current list
        // again through setData.
        adapter = new DynamicListAdapter(context, dynamicList);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);

        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        // The loading animation stays visible until a page succeeds, and handleResponse hides it
        // there.
        loadingView.setLoadingViewVisible(View.VISIBLE);
        listView.resetLoadState();
        listView.setOnLoadMoreListener(new PersonDynamicLoadMoreListener(this));

        refreshHelper = new PtrHeaderHelper(context, ptrFrame);
        refreshHelper.setup();

        refreshHelper.setRefreshHandler(new ListRefreshHandler(listView, new PersonDynamicRefreshListener(this)));
    }

    private void handleResponse(String response) {
        // A null result from the parser is reported as code 0 with an empty message.
        DynamicListByQueryModel tagModel = new JsonParser().parse(response, DynamicListByQueryModel.class);

        if (tagModel == null) {
            showLoadErrorView(0, "");
            return;
        }

        // Only result code 1000 counts as success; any other code is passed on with the server's
        // message.
        if (tagModel.getResultCode() != 1000) {
            showLoadErrorView(tagModel.getResultCode(), tagModel.getMessage());
            return;
        }

        if (tagModel.getData() == null) {
            showLoadErrorView(tagModel.getResultCode(), "");
            return;
        }

        List<NearDynamicModel.DataEntity> data = tagModel.getData().getDynamicModel();

        // An empty page also goes down the error path: on the first load it shows the retry view,
        // and later it ends load-more with a failure toast.
        if (data == null || data.size() <= 0) {
            showLoadErrorView(tagModel.getResultCode(), "");
            return;
        }

        // Example: page 1 returns 10 rows and replaces the list; at pageIndex 2 another 10 are
        // appended for 20 rows, and pageIndex then becomes 3.
        if (pageIndex > 1) {
            dynamicList.addAll(data);
        } else {
            dynamicList = data;
        }
        loadingView.setLoadingViewVisible(View.GONE);
        // setData is needed because on page 1 dynamicList has just been replaced by a new object.
        adapter.setData(dynamicList);
        adapter.notifyDataSetChanged();
        // A failed page leaves pageIndex unchanged, so the next attempt asks for the same page
        // again.
        pageIndex++;
        firstLoad = false;
    }

    public void requestDynamicList() {
        String urlString = ApiUrls.DYNAMIC_LIST_BY_QUERY;

        if (params != null && !params.isEmpty()) {
            params.clear();
        }

        // The target user id, the location fields and the current page index change between calls;
        // pageSize stays at 10 and dynamicAction stays created.
        params.put("loginUserId", UserInfoDao.getUserString("user_id"));
        params.put("targetuserId", userId);
        params.put("dynamicAction", "created");
        params.put("latitude", LocationDao.getLocationField("latitude"));
        params.put("longitude", LocationDao.getLocationField("longitude"));
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "10");
        params.put("dynamicType", "all");

        // No progress dialog is shown, because loadingView and the list footer show loading state.
        httpRequest.setShowProgress(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
        httpRequest.request(
                urlString,
                params,
                responseListener);

    }

    private void showLoadErrorView(int resultCode, String errorMessage) {
        // Dismisses any loading dialog that may still be open before the error is reported.
        LoadingDialogManager.dismiss();

        // After one successful page firstLoad is false, so any later failure, page 1 included,
        // takes the toast branch.
        if (pageIndex == 1 && firstLoad) {
            mFailLoadToast(resultCode, errorMessage, loadingView, retryClickListener);
        } else {
            // Passing false tells the list that this load-more attempt failed.
            listView.onLoadMoreComplete(false);
            mFailTextToast(resultCode, errorMessage);
        }
    }

    // listView的条目点击事件
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or beyond the number of loaded items are ignored.
            if (position < dynamicList.size()) {
                EventTracker.onEvent(context, "Near", "", "查看活动详情");
                clickedPosition = position;
                // Activity rows are opened for a result with request code 100, which
                // onActivityResult handles; every other type opens the dynamic detail screen
                // without a result.
                if (dynamicList.get(position).getDynamicType().equals("activity")) {
                    Intent intent = new Intent(context, ActivityDetailActivity.class);
                    intent.putExtra("distance", dynamicList.get(clickedPosition).getDistance());
                    intent.putExtra("activityID", dynamicList.get(position).getDynamicID());
                    startActivityForResult(intent, 100);
                } else {
                    EventTracker.onEvent(context, "Near", "", "查看酒店圈详情");
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // Uses the same extra keys that SchemeActivity sends to
                    // DynamicDetailsActivity.
                    bundle.putInt("DINAMICID", dynamicList.get(position).getDynamicID());
                    bundle.putBoolean("ISLOADDYNAMIC", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 1 carries updated comment, focus and join state.
        if (requestCode == 100 && resultCode == 1) {
            for (int i = 0; i < dynamicList.size(); i++) {
                // Rows are matched by dynamic id; a missing activityID extra is read as 0.
                if (dynamicList.get(i).getDynamicID() == data.getIntExtra("activityID", 0)) {
                    dynamicList.get(i).setCommentCount(data.getIntExtra("commentCount", 0));

                    // Counts change only when the flag flips. Example: the row is focused with
                    // focusCount 5 and the result says not focused, so the flag is cleared and the
                    // count becomes 4; if both agree, nothing changes.
                    if (dynamicList.get(i).isIsFocus()) {
                        if (!data.getBooleanExtra("isFocus", false)) {
                            dynamicList.get(i).setIsFocus(false);
                            dynamicList.get(i).setFocusCount(dynamicList.get(i).getFocusCount() - 1);
                        }
                    } else {
                        if (data.getBooleanExtra("isFocus", false)) {
                            dynamicList.get(i).setIsFocus(true);
                            dynamicList.get(i).setFocusCount(dynamicList.get(i).getFocusCount() + 1);
                        }
                    }

                    // Join state follows the same rule: joinCount moves by one only when the
                    // returned flag differs from the stored one.
                    if (dynamicList.get(i).isIsJoin()) {
                        if (!data.getBooleanExtra("isJoin", false)) {
                            dynamicList.get(i).setIsJoin(false);
                            dynamicList.get(i).setJoinCount(dynamicList.get(i).getJoinCount() - 1);
                        }
                    } else {
                        if (data.getBooleanExtra("isJoin", false)) {
                            dynamicList.get(i).setIsJoin(true);
                            dynamicList.get(i).setJoinCount(dynamicList.get(i).getJoinCount() + 1);
                        }
                    }
                    adapter.setViewMode(1);
                    adapter.setSelectedPosition(i);
                    adapter.setData(dynamicList);

                    // The list is refreshed once for each matching row.
                    adapter.notifyDataSetChanged();
                }


            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setDynamicType(String type) {
        dynamicType = type;
        // Setting pageIndex back to 1 makes the next successful response replace the list rather
        // than append to it.
        pageIndex = 1;
    }
}
