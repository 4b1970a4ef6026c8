/*
 * Shows a paged, pull-to-refresh list of activity posts near one place, which arrives in the
 * "place" extra, with a header row that describes that place. onCreate builds the views, sends the
 * first request and registers a broadcast receiver. loadData sends a GET for the current
 * pageIndex, and requestCallback settles the refresh or load-more state before passing the body to
 * handleResponse. handleResponse either replaces dataList (page 1) or extends it (later pages),
 * then advances pageIndex. Broadcasts, detail-screen results and share actions change entries of
 * dataList in place and push the list back to the adapter.
 */
package com.alvetia.lovehotel.activity.near;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.model.DynamicListByQueryModel;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ShareContentModel;
import unnamed.ImageLoader;
import unnamed.ApiUrls;
import unnamed.DynamicListAdapter;
import unnamed.LocationDao;
import unnamed.UserInfoDao;
import unnamed.ShareDialog3;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;

public class ActivityPlaceActivity extends BaseActivity {

    private Context context = this;
    private TextView activityNameView;
    private TextView distanceView;
    private LoadMoreListView listView;
    private TextView regionView;
    private ImageView placeImageView;
    private LoadingAnimationView loadingView;
    private DynamicListAdapter adapter;
    /**
     * The list the adapter shows. A first-page load replaces this reference with the parsed page,
     * so code that reads it must not hold an older reference.
     */
    private List<NearDynamicModel.DataEntity> dataList = new ArrayList<NearDynamicModel.DataEntity>();//内容主数据
    /**
     * Holds the most recently parsed page. On later pages, entries whose IDs are already shown are
     * removed from it before it is appended.
     */
    private List<NearDynamicModel.DataEntity> newDataList = new ArrayList<NearDynamicModel.DataEntity>();
    /**
     * The next page to request, starting at 1. handleResponse increments it only after a non-empty
     * page, so a failed or empty response leaves the same page to be retried.
     */
    private int pageIndex = 1;
    private HttpManager httpRequest;
    private String placeName;
    private ArrayMap<String,String> paramMap = new ArrayMap<String,String>();
    private ShareContentModel shareContent = new ShareContentModel();
    private List<String> tagList = new ArrayList<String>();
    private ShareDialog3 loadingDialog;
    private String[] splitIds;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views by id.
        this.setContentView(R.layout.activity_activity_palce);
        this.setPageNameTag(this.getString(R.string.activity_place_page));
        this.httpRequest = HttpManager.getInstance(this.context);
        placeName = this.getIntent().getStringExtra("place");
        this.getIntent().getStringExtra("distance");
        initViews();
        // The first load runs with pageIndex 1, so its result replaces the list and fills the
        // header.
        loadData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alvetia.lovehotel.action.punish.activity.success");
        filter.addAction("com.alvetia.lovehotel.action.punish.dyanmic.success");
        filter.addAction("com.alvetia.lovehotel.action.delete.activity");
        filter.addAction("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList");
        filter.addAction("com.alvetia.lovehotel.activity.dynamic.updateDynamicList");
        // The receiver is unregistered in onDestroy, so each registration here is paired with one
        // removal.
        this.registerReceiver(receiver, filter);
    }

    private void initViews(){
        TopBarView topView = (TopBarView) this.findViewById(R.id.top_view);
        topView.setTitleVisible(View.VISIBLE);
        topView.setTitileText(this.getString(R.string.activity_place_text1));
        topView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityPlaceActivity.this.finish();
            }
        });
        loadingView = (LoadingAnimationView) this.findViewById(R.id.view_load);
        loadingView.setLoadingViewVisible(View.VISIBLE);
        listView = (LoadMoreListView) this.findViewById(R.id.loadmorelist);
        // The header takes list position 0, so every adapter position is one more than its
        // dataList index.
        View header = LayoutInflater.from(context).inflate(R.layout.view_activity_place, null);
        activityNameView = (TextView) header.findViewById(R.id.tv_activity_place);
        distanceView = (TextView) header.findViewById(R.id.tv_distance);
        regionView = (TextView) header.findViewById(R.id.tv_region);
        placeImageView = (ImageView) header.findViewById(R.id.iv_place_img);
        listView.addHeaderView(header);
        adapter = new DynamicListAdapter(context, dataList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new ItemClickListener());
        adapter.setItemActionListener(shareListener);
        adapter.setItemClickListener(new DynamicListAdapter.OnAvatarClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is the header, so only positions 1 through dataList.size() map to a
                // post. For example, position 3 opens dataList index 2.
                if (position>=1 && position <= dataList.size()){
                    openDetail(position - 1);
                }
            }
        });
        adapter.setRefreshListener(new DynamicListAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                toLogin();
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If the first page never loaded, pageIndex is still 1. Jumping to 2 makes
                // load-more ask for the second page rather than fetching the first page again.
                if (1 == pageIndex){
                    pageIndex = 2;
                }
                loadData();
            }
        });
        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.store_house_ptr_frame);
        PtrHeaderHelper headerHelper = new PtrHeaderHelper(context,refreshLayout); //创建刷新头布局助手类
        headerHelper.setup();//初始化刷新头布局
        headerHelper.setRefreshHandler(new ListRefreshHandler(listView,new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Resetting to page 1 makes handleResponse replace the list and rebind the header
                // instead of appending.
                pageIndex = 1;
                listView.setisMoveDown(false);//设置刷新动画从第一条开始,方法在重新设置数据之前
                loadData();
            }
        }));//设置自定义刷新清单控制元素处理程序
    }

    /**
     * Expects a dataList index, not a list position, so callers subtract the header offset first.
     * It copies distance, post ID and user ID from the entry into the detail screen's extras.
     */
    public void openDetail(int position){
        if (position<=dataList.size()) {
            Intent detailIntent = new Intent(context, ActivityDetailActivity.class);
            detailIntent.putExtra("distance", dataList.get(position).getDistance());
            detailIntent.putExtra("activityID", dataList.get(position).getDynamicID());
            detailIntent.putExtra("UserID", dataList.get(position).getUserID());
            startActivity(detailIntent);
        }
    }

    /**
     * Rebuilds the whole query on every call, so the page sent is whatever pageIndex holds at that
     * moment. The place name is URI-encoded, while the user id and coordinates are appended as
     * they come from the DAOs.
     */
    private void loadData(){
        if (null == httpRequest){
            httpRequest = HttpManager.getInstance(context);
        }
        // Resets the shared manager's headers and method before each request, because the manager
        // is one instance reused across requests.
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.request(ApiUrls.dynamicListByQueryV4 +"?loginUserId="+ UserInfoDao.getUserString("user_id")+"&targetuserId=-1&dynamicAction=all&address="+Uri.encode(placeName)+
                "&latitude="+ LocationDao.getLocationField("latitude") +"&longitude="+LocationDao.getLocationField("longitude") +"&pageSize=10&pageIndex="+pageIndex+
        "&dynamicType=activity",requestCallback);
    }

    /**
     * Each callback checks pageIndex before handleResponse changes it, so it still names the page
     * that was requested.
     */
    DataCallback requestCallback = new DataCallback() {
        @Override
        public void notNet(int taskcode) {
            showError(taskcode,ActivityPlaceActivity.this.getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int taskcode, String content) {
            if (1 == pageIndex){
                // Page 1 came from pull-to-refresh or the first load, so the refresh header is
                // closed. Later pages report success to the load-more footer instead.
                refreshLayout.refreshComplete();
                listView.setisMoveDown(true);
            }else {
                listView.setLoadResult(true);
            }
            handleResponse(content);
        }

        @Override
        public void getDataFail(int taskcode, String totast) {
            showError(taskcode, getString(R.string.load_data_failure));
        }
    };

    /**
     * Parses the body and chooses one branch. A null model or a result code other than 1000 counts
     * as an error. A non-empty page is merged. An empty page counts as "no more data" if items are
     * already shown, and "no data" if none are.
     */
    private void handleResponse(String response){
        GsonUtils gsonUtils = new GsonUtils();
        DynamicListByQueryModel model = gsonUtils.fromJson(response,DynamicListByQueryModel.class);
        if (null == model){
            // An unparsable body passes code 0 and an empty message, so the failure view or toast
            // gets no text from the server.
            showError(0,"");
        }else if (model.getResultCode() != 1000){
            showError(model.getResultCode(),model.getMessage());
        }else if (null != model.getData() && null != model.getData().getDynamicModel() && model.getData().getDynamicModel().size()>0){
            newDataList = model.getData().getDynamicModel();
            if (pageIndex > 1) {
                // Drops from the new page any post whose ID is already shown. For example, shown
                // IDs {5,6} and new {6,7}: 6 is removed at j=0, and j-- makes the next check look
                // at 7, which now sits at index 0. Only {7} is appended.
                for (int i = 0; i < dataList.size(); i++) {
                    for (int j = 0;j < newDataList.size();j++) {
                        if (dataList.get(i).getDynamicID() == newDataList.get(j).getDynamicID()) {
                            newDataList.remove(j);
                            j--;
                        }
                    }
                }
                dataList.addAll(newDataList);
            }else {
                // The first page replaces the list entirely and is the only case that fills the
                // header from the response.
                dataList = newDataList;
                bindHeader(model.getData().getAddressImage(),model.getData().getAddress(),model.getData().getAddressRegion(),model.getData().getDistance());
            }
            loadingView.setLoadingViewVisible(View.GONE);
            adapter.setData(dataList);
            adapter.notifyDataSetChanged();
            // Advances only after data arrived, so the next load-more asks for the following page.
            pageIndex++;
        }else if (null != dataList && dataList.size()>0){
            showError(model.getResultCode(),this.getString(R.string.no_more_data));
        }else {
            showError(model.getResultCode(),this.getString(R.string.no_data));
        }
    }

    /**
     * Shown with the page-1 failure view. It sets the loading text and repeats the same request,
     * since pageIndex has not moved.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadingView.setTvToastText(ActivityPlaceActivity.this.getString(R.string.efforts_loading));
            loadData();
        }
    };

    private void showError(int code, String toast){
        // Mirrors the success callback: page 1 ends pull-to-refresh, and later pages report a
        // failed load to the footer.
        if (1 == pageIndex){
            refreshLayout.refreshComplete();
            listView.setisMoveDown(true);
        }else {
            listView.setLoadResult(false);
        }
        // Page 1 uses the full loading view with a retry button. Later pages keep the list on
        // screen and only show a short message.
        if (pageIndex == 1){
            mFailLoadToast(code,toast,loadingView,retryClickListener);
        }else {
            mFailTextToast(code,toast);
        }
    }

    /**
     * Fills the header from the first page's response. Only the first comma-separated part of
     * imageUrl is loaded, with a default hotel icon as placeholder.
     */
    private void bindHeader(String imageUrl,String activityName,String region,String distanceStr){
        activityNameView.setText(activityName);
        regionView.setText(region);
        distanceView.setText(distanceStr);
        // A null imageUrl throws inside this block, and the exception is only printed, so the
        // header keeps its text without an image.
        try {
            ImageLoader.getInstance().displayImage(context,imageUrl.split(",")[0],placeImageView,R.mipmap.ic_defaul_hotel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Applies only to request code 100 returning result 1. It syncs each entry with the
        // returned activityID to the comment count, like flag and join flag reported by the detail
        // screen.
        if (requestCode == 100 && resultCode == 1) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getDynamicID() == data.getIntExtra("activityID", 0)) {
                    dataList.get(i).setCommentCount(data.getIntExtra("commentCount", 0));
                    // Counts change only when the returned flag differs from the local one. For
                    // example, a liked post with count 3 and isFocus false becomes unliked with
                    // count 2. A matching flag leaves the count as it is.
                    if (dataList.get(i).isDynamicLike()) {
                        if (!data.getBooleanExtra("isFocus", false)) {
                            dataList.get(i).setDynamicLike(false);
                            dataList.get(i).setDynamicLikeCount(dataList.get(i).getDynamicLikeCount() - 1);
                        }
                    } else {
                        if (data.getBooleanExtra("isFocus", false)) {
                            dataList.get(i).setDynamicLike(true);
                            dataList.get(i).setDynamicLikeCount(dataList.get(i).getDynamicLikeCount() + 1);
                        }
                    }
                    if (dataList.get(i).isIsJoin()) {
                        if (!data.getBooleanExtra("isJoin", false)) {
                            dataList.get(i).setIsJoin(false);
                            dataList.get(i).setJoinCount(dataList.get(i).getJoinCount() - 1);
                        }
                    } else {
                        if (data.getBooleanExtra("isJoin", false)) {
                            dataList.get(i).setIsJoin(true);
                            dataList.get(i).setJoinCount(dataList.get(i).getJoinCount() + 1);
                        }
                    }
                    // Puts the adapter in mode 1 with this row selected before refreshing, the
                    // same call order updateDynamic uses.
                    adapter.setViewMode(1);
                    adapter.setSelectedPosition(i);
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the share content for one row. The tag string is split on commas into tagList, and
     * its first entry, if any, becomes the share image. The type decides the title text and
     * whether 6 or 5 is passed as sharedWeChat.
     */
    DynamicListAdapter.OnDynamicActionListener shareListener = new DynamicListAdapter.OnDynamicActionListener() {

        @Override
        public void onDynamicAction(int viewPosition, int dynamicId, String userName,String hotelName,String tags,String target,String type,String address) {
            // Any dialog still showing is cancelled first, so only one dialog is open at a time.
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            // tagList is reused between calls, so it is cleared to keep earlier tags out of this
            // share.
            if (null == tagList){
                tagList = new ArrayList<String>();
            }else {
                tagList.clear();
            }
            if (!TextUtils.isEmpty(tags)){
                splitIds = tags.split(",");
                Collections.addAll(tagList, splitIds);
            }
            String contentMsg;
            int sharedWeChat;
            if (TextUtils.equals("activity",type)){
                contentMsg = userName + "参加了"+address+"附近的一个活动，赶快来看看吧！";
                sharedWeChat = 6;
            }else {
                contentMsg = userName + "在"+hotelName+"酒店分享了一个心情，赶快来看看吧";
                sharedWeChat = 5;
            }
            shareContent.setTitle(contentMsg);
            shareContent.setContent("国内首家酒店社交+智能服务APP。让天下没有无聊的旅行。");
            if (tagList.size() <= 0){
                shareContent.setImage("");
            }else {
                shareContent.setImage(tagList.get(0));
            }
            shareContent.setUrl(target);
            ShareDialogListener listener;
            if (null != tagList && tagList.size() > 0) {
                listener = new ShareDialogListener(viewPosition,"国内首家酒店社交+智能服务APP。让天下没有无聊的旅行。",userName,tagList.get(0),contentMsg,shareContent,sharedWeChat);
            } else {
                listener = new ShareDialogListener(viewPosition,"国内首家酒店社交+智能服务APP。让天下没有无聊的旅行。",userName,"",contentMsg,shareContent,sharedWeChat);
            }
            // The dialog is skipped once the activity is finishing, because showing it then would
            // attach to a closing window.
            if (!isFinishing()) {
                showShareAndReportDialog(shareContent, listener, String.valueOf(dynamicId), viewPosition,sharedWeChat);
            }
        }
    };

    /**
     * Overwrites like, comment and focus state on the first post whose ID matches, then stops.
     * Join state and join count are copied only when isActivite is true.
     */
    public void updateDynamic(int dynamicID, boolean isLike, int likeCount, int commentCount,boolean isFocus, int activityUserId,boolean isActivite,int joinCount,boolean isJoin){
        if (null != dataList && dataList.size()>0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dynamicID == dataList.get(i).getDynamicID()) {
                    dataList.get(i).setDynamicLike(isLike);
                    dataList.get(i).setDynamicLikeCount(likeCount);
                    dataList.get(i).setCommentCount(commentCount);
                    dataList.get(i).setUserLike(isFocus);
                    if (isActivite){
                        dataList.get(i).setJoin(isJoin);
                        dataList.get(i).setJoinCount(joinCount);
                    }
                    adapter.setSelectedPosition(i);
                    adapter.setViewMode(1);
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Removes the first post with this ID and stops. An empty or non-matching list leaves the
     * adapter untouched.
     */
    public void removeActivity(int activityId){
        if (null != dataList && dataList.size()>0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getDynamicID() == activityId) {
                    dataList.remove(i);
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Same lookup as removeActivity, used by the dynamic-list broadcast.
     */
    public void removeDynamic(int dynamicId){
        if (null != dataList && dataList.size()>0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getDynamicID() == dynamicId) {
                    dataList.remove(i);
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Sends each handled broadcast action to the list method that matches it. The IDs are read
     * from extras with a default of 0.
     */
    private BroadcastReceiver receiver = new BaseBrocastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alvetia.lovehotel.action.delete.activity")) {
                removeActivity(intent.getIntExtra("activityID",0));
            }else if (intent.getAction().equals("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList")) {
                if (null == intent) {
                    return;
                }
                int dynamicID = intent.getIntExtra("dynamicID", 0);
                // A missing or non-positive ID ends handling here, before any other extras are
                // read.
                if (dynamicID <= 0) {
                    return;
                }
                boolean isLike = intent.getBooleanExtra("isLike", false);
                boolean isFocus = intent.getBooleanExtra("isFocus", false);
                int likeCount = intent.getIntExtra("LikeCount", 0);
                int commentCount = intent.getIntExtra("CommentCount", 0);
                int activityUserId = intent.getIntExtra("postsUserID", 0);
                boolean isActivity = intent.getBooleanExtra("isActivite", false);
                int joinCount = 0;
                boolean isJoin = false;
                // Join data is read only for activity posts. Otherwise a count of 0 and false are
                // passed, and updateDynamic ignores them.
                if (isActivity){
                    joinCount = intent.getIntExtra("JoinCount", 0);
                    isJoin = intent.getBooleanExtra("isJoin", false);
                }
                updateDynamic(dynamicID,isLike,likeCount,commentCount,isFocus,activityUserId,isActivity,joinCount,isJoin);
            }else if (intent.getAction().equals("com.alvetia.lovehotel.activity.dynamic.updateDynamicList")){
                removeDynamic(intent.getIntExtra("update_dynamiclist_key",0));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate.
        unregisterReceiver(receiver);
        if (null != httpRequest){
            // The manager is released and cleared, and loadData would fetch a new instance if it
            // were called afterwards.
            httpRequest.release();
            httpRequest = null;
        }
        if (null != loadingView){
            loadingView.clearFailImage();
        }
        if (null != requestCallback){
            requestCallback = null;
        }
        if (null != loadingDialog){
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Any scroll with visible rows switches the adapter back to mode 0, clearing the
            // mode-1 state that updates set.
            if (visibleItemCount > 0) {
                adapter.setViewMode(0);
            }
        }
    };

    class ItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Same header offset as the avatar click: list position i maps to dataList index i -
            // 1.
            if (i>=1 && i <= dataList.size()){
                openDetail(i - 1);
            }
        }
    }
}
