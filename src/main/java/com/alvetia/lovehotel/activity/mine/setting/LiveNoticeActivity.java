/*
 * Lists the accounts whose live broadcasts notify the user, paged 30 at a time, with a master
 * on/off switch in a header row. loadNotices requests the page given by pageIndex; its callback
 * replaces the list for page 1 (also setting the switch from the server) or appends later pages,
 * then moves pageIndex on. While the master switch is off, the adapter is given an empty list but
 * the notices are kept. Flipping the master switch posts the setting, and toggling an item posts a
 * per-account setting and updates the local model. All load errors go through showLoadError, which
 * picks a retry view or a toast.
 */
package com.alvetia.lovehotel.activity.mine.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.LiveNoticeModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.sevenheaven.iosswitch.ShSwitchView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.LiveNoticeAdapter;
import unnamed.LogUtils;

/**
 * 直播通知界面
 */
public class LiveNoticeActivity extends BaseActivity implements View.OnClickListener{

	private Context context = this;
	private TopBarView topBar;
	private LoadingAnimationView loadingView;
	private LoadMoreListView listView;
	private ShSwitchView masterSwitch;
	private LiveNoticeAdapter adapter;
	/**
	 * Assigned in loadNotices and reused by setMasterInform and the item callback, so those rely
	 * on a load having started; released in onDestroy.
	 */
	private HttpManager requester;
	/**
	 * Starts at 1 and rises only after a non-empty page. The switch listener also uses it to tell
	 * the first load apart from later ones.
	 */
	private int pageIndex = 1;
	private int pageSize = 30;
	/**
	 * The first page replaces this reference with the parsed list, and later pages append to it.
	 */
	private List<LiveNoticeModel.DataBean.UserInformBean> notices = new ArrayList<>();
	private boolean masterOn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageNameTag("直播通知界面");
		setContentView(R.layout.activity_live_notice);
		initView();
		loadNotices();
	}

	private void initView() {
		topBar = (TopBarView)findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText("直播通知");
		topBar.setLeftButtonOnClickListener(this);
		loadingView = (LoadingAnimationView)findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);
		listView = (LoadMoreListView)findViewById(R.id.listview);
		listView.setDivider(ContextCompat.getDrawable(context, R.color.color_E7E7E7));
		listView.setDividerHeight(1);
		listView.setVerticalScrollBarEnabled(false);
		adapter = new LiveNoticeAdapter(context, notices);
		adapter.setOnItemCheckedListener(itemCallback);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				loadNotices();
			}
		});
		// Despite its name, this view is added as a list header below.
		View footerView = LayoutInflater.from(context).inflate(R.layout.item_live_notice_master_switch, null);
		masterSwitch = (ShSwitchView) footerView.findViewById(R.id.ss_view);
		/**
		 * 设置开关改变监听事件
		 */
		masterSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
				@Override
				public void onSwitchStateChange(boolean state) {
					LogUtils.log("开关切换》》》"+state);
					// The first page calls setOn while pageIndex is still 1, which fires this
					// listener; that call is ignored. Once a page has loaded, pageIndex is 2 and
					// the user's toggles are sent.
					if(pageIndex != 1){
						//首次加载时设置开关状态触发的回调不处理
						masterOn = state;
						setMasterInform(masterOn);
					}
				}
		});
		listView.addHeaderView(footerView);
	}
	
	/**
	 * 加载通知列表
	 */
	private void loadNotices() {
		requester = HttpManager.getInstance(context);
		requester.setMethod(HttpManager.HttpMethod.GET);
		// For example, pageIndex 2 with pageSize 30 asks for the second block of 30 notices.
		String url = ApiUrls.userLiveInformListV4+"?uid="+ getUserID() + "&pageIndex="+pageIndex + "&pageSize="+pageSize;
		requester.request(url, requestCallback);
	}

	/**
	 * 网络请求回调
	 */
	private DataCallback requestCallback = new DataCallback() {
		
		@Override
		public void notNet(int errorCode) {
			showLoadError(errorCode, getString(R.string.network_failure));
		}
		
		@Override
		public void getDataSuccess(int code, String result) {
			// Later pages tell the list view that its load-more request completed.
			if(pageIndex > 1){
				listView.setLoadResult(true);
			}
			//解析
			LiveNoticeModel info = new GsonUtils().fromJson(result, LiveNoticeModel.class);
			if(info == null){
				showLoadError(code, "");
			}else {
				if(info.getResultCode() == 1000 && info.getData() != null){
					List<LiveNoticeModel.DataBean.UserInformBean> datas = info.getData().getUserInform();
					if(datas != null && datas.size() > 0){
						if(pageIndex > 1){
							notices.addAll(datas);
						}else {
							masterOn = info.getData().isParentIsInform();
							masterSwitch.setOn(masterOn);
							// On the first page, the switch state comes from the server before the
							// list is shown.
							notices = datas;
						}
						//隐藏加载动画
						loadingView.setVisibility(View.GONE);
						//刷新列表
						if(masterOn){
							adapter.setData(notices);
						}else {
							adapter.setData(new ArrayList<LiveNoticeModel.DataBean.UserInformBean>());
						}
						adapter.notifyDataSetChanged();
						pageIndex++;
					}else if(pageIndex == 1){
						showLoadError(info.getResultCode(),info.getMessage());
					}else {
						//展示没有更多数据
						showLoadError(info.getResultCode(), "暂无更多数据");
					}
				}else{
					//展示Toast
					showLoadError(code, TextUtils.isEmpty(info.getMessage())?"":info.getMessage());
				}
			}
		}
		
		@Override
		public void getDataFail(int code, String errorCode) {
			showLoadError(code, errorCode);
		}
	};
	
	/**
	 *	使设置开关生效 
	 * @param checked
	 */
	private void setMasterInform(final boolean checked) {
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("uid", getUserID());
		// The flag is sent as "1" or "0".
		params.put("isInform", (checked?1:0)+"");
		requester.setMethod(HttpManager.HttpMethod.POST);
		// The list is refreshed only on success; the failure and no-network callbacks do nothing.
		requester.requestWithParams(ApiUrls.userBatchInformV4, params, new DataCallback() {
			
			@Override
			public void notNet(int errorCode) {
				
			}
			
			@Override
			public void getDataSuccess(int code, String result) {
				if(!checked){
					adapter.setData(new ArrayList<LiveNoticeModel.DataBean.UserInformBean>());
				}else {
					adapter.setData(notices);
				}
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void getDataFail(int code, String errorCode) {
				
			}
		});
	}

	/**
	 * 加载错误处理
	 * @param code
	 * @param error
	 */
	private void showLoadError(int code, String error){
		// The first page with data already shown gets a toast, and the first page without data
		// gets a retry view on loadingView. Later pages mark load-more as failed and show a toast.
		if(pageIndex == 1){
			//展示加载错误
			if(notices != null && notices.size() > 0){
				listView.setLoadResult(false);
				//显示系统toast
				mFailTextToast(code, error);
			}else {
				//显示“重试”
				mFailLoadToast(code, error, loadingView, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Retry resets the loading text and requests the same page again.
						loadingView.setTvToastText(getString(R.string.efforts_loading));
						loadNotices();
					}
				});
			}
		}else {
			listView.setLoadResult(false);
			//显示加载失败
			mFailTextToast(code, error);
		}
	}
	
	/**
	 * item点击回调
	 */
	private LiveNoticeAdapter.OnItemCheckedListener itemCallback = new LiveNoticeAdapter.OnItemCheckedListener() {
		
		@Override
		public void onClick(boolean checked, int position) {
			//当前uid
			String uid = getUserID();
			//被设置者id
			String targetId = String.valueOf(notices.get(position).getUserID());
			ArrayMap<String, String> params = new ArrayMap<>();
			params.put("uid", uid);
			params.put("targetUid", targetId);
			params.put("isInform", (checked?1:0)+"");
			requester.setMethod(HttpManager.HttpMethod.POST);
			// The callback is null, so the response is not handled; the local model is updated
			// straight away either way.
			requester.requestWithParams(ApiUrls.userInformV4, params, null);
			
			notices.get(position).setIsInform(checked);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(requester != null){
			requester.release();
			requester = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == topBar.getBtLeft()){
			finish();
		}
	}
}
