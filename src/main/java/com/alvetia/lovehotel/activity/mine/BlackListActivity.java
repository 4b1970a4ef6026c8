/*
 * Shows the logged-in user's blacklist as a list that loads 20 entries per page, with
 * pull-to-refresh and load-more. onCreate sends the first GET request through the shared
 * HttpRequest, and the list response is handled by onBlackListLoaded, which adds the page to
 * blackList and moves pageIndex forward. buildListUrl gives later requests the URL for the current
 * pageIndex. onDeleteResponse removes the row at deletePosition and shows a result dialog. When
 * the list becomes empty, the page counters reset and the empty-state view is shown.
 */
package com.alvetia.lovehotel.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Black;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.BlackListAdapter;
import unnamed.BlackListBackClickListener;
import unnamed.BlackListConfirmCallback;
import unnamed.BlackListConfirmListener;
import unnamed.BlackListItemClickListener;
import unnamed.BlackListLoadMoreListener;
import unnamed.BlackListRefreshListener;
import unnamed.BlackListResponseCallback;
import unnamed.BlackListRetryClickListener;
import unnamed.ConfirmDialog;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.ListLoadHelper;
import unnamed.UserInfoDao;
import unnamed.PtrRefreshHelper;

public class BlackListActivity extends BaseActivity {

	private LoadMoreListView listView;
	private PtrClassicFrameLayout refreshLayout;

	private BlackListAdapter adapter;

	private HttpRequest httpRequest;
	/**
	 * One list instance is shared with the adapter, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	private List<Black.DataEntity> blackList = new ArrayList<Black.DataEntity>();
	private LoadingAnimationView loadingView;
	private int pageStart = 0;
	/**
	 * Next page to request, starting at 1; it also tells the handlers whether the first page or a
	 * later page is in play.
	 */
	private int pageIndex = 1;

	/**
	 * Index of the row that onDeleteResponse removes when the server confirms the delete.
	 */
	private int deletePosition = 0;


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_black_list);
		setPageNameTag("黑名单列表界面");
		
		initViews();

		httpRequest = HttpRequest.getInstance(this);
		httpRequest.setShowLoading(false);
		httpRequest.setMethod(HttpRequest.HttpMethod.GET);
		
		adapter = new BlackListAdapter(this, blackList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new BlackListItemClickListener(this));
		
		pageStart = 0;
		
		// The page is fixed at 1 here; it matches buildListUrl while pageIndex still has its
		// initial value of 1.
		String url = ApiUrls.BLACK_LIST + "?uid=" + UserInfoDao.getUserString("user_id") + "&pageIndex=" + 1 + "&pageSize=20";
		httpRequest.request(url, responseCallback);
		
		//刷新
		PtrRefreshHelper helper = new PtrRefreshHelper(this, refreshLayout);
        helper.init();
        //加载
        ListLoadHelper baseloadhelper = new ListLoadHelper(listView, 
        		new BlackListRefreshListener(this));
        // The pull-to-refresh header drives the load helper, whose listener is given this
        // activity.
        helper.setLoadHelper(baseloadhelper);
		
		listView.setOnLoadMoreListener(new BlackListLoadMoreListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared request and drops the callback and dialog references this activity
		// holds.
		if (httpRequest != null) {
			httpRequest.release();
			httpRequest = null;
		}
		if (loadingView != null)
			loadingView.stopAnimation();
		if (responseCallback != null)
			responseCallback = null;
		if (pendingDialog != null) {
			pendingDialog.cancel();
			pendingDialog = null;
		}
		if (confirmDialog != null) {
			confirmDialog.cancel();
			confirmDialog = null;
		}
	}

	/**
	 * ResultCode 1000 means success, and a null parse is reported as code 0. An empty page is
	 * reported with the "no data" text. Page 1 clears the list first, so a refresh replaces rows
	 * instead of adding duplicates. For example, after pages 1 and 2 load, pageIndex is 3.
	 */
	private void onBlackListLoaded(String content) {
		Black blackModel = new JsonParser().fromJson(content, Black.class);
		if (blackModel == null) {
			onLoadFailed(0, "");
		} else if (blackModel.getResultCode() != 1000) {
			onLoadFailed(blackModel.getResultCode(), "");
		} else {
			List<Black.DataEntity> pageData = blackModel.getData();
			if (pageData == null || pageData.size() == 0){
				onLoadFailed(blackModel.getResultCode(), "暂无数据");
			}else {
				if (pageIndex == 1)
					blackList.clear();
				blackList.addAll(pageData);
				loadingView.setLoadingViewVisible(View.GONE);
				adapter.setData(blackList);
				adapter.notifyDataSetChanged();
				pageIndex ++;
			}
		}
	}
	
	/**
	 * A row is removed only for ResultCode 1000 with deletePosition inside the list; a JSON error
	 * shows the failure dialog. The empty check below runs whatever the outcome, so removing the
	 * last of one entry leaves size 0 and shows the empty state.
	 */
	private void onDeleteResponse(String content) {
		try {
			JSONObject jsonObj = new JSONObject(content);
			int resultCode = jsonObj.optInt("ResultCode");
			if (resultCode == 1000) {
				if (blackList != null && blackList.size() > 0 && deletePosition < blackList.size()) {
					blackList.remove(deletePosition);
					adapter.setData(blackList);
					adapter.notifyDataSetChanged();
					showResultDialog("成功", "删除黑名单成功");
				} else
					showResultDialog("失败", "删除黑名单失败");
			}
		} catch (JSONException e) {
			showResultDialog("失败", "删除黑名单失败");
		}
		// 全部删除，显示无黑名单提示
		if (blackList != null && blackList.size() <= 0) {
			loadingView.setLoadingViewVisible(View.VISIBLE);
			resetAndShowError(0, "无黑名单");
		}
	}

	
	ConfirmDialog.ConfirmDialogListener confirmListener = new BlackListConfirmListener(this);
	private
	ConfirmDialog confirmDialog, pendingDialog;
	/**
	 * Each call replaces confirmDialog, so onDestroy cancels only the latest dialog.
	 */
	private void showResultDialog(String result, String detail) {
		confirmDialog = new ConfirmDialog(this, confirmListener, result, detail, "确定", "");
		confirmDialog.show();
	}
	
	/**
	 * On page 1 (first load or refresh) it stops the refresh header and shows a full-view error
	 * with retry. On later pages it only resets the load-more footer, so the loaded rows stay.
	 */
	public void onLoadFailed(int resultCode, String resultDetail) {
		if (pageIndex == 1) {
			refreshLayout.refreshComplete();
			resetAndShowError(resultCode, resultDetail);
		} else {
			listView.resetLoadState();
		}
	}
	
	/**
	 * Resets the counters so a retry starts again at page 1.
	 */
	private void resetAndShowError(int resultCode, String resultDetail) {
		pageIndex = 1;
		pageStart = 0;
		mFailLoadToast(resultCode, resultDetail, loadingView, retryClickListener);
	}
	
	/**
	 * The page size of 20 must match the one in onCreate for the page numbers to line up.
	 */
	public String buildListUrl() {
		return ApiUrls.BLACK_LIST + "?uid=" + UserInfoDao.getUserString("user_id") + "&pageIndex=" + pageIndex + "&pageSize=20";
	}
	
	View.OnClickListener retryClickListener = new BlackListRetryClickListener(this);

	private void initViews() {
		listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
		listView.setDividerHeight(1); 
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
		
		loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
		loadingView.setLoadingViewVisible(View.VISIBLE);
		
		TopBarView topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText("黑名单");
		topBar.setLeftButtonOnClickListener(new BlackListBackClickListener(this));
		
	}
	
	private HttpCallback responseCallback = new BlackListResponseCallback(this);
	
	public ConfirmDialog.ConfirmDialogListener dialogCallback = new BlackListConfirmCallback(this);
}
