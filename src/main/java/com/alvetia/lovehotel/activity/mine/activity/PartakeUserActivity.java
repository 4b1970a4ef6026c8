/*
 * Lists the users taking part in one activity, loading them 20 at a time with GET requests. The
 * activity ID comes from the saved state or, on a first start, from the intent. pageIndex is
 * shared state: pull-to-refresh resets it to 1, load-more keeps it, and each successful non-empty
 * page raises it by one. Responses pass through requestCallback to parseResponse, which replaces
 * the list on page 1 and appends on later pages. Failures go to showError, which ends the refresh
 * or load-more state and shows either a retry panel or a toast.
 */
package com.alvetia.lovehotel.activity.mine.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.PartakeModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.PartakerAdapter;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;

/**
 * 参与的人界面
 * 
 *
 */
public class PartakeUserActivity extends BaseActivity {
	private Context context = PartakeUserActivity.this;
	private TopBarView topBar;
	private LoadingAnimationView loadingView;
	private LoadMoreListView listView;
	private PtrClassicFrameLayout refreshLayout;
	private PartakerAdapter adapter;
	private PtrHeaderHelper refreshManager;
	private HttpManager httpClient;
	/**
	 * The next page to request, counted from 1; once page 1 loads it becomes 2, so a load-more
	 * then asks for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * This is 0 when the intent carries no "activityID" extra.
	 */
	private int activityId;// 活动ID

	private List<PartakeModel.DataEntity> dataList = new ArrayList<>();
	private ArrayMap<String, String> params = new ArrayMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageNameTag("参与活动的人列表界面");
		setContentView(R.layout.activity_partake_user);

		// A restored value takes precedence over the intent, so recreation keeps the same
		// activity.
		if (savedInstanceState != null) {
			activityId = savedInstanceState.getInt("activityID");
		} else {
			activityId = this.getIntent().getIntExtra("activityID", 0);
		}

		initViews();
		httpClient = HttpManager.getInstance(context);
		// loadData needs both httpClient and the views from initViews, so it runs last.
		loadData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("activityID", activityId);
	}

	@Override
	protected void onDestroy() {
		// 置空图片引用，防止内存泄露
		if (loadingView != null) {
			loadingView.clearFailImage();
		}
		if (httpClient != null) {
			httpClient.release();
			httpClient = null;
		}
		if (dataList != null) {
			dataList = null;
		}
		if (params != null) {
			params = null;
		}
		super.onDestroy();
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText(getString(R.string.partakeuser_text1));
		topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
		loadingView.setLoadingViewVisible(View.VISIBLE);
		listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
		// 设置listview的分割线
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_ffffff)));
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
		listView.resetLoadState();
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData();
			}
		});

		refreshManager = new PtrHeaderHelper(context, refreshLayout);
		refreshManager.setup();
		refreshManager.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
			@Override
			public void onRefresh(PtrFrameLayout frame) {
				pageIndex = 1;
				loadData();
			}
		}));
		// The adapter gets the list and the activity ID; parseResponse passes the list again
		// through setPartakers because page 1 swaps in a new list object.
		adapter = new PartakerAdapter(context, dataList, activityId);
		listView.setAdapter(adapter);
	}

	private void loadData() {
		// One params map is reused for every request and refilled each time. For activity 7, page
		// 2, it sends activityID "7", pageIndex "2" and pageSize "20".
		if (params != null && !params.isEmpty()) {
			params.clear();
		}
		params.put("activityID", activityId + "");
		params.put("pageIndex", "" + pageIndex);
		params.put("pageSize", "" + 20);
		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpManager.HttpMethod.GET);
		httpClient.requestWithParams(ApiUrls.activitiesJoinPeople, params, requestCallback);
	}

	DataCallback requestCallback = new DataCallback() {
		@Override
		public void notNet(int requestCode) {
			showError(requestCode, getString(R.string.network_failure));
		}

		@Override
		public void getDataSuccess(int requestCode, String data) {
			// Only parseResponse raises pageIndex, so at this point it still holds the requested
			// page, and 1 means this was a first load or refresh.
			if (pageIndex == 1) {
				refreshLayout.refreshComplete();// 下拉刷新
			} else {// 上拉加载更多
				listView.setLoadResult(true);
			}
			parseResponse(data);
		}

		@Override
		public void getDataFail(int requestCode, String error) {
			showError(requestCode, getString(R.string.link_error));
		}
	};

	private void parseResponse(String data) {
		GsonUtils gsonUtils = new GsonUtils();
		PartakeModel partakeModel = gsonUtils.fromJson(data, PartakeModel.class);
		if (partakeModel == null) {
			// A body that can't be parsed is reported as code 0 with an empty message.
			showError(0, "");
		} else if (partakeModel.getResultCode() != 1000) {
			showError(partakeModel.getResultCode(), partakeModel.getMessage());
		} else if (partakeModel.getData() != null && partakeModel.getData().size() > 0) {
			// Later pages are appended, while page 1 replaces the whole list, so a refresh drops
			// older rows.
			if (pageIndex > 1) {
				dataList.addAll(partakeModel.getData());
			} else {
				dataList = partakeModel.getData();
			}
			adapter.setPartakers(dataList);
			adapter.notifyDataSetChanged();
			loadingView.setLoadingViewVisible(View.GONE);
			// The index rises only after a non-empty page, so after an empty or failed page the
			// next load-more asks for the same page again.
			pageIndex++;
		} else {
			// An empty page with code 1000 reaches showError with 1000, so it always takes the
			// toast branch rather than the retry panel.
			showError(partakeModel.getResultCode(), getString(R.string.no_data));
		}
	}

	private void showError(int errorCode, String errorMsg) {
		if (pageIndex == 1) {
			refreshLayout.refreshComplete();// 下拉刷新
		} else {// 上拉加载更多
			listView.setLoadResult(false);
		}
		// The retry panel appears only when no rows are shown and the code isn't 1000; otherwise a
		// toast leaves the existing rows visible.
		if ((dataList == null || dataList.isEmpty()) && errorCode != 1000) {
			mFailLoadToast(errorCode, errorMsg, loadingView, retryClickListener);
		} else {
			mFailTextToast(errorCode, errorMsg);
		}
	}

	/**
	 * A retry reloads whatever page pageIndex currently holds.
	 */
	View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadingView.setTvToastText(getString(R.string.efforts_loading));
			loadData();
		}
	};
}
