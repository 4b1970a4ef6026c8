/*
 * Shows a paged list of locally stored push messages for one sender and, when a row is tapped,
 * opens a screen chosen by the message's type. onCreate reads the sender and nickname, wires up
 * the adapter, pull-to-refresh and load-more, and then starts the first LoadThread. Each
 * LoadThread reads one page from the database in the background. Back on the UI thread, it
 * replaces or extends messages and signals the handler. The handler closes the refresh or
 * load-more indicator, updates the adapter and advances offset. The paging state in offset is
 * shared by the loader, the handler and the refresh callback.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.mine.MineServiceActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.PushDataModel.BodyEntity.CustomEntity;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.LinkedList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.PushMessageAdapter;
import unnamed.PushMessageDao;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;
import unnamed.ScreenUtil;
import unnamed.ChatLauncher;
import unnamed.CommonUtils;

public class PushMsgActivity extends BaseActivity {
	private TopBarView topBar;
	private LoadMoreListView listView;
	private PushMessageAdapter adapter;
	private PtrClassicFrameLayout refreshLayout;
	private PtrHeaderHelper refreshHelper;

	private String sendTo;

	private int pageSize = 10;
	/**
	 * Counts the rows already loaded. Only the handler's success branch advances it, by pageSize,
	 * so after two full pages it is 20. Pull-to-refresh sets it back to 0.
	 */
	private int offset = 0; //分页起始位置

	List<CustomEntity> messages = new LinkedList<CustomEntity>();
	private LoadingAnimationView loadingView;
	private String nickname;

	/**
	 * what 0 means a non-empty page was merged into messages; what 1 means the query returned
	 * nothing. In both cases, offset == 0 tells a pull-to-refresh apart from a load-more, so the
	 * matching indicator is closed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (offset == 0) {
					refreshLayout.refreshComplete();
				} else {
					listView.setLoadResult(true);
				}

				if (null != messages && messages.size() >= 0 && null != adapter) {
					// The refresh path may have replaced messages with a new list object, so the
					// adapter is handed the current reference each time.
					adapter.setMessages(messages);
					adapter.notifyDataSetChanged();
				}
				//添加完毕后，需要修改定位，方便下次读取
				offset += pageSize;
				break;
			case 1:
				if (offset == 0) {
					refreshLayout.refreshComplete();
				} else {
					listView.setLoadResult(false);
				}

				// The shown list is left as it was; this toast also appears when the very first
				// page is empty.
				Logger.showToast(PushMsgActivity.this, getString(R.string.no_more_data));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_msg);
		setIsPushactivity(true);
		sendTo = getIntent().getStringExtra("send_to");
		nickname = getIntent().getStringExtra("nickname");

		// After the activity is recreated, the saved values take precedence over the intent
		// extras.
		if (savedInstanceState != null) {
			sendTo = savedInstanceState.getString("send_to");
			nickname = savedInstanceState.getString("nickname");
		}
		initViews();
		// sendTo selects the page tag. initViews has already set the title by this point, so the
		// fixed nickname for "245" only changes the value that onSaveInstanceState stores.
		if ("1".equals(sendTo)) {
			setPageNameTag(getString(R.string.push_page1));
		} else if ("245".equals(sendTo)) {
			setPageNameTag(getString(R.string.push_page2));
			nickname = "通知";
		} else if ("3".equals(sendTo)) {
			setPageNameTag(AppInfo.getPushPageTag());
		}
		adapter = new PushMessageAdapter(this, messages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// Loads the first page with offset 0, which replaces the empty list.
		new LoadThread().start();

		refreshHelper = new PtrHeaderHelper(PushMsgActivity.this, refreshLayout);
		refreshHelper.setup();
		refreshHelper.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
			@Override
			public void onRefresh(PtrFrameLayout frame) {
				//下拉刷新时候，重置offset为初始状态
				offset = 0;
				new LoadThread().start();
			}
		}));

		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				new LoadThread().start();
			}
		});
		// Opening the page clears the unread count of the system session for this sender.
		NIMClient.getService(MsgService.class).clearUnreadCount(sendTo, SessionTypeEnum.System);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("send_to", sendTo);
		outState.putString("nickname", nickname);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
		listView.setDividerHeight(ScreenUtil.dpToPx(this, 0.5f));
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText(nickname);
		topBar.getBtLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
		loadingView.setLoadingViewVisible(View.GONE);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions that have no entry in messages are ignored.
			if (position < messages.size()) {
				Logger.debug(">>活动的数句>>>>" + messages.get(position).toString());
				int msgType = messages.get(position).getMsgType();
				// Types 500–502 open a user profile, and the following branches map the other type
				// groups to their target screens. Types that match no branch, such as 300 and 301,
				// do nothing.
				if (msgType == 500 || msgType == 501 || msgType == 502) {
					CommonUtils.openUserProfile(PushMsgActivity.this, messages.get(position).getMsgRelatedID());
				} else if (msgType == 100 || msgType == 101 || msgType == 701 || msgType == 102) {//动态详情
					Intent intent = new Intent();
					intent.setClass(PushMsgActivity.this, DynamicDetailsActivity.class);
					intent.putExtra("ISLOADDYNAMIC", true);
					// Type 100 identifies the dynamic by its related ID; 101, 102 and 701 use the
					// parent ID instead.
					if (msgType != 100) {
						intent.putExtra("DINAMICID", Integer.valueOf(messages.get(position).getMsgRelatedParentID()));
					} else {
						intent.putExtra("DINAMICID", Integer.valueOf(messages.get(position).getMsgRelatedID()));
					}
					startActivity(intent);
				} else if (msgType == 204 || msgType == 200 || msgType == 203 || msgType == 202 || msgType == 201 || msgType == 700) {//活动详情
					Intent intent = new Intent();
					intent.setClass(PushMsgActivity.this, ActivityDetailActivity.class);
					// Types 202 and 700 point at the activity through the parent ID; the other
					// activity types use the related ID.
					if (msgType == 202 || msgType == 700) {
						intent.putExtra("activityID", Integer.valueOf(messages.get(position).getMsgRelatedParentID()));
					} else {
						intent.putExtra("activityID", Integer.valueOf(messages.get(position).getMsgRelatedID()));
					}
					startActivity(intent);
				} else if (msgType == 300 || msgType == 301) {
					// 这两类消息不跳转
				} else if (msgType == 600 || msgType == 400 || msgType == 401 || msgType == 402 || msgType == 403) {
					//跳至售后
					Intent intent = new Intent();
					intent.setClass(PushMsgActivity.this, MineServiceActivity.class);
					startActivity(intent);
				} else if (msgType == 901) {//跳转链接
					Intent intent = new Intent(PushMsgActivity.this, AdvanceWebActivity.class);
					intent.putExtra("url", messages.get(position).getMsgRelatedContent());
					intent.putExtra("titel", messages.get(position).getMsgContent());
					startActivity(intent);
				} else if (msgType == 1006) {
					// Opens a chat with the message's sender, then plays a slide-in transition.
					ChatLauncher.startChat(PushMsgActivity.this, messages.get(position).getFromUserName(),String.valueOf(messages.get(position).getFromUserID()));
					overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
				}
			}
		}
	};

	class LoadThread extends Thread {
		@Override
		public void run() {
			// Runs off the UI thread and passes {pageSize, offset}, so the third page is queried
			// as {10, 20}. offset is read when the query starts.
			final List<CustomEntity> newMessage = PushMessageDao.queryMessages(AlvetiaApplication.getInstance().getDatabase(), getUserACCOUNT(), sendTo, new int[] { pageSize, offset });
			// 列表只在界面线程改动，与适配器的显示一致
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A null or empty result sends 1 and leaves messages unchanged.
					if (null != newMessage && newMessage.size() > 0) {
						if (offset == 0) {
							// On a refresh, the returned list replaces the old one; on load-more,
							// the new rows are appended.
							messages = newMessage;
						} else {
							messages.addAll(newMessage);
						}
						// The handler runs on this same UI thread, and that is where offset is
						// advanced afterwards.
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			});
			super.run();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the push-page flag that onCreate set.
		setIsPushactivity(false);
	}

}
