/*
 * Pages through the logged-in user's posts of one type, activity or hotel, chosen by the "flag"
 * argument. The list is kept in step with other screens through broadcasts and activity results.
 * onActivityCreated reads the type and calls requestDynamics, which sends a GET query for 10 items
 * per page. Responses reach onDynamicsLoaded through responseCallback and handleResponse. The
 * static accessors let the listener and receiver classes read and set pageIndex and the views.
 * setDynamicAction changes the filter and resets paging; the caller then sends a request with
 * requestDynamics.
 */
package com.alvetia.lovehotel.activity.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.DynamicListByQueryModel;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.ApiUrls;
import unnamed.DynamicListAdapter;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.ListRefreshHandler;
import unnamed.LocationDao;
import unnamed.LoadingDialogManager;
import unnamed.LookDynamicLoadMoreListener;
import unnamed.LookDynamicRefreshListener;
import unnamed.LookDynamicResponseCallback;
import unnamed.LookDynamicRetryClickListener;
import unnamed.LookDynamicScrollListener;
import unnamed.LookDynamicUpdateReceiver;
import unnamed.UserInfoDao;
import unnamed.PtrHeaderHelper;
import unnamed.ToastUtil;

public class LookDynamicFragment extends BaseFragment  {

	private View rootView;
	private Context attachedContext;
	private       int clickedPosition;
	private int pageIndex = 1;
	/**
	 * Stays true until a page loads after the first load or setDynamicAction. With pageIndex it
	 * decides whether showError shows the full-view error or just a toast.
	 */
	private boolean refreshPending = true;
	private PtrClassicFrameLayout refreshLayout;
	private LoadMoreListView listView;
	private PtrHeaderHelper refreshHelper;
	private DynamicListAdapter adapter;
	private LoadingAnimationView loadingView;
	private List<NearDynamicModel.DataEntity> dynamicList = new ArrayList<NearDynamicModel.DataEntity>();
	private HttpRequest httpRequest;
	private String dynamicAction = "all";
	private ArrayMap<String, String> requestParams;
	private int tabType = 0; //0代表活动，1代表酒店圈
	/**
	 * Set to the user's own id when dynamicAction is "all", and "-1" otherwise.
	 */
	private String targetUserId = "-1";
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		attachedContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mine_activity, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// httpRequest, requestParams and the views must exist before requestDynamics runs below,
		// which uses all three.
		httpRequest = HttpRequest.getInstance(getActivity());
		requestParams = new ArrayMap<String, String>();
		initViews();
		// The flag comes from LookDynamicActivity.createFragments. It must be read before
		// requestDynamics because it selects dynamicType.
		tabType = getArguments().getInt("flag");
		if(tabType == 0){
			setPageName("我的活动");
		}else{
			setPageName("我的酒店圈");

		}
		targetUserId = UserInfoDao.getUserString("user_id");
		requestDynamics();
		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		// 接收发布活动成功广播,接收删除活动广播
		filter.addAction("com.alvetia.lovehotel.action.punish.activity.success");
		filter.addAction("com.alvetia.lovehotel.action.delete.activity");
		// 点赞和评论刷新数据
		filter.addAction("com.alvetia.lovehotel.activity.found.dynamic.like.comment.updateDynamicList");
		// 动态刷新数据
		filter.addAction("com.alvetia.lovehotel.activity.found.dynamic.updateDynamicList");
		// Registered on the host activity and removed in onDestroy; both calls must use the same
		// receiver instance.
		getActivity().registerReceiver(updateReceiver, filter);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A recreated view starts again from page 1.
		pageIndex = 1;
		if (loadingView != null)
			loadingView.stopAnimation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(updateReceiver);
		if (responseCallback != null)
			responseCallback = null;
		if (httpRequest != null) {
			httpRequest.release();
			httpRequest = null;
		}
	}

	private void initViews() {
		listView = (LoadMoreListView) rootView.findViewById(R.id.loadmorelist);
		listView.setOnItemClickListener(new DynamicItemClickListener());
		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
		adapter = new DynamicListAdapter(attachedContext, dynamicList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		// 布局初始显示提示框
		loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
		loadingView.setLoadingViewVisible(View.VISIBLE);
		listView.resetLoadState();
        listView.setOnLoadMoreListener(new LookDynamicLoadMoreListener(this));
        
		//刷新
        refreshHelper = new PtrHeaderHelper(getActivity(), refreshLayout);
        refreshHelper.setup();
        //加载
        ListRefreshHandler baseloadhelper = new ListRefreshHandler(listView, 
        		new LookDynamicRefreshListener(this));
        refreshHelper.setRefreshHandler(baseloadhelper);
	}
	
	/**
	 * Page 1 replaces the list reference and later pages are appended to it. For example, the
	 * first page of 10 sets pageIndex to 2, and load-more then asks for page 2 and grows the list
	 * to 20. An empty or failed page leaves pageIndex unchanged.
	 */
	private void onDynamicsLoaded(String content) {
		DynamicListByQueryModel dynamicModel = new JsonParser().fromJson(content, DynamicListByQueryModel.class);
		if (dynamicModel == null)
			showError(0, "");
		else if (dynamicModel.getResultCode() != 1000)
			showError(dynamicModel.getResultCode(), dynamicModel.getMessage());
		else if (dynamicModel.getData() == null)
			showError(dynamicModel.getResultCode(), "暂无数据");
		else {
			List<NearDynamicModel.DataEntity> list = dynamicModel.getData().getDynamicModel();
			if (list == null || list.size() <= 0) {
				showError(dynamicModel.getResultCode(), "暂无数据");
			} else {
				if (pageIndex > 1)
					dynamicList.addAll(list);
				else
					dynamicList = list;
				
				loadingView.setLoadingViewVisible(View.GONE);
				adapter.setData(dynamicList);
				adapter.notifyDataSetChanged();
				pageIndex++;
				refreshPending = false;
			}
		}
	}

	/**
	 * The params are rebuilt on every call from the current fields, so pageIndex, dynamicAction
	 * and tabType must be set first.
	 */
	public void requestDynamics() {
		if(requestParams != null && !requestParams.isEmpty()){
			requestParams.clear();
		}
		requestParams.put("loginUserId", UserInfoDao.getUserString("user_id"));
        requestParams.put("targetuserId",targetUserId);
        requestParams.put("dynamicAction",dynamicAction);
        requestParams.put("latitude",LocationDao.getLocationField("latitude"));
        requestParams.put("longitude",LocationDao.getLocationField("longitude"));
        requestParams.put("pageIndex",""+pageIndex);
        requestParams.put("pageSize","10");
		if(tabType == 0){
			requestParams.put("dynamicType","activity");
		}else{
			requestParams.put("dynamicType","hotel");

		}

		httpRequest.setShowLoading(false);
		httpRequest.setMethod(HttpRequest.HttpMethod.GET);
		httpRequest.requestWithParams(ApiUrls.DYNAMIC_LIST_BY_QUERY, requestParams, responseCallback);
	}
	
	private void showError(int resultCode, String resultDetail) {
        
		LoadingDialogManager.dismiss();
		
		// The full-view error with retry appears only on page 1 while refreshPending is true.
		// Otherwise the load-more footer is closed and a text toast is shown, so the rows already
		// loaded stay visible. The null checks skip messages when no base activity is available.
		if (pageIndex == 1 && refreshPending) {
			if (getBaseActivity() != null)
				getBaseActivity().mFailLoadToast(resultCode, resultDetail, loadingView, retryClickListener);
		} else {
			listView.onLoadMoreComplete(false);
			if (getBaseActivity() != null)
				getBaseActivity().mFailTextToast(resultCode, resultDetail);
		}
	}

	private AbsListView.OnScrollListener scrollListener = new LookDynamicScrollListener(this);
	
	HttpCallback responseCallback = new LookDynamicResponseCallback(this);

	View.OnClickListener retryClickListener = new LookDynamicRetryClickListener(this);

	private BroadcastReceiver updateReceiver = new LookDynamicUpdateReceiver(this);

	// Accessors used by the listener and callback classes
	public static int getPageIndex(LookDynamicFragment fragment) {
		return fragment.pageIndex;
	}

	public static void setPageIndex(LookDynamicFragment fragment, int pageIndex) {
		fragment.pageIndex = pageIndex;
	}

	public static LoadMoreListView getListView(LookDynamicFragment fragment) {
		return fragment.listView;
	}

	public static PtrClassicFrameLayout getRefreshLayout(LookDynamicFragment fragment) {
		return fragment.refreshLayout;
	}

	public static LoadingAnimationView getLoadingView(LookDynamicFragment fragment) {
		return fragment.loadingView;
	}

	public static DynamicListAdapter getAdapter(LookDynamicFragment fragment) {
		return fragment.adapter;
	}

	public static void handleResponse(LookDynamicFragment fragment, String content) {
		fragment.onDynamicsLoaded(content);
	}

	public static void showError(LookDynamicFragment fragment, int code, String message) {
		fragment.showError(code, message);
	}

	/**
	 * item点击事件
	 */
	class DynamicItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// 异常处理
			if (position >= dynamicList.size())
				return;
			EventTracker.onEvent(attachedContext, "Near", "动态", "查看活动详情");
			clickedPosition = position;
			//判断是活动还是酒店圈，跳到不同详情页
			if(dynamicList.get(position).getDynamicType().equals("activity")) {
				Intent detailIntent = new Intent(attachedContext, ActivityDetailActivity.class);
				detailIntent.putExtra("distance", dynamicList.get(clickedPosition).getDistance());
				detailIntent.putExtra("activityID", dynamicList.get(position).getDynamicID());
				getActivity().startActivityForResult(detailIntent,
						100);
			}else {
				EventTracker.onEvent(attachedContext, "Near", "动态", "查看酒店圈详情");
				clickedPosition = position;
				Intent detailIntent = new Intent(attachedContext, DynamicDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("DINAMICID",dynamicList.get(position).getDynamicID());
				bundle.putBoolean("ISLOADDYNAMIC", true);
				detailIntent.putExtras(bundle);
				getActivity().startActivity(detailIntent);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100){
			if(resultCode == 1){
				for(int i = 0;i < dynamicList.size();i ++){
					// Missing extras fall back to 0 or false. A count changes only when the flag
					// changes; for example, isFocus going from false to true moves focusCount from
					// 5 to 6.
					if(dynamicList.get(i).getDynamicID() == data.getIntExtra("activityID",0)){
						dynamicList.get(i).setCommentCount(data.getIntExtra("commentCount",0));
						if(dynamicList.get(i).isIsFocus()){
							if(!data.getBooleanExtra("isFocus",false)){
								dynamicList.get(i).setIsFocus(false);
								dynamicList.get(i).setFocusCount(dynamicList.get(i).getFocusCount() - 1);
							}
						}else{
							if(data.getBooleanExtra("isFocus",false)){
								dynamicList.get(i).setIsFocus(true);
								dynamicList.get(i).setFocusCount(dynamicList.get(i).getFocusCount() + 1);
							}
						}
						if(dynamicList.get(i).isIsJoin()){
							if(!data.getBooleanExtra("isJoin",false)){
								dynamicList.get(i).setIsJoin(false);
								dynamicList.get(i).setJoinCount(dynamicList.get(i).getJoinCount() - 1);
							}
						}else{
							if(data.getBooleanExtra("isJoin",false)){
								dynamicList.get(i).setIsJoin(true);
								dynamicList.get(i).setJoinCount(dynamicList.get(i).getJoinCount() + 1);
							}
						}

						// Gives the adapter the index of the matched row before it redraws.
						adapter.setViewMode(1);
						adapter.setSelectedPosition(i);
						adapter.setData(dynamicList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}else if(requestCode == 101){
			Activity mActivity = getActivity();
			// After a post is published, reloads from page 1. Because refreshPending is false, a
			// failure shows a toast instead of the full-view error.
			if(Activity.RESULT_OK == resultCode && data != null && 1 == data.getExtras().getInt("isUpdata",0)){
				ToastUtil.show("发布酒店圈成功后返回刷新");
				pageIndex = 1;
				refreshPending = false;
				requestDynamics();
				refreshLayout.autoRefresh();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * "all" targets the logged-in user and any other value uses "-1". Paging restarts at page 1,
	 * and refreshPending lets a failure show the full-view error.
	 */
	public void setDynamicAction(String s){
		if(TextUtils.equals(s,"all")){
			targetUserId = UserInfoDao.getUserString("user_id");
		}else{
			targetUserId = "-1";

		}

		dynamicAction = s;
		pageIndex = 1;
		refreshPending = true;

	}
}
