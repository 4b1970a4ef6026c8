/*
 * Shows a paged list of system push messages kept in a local database for the current user's
 * account, on a screen opened for the peer named by "send_to" and titled with "nickname". onCreate
 * restores those two values, builds the views, registers a broadcast receiver for live pushes and
 * starts a background thread that reads the first page. The worker threads pass results to the
 * main-thread handler as message 0 (bind the shared messages list) and message 1 (end the refresh
 * animation). Pull-to-refresh fetches further pages and inserts them at the front of the list,
 * while broadcast messages are appended at the end. Tapping an item either opens a screen chosen
 * by the message type or returns a tab choice to the caller through setResult and finish.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.hotel.HotelSmartServicesActivity;
import com.alvetia.lovehotel.activity.mine.FocusActivity;
import com.alvetia.lovehotel.activity.mine.MineNobilityActivity;
import com.alvetia.lovehotel.activity.mine.MineRankActivity;
import com.alvetia.lovehotel.activity.mine.MineServiceActivity;
import com.alvetia.lovehotel.activity.mine.VIPCenterActivity;
import com.alvetia.lovehotel.activity.mine.account.MineAccountActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.activity.mine.friend.FriendActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.activity.mine.profit.MineProfitActivity;
import com.alvetia.lovehotel.activity.mine.sign.MineSignedActivity;
import com.alvetia.lovehotel.adpter.WrapContentLinearLayoutManager;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.model.PushDataModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.CommonUtils;
import unnamed.LayoutRefreshHandler;
import unnamed.Logger;
import unnamed.OfficialSecretaryAdapter;
import unnamed.OnItemClickListener;
import unnamed.PtrHeaderHelper;
import unnamed.PushMessageDao;
import unnamed.RecyclerItemAnimator;
import unnamed.ScreenUtil;

public class OfficialSecretaryActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private static final String TAG = "OfficialSecretaryActivity";
	/**
	 * Used as the source context for every Intent built in the click listener.
	 */
	private Context context = this;
	private TopBarView topBar;
	private String sendTo;
	private RecyclerView recyclerView;
	private OfficialSecretaryAdapter adapter;
	private LinearLayoutManager layoutManager;
	private PtrClassicFrameLayout refreshLayout;
	private LoadingAnimationView loadingView;
	private String nickname;
	private PtrHeaderHelper refreshHandler;
	/**
	 * Passed by value to LayoutRefreshHandler when it is built, so changing this field afterwards
	 * would not reach the handler.
	 */
	private boolean canLoadMore = true;
	/**
	 * pageSize is the row count asked of each query (5), and loadOffset is the offset into the
	 * stored messages. The initial load advances loadOffset, and each later load resets it from
	 * the list size.
	 */
	private int lastItemPosition, pageSize = 5, loadOffset = 0, extraCount = 0,
			screenWidth;
	/**
	 * Shared by the loader threads, the handler, the receiver and the click listener. The initial
	 * load may replace this list with the query result.
	 */
	private List<PushDataModel.BodyEntity.CustomEntity> messages = new LinkedList<PushDataModel.BodyEntity.CustomEntity>();  //消息列表

	private boolean isRefreshing = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offcial);
		// Marks this screen as showing; onDestroy sets it back to false.
		setOfficialActivity(true);
		setPageNameTag(AppInfo.getAppName());
		initScreenMetrics();
		// Saved state takes priority over the intent extras, so a recreated screen keeps the same
		// peer and title.
		if (null != savedInstanceState) {
			sendTo = savedInstanceState.getString("send_to");
			nickname = savedInstanceState.getString("nickname");
		} else {
			sendTo = getIntent().getStringExtra(
					"send_to");
			nickname = getIntent().getStringExtra("nickname");
		}
		Logger.debug("to>>>>" + sendTo);
		Logger.debug("getFromUserName>>>>" + nickname);
		// initViews must run first because initRefresh needs refreshLayout and layoutManager. The
		// loader starts last so that the handler finds the RecyclerView in place.
		initViews();
		initRefresh();
		new InitialLoadThread().start();
		// Clears the unread count for sendTo in the NIM system session once the screen is opened.
		NIMClient.getService(MsgService.class).clearUnreadCount(sendTo, SessionTypeEnum.System);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in onCreate.
		outState.putString("send_to", sendTo);
		outState.putString("nickname", nickname);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pushReceiver is set in its field initializer and registered in initRefresh, so it is
		// unregistered here.
		if (null != pushReceiver) {
			unregisterReceiver(pushReceiver);
		}
		setOfficialActivity(false);
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.getBtLeft().setVisibility(View.VISIBLE);
		topBar.getBtRight().setVisibility(View.INVISIBLE);
		topBar.setTitleVisible(View.VISIBLE);
		// Falls back to the app name when the nickname is empty or is the literal string "null",
		// which can arrive from string conversion of a missing value.
		if (TextUtils.isEmpty(nickname)
				|| TextUtils.equals("null", nickname)) {
			topBar.setTitileText(AppInfo.getAppName());
		} else {
			topBar.setTitileText(nickname);
		}
		topBar.getBtLeft().setOnClickListener(this);
		topBar.setRightButtonVisible(View.VISIBLE);
		topBar.setViewLineVisible(View.GONE);
		CommonUtils.setCompoundDrawables(topBar.getBtRight(),
				R.mipmap.ic_human, 0, 0, 0);
		topBar.getBtRight().setText("资料");
		// The right-hand button opens the profile of the sendTo account.
		topBar.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.openUserProfile(OfficialSecretaryActivity.this, sendTo);
			}
		});
		loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
		loadingView.setLoadingViewVisible(View.GONE);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
		layoutManager = new WrapContentLinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new RecyclerItemAnimator());
		recyclerView.setHasFixedSize(false);
		// On first creation adapter is still null here. The handler creates the adapter and
		// attaches it when the first page arrives.
		recyclerView.setAdapter(adapter);

	}

	private void initRefresh() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alvetia.lovehotel.action.little.helper.push");
		// From Android 13 on, RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from
		// reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(pushReceiver, filter);
		}

		refreshHandler = new PtrHeaderHelper(this, refreshLayout);
		refreshHandler.setup();

		refreshHandler.setRefreshHandler(new LayoutRefreshHandler(layoutManager, new LayoutRefreshHandler.RefreshListener() {
			@Override
			public void onRefresh(PtrFrameLayout frame) {
				// Waits 1800 ms before starting the page load. The spinner is stopped later by
				// handler message 1, not here.
				frame.postDelayed(new Runnable() {
					@Override
					public void run() {
						isRefreshing = true;
						new LoadMoreThread().start();
					}
				}, 1800);
			}
		}, canLoadMore));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btLeft:
				finish();
				break;
			default:
				break;
		}
	}

	private void initScreenMetrics() {
		screenWidth = ScreenUtil.getScreenWidth(this);
	}

	class InitialLoadThread extends Thread {
		private InitialLoadThread() {}

		@Override
		public void run() {
			//加载历史消息
			LinkedList<PushDataModel.BodyEntity.CustomEntity> linkedList = (LinkedList<PushDataModel.BodyEntity.CustomEntity>) PushMessageDao.queryMessages(AlvetiaApplication.getInstance().getDatabase(),getUserACCOUNT(), "10", new int[] { pageSize, loadOffset });
			// A non-empty page replaces the list and moves loadOffset from 0 to 5, so the next
			// load starts after it.
			if (null != linkedList && linkedList.size() > 0) {
				messages = linkedList;
				loadOffset += pageSize;
				handler.sendEmptyMessage(0);
			} else {
				// An empty or null result still leaves a non-null, empty list, so the handler can
				// bind it and show an empty screen.
				if (null == messages) {
					messages = new ArrayList<PushDataModel.BodyEntity.CustomEntity>();
				} else {
					messages.clear();
				}
				handler.sendEmptyMessage(0);
			}
			// Sent on every path, so any refresh animation always ends.
			handler.sendEmptyMessage(1);
			super.run();
		}
	}

	class LoadMoreThread extends Thread {
		private LoadMoreThread() {}

		@Override
		public void run() {
			// The offset comes from the list size so that pushed messages are counted too. For
			// example, 5 loaded plus 2 pushed gives an offset of 7.
			if (messages.size() > 0) {
				loadOffset = messages.size();
			}
			LinkedList<PushDataModel.BodyEntity.CustomEntity> lists = (LinkedList<PushDataModel.BodyEntity.CustomEntity>) PushMessageDao.queryMessages(AlvetiaApplication.getInstance().getDatabase(),getUserACCOUNT(), "10", new int[] { pageSize, loadOffset });
			if (null != lists && lists.size() > 0) {
				// Inserting at index i keeps the fetched order and puts the whole batch ahead of
				// the existing items. For example, [a,b] plus a fetched [x,y] gives [x,y,a,b].
				for (int i = 0; i < lists.size(); i++) {
					messages.add(i, lists.get(i));
				}
				// The list is rebound only when rows came back, but message 1 below is still sent
				// to stop the spinner.
				handler.sendEmptyMessage(0);
			}
			handler.sendEmptyMessage(1);
			super.run();
		}
	}

	/**
	 * Created during the field initializers on the main thread, so it is bound to the main looper
	 * and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (null != messages && messages.size() >= 0) {
						// The first bind creates the adapter and its click listener. Later binds
						// hand the same list over again and redraw it.
						if (null != adapter) {
							adapter.setData(messages);
							adapter.notifyDataSetChanged();
						} else {
							adapter = new OfficialSecretaryAdapter(OfficialSecretaryActivity.this, messages);
							recyclerView.setAdapter(adapter);
							adapter.setClickListener(itemClickListener);
						}
						// The list is stacked from the end only when its size equals pageSize
						// exactly, for example 5 after the first page; 3 or 10 items leave it
						// unchanged.
						if (messages.size() == pageSize) {
							layoutManager.setStackFromEnd(true);
						}
					}
					break;
				case 1:
					refreshLayout.refreshComplete();
					break;
			}
			super.handleMessage(msg);
		}
	};

	private BroadcastReceiver pushReceiver = new BaseBrocastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.alvetia.lovehotel.action.little.helper.push")) {
				Logger.debug(TAG
						+ " >>>>>>BroadcastReceiver ACTION_LITTLE_HELPER_PUSH");
				// Reads the pushed message from the serializable extra "Message".
				PushDataModel.BodyEntity.CustomEntity chatMessage = (PushDataModel.BodyEntity.CustomEntity) intent
						.getSerializableExtra("Message");
				if (null != chatMessage) {
					Logger.debug(TAG + " >>>>>>BroadcastReceiver chatMessage = "
							+ chatMessage.toString());
					// The message is appended even before an adapter exists, so the first bind
					// still shows it.
					messages.add(chatMessage);
					if (null == adapter) {
						return;
					}
					// The position is taken from the adapter count before the new data is set.
					lastItemPosition = adapter.getItemCount() - 1;
					adapter.setData(messages);
					adapter.notifyItemChanged(lastItemPosition);
					// Scrolls only when that index is above 5. For example, with 4 items before
					// the push the index is 3, so there is no scroll.
					if (lastItemPosition > 5) {
						recyclerView.smoothScrollToPosition(lastItemPosition);
					}
				}
			}
		}
	};


	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			try {
				// Guards against taps on positions that are outside the current list.
				if (messages != null
						&& messages.size() > 0
						&& position < messages.size()) {
					Intent intent = new Intent();
					// ORDINARYPUSH and HOTELLIST messages are not clickable, and their branches
					// just return.
					if (messages.get(position).getMsgType() == PushDataModel.ORDINARYPUSH) {
						return;
					} else if (messages.get(position).getMsgType() == PushDataModel.HEADERAUDITING) {
						//修改个人信息
						intent.setClass(context, MineInfoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					} else if (messages.get(position).getMsgType() == PushDataModel.PEOPLENEARBY) {
						// Tab-switch types return isSetSwitchTab plus a tab index to the caller
						// and close this screen. The indexes are 1 here, 0 for DYNOMIC and TO_HOT,
						// and 4 for MYHOMEPAGE.
						Bundle data = new Bundle();
						data.putBoolean(
								"isSetSwitchTab",
								true);
						data.putInt(
								"setSwitchTab",
								1);
						intent.putExtras(data);
						setResult(RESULT_OK, intent);
						finish();
						return;
					} else if (messages.get(position).getMsgType() == PushDataModel.HOTELLIST) {
						return;
					} else if (messages.get(position).getMsgType() == PushDataModel.HOTELDETAIL) {
						//酒店智能服务
						intent.setClass(context,
								HotelSmartServicesActivity.class);
						// With no related ID there is no hotel to open, so the tap is ignored. A
						// non-numeric ID makes Integer.valueOf throw, and the catch below handles
						// it.
						if (TextUtils.isEmpty(messages.get(position).getMsgRelatedID())) {
							return;
						}
						intent.putExtra("HOTEL_ID",
								Integer.valueOf(messages.get(position).getMsgRelatedID()));
						intent.putExtra("HOTEL_NAME",
								messages.get(position).getMsgRelatedIDDesc());
					} else if (messages.get(position).getMsgType() == PushDataModel.USERHOMEPAGE) {
						//好友邀请通知
						intent = new Intent(context,
								FriendActivity.class);
						intent.putExtra("userID", messages.get(position).getMsgRelatedID());
					} else if (messages.get(position).getMsgType() == PushDataModel.DYNOMIC) {
						Bundle data = new Bundle();
						data.putBoolean(
								"isSetSwitchTab",
								true);
						data.putInt(
								"setSwitchTab",
								0);
						intent.putExtras(data);
						setResult(RESULT_OK, intent);
						finish();
						return;
					} else if (messages.get(position).getMsgType() == PushDataModel.ACTIVYDETAIL) {
						//活动管理
						intent.setClass(context,
								ActivityDetailActivity.class);
						if (TextUtils.isEmpty(messages.get(position).getMsgRelatedID())) {
							return;
						}
						intent.putExtra("activityID",
								Integer.valueOf(messages.get(position).getMsgRelatedID()));
						// CLEAR_TOP removes any screens above an existing ActivityDetailActivity
						// instead of stacking another one.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else if (messages.get(position).getMsgType() == 1013) {
						//动态管理
						intent.setClass(context,
								DynamicDetailsActivity.class);
						intent.putExtra("ISLOADDYNAMIC", true);
						// The ID is checked after ISLOADDYNAMIC is set, but nothing is started
						// when the ID is empty.
						if (TextUtils.isEmpty(messages.get(position).getMsgRelatedID())) {
							return;
						}
						intent.putExtra("DINAMICID",
								Integer.valueOf(messages.get(position).getMsgRelatedID()));

					} else if (messages.get(position).getMsgType() == PushDataModel.USEREDITPAGE) {
						//审核个人信息跳转到基本资料
						intent.setClass(context, MineInfoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					} else if (messages.get(position).getMsgType() == PushDataModel.MYHOMEPAGE) {
						Bundle data = new Bundle();
						data.putBoolean(
								"isSetSwitchTab",
								true);
						data.putInt(
								"setSwitchTab",
								4);
						intent.putExtras(data);
						setResult(RESULT_OK, intent);
						finish();
						return;
					} else if (messages.get(position).getMsgType() == PushDataModel.MYFOLLWPAGE) {
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClass(context, FocusActivity.class);
						intent.putExtra("type", 1);

					} else if (messages.get(position).getMsgType() == PushDataModel.MYSERVERPAGE) {
						//购买服务
						intent.setClass(context, MineServiceActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					} else if (messages.get(position).getMsgType() == PushDataModel.TOH5) {
						//链接通知
						intent.setClass(context, AdvanceWebActivity.class);
						// The related content is used as the page URL, and the title goes under
						// the extra key "titel".
						intent.putExtra("url", messages.get(position).getMsgRelatedContent());
						intent.putExtra("titel", messages.get(position).getMsgTitle());
					} else if (messages.get(position).getMsgType() == PushDataModel.TO_RECHARGE) {
						//实名认证更新跳转到实名认证
						intent.setClass(context, MineAccountActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					} else if (messages.get(position).getMsgType() == PushDataModel.TO_NOBILITY) {
						//贵族认证
						intent.setClass(context, MineNobilityActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					} else if (messages.get(position).getMsgType() == PushDataModel.TO_VIP) {
						//VIP到期
						intent.setClass(context, VIPCenterActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					} else if (messages.get(position).getMsgType() == PushDataModel.TO_PROFIT) {
						//结算到账
						intent.setClass(context, MineProfitActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					} else if (messages.get(position).getMsgType() == PushDataModel.TO_LEVEL) {
						//排行变更
						intent.setClass(context, MineRankActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					} else if (messages.get(position).getMsgType() == PushDataModel.TO_GUILD) {
						intent.setClass(context, MineSignedActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					} else if (messages.get(position).getMsgType() == PushDataModel.TO_ACCOUNT) {
						//实名审核通过礼包
						intent.setClass(context, MineAccountActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					} else if (messages.get(position).getMsgType() == PushDataModel.TO_HOT) {
						Bundle bundle = new Bundle();
						bundle.putBoolean(
								"isSetSwitchTab",
								true);
						bundle.putInt(
								"setSwitchTab",
								0);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
						return;
					} else  if (messages.get(position).getMsgType() == PushDataModel.TO_LIVE) {
						// Builds one-element lists with the related ID as the only hotel, then
						// starts the live screen through CommonUtils. That branch returns without
						// the slide transition.
						ArrayList<String> imageList = new ArrayList<>();
						imageList.add("0");
						ArrayList<String> narratorsIdLst = new ArrayList<>();
						narratorsIdLst.add("");
						ArrayList<Integer> hotelIdList = new ArrayList<>();
						hotelIdList.add(Integer.valueOf(messages.get(position).getMsgRelatedID()));
						CommonUtils.startLiveActivity(context,0,hotelIdList,imageList,narratorsIdLst,false);
						return;
				}
					// Only branches that set a target and did not return reach this point. They
					// open the screen with a slide-in animation.
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							android.R.anim.fade_out);
				}
			} catch (Exception e) {
				// Catches number-parsing and other failures from a bad message, so a tap cannot
				// crash the screen.
				e.printStackTrace();
			}
		}
	};


}
