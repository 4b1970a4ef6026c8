/*
 * Lists the signed-in account's chat sessions from the session table, reading them with
 * SessionMessageDao.listByUser and refreshing the list on broadcasts, on pull-to-refresh and after
 * a confirmed swipe-delete. Each load replaces the messages field; then either the existing
 * SessionAdapter gets the new list, or a new adapter is built and wired to the gesture and click
 * listeners. The first load runs on a Timer thread 500 ms after the activity is created. It posts
 * message 0 to the fragment's Handler, which builds or updates the adapter. Later loads run
 * directly on the caller's thread. In free mode no load is scheduled, and a later login broadcast
 * inserts a feedback session and loads.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.SessionMessage;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ConfirmDialog;
import unnamed.DateUtil;
import unnamed.ListItemAnimator;
import unnamed.OnSessionItemClickListener;
import unnamed.UserInfoDao;
import unnamed.PtrHeaderHelper;
import unnamed.PtrRefreshTask;
import unnamed.LayoutRefreshHandler;
import unnamed.SessionAdapter;
import unnamed.SessionMessageDao;
import unnamed.SlideGestureListener;

/**
 * 这个界面的功能是显示消息列表
 * 
 */
public class MsgListFragment extends BaseFragment {

	/**
	 * Each load replaces this list as a whole and hands the same reference to the adapter, and the
	 * delete confirmation indexes into it by selectedId.
	 */
	public List<SessionMessage> messages = new ArrayList<SessionMessage>();
	private View rootView;
	private RecyclerView recyclerView;
	/**
	 * Set only while setupAdapter pushes new data; the touch listener swallows ACTION_UP while it
	 * is true.
	 */
	private boolean loading = false;
	private SessionAdapter adapter;
	private TopBarView topBar;
	/**
	 * Position last clicked, long-clicked or swiped left; saved under "ID" and restored in
	 * onActivityCreated, then used to pick the session to delete.
	 */
	public int selectedId;
	private LoadingAnimationView loadingView;
	private PtrClassicFrameLayout refreshLayout;
	private PtrHeaderHelper refreshHelper;
	private ConfirmDialog dialog;
	private Timer timer;
	/**
	 * Handles three actions. A session action deletes the session named by the "to" extra. The
	 * login action hides the loading view, inserts the feedback session and reloads. The update
	 * action only reloads.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.alvetia.lovehotel.action.xmpp.session".equals(action)) {
				String to = intent.getStringExtra("to");
				removeSession(to);
			} else if ("com.activity.free.upMy".equals(action)) {// 用户登陆
				loadingView.setLoadingViewVisible(View.GONE);
				sendFeedbackMessage();
				loadMessages();
			} else if ("com.alvetia.lovehotel.activity.xmpp.updatemsglist".equals(action)) {// 更新消息列表
				loadMessages();
			}
		}

	};

	public MsgListFragment() {
		// Required empty public constructor
	}

	RecyclerView.LayoutManager layoutManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_msg_list, container,
				false);
		setPageName("消息列表界面");
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			selectedId = savedInstanceState.getInt("ID");
		}
		// These actions must match the strings compared in the receiver, or those broadcasts are
		// never delivered.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alvetia.lovehotel.action.xmpp.session");
		intentFilter.addAction("com.activity.free.upMy");
		intentFilter.addAction("com.alvetia.lovehotel.activity.xmpp.updatemsglist");
		// From API 33 the receiver is registered as not exported, so broadcasts sent by other apps
		// do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, intentFilter);
		}
		layoutManager = new LinearLayoutManager(getActivity(),
				OrientationHelper.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new ListItemAnimator());
		recyclerView.setHasFixedSize(true);
		// Returns true for ACTION_UP while loading is set, consuming the release during an adapter
		// update; every other event returns false and passes on normally.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (loading) {
						return true;
					} else {
						break;
					}
				default:
					break;
				}
				return false;
			}
		});
		// Free mode shows a login prompt in the loading view and opens the login dialog at once;
		// the view's click reopens that dialog.
		if(getBaseActivity().isFree()){
			loadingView.setLoadingViewVisible(View.VISIBLE);  
			loadingView.showError("只有登录才能看到消息哦",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getBaseActivity().showFreeDialog(getActivity());
				}
			});
			getBaseActivity().showFreeDialog(getActivity());
		}else{
			// Delays the first query by 500 ms on the Timer's thread; timer stays null in free
			// mode, which onDestroy checks.
			timer = new Timer();
			timer.schedule(new LoadMessagesTask(), 500); 
		}
		// Pull-to-refresh reloads at once on the UI thread and then ends the refresh animation;
		// loading more is a no-op.
		refreshHelper = new PtrHeaderHelper(getActivity(), refreshLayout);
		refreshHelper.setup();
		refreshHelper.setRefreshHandler(new LayoutRefreshHandler(layoutManager,
				new PtrRefreshTask() {
					@Override
					public void refresh() {
						loadMessages();
						refreshLayout.refreshComplete();
					}

					@Override
					public void loadMore() {
					}
				}));
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver first so no broadcast can trigger a load on a torn-down view.
		// It then clears pending handler messages so a queued message 0 does not rebuild the
		// adapter.
		getActivity().unregisterReceiver(receiver);
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		handler.removeCallbacksAndMessages(null);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs once on the Timer thread: it queries the current account's sessions and posts message 0
	 * so the adapter work happens on the handler's thread.
	 */
	class LoadMessagesTask extends TimerTask {
		private LoadMessagesTask() {
		}

		@Override
		public void run() {
			Looper.prepare();
			messages = SessionMessageDao.listByUser(AlvetiaApplication.getInstance().getDatabase(),
					UserInfoDao.getUserString("account"));
			handler.sendEmptyMessage(0);
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	/**
	 * Created with the fragment, so it runs on that thread's looper; message 0 is the only code it
	 * acts on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setupAdapter();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Performs the same query and posts the same message 0 as LoadMessagesTask, but on its own
	 * thread.
	 */
	public class LoadMessagesThread extends Thread {
		private LoadMessagesThread() {
		}

		@Override
		public void run() {
			messages = SessionMessageDao.listByUser(AlvetiaApplication.getInstance().getDatabase(),
					UserInfoDao.getUserString("account"));
			handler.sendEmptyMessage(0);
			super.run();
		}
	}

	/**
	 * Must run in onCreateView before onActivityCreated, which uses recyclerView and loadingView.
	 */
	private void initViews(View rootView) {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		refreshLayout = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.store_house_ptr_frame);
		topBar = (TopBarView) rootView.findViewById(R.id.top_view);
		topBar.setLeftButtonVisible(View.INVISIBLE);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText("消息");
		loadingView = (LoadingAnimationView) rootView
				.findViewById(R.id.view_load);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("ID", selectedId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * On the first call it creates the adapter and attaches both listeners. On later calls it only
	 * swaps in the new list, marking loading around the notify.
	 */
	private void setupAdapter() {
		if (adapter != null) {
			loading = true;
			adapter.setData(messages);
			adapter.notifyDataSetChanged();
			loading = false;
		} else {
			adapter = new SessionAdapter(getActivity(), messages);
			adapter.setSlideEnabled(true);
			recyclerView.setAdapter(adapter);
			adapter.setGestureListener(adapterCallback);
			adapter.setOnItemClickListener(adapterListener);
		}
	}

	/**
	 * Both callbacks only record the position; they open nothing.
	 */
	private OnSessionItemClickListener adapterListener = new OnSessionItemClickListener() {

		@Override
		public void onItemClick(View view, int position, String sessionTo) {
			selectedId = position;
		}

		@Override
		public void onItemLongClick(View view, int position, Object data) {
			selectedId = position;
		}
	};

	private SlideGestureListener adapterCallback = new SlideGestureListener() {

		@Override
		public void onLoadHeightLightView(View view, boolean hightLight) {

		}

		@Override
		public void onGestureLeft(View view, int position) {
			selectedId = position;
			// Kept in the field so onDestroy can cancel it. On "确定" the session at selectedId is
			// removed by its "to" value.
			dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmDialogListener() {

				@Override
				public void ok(ConfirmDialog dialog, boolean check) {
					dialog.dismiss();
					SessionMessage message = messages.get(selectedId);
					removeSession(message.getTo());
				}

				@Override
				public void cancel(ConfirmDialog dialog, boolean check) {
					dialog.dismiss();
				}
			}, "", "确定删除该条会话", "取消", "确定");
			// Outside touches do not close the dialog, so it ends only through one of its two
			// buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}

		@Override
		public void onGestureRight(View view, int position) {

		}

		@Override
		public void onLoseGesture(View view, SlideGestureListener.SlideGesture gesture,
				int position) {

		}

		@Override
		public void onGestureDetecting(View view, float moveX, float moveY) {

		}
	};

	/**
	 * Inserts a fixed feedback session for the current account, using type 1004 for both message
	 * and chat type; it runs on each login broadcast.
	 */
	private void sendFeedbackMessage() {
		String userId = UserInfoDao.getUserString("account");
		SessionMessage message = new SessionMessage();
		message.setUserID(userId);
		// 消息来自于
		message.setFrom(userId);
		// 发送给
		message.setTo("18305");
		message.setAvatar("");
		message.setContent("反馈小助手");
		message.setNickName("反馈");
		message.setMessageType(1004);
		message.setTime(DateUtil.getCurrentTime());
		message.setChatType(String.valueOf(1004));
		SessionMessageDao.insert(AlvetiaApplication.getInstance().getDatabase(), message);
	}

	/**
	 * Deletes the rows for this account and peer, then reloads. A second query decides the badge:
	 * when no sessions remain, tab 1's badge is hidden, which requires the host activity to be
	 * MainActivity.
	 */
	private void removeSession(String to) {
		String account = UserInfoDao.getUserString("account");
		SessionMessageDao.delete(AlvetiaApplication.getInstance().getDatabase(), account, to);
		loadMessages();

		if (SessionMessageDao.listByUser(AlvetiaApplication.getInstance().getDatabase(), account).isEmpty()) {
			((MainActivity) getActivity()).hideTabBadge(1);
		}
	}

	/**
	 * Queries on the caller's thread. A null result shows "无消息" in the loading view and keeps the
	 * old adapter data; otherwise it hides the loading view and updates or creates the adapter as
	 * setupAdapter does, without setting loading.
	 */
	private void loadMessages() {
		String account = UserInfoDao.getUserString("account");
		messages = SessionMessageDao.listByUser(AlvetiaApplication.getInstance().getDatabase(), account);
		if (messages == null || messages.size() < 0) {
			loadingView.setLoadingViewVisible(View.VISIBLE);
			loadingView.showError("无消息", null);
			return;
		}
		loadingView.setLoadingViewVisible(View.GONE);
		if (adapter != null) {
			adapter.setData(messages);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new SessionAdapter(getActivity(), messages);
			adapter.setSlideEnabled(true);
			recyclerView.setAdapter(adapter);
			adapter.setGestureListener(adapterCallback);
			adapter.setOnItemClickListener(adapterListener);
		}
	}

}
