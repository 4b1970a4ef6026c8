/*
 * Shows the user's task list, fetched by a POST request and grouped into daily (type 1), expert
 * (type 2) and other sections, each headed by a synthetic header row. Tapping a row claims its
 * reward, opens the screen that fulfils the task, or starts sharing. One HttpManager field carries
 * the task list, reward claim and share info requests, and their callbacks report UI feedback
 * through mHandler message codes. mAllTaskList is the single display list given to MyTaskAdapter:
 * full rebuilds use edit mode 0, while single-row updates after a claim or a share broadcast use
 * edit mode 1 with a selected position. The share receiver is registered in onCreate and
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package com.alvetia.lovehotel.activity.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.hotel.BindingCellphoneActivity;
import com.alvetia.lovehotel.activity.mine.info.ApproveActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.MyTaskModel;
import com.alvetia.lovehotel.model.ShareModel;
import com.alvetia.lovehotel.model.UserExtendModel;
import com.alvetia.lovehotel.view.AutoHeightListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareContentModel;
import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.MyTaskAdapter;
import unnamed.UserInfoDao;
import unnamed.LoadingDialogManager;
import unnamed.ShareDialog3;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.CommonUtils;
import unnamed.EventTracker;

/**
 * 
 * @类名: MineTaskActivity
 * @功能描述: 我的任务
 * 
 */
public class MineTaskActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext = this;// 上下文对象
	private HttpManager mRequest;// 请求对象
	private TopBarView mTopBar;// 标题栏

	/**
	 * Replaced by every parse of the task list response, so it can become null after a bad reply.
	 */
	private MyTaskModel mMyTaskModel = new MyTaskModel();// 我的任务模型
	/**
	 * Raw task list from the last successful response; the display list is built from it.
	 */
	private List<MyTaskModel.DataEntity> mTaskList = new ArrayList<MyTaskModel.DataEntity>();// 所有任务列表
	private List<MyTaskModel.DataEntity> mDailyTaskList = new ArrayList<MyTaskModel.DataEntity>();// 每日任务列表
	private List<MyTaskModel.DataEntity> mAchievementList = new ArrayList<MyTaskModel.DataEntity>();// 达人任务列表
	/**
	 * Display list: header entities of type 1001/1002/1003 mixed with real tasks, so its indices
	 * are the row positions used by clicks, partial refresh and the share receiver.
	 */
	private List<MyTaskModel.DataEntity> mAllTaskList = new ArrayList<MyTaskModel.DataEntity>();// 有展示类型的任务列表
	/**
	 * Reset at the start of each load and set while building if any task type is neither 1 nor 2;
	 * it decides whether the third section appears.
	 */
	private boolean mIsOtherTask = false;// 是否有其它类型任务
	private LoadingAnimationView mLoadingView;// 加载动画

	private AutoHeightListView mListView;// 列表
	private MyTaskAdapter mItemAdapter;// 列表适配器

	/**
	 * Holds the ID of the last clicked task, not its type field.
	 */
	private int mTaskType;// 任务类型

	/**
	 * When non-null and showing, clicks on the share task are ignored.
	 */
	private ShareDialog3 mProgressDialog;// 分享提示框
	private ShareContentModel mShareParams = new ShareContentModel();// 分享内容
	/**
	 * Cached share info: once it holds data, later share clicks open the dialog without another
	 * request.
	 */
	private ShareModel mShareModel = new ShareModel();// 分享模型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_task);

		setPageNameTag("我的任务界面");// 页面名称

		initViews();// 初始化视图
		registerTaskReceiver();// 注册广播接收器
		loadTaskList();// 加载任务列表
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the request object and nulls it, so any later load obtains a fresh instance.
		if (mRequest != null) { // 关闭网络请求
			mRequest.release();
			mRequest = null;
		}
		if (mLoadingView != null) {// 取消加载动画
			mLoadingView.stopAnimation();
		}
		if (mProgressDialog != null) {// 关闭提示框
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
		// Passing null drops every pending message and runnable, including a share info load still
		// waiting on its 600 ms delay.
		mHandler.removeCallbacksAndMessages(null);// 移除Handler消息
		// Pairs with the registration in registerTaskReceiver; unregistering a receiver that was
		// never registered throws, so onCreate must have reached that call.
		unregisterReceiver(mTaskShareReceiver);// 注销广播接收器

		super.onDestroy();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		mTopBar = (TopBarView) findViewById(R.id.top_view);
		mTopBar.getBtLeft().setVisibility(View.VISIBLE);
		mTopBar.getBtRight().setVisibility(View.VISIBLE);
		mTopBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
		mTopBar.getBtRight().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_my_exchange, 0, 0, 0);
		mTopBar.getBtRight().setText("兑换");
		mTopBar.setViewLineVisible(View.GONE);
		mTopBar.setTitleVisible(View.VISIBLE);
		mTopBar.setTitileText(getString(R.string.mine_mytask));

		mListView = (AutoHeightListView) findViewById(R.id.listview);
		mLoadingView = (LoadingAnimationView) findViewById(R.id.loading_view);

		// Both top bar buttons go to onClick, which tells them apart by view id.
		mTopBar.getBtLeft().setOnClickListener(this);
		mTopBar.getBtRight().setOnClickListener(this);
	}

	/**
	 * 注册广播接收器
	 */
	private void registerTaskReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alvetia.lovehotel.activity.task_share");
		// The filter holds one action, and onReceive checks it again before acting.
		registerReceiver(mTaskShareReceiver, filter);

		// 更新当前用户的排名数据时间
		UserInfoDao.updateRankTime(UserInfoDao.getUserString("user_id"));
		// Sent right after the rank time update for the current user, so receivers of this action
		// run after the update.
		Intent intent = new Intent("com.alvetia.lovehotel.activity.mine.point");
		sendBroadcast(intent);
	}

	/**
	 * 加载任务列表
	 */
	private void loadTaskList() {
		// Cleared before each request so a retry does not keep the flag from an earlier build.
		mIsOtherTask = false;

		if (mRequest == null) {
			mRequest = HttpManager.getInstance(mContext);
		}
		// The header flag and method are set again before every request, because the previous
		// request on this object may have used the other method.
		mRequest.setHeadersInitialized(false);
		mRequest.setMethod(HttpManager.HttpMethod.POST);
		mRequest.request(ApiUrls.userMyTaskV4, mTaskListCallback);
	}

	/**
	 * 获取任务列表接口数据回调
	 */
	private DataCallback mTaskListCallback = new DataCallback() {
		@Override
		public void notNet(int requestCode) {
			showLoadFail(requestCode, getString(R.string.network_failure));
		}

		@Override
		public void getDataSuccess(int requestCode, String msg) {
			GsonUtils jh = new GsonUtils();
			mMyTaskModel = jh.fromJson(msg, MyTaskModel.class);
			// A null parse or null data shows a generic failure with code 0. Code 1000 with a
			// non-empty list rebuilds the display. Any other case shows the server message; for
			// example, code 1000 with an empty list shows a failure with code 1000.
			if (mMyTaskModel == null) {
				showLoadFail(0, "");
			} else if (mMyTaskModel.getData() == null) {
				showLoadFail(0, "");
			} else if (mMyTaskModel.getResultCode() == 1000) {// 成功
				mTaskList = mMyTaskModel.getData();
				if (mTaskList != null && mTaskList.size() > 0) {
					refreshList(true, 0);
				} else {
					showLoadFail(mMyTaskModel.getResultCode(), mMyTaskModel.getMessage());
				}
			} else {// 其它状态码，显示对应提示语
				showLoadFail(mMyTaskModel.getResultCode(), mMyTaskModel.getMessage());
			}
		}

		@Override
		public void getDataFail(int requestCode, String msg) {
			showLoadFail(requestCode, "");
		}
	};

	/**
	 * 加载数据完成后刷新列表 refresh 是否重新构造整个列表 position 需要局部刷新的条目位置
	 */
	private void refreshList(boolean refresh, int position) {
		// With refresh true the display list is rebuilt from mTaskList; with false it is reused as
		// is and only the given position is marked.
		if (refresh) {
			if (mTaskList == null || mTaskList.size() <= 0) {// 数据容错
				showLoadFail(0, getString(R.string.link_error));
				return;
			} else {
				mLoadingView.setLoadingViewVisible(View.GONE);// 隐藏加载动画
			}

			clearTaskLists();// 清空所有任务列表

			buildDisplayTasks();// 构造展示任务列表
		}

		// The first call creates the adapter and attaches the click and scroll listeners once;
		// later calls hand the list over again and notify.
		if (mItemAdapter == null) {
			mItemAdapter = new MyTaskAdapter(mContext, mAllTaskList);
			mListView.setAdapter(mItemAdapter);
			mListView.setOnItemClickListener(mItemClickListener);
			mListView.setOnScrollListener(mOnScrollListener);
		} else {
			if (refresh) {
				mItemAdapter.setEditMode(0);
			} else {
				// Mode 1 together with the selected position targets one row; a full rebuild uses
				// mode 0.
				mItemAdapter.setSelectedPosition(position);// 改变哪个position的itemview
				mItemAdapter.setEditMode(1);
			}
			mItemAdapter.setTasks(mAllTaskList);
			mItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载失败
	 */
	private void showLoadFail(int error, String msg) {
		// Delegates to the base class helper and passes the retry listener, which reloads the
		// list.
		mFailLoadToast(error, msg, mLoadingView, mRetryClickListener);
	}

	/**
	 * 清空所有任务列表
	 */
	private void clearTaskLists() {
		// Lists are cleared in place rather than replaced, so mAllTaskList stays the same object
		// that was passed to the adapter.
		if (mDailyTaskList == null) {
			mDailyTaskList = new ArrayList<MyTaskModel.DataEntity>();
		} else {
			mDailyTaskList.clear();
		}

		if (mAchievementList == null) {
			mAchievementList = new ArrayList<MyTaskModel.DataEntity>();
		} else {
			mAchievementList.clear();
		}

		if (mAllTaskList == null) {
			mAllTaskList = new ArrayList<MyTaskModel.DataEntity>();
		} else {
			mAllTaskList.clear();
		}
	}

	/**
	 * 构造展示任务列表
	 */
	private void buildDisplayTasks() {
		// 每日任务
		mAllTaskList.add(createHeaderEntity(1001, "每日任务"));
		for (int i = 0; i < mTaskList.size(); i++) {
			if (1 == mTaskList.get(i).getType()) {
				mAllTaskList.add(mTaskList.get(i));
			}

			// Both loops set the flag, so it ends the same whichever loop meets an other-type task
			// first.
			if (mTaskList.get(i).getType() != 1 && mTaskList.get(i).getType() != 2) {
				mIsOtherTask = true;
			}
		}

		// 达人任务
		mAllTaskList.add(createHeaderEntity(1002, "达人任务"));
		for (int i = 0; i < mTaskList.size(); i++) {
			if (2 == mTaskList.get(i).getType()) {
				mAllTaskList.add(mTaskList.get(i));
			}

			if (mTaskList.get(i).getType() != 1 && mTaskList.get(i).getType() != 2) {
				mIsOtherTask = true;
			}
		}

		// 其他任务
		if (mIsOtherTask) {
			mAllTaskList.add(createHeaderEntity(1003, "其他任务"));
			for (int i = 0; i < mTaskList.size(); i++) {
				// Each section keeps the server order of its tasks.
				if (1 != mTaskList.get(i).getType() && 2 != mTaskList.get(i).getType()) {
					mAllTaskList.add(mTaskList.get(i));
				}
			}
		}
	}

	/**
	 * 创建标题任务实体
	 */
	private MyTaskModel.DataEntity createHeaderEntity(int type, String title) {
		// Header rows carry only type and title; onItemClick ignores rows whose type is 1001 to
		// 1003.
		MyTaskModel.DataEntity dataModel = new MyTaskModel.DataEntity();
		dataModel.setType(type);
		dataModel.setTitle(title);
		return dataModel;
	}

	/**
	 * 任务完成
	 */
	private void completeTask(int completeID) {
		if (mRequest == null) {
			mRequest = HttpManager.getInstance(mContext);
		}
		mRequest.setHeadersInitialized(false);
		mRequest.setMethod(HttpManager.HttpMethod.GET);
		// The claim is a GET with the task's TaskID in the CompleteID query parameter.
		mRequest.request(ApiUrls.userGetTaskV4 + "?CompleteID=" + completeID, mCompleteCallback);
	}

	/**
	 * 任务完成接口数据回调
	 */
	DataCallback mCompleteCallback = new DataCallback() {
		@Override
		public void notNet(int requestCode) {
			// No network gives code 3 (network toast); failures below give code 4 (link error
			// toast).
			mHandler.sendEmptyMessage(3);
		}

		@Override
		public void getDataSuccess(int requestCode, String msg) {
			UserExtendModel userExtendModel = new GsonUtils().fromJson(msg, UserExtendModel.class);
			// Fails unless the parse, the data and result code 1000 all hold.
			if (userExtendModel == null || userExtendModel.getData() == null || userExtendModel.getResultCode() != 1000) {
				mHandler.sendEmptyMessage(4);
				return;
			}

			if (mAllTaskList != null && mAllTaskList.size() > 0) {
				// Finds the first row whose TaskID equals the returned completion ID. If no row
				// matches, nothing changes and no message is shown.
				for (int i = 0; i < mAllTaskList.size(); i++) {
					if (userExtendModel.getData().getCompeleID() == mAllTaskList.get(i).getTaskID()) {
						// State 2 is the value onItemClick answers with the "not available" toast,
						// so the row cannot be claimed twice.
						mAllTaskList.get(i).setTaskState(2);// 设置任务状态
						// 保存用户经验、等级等信息
						CommonUtils.saveUserLevelInfo(mContext, userExtendModel.getData().getUserExperience(), userExtendModel.getData().getUserDiffer(),
								userExtendModel.getData().getUserMoney(), userExtendModel.getData().getUserLevel(), userExtendModel.getData().getNextLevel());
						// The partial refresh must follow the state change so the row redraws with
						// state 2.
						refreshList(false, i);// 局部刷新该条目

						// 任务奖励提示
						Logger.showTaskReward(mContext, String.valueOf(mAllTaskList.get(i).getTaskExperience()), mAllTaskList.get(i).getTaskMoney());
						break;
					}
				}
			}
		}

		@Override
		public void getDataFail(int requestCode, String msg) {
			mHandler.sendEmptyMessage(4);
		}
	};

	/**
	 * 消息处理函数
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 dismisses the loading dialog, 1 shows the authorization failure toast, 2
			// shows a cancelable loading dialog, 3 network failure, 4 link error, 5 another task
			// message.
			switch (msg.what) {
			case 3:
				Logger.showToast(mContext, getResources().getString(R.string.network_failure));
				break;
			case 4:
				Logger.showToast(mContext, getResources().getString(R.string.link_error));
				break;
			case 2:
				LoadingDialogManager.showCancelable(mContext, getResources().getString(R.string.mine_mytask14), 0, false);
				break;
			case 0:
				LoadingDialogManager.dismiss();
				break;
			case 1:
				Logger.showToast(mContext, getResources().getString(R.string.authorize_fail));
				break;
			case 5:
				Logger.showToast(mContext, getResources().getString(R.string.mine_mytask13));
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 列表滚动监听
	 */
	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// 有可见条目时恢复普通刷新模式
			if (visibleItemCount > 0) {
				mItemAdapter.setEditMode(0);
			}
		}
	};

	/**
	 * 列表项点击监听
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 只做展示的item不做处理
			if (mAllTaskList == null || mAllTaskList.size() <= 0 || position >= mAllTaskList.size() || mAllTaskList.get(position).getType() == 1001
					|| mAllTaskList.get(position).getType() == 1002 || mAllTaskList.get(position).getType() == 1003) {
				return;
			}

			// State 1 claims the reward and state 2 shows a toast; any other state falls through
			// to the action chosen by the task ID.
			if (mAllTaskList.get(position).getTaskState() == 1) {// 当前任务已完成，领取奖励
				completeTask(mAllTaskList.get(position).getTaskID());
				return;
			} else if (mAllTaskList.get(position).getTaskState() == 2) {// 当前任务不可用
				Logger.showToast(mContext, mContext.getString(R.string.mine_mytask12));
				return;
			}

			// The branches below use getID, not getType.
			mTaskType = mAllTaskList.get(position).getID();// 任务类型
			if (1 == mTaskType) {// 切换到首页第一个标签
				Intent intent = new Intent(mContext, MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity; the extras ask
				// it to switch to tab index 0 here and 3 in the next branch.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("isSetSwitchTab", true);
				intent.putExtra("setSwitchTab", 0);
				startActivity(intent);
			} else if (5 == mTaskType) {// 切换到首页第四个标签
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("isSetSwitchTab", true);
				intent.putExtra("setSwitchTab", 3);
				startActivity(intent);
			} else if (6 == mTaskType) {
				Logger.showToast(mContext, mContext.getString(R.string.mine_mytask6));
			} else if (7 == mTaskType) {
				Logger.showToast(mContext, mContext.getString(R.string.mine_mytask7));
			} else if (10 == mTaskType) {
				Logger.showToast(mContext, mContext.getString(R.string.mine_mytask8));
			} else if (11 == mTaskType) {// 分享
				// A second tap while the share dialog is showing does nothing.
				if (mProgressDialog == null || !mProgressDialog.isShowing()) {
					requestShare();// 请求分享
				}
			} else if (12 == mTaskType) {// 完善个人资料
				Intent intent = new Intent(mContext, MineInfoActivity.class);// 跳转到完善个人信息
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (13 == mTaskType) {// 个人认证
				Intent intent = new Intent(mContext, ApproveActivity.class);// 跳到个人认证
				// Request code 1014 is matched in onActivityResult.
				startActivityForResult(intent, 1014);
			} else if (17 == mTaskType) {
				Logger.showToast(mContext, mContext.getString(R.string.mine_mytask9));

			} else if (18 == mTaskType) {
				Logger.showToast(mContext, mContext.getString(R.string.mine_mytask10));
			} else if (19 == mTaskType) {
				Logger.showToast(mContext, mContext.getString(R.string.mine_mytask11));

			} else if (16 == mTaskType) {// 绑定手机号
				// The binding screen opens only when no mobile number is stored; otherwise a toast
				// is shown.
				if (TextUtils.isEmpty(UserInfoDao.getUserString("mobile"))) {// 若用户的手机号为空，则进入绑定手机页面，否则提示
					Intent intent = new Intent(mContext, BindingCellphoneActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Logger.showToast(mContext, getString(R.string.accountmanage_toast2));
				}
			} else if (20 == mTaskType) {// 会员等级
				EventTracker.onEvent(mContext, "Mine_ver4", "等级", "进入等级页面次数");
				Intent intent = new Intent(mContext, MineRankActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				Logger.showToast(mContext, mContext.getString(R.string.mine_mytask2));
			}
		}
	};

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btLeft:
			finish();
			break;
		case R.id.btRight:
			// 福利商城
			EventTracker.onEvent(this, "Mine_ver4", "我的", "福利商城");
			Intent intentWelfare = new Intent(this, MineWelfareActivity.class);
			// REORDER_TO_FRONT brings an existing welfare screen forward instead of stacking a new
			// one.
			intentWelfare.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intentWelfare);
			break;
		default:
			break;
		}
	}

	/*******************************************************************************
	 * 分享
	 ******************************************************************************/
	/**
	 * 分享任务点击，判断当前是否有分享信息，如果有，则弹出dialog显示分享，否则，重新请求分享信息
	 */
	private void requestShare() {
		// Without cached share data, a loading dialog is shown and the request starts 600 ms
		// later; the share callbacks close the dialog with message 0.
		if (mShareModel == null || mShareModel.getData() == null) {
			LoadingDialogManager.show(mContext, getResources().getString(R.string.authorizeing), 0);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					loadShareInfo();
				}
			}, 600L);
		} else {
			showShareDialog();
		}
	}

	/**
	 * 请求获取分享内容
	 */
	private void loadShareInfo() {
		if (mRequest == null) {
			mRequest = HttpManager.getInstance(mContext);
		}
		mRequest.setHeadersInitialized(false);
		mRequest.setMethod(HttpManager.HttpMethod.GET);
		mRequest.request(ApiUrls.shareAppShare, mShareInfoCallback);
	}

	/**
	 * 回调 分享数据请求回调
	 */
	DataCallback mShareInfoCallback = new DataCallback() {
		@Override
		public void notNet(int requestCode) {
			mHandler.sendEmptyMessage(0);
		}

		@Override
		public void getDataSuccess(int requestCode, String msg) {
			// Sent first on every outcome so the loading dialog closes before any error toast.
			mHandler.sendEmptyMessage(0);
			GsonUtils jh = new GsonUtils();
			mShareModel = jh.fromJson(msg, ShareModel.class);
			// A null model and a non-1000 code both give the authorization failure toast.
			if (mShareModel == null || mShareModel.getResultCode() != 1000) {// 没拿到数据：1.jsonbean为null 2.接口给了返回码
				mHandler.sendEmptyMessage(1);
				return;
			}

			if (mShareModel.getData() == null) {
				mHandler.sendEmptyMessage(1);
				return;
			}

			// 弹出分享窗口
			showShareDialog();
		}

		@Override
		public void getDataFail(int requestCode, String msg) {
			mHandler.sendEmptyMessage(0);
			// Queued in this order: dismiss the loading dialog, then show the failure toast.
			mHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * 显示分享窗口
	 */
	private void showShareDialog() {
		// A reply can arrive after the activity has begun finishing, so the dialog is skipped
		// then.
		if (isFinishing()) {
			return;
		}

		// The stored share page URL is used if present, otherwise the default from AppInfo.
		String shareUrl = UserInfoDao.getUserString("shareh5");
		if (TextUtils.isEmpty(shareUrl)) {
			shareUrl = AppInfo.getDefaultShareUrl();
		}

		String title = mShareModel.getData().getTitle();
		String content = mShareModel.getData().getContent();
		mShareParams.setTitle(title);
		mShareParams.setContent(content);

		String iconUrl = mShareModel.getData().getImage();
		// An empty or null icon URL is stored as an empty string.
		if (TextUtils.isEmpty(iconUrl)) {// 防止null出现
			mShareParams.setImage("");
		} else {
			mShareParams.setImage(iconUrl);
		}
		mShareParams.setUrl(shareUrl);

		// 分享和举报面板监听器
		BaseActivity.ShareDialogListener shareDialogListener = new BaseActivity.ShareDialogListener(4651, content,
				UserInfoDao.getUserString("nickname"), mShareParams.getImage(), title, mShareParams, 2);

		String userId = UserInfoDao.getUserString("user_id");

		// 显示分享和举报面板
		showShareAndReportDialog(mShareParams, shareDialogListener, userId, 2);
	}

	/**
	 * 分享任务完成广播接收器
	 */
	private BroadcastReceiver mTaskShareReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || !intent.getAction().equals("com.alvetia.lovehotel.activity.task_share")) {
				return;
			}
			// A missing TaskID extra becomes 0, which the next check rejects along with negative
			// values.
			int taskID = intent.getIntExtra("TaskID", 0);
			if (mItemAdapter == null || mAllTaskList == null || mAllTaskList.size() <= 0 || taskID <= 0) {
				return;
			}
			// Marks the first row with ID 11 as state 1 and stores the broadcast TaskID, so
			// tapping it then claims that ID; for example, TaskID 57 makes the next tap call
			// completeTask(57).
			for (int i = 0; i < mAllTaskList.size(); i++) {
				if (11 == mAllTaskList.get(i).getID()) {
					mAllTaskList.get(i).setTaskState(1);
					mAllTaskList.get(i).setTaskID(taskID);
					mItemAdapter.setEditMode(1);
					mItemAdapter.setSelectedPosition(i);
					mItemAdapter.setTasks(mAllTaskList);
					mItemAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1014:
			// 认证页面返回成功时保存认证状态
			if (Activity.RESULT_OK == resultCode) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (!TextUtils.isEmpty(bundle.getString("Approve"))) {
						UserInfoDao.updateUserField("imageauth", bundle.getString("Approve"));// 标记正在认证
						UserInfoDao.updateUserField("authstatuscode", bundle.getInt("AuthStatusCode", 0));
					}
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重试
	 */
	View.OnClickListener mRetryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Resets the loading text before reloading, and loadTaskList resets the other-task
			// flag for the rebuild.
			mLoadingView.setTvToastText(getString(R.string.efforts_loading));
			loadTaskList();// 加载任务列表
		}
	};
}
