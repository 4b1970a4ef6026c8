/*
 * Runs one live-stream room screen for either the anchor or a viewer, chosen by the isMaster flag
 * passed to initLiveRoom. initLiveRoom binds the base views, registers a broadcast receiver and
 * builds the open/close view. That view's start callback sends either a create-room or a check-in
 * request, and enterRoomCallback stores the returned room data before initRoomViews builds the
 * gift pages, bottom bar, audience list, chat room manager and message manager. Incoming chat
 * messages come back through LiveMsgListener callbacks into the gift, nobility, danmaku and
 * turntable handlers, which update the shared ticket total, the turntable fields and the animation
 * queues. Timer tasks never touch views directly: they post codes to uiHandler, which does the UI
 * work. releaseResources, run from onLoaded and onDestroyView, cancels dialogs, timers, observers
 * and managers and nulls each field, so a second call finds nothing left to release.
 */
package com.alvetia.lovehotel.activity.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.mine.MineNobilityActivity;
import com.alvetia.lovehotel.activity.mine.account.MineAccountActivity;
import com.alvetia.lovehotel.activity.xmpp.SessionListActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.GiftModel;
import com.alvetia.lovehotel.model.GivingGiftsViewModel;
import com.alvetia.lovehotel.model.HotBannerModel;
import com.alvetia.lovehotel.model.LiveGameSettingModel;
import com.alvetia.lovehotel.model.LiveRoomAllViewModel;
import com.alvetia.lovehotel.model.LiveZhunPanModel;
import com.alvetia.lovehotel.model.RefreshRoomHotModel;
import com.alvetia.lovehotel.model.TaskShareModel;
import com.alvetia.lovehotel.model.UserExtendLiveModel;
import com.alvetia.lovehotel.view.AdvancedWebView;
import com.alvetia.lovehotel.view.PeriscopeLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.ShareContentModel;
import unnamed.ShareHelper;
import unnamed.LogUtils;
import unnamed.ImageLoader;
import unnamed.ApiUrls;
import unnamed.ChatRoomLogger;
import unnamed.BarrageAnimationManager;
import unnamed.BroadcastAnimManager;
import unnamed.LiveGiftAnimManager;
import unnamed.LuxuryGiftAnimManager;
import unnamed.ChatMessageHandler;
import unnamed.CommonUtils;
import unnamed.AudienceListController;
import unnamed.LiveGiftManager;
import unnamed.ChatRoomManager;
import unnamed.LiveMsgManager;
import unnamed.LiveCloseView;
import unnamed.TabStatePagerAdapter;
import unnamed.LocationDao;
import unnamed.UserInfoDao;
import unnamed.GiftConfirmDialog;
import unnamed.DanmakuInputDialog;
import unnamed.LiveUserInfoDialog;
import unnamed.ShareDialog2;
import unnamed.TurntableDialog;
import unnamed.LoadingDialogManager;
import unnamed.SimpleDialog;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.FollowRequester;
import unnamed.ScreenUtils;
import unnamed.AppPreferences;
import unnamed.StatusBarHelper;

public class BaseLiveFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Rank for each chat room member type, where a lower number sorts earlier: creator 0, admin 1,
	 * normal 2, limited 3, guest 4. Filled once in the static block below and read by
	 * memberComparator.
	 */
	private static Map<MemberType, Integer> memberRankMap = new HashMap<MemberType, Integer>();
	static {
		memberRankMap.put(MemberType.CREATOR, 0);
		memberRankMap.put(MemberType.ADMIN, 1);
		memberRankMap.put(MemberType.NORMAL, 2);
		memberRankMap.put(MemberType.LIMITED, 3);
		memberRankMap.put(MemberType.GUEST, 4);
	}

	/**
	 * Sorts members by ascending memberRankMap rank, so a creator comes before an admin and an
	 * admin before a normal member; a null member sorts after any non-null one. Example: ADMIN (1)
	 * against GUEST (4) returns 1 - 4 = -3, so the admin comes first.
	 */
	private static Comparator<ChatRoomMember> memberComparator = new Comparator<ChatRoomMember>() {
		@Override
		public int compare(ChatRoomMember o1, ChatRoomMember o2) {
			if (o1 == null) {
				return 1;
			}
			if (o2 == null) {
				return -1;
			}
			return memberRankMap.get(o1.getMemberType()) - memberRankMap.get(o2.getMemberType());
		}
	};

	private View rootView;
	private Context context;
	private boolean isMaster = false;//是否为主播
	/**
	 * Number of gift pages, worked out in initGiftAdapter as the gift count divided by pageSize,
	 * rounded up, with a minimum of one; it keeps its starting value of 1 when the gift list is
	 * empty.
	 */
	private int viewPagerCount = 1;
	/**
	 * Gifts per page; both buildGiftFragments and the page count in initGiftAdapter slice the list
	 * by this size.
	 */
	private int pageSize = 8;
	private int giftCount = 0;//礼物总数
	/**
	 * Number of gifts per send. The gift panel's onGiftNumsSelected sets it, and it is passed to
	 * sendGift together with the repeat count.
	 */
	private int giftQuantity = 1;
	/**
	 * Incremented before each gift effect is built, so the first gift message gets id 101 as its
	 * generate id.
	 */
	private int messageSeq = 100;//发送礼物特效的唯一标示
	private RelativeLayout rlRoomView;
	private LiveStateListener liveStateListener;

	private LiveMsgManager chatView;

	private ImageView ivSend, ivShare, ivGift, ivLike, ivMore, ivGame;
	private View viewBottom;
	private ImageView iv_anchor_avater, iv_bg_avatar, tv_anchor_medal, iv_open_nobility;
	private ShareDialog2 shareDialog;
	private RelativeLayout rl_live_message;
	private TextView tv_message_point;
	private ImageView iv_message;

	private TextView tvEarnings, tv_anchornums;
	private TextView tvHotelCode;
	private TextView tvAttention;

	private TextView tvSignature;

	/**
	 * Running total shown in tvEarnings. bindRoomInfo seeds it from room data, and addTicket
	 * raises it for danmaku, gifts and nobility purchases.
	 */
	private int ticket;
	/**
	 * Snapshot of the ticket total taken in bindRoomInfo; ticket minus this value is the amount
	 * earned this session, which the hot refresh reports.
	 */
	private int initialTicket;
	/**
	 * Balance parsed from the stored user string in initLiveRoom, then replaced by the server's
	 * value in onGiftSent.
	 */
	private int userMoney;
	private int historyLiveNum;
	private String dynamicId;
	private String sponsorId;
	private String userId;
	private String coverUrl;
	private String pullUrl;
	private String chatRoomId;
	private String anchorName;
	/**
	 * Numeric room code from the room data; shown as a label and passed to the nobility screen and
	 * the user info dialog.
	 */
	private int liveCode;

	private int screenHeight;
	private ImageLoader imageLoader;
	private String liveTitle;
	private String liveNotice;
	private String signatureText;

	/**
	 * Whether the viewer follows the anchor. Seeded from room data and flipped only when a follow
	 * request returns result code 1000 or when the user info dialog reports a change.
	 */
	private boolean focusedFlag = false;
	private HttpManager httpClient;
	private ArrayMap<String, String> requestParams;
	private FollowRequester followRequest;

	private RelativeLayout rl_anchor;//主播头像的布局
	private PeriscopeLayout periscopeLayout;

	private LiveCloseView openCloseManager;
	/**
	 * Set by the chat room manager's enter result and passed straight to setControlsEnabled.
	 */
	private boolean joinedChatRoom = false;

	private AudienceListController memberPanel;
	private ChatRoomManager chatRoomManager;
	private ChatMessageHandler chatMessageHandler;
	private BarrageAnimationManager barrageAnimManager;
	private BroadcastAnimManager specialEffectHandler;
	private ChatRoomLogger chatRoomHelper;
	private LiveRoomAllViewModel.DataEntity roomData;
	private LiveRoomAllViewModel.DataEntity.ShareDTO shareInfo;

	private LinearLayout ll_live_activite;
	private AdvancedWebView wb_live_activite;
	private String activityUrl;
	private String activityTitle;

	private RelativeLayout rl_live_zhuanpan;
	private RelativeLayout.LayoutParams turnableParams;
	private ImageView iv_live_zhuanpan1, iv_live_zhuanpan2;
	private TextView tv_live_zhuanpan;

	private TurntableDialog turntableDialog;
	private SimpleDialog kickedDialog;
	private SimpleDialog balanceDialog;
	private DanmakuInputDialog danmakuDialog;
	private LiveUserInfoDialog userInfoDialog;
	private GiftConfirmDialog giftConfirmDialog;
	private String confirmText;
	private StatusBarHelper statusBarHelper;

	/**
	 * Timer and task behind the blinking turntable entry; cancelBlinkTimer nulls both so the next
	 * start builds fresh ones.
	 */
	private Timer blinkTimer;
	private TimerTask blinkTask;
	/**
	 * Alternates between the two turntable entry images on each blink tick.
	 */
	private boolean blinkState = true;
	private boolean textBlinkState = true;

	/* 礼物相关ui */
	private LiveGiftManager giftPanel;
	private TabStatePagerAdapter giftPagerAdapter;
	private List<BaseFragment> giftFragments;
	private ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> giftList = new ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity>();
	private LiveGiftAnimManager giftEffect;
	private LuxuryGiftAnimManager nobilityEffect;
	private int selectedGiftId;//礼物ID

	private int nobilityLevel;
	private boolean memberIsVip;
	private int userLevel;
	private boolean isAdmin;

	private boolean isGame = false;

	/* 转盘 */
	private String[] defaultTurntableItems = {"唱歌", "么么哒", "舒服一下", "给你微信啊", "SJ", "吻"};
	/**
	 * One-based index of the last spin result, taken from a gift message's turntable result; the
	 * reveal reads liveZhunPanModels at this index minus one.
	 */
	private int turntableResult = 1;
	/**
	 * Gift id and count needed for one spin; both stay -1 until a game setting, a settings
	 * broadcast or a turntable chat message sets them.
	 */
	private int turnable_giftID = -1;
	private int turnable_giftNums = -1;
	/**
	 * Set when a game setting has been received. prepareTurntableContents reads it once, copies
	 * the setting into the turntable fields and clears it.
	 */
	private boolean isGameSetting = false;
	private LiveGameSettingModel liveGameSettingModel;
	private ArrayList<LiveZhunPanModel.DataEntity> liveZhunPanModels;
	private LiveZhunPanModel.DataEntity liveZhunPanModel;
	private LiveRoomAllViewModel.DataEntity.GiftListEntity liveGift;
	private Timer resultTimer;
	private TimerTask resultTask;
	/**
	 * Milliseconds left before the result is shown. Each 200 ms tick subtracts 200, so starting
	 * from 4000 the text blinks on 20 ticks and the 21st tick, at about 4000 ms, posts the reveal.
	 */
	private int resultCountdown = 4000;
	private String resultText;
	private GiftModel resultGift;
	private String resultSender;
	/**
	 * When true, onSpin sends the spin gift straight away without the confirm dialog; the confirm
	 * dialog's checkbox flips it.
	 */
	private boolean autoSpin = false;

	/**
	 * Filled from shareInfo on the first share only, because shareTo copies the fields only while
	 * the content is still empty; later shares reuse it.
	 */
	private ShareContentModel shareContent = new ShareContentModel();

	/**
	 * Total unread private message count shown on the message badge; read at bottom-bar setup and
	 * again on each recent contact change.
	 */
	private int unReadNum = 0;

	//发送弹幕 1元一个
	private int danmakuType = TYPE_DANMAKU_NORMAL;
	/**
	 * Type of the last sendDanmaku call, kept so that sendDanmakuCallback shows the roll-specific
	 * success and failure handling only for type 1; the input dialog always sends type 1.
	 */
	private static final int TYPE_DANMAKU_NORMAL = 0;
	private static final int TYPE_DANMKAKU_ROLL = 1;

	private Timer hotTimer;
	private TimerTask hotTask;
	/**
	 * Counters filled by the hot refresh timer task on its timer thread and read by uploadHotData
	 * once uiHandler runs message 3.
	 */
	private int ticketEarned, audienceCount, vipCount, nobilityLevel1Count, nobilityLevel2Count, nobilityLevel3Count, nobilityLevel4Count, nobilityLevel5Count, nobilityLevel6Count;
	private List<ChatRoomMember> roomMembers;
	private Map<String, Object> memberExtension;
	/**
	 * Last parsed hot refresh reply, kept in a field by hotRefreshCallback.
	 */
	RefreshRoomHotModel hotRefreshData;

	/**
	 * Cleared when the user is kicked or the room becomes invalid, so that releaseResources leaves
	 * the kicked dialog open and the user must press its button to leave.
	 */
	private boolean kickedDialogDismissable = true;

	/**
	 * Runs the UI side of the timers: 0 swaps the two turntable entry images, 1 toggles the
	 * spinning text with and without a trailing dot, 2 shows the spin result and posts it to chat,
	 * and 3 uploads hot data. The timer tasks run on timer threads, which is why they post message
	 * codes here instead of touching views.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With startBlinkTimer(500), each image stays visible for 500 ms before the next
				// tick swaps them.
				if (blinkState) {
					iv_live_zhuanpan1.setVisibility(View.GONE);
					iv_live_zhuanpan2.setVisibility(View.VISIBLE);
					blinkState = false;
				} else {
					iv_live_zhuanpan1.setVisibility(View.VISIBLE);
					iv_live_zhuanpan2.setVisibility(View.GONE);
					blinkState = true;
				}
				break;
			case 1:
				if (textBlinkState) {
					tv_live_zhuanpan.setText("转动中.");
					textBlinkState = false;
				} else {
					tv_live_zhuanpan.setText("转动中");
					textBlinkState = true;
				}
				break;
			case 2:
				// An empty result skips both the label and the chat post, but the timer is still
				// stopped below so the ticks do not continue.
				if (!TextUtils.isEmpty(resultText)) {
					LogUtils.logDebug(">>>>转盘的结果为 " + resultText);
					tv_live_zhuanpan.setText(resultText);
					if (resultGift != null && chatView != null) {
						chatView.setUserInfo(resultGift, resultSender);
						// Posts the result to the room as message type 101, carrying the sender
						// and gift that triggered the spin.
						chatView.sendTextMessage("转到了 " + resultText, 101);
					}
				}
				stopResultTimer();
				break;
			case 3:
				uploadHotData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes a loading dialog left open when the fragment resumes, for example the one the
		// share listener's onStart shows.
		if (LoadingDialogManager.loadingShowing) {
			LoadingDialogManager.dismiss();
		}
	}

	/**
	 * Entry point that must run before a room is started: it sets context and rootView, which the
	 * view and dialog code below dereferences, and it casts context to Activity, so context has to
	 * be one. It reads the stored balance (0 when empty), keeps the screen on, binds the base
	 * views, registers the receiver and creates the open/close view whose start callback drives
	 * the room request.
	 */
	public void initLiveRoom(Context context, View v, boolean isMaster, String dynamicId, String sponsorId, String coverUrl) {
		this.context = context;
		this.rootView = v;
		this.isMaster = isMaster;
		this.dynamicId = dynamicId;
		this.sponsorId = sponsorId;
		this.coverUrl = coverUrl;

		imageLoader = ImageLoader.getInstance();
		screenHeight = ScreenUtils.getScreenHeight((Activity) context);

		// Chat room logger shared with the chat room manager and the message manager;
		// initRoomViews only recreates it if it is null.
		chatRoomHelper = new ChatRoomLogger(context);

		if (!TextUtils.isEmpty(UserInfoDao.getUserString("usermoney"))) {
			userMoney = Integer.valueOf(UserInfoDao.getUserString("usermoney"));
		} else {
			userMoney = 0;
		}
		userId = UserInfoDao.getUserString("user_id");

		LogUtils.logDebug(">>>isMaster = " + isMaster);
		((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initStatusBar();
		initBaseViews();

		IntentFilter intentFilter = new IntentFilter();
		// Only the anchor listens for turntable settings broadcasts; both roles listen for the
		// nobility broadcast.
		if (isMaster) {
			intentFilter.addAction("com.alvetia.lovehotel.activity.live.zhuanpan");
		}
		intentFilter.addAction("com.alvetia.lovehotel.activity.live.open.nobility");
		// Registered on the host activity. releaseResources unregisters it and nulls the field, so
		// a second release skips the unregister.
		getActivity().registerReceiver(broadcastReceiver, intentFilter);

		initOpenCloseManager();
	}

	private void initStatusBar() {
		statusBarHelper = new StatusBarHelper(context);
	}

	/**
	 * Binds the views that exist before a room is entered: a blurred cover as the background, and
	 * a turntable entry and activity banner that stay hidden until room data or the banner reply
	 * turns them on.
	 */
	private void initBaseViews() {
		viewBottom = rootView.findViewById(R.id.view_bottom);
		iv_bg_avatar = (ImageView) rootView.findViewById(R.id.ic_bg_avatar);
		imageLoader.displayBlurred(context, coverUrl, iv_bg_avatar, R.color.color_8C8C8C, 35);
		rl_live_zhuanpan = (RelativeLayout) rootView.findViewById(R.id.rl_live_zhuanpan);
		iv_live_zhuanpan1 = (ImageView) rootView.findViewById(R.id.iv_live_zhuanpan1);
		iv_live_zhuanpan2 = (ImageView) rootView.findViewById(R.id.iv_live_zhuanpan2);
		iv_open_nobility = (ImageView) rootView.findViewById(R.id.iv_open_nobility);
		tv_live_zhuanpan = (TextView) rootView.findViewById(R.id.tv_live_zhuanpan);
		ll_live_activite = (LinearLayout) rootView.findViewById(R.id.ll_live_activite);
		wb_live_activite = (AdvancedWebView) rootView.findViewById(R.id.wb_live_activite);
		wb_live_activite.setBackgroundColor(Color.TRANSPARENT);
		rl_live_zhuanpan.setVisibility(View.GONE);
		ll_live_activite.setVisibility(View.GONE);
		wb_live_activite.setVisibility(View.GONE);
		rl_live_zhuanpan.setOnClickListener(this);
		iv_open_nobility.setOnClickListener(this);
		ll_live_activite.setOnClickListener(this);
		// 转盘入口放在右下角，边长为屏幕高度的 1/7
		turnableParams = new RelativeLayout.LayoutParams(screenHeight / 7, screenHeight / 7);
		turnableParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		turnableParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		turnableParams.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.distance_20),
				context.getResources().getDimensionPixelOffset(R.dimen.distance_60));
		rl_live_zhuanpan.setLayoutParams(turnableParams);
	}

	/**
	 * Callbacks from the open/close view: starting the live, its loaded state, following, choosing
	 * a share target and loading changes.
	 */
	private LiveCloseView.CloseListener openCloseListener = new LiveCloseView.CloseListener() {
		@Override
		public void onStartLive(String title) {
			liveTitle = title;
			LogUtils.logDebug(">>>>>开启直播>>>>>");
			// The anchor creates a new room and a viewer checks into an existing one; both replies
			// go to enterRoomCallback.
			if (isMaster) {
				requestCreateLive();
			} else {
				requestJoinRoom();
			}
		}

		@Override
		public void onLoaded() {
			// When the open/close view reports it has loaded, every room resource is released
			// through releaseResources.
			releaseResources();
		}

		@Override
		public void onAttentionClick(TextView attentionView) {
			toggleFollow(attentionView);
		}

		@Override
		public void onShareSelected(int type) {
			shareTo(type);
		}

		@Override
		public void onLoadingChanged(boolean isLoading) {
			// The loading flag is passed unchanged as the enabled flag for the bottom controls.
			setControlsEnabled(isLoading);
		}
	};

	/**
	 * The anchor starts with the bottom bar and video layout hidden, because there is no room yet;
	 * a viewer sees both straight away.
	 */
	public void initOpenCloseManager() {
		openCloseManager = new LiveCloseView(context, rootView, isMaster, openCloseListener, dynamicId, httpClient, coverUrl, sponsorId);
		if (isMaster) {
			viewBottom.setVisibility(View.GONE);
			openCloseManager.hideVideoLayout();
		} else {
			viewBottom.setVisibility(View.VISIBLE);
			openCloseManager.showVideoLayout();
		}
	}

	/**
	 * Posts the user id, the title from onStartLive, the stored city and coordinates, a fixed
	 * hotel id of 0 and a game flag of 0; the reply goes to enterRoomCallback.
	 */
	public void requestCreateLive() {
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(context);
		}
		// A new map for each request, so keys from an earlier request cannot leak into this one.
		requestParams = new ArrayMap<>();
		// The user id is read again from the store if it was empty at init time; the other request
		// methods repeat this step.
		if (TextUtils.isEmpty(userId)) {
			userId = UserInfoDao.getUserString("user_id");
		}
		requestParams.put("UserID", userId);
		requestParams.put("Title", liveTitle);
		requestParams.put("HotelID", "0");
		requestParams.put("HotelName", LocationDao.getLocationField("city"));
		requestParams.put("Latitude", LocationDao.getLocationField("latitude"));
		requestParams.put("Longitude", LocationDao.getLocationField("longitude"));
		requestParams.put("IsGame", "0");
		requestParams.put("GameSetting", "");

		// Resets the shared client's headers and method before each request, because every request
		// method in this class reuses the same client.
		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpManager.HttpMethod.POST);
		httpClient.requestWithParams(ApiUrls.liveCreateLiveRoomV5, requestParams, enterRoomCallback);
	}

	/**
	 * Checks a viewer into the room whose id was passed to initLiveRoom; the reply is handled by
	 * the same callback as room creation.
	 */
	public void requestJoinRoom() {
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(context);
		}
		requestParams = new ArrayMap<>();
		if (TextUtils.isEmpty(userId)) {
			userId = UserInfoDao.getUserString("user_id");
		}
		requestParams.put("UserID", userId);
		requestParams.put("RoomID", dynamicId);

		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpManager.HttpMethod.POST);
		httpClient.requestWithParams(ApiUrls.liveCheckInLiveRoomV5, requestParams, enterRoomCallback);
	}

	/**
	 * Subclass hook. initRoomViews calls it with the room id once the anchor's room exists; the
	 * base version does nothing.
	 */
	public void onTitleChanged(String title) {

	}

	/**
	 * Subclass hook run at the end of releaseResources for the anchor.
	 */
	public void onAnchorStopped() {}

	/**
	 * Subclass hook that initRoomViews calls for a viewer with the pull URL and the background
	 * image view once the room is confirmed live.
	 */
	public void onCoverLoaded(String url, ImageView view) {}

	/**
	 * Subclass hook run at the end of releaseResources for a viewer.
	 */
	public void onViewerLeft() {}

	/**
	 * Handles the create and check-in replies. Success requires result code 1000 and a data block;
	 * it then stores the room fields and builds the room views. Any other parsed reply shows the
	 * server message, or a generic error, and finishes the activity, while no network or a failed
	 * request only shows a toast and re-enables the start button.
	 */
	private DataCallback enterRoomCallback = new DataCallback() {
		@Override
		public void notNet(int tag) {
			LogUtils.showToast(context, context.getString(R.string.network_failure));
			if (openCloseManager != null) {
				openCloseManager.setStartEnabled(true);
			}
		}

		@Override
		public void getDataSuccess(int tag, String response) {
			// The start button is re-enabled whatever the outcome, so a failed attempt can be
			// retried.
			if (openCloseManager != null) {
				openCloseManager.setStartEnabled(true);
			}

			GsonUtils gson = new GsonUtils();
			LiveRoomAllViewModel liveRoomAllViewModel = gson.fromJson(response, LiveRoomAllViewModel.class);
			if (liveRoomAllViewModel != null && liveRoomAllViewModel.getResultCode() == 1000 && liveRoomAllViewModel.getData() != null) {
				roomData = liveRoomAllViewModel.getData();
				// The server's room id replaces the one given to initLiveRoom; this is the only
				// place the anchor gets one, and it is then passed on to the open/close view.
				dynamicId = String.valueOf(roomData.getID());
				LogUtils.logDebug(">>>>DynamicID = " + dynamicId);

				if (openCloseManager != null) {
					openCloseManager.setRoomId(dynamicId);
				}
				chatRoomId = String.valueOf(roomData.getIMRoomID());
				LogUtils.logDebug(">>>>旅票 = " + roomData.getTicket());
				// Replaces the initial empty gift list with the server's list, which
				// initGiftAdapter then splits into pages.
				giftList = roomData.getGiftList();
				isGame = roomData.isIsGame();
				LogUtils.logDebug("进入房间 IsGame = " + isGame);
				liveNotice = roomData.getLiveNotice();
				if (!TextUtils.isEmpty(liveNotice)) {
					LogUtils.logDebug("进入房间 LiveNotice = " + liveNotice);
				} else {
					// A missing notice is stored as an empty string before it is passed to the
					// message manager.
					liveNotice = "";
					LogUtils.logDebug("进入房间 LiveNotice = null");
				}
				if (openCloseManager != null) {
					openCloseManager.hideCloseLayout();
				}
				initRoomViews();
			} else {
				// This branch runs when the reply parsed but was not a success; after the toast
				// the activity is finished, which the network failure paths do not do.
				if (liveRoomAllViewModel != null && !TextUtils.isEmpty(liveRoomAllViewModel.getMessage())) {
					LogUtils.logDebug(">>>liveRoomAllViewModel.getMessage()");
					LogUtils.showToast(context, liveRoomAllViewModel.getMessage());
				} else {
					LogUtils.showToast(context, context.getString(R.string.link_error));
				}
				((Activity) context).finish();
			}
		}

		@Override
		public void getDataFail(int tag, String response) {
			LogUtils.showToast(context, context.getString(R.string.link_error));
			if (openCloseManager != null) {
				openCloseManager.setStartEnabled(true);
			}
		}
	};

	//进入直播间只请求一次活动H5
	private DataCallback activityCallback = new DataCallback() {
		@Override
		public void notNet(int tag) {
			LogUtils.logError("获取活动H5失败");
		}

		@Override
		public void getDataSuccess(int tag, String response) {
			// Only the first banner item is used, and only when it has both an image and a link:
			// the image URL is loaded into the web view and the link is kept for the click
			// handler, with a fixed title when none is given.
			GsonUtils gson = new GsonUtils();
			HotBannerModel hotBannerModel = gson.fromJson(response, HotBannerModel.class);
			if (hotBannerModel != null && hotBannerModel.getResultCode() == 1000 && hotBannerModel.getData() != null && hotBannerModel.getData().size() > 0) {
				if (!TextUtils.isEmpty(hotBannerModel.getData().get(0).getImage()) && !TextUtils.isEmpty(hotBannerModel.getData().get(0).getLink())) {
					//显示
					activityUrl = hotBannerModel.getData().get(0).getLink();
					if (!TextUtils.isEmpty(hotBannerModel.getData().get(0).getTitle())) {
						activityTitle = hotBannerModel.getData().get(0).getTitle();
					} else {
						activityTitle = "直播活动";
					}
					wb_live_activite.loadUrl(hotBannerModel.getData().get(0).getImage());
					wb_live_activite.setVisibility(View.VISIBLE);
					ll_live_activite.setVisibility(View.VISIBLE);
				} else {
					LogUtils.logDebug("不显示活动H5");
				}
			} else {
				LogUtils.logError("获取活动H5失败");
			}
		}

		@Override
		public void getDataFail(int tag, String response) {
			LogUtils.logError("获取活动H5失败");
		}
	};

	/**
	 * Reads the total unread count again on every recent contact change and redraws the badge;
	 * observeUnreadMessages adds and removes it.
	 */
	private Observer<List<RecentContact>> unreadObserver = new Observer<List<RecentContact>>() {
		@Override
		public void onEvent(List<RecentContact> recentContacts) {
			unReadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
			updateUnreadBadge();
		}
	};

	/**
	 * Callbacks from the gift panel: sending, a result from the server, a quantity change and a
	 * visibility change.
	 */
	private LiveGiftManager.OnGiftSendListener giftPanelListener = new LiveGiftManager.OnGiftSendListener() {
		@Override
		public void onTimesChanged(int times) {
			LogUtils.logDebug(">>>>OnSendGiftButton giftID = " + selectedGiftId);
			// selectedGiftId stays 0 until a gift tile is clicked, so sending without a choice
			// only shows a prompt.
			if (selectedGiftId <= 0) {
				LogUtils.showToast(context, "请选择礼物");
			} else {
				sendGift(selectedGiftId, giftQuantity, times);
			}
		}

		@Override
		public void onGiftSent(GivingGiftsViewModel.DataEntity data) {
			// Takes the balance left after the gift from the server reply, then hands the reply to
			// the chat manager and posts message type 3 so the room sees the gift.
			if (data != null) {
				userMoney = data.getUserMoney();
				LogUtils.logDebug(">>>>发送礼物后 剩余的钻石 mUserMoney = " + userMoney);
				LogUtils.logDebug(">>>>发送礼物后 收礼物的人的等级 = " + data.getObjTUserLevel());
				LogUtils.logDebug(">>>>发送礼物后 收礼物的人的经验 = " + data.getObjTUserExperience());
				if (chatView != null) {
					chatView.setGiftData(data);
					chatView.sendTextMessage("1", 3);
				}
			}
		}

		@Override
		public void onGiftNumsSelected(int nums) {
			giftQuantity = nums;
		}

		@Override
		public void onPanelVisibilityChanged(boolean visible) {
			// The chat list and bottom bar follow the visibility flag, and the bottom bar is
			// enabled only when the flag is true; nothing changes before chatView exists.
			if (chatView != null) {
				if (visible) {
					chatView.setVisibility(View.VISIBLE);
					viewBottom.setVisibility(View.VISIBLE);
					viewBottom.setEnabled(true);
				} else {
					chatView.setVisibility(View.INVISIBLE);
					viewBottom.setVisibility(View.INVISIBLE);
					viewBottom.setEnabled(false);
				}
			}
		}
	};

	/**
	 * A click on one page reaches every page fragment, so only the clicked gift looks selected
	 * across all pages; the panel's repeat count is then reset and the gift type passed to it.
	 */
	private LiveGiftFragment.GiftClickListener giftClickListener = new LiveGiftFragment.GiftClickListener() {
		@Override
		public void onGiftClick(int id, int giftType) {
			LogUtils.logDebug(">>>>>" + id);
			if (giftFragments != null && giftFragments.size() > 0) {
				for (int i = 0; i < giftFragments.size(); i++) {
					((LiveGiftFragment) giftFragments.get(i)).selectGift(id);
				}
			}
			selectedGiftId = id;
			if (giftPanel != null) {
				giftPanel.resetTimes();
				giftPanel.setGiftType(giftType);
			}
		}
	};

	private TurntableDialog.TurntableListener turntableListener = new TurntableDialog.TurntableListener() {
		@Override
		public void onSpin() {
			// With autoSpin on, one batch of the spin gift is sent right away. Otherwise the
			// gift's name is looked up for the confirm text, and no dialog appears if
			// turnable_giftID is not in the gift list.
			if (autoSpin) {
				sendGift(turnable_giftID, turnable_giftNums, 1);
			} else {
				if (giftList != null && giftList.size() > 0 && giftPanel != null) {
					for (int i = 0; i < giftList.size(); i++) {
						if (turnable_giftID == giftList.get(i).getID()) {
							showGiftConfirm(turnable_giftNums, giftList.get(i).getGiftName());
							break;
						}
					}
				}
			}
		}
	};

	private View.OnClickListener autoSpinClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Flips autoSpin only while the confirm dialog exists, and sets the checkbox icon to
			// match the new value.
			if (giftConfirmDialog != null) {
				if (autoSpin) {
					giftConfirmDialog.setCheckbox(R.mipmap.ic_album_picture_select_nor);
					autoSpin = false;
				} else {
					giftConfirmDialog.setCheckbox(R.mipmap.ic_album_picture_select_sel);
					autoSpin = true;
				}
			}
		}
	};

	private GiftConfirmDialog.GiftConfirmListener giftConfirmListener = new GiftConfirmDialog.GiftConfirmListener() {
		@Override
		public void onConfirm() {
			// Confirming sends turnable_giftNums of the spin gift with a repeat count of 1.
			sendGift(turnable_giftID, turnable_giftNums, 1);
		}
	};

	/**
	 * Handles two local broadcasts: turntable settings, which only the anchor registers for, and a
	 * nobility purchase for the anchor, which is handled only once chatView exists.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("com.alvetia.lovehotel.activity.live.zhuanpan")) {
				LogUtils.logDebug("收到转盘广播 ");
				// Missing extras leave the gift id and count at -1, and a missing game extra keeps
				// the current isGame value.
				turnable_giftID = intent.getIntExtra("giftID", -1);
				turnable_giftNums = intent.getIntExtra("GiftNums", -1);
				liveZhunPanModels = intent.getParcelableArrayListExtra("liveZhunPanModels");
				isGame = intent.getBooleanExtra("isGame", isGame);
				LogUtils.logDebug(" 收到转盘广播 giftID = " + turnable_giftID);
				LogUtils.logDebug(" 收到转盘广播 GiftNums = " + turnable_giftNums);
				LogUtils.logDebug(" 收到转盘广播 IsGame = " + isGame);
				// The settings apply only with a non-empty content list; with an empty list a
				// toast appears, and only if the game was being switched on.
				if (liveZhunPanModels != null && liveZhunPanModels.size() > 0) {
					LogUtils.logDebug(" 收到转盘广播 liveZhunPanModels = " + liveZhunPanModels.toString());
					if (chatView != null) {
						// The scan keeps the last gift whose id matches; if none matches, liveGift
						// keeps whatever value it had before.
						for (int i = 0; i < giftList.size(); i++) {
							if (turnable_giftID == giftList.get(i).getID()) {
								liveGift = giftList.get(i);
							}
						}
						if (chatView != null) {
							chatView.setTurnTableData(liveGift, liveZhunPanModels, turnable_giftNums, isGame);
							// Message type 4 sends the new turntable settings to the room before
							// the gift panel is updated locally.
							chatView.sendTextMessage("1", 4);
						}
						if (giftPanel != null) {
							giftPanel.setTurnTable(turnable_giftID, liveZhunPanModels, turnable_giftNums);
						}

						// Switching the game on shows the entry and opens the dialog; switching it
						// off hides the entry and closes and drops any open dialog.
						if (isGame) {//开启转盘
							if (rl_live_zhuanpan.getVisibility() != View.VISIBLE) {
								rl_live_zhuanpan.setVisibility(View.VISIBLE);
							}
							showTurntableDialog();
						} else {//开启之后自动关闭转盘
							if (rl_live_zhuanpan.getVisibility() != View.GONE) {
								rl_live_zhuanpan.setVisibility(View.GONE);
							}
							if (turntableDialog != null && turntableDialog.isShowing()) {
								turntableDialog.cancel();
								turntableDialog = null;
							}
						}
					}
				} else {
					LogUtils.logDebug(" 收到转盘广播 liveZhunPanModels = null");
					if (isGame) {
						LogUtils.showToast(context, "开启转盘失败");
					}
				}
			} else if (intent != null && intent.getAction().equals("com.alvetia.lovehotel.activity.live.open.nobility") && chatView != null) {
				// Missing extras read as 0; the level and balance are passed to the chat manager
				// and message type 6 announces the peerage name for the level received.
				LogUtils.logDebug(">>开通爵位后 主播等级 ObjTUserLevel = " + intent.getIntExtra("ObjTUserLevel", 0));
				LogUtils.logDebug(">>开通爵位后 主播得到的钻石 ObjTUserMoney = " + intent.getIntExtra("ObjTUserMoney", 0));
				LogUtils.logDebug(">>开通爵位后 为主播开通了 NobilityLeve = " + intent.getIntExtra("NobilityLeve", 0));

				chatView.setAnchorLevel(String.valueOf(intent.getIntExtra("ObjTUserLevel", 0)));
				chatView.setAnchorMoney(String.valueOf(intent.getIntExtra("ObjTUserMoney", 0)));
				chatView.sendTextMessage("为主播开通了" + CommonUtils.getPeerageName(intent.getIntExtra("NobilityLeve", 0)), 6);
			}
		}
	};

	/**
	 * Sends typed text. Empty text is ignored. Danmaku is limited to 20 characters and a normal
	 * message to 50, so a 21-character danmaku only shows a toast.
	 */
	private DanmakuInputDialog.DanmakuInputListener danmakuListener = new DanmakuInputDialog.DanmakuInputListener() {
		@Override
		public void onSend(String msg, boolean tanmuOpen) {
			if (!TextUtils.isEmpty(msg)) {
				LogUtils.logDebug(">>>>msg = " + msg);
				LogUtils.logDebug(">>>>tanmuOpen = " + tanmuOpen);
				//弹幕最多20个字，普通消息最多50个字
				if (tanmuOpen) {
					if (msg.length() > 0 && msg.length() > 20) {
						LogUtils.showToast(context, "弹幕消息最多输入20个字");
					} else if (chatView != null) {
						// Danmaku goes through the paid barrage request with price 1 and type 1,
						// while a normal message goes straight to chat as type 0.
						sendDanmaku(1, 1, msg);
					}
				} else if (msg.length() > 0 && msg.length() > 50) {
					LogUtils.showToast(context, "普通消息最多输入50个字");
				} else if (chatView != null) {
					chatView.sendTextMessage(msg, 0);
				}
			}
		}
	};

	private ShareDialog2.ShareDialogListener shareDialogListener = new ShareDialog2.ShareDialogListener() {
		@Override
		public void yesClick(int id) {
			// The id picked in the share dialog is used directly as the platform code in shareTo.
			shareTo(id);
		}
	};

	/**
	 * Tracks a share. Start shows a loading dialog, and a result closes it and the share dialog,
	 * posts message type 8, records the platform and asks for the share reward; errors and cancels
	 * only close the loading dialog and show a toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			LoadingDialogManager.show(context, "请稍等...", 0);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			LoadingDialogManager.dismiss();
			if (shareDialog != null) {
				if (shareDialog.isShowing()) {
					shareDialog.cancel();
				}
				shareDialog = null;
			}
			LogUtils.logDebug("分享成功");
			if (chatView != null) {
				chatView.sendTextMessage("11", 8);
			}

			// Platforms other than the five checked below leave the tracked label empty.
			String SharePlatform = "";
			if (SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
				SharePlatform = "朋友圈";
			} else if (SHARE_MEDIA.WEIXIN == platform) {
				SharePlatform = "微信好友";
			} else if (SHARE_MEDIA.QQ == platform) {
				SharePlatform = "QQ好友";
			} else if (SHARE_MEDIA.QZONE == platform) {
				SharePlatform = "QQ空间";
			} else if (SHARE_MEDIA.SINA == platform) {
				SharePlatform = "新浪微博";
			}
			EventTracker.onEvent(getActivity(), "Live_ver5", "分享", SharePlatform);
			requestShareReward();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			LoadingDialogManager.dismiss();
			LogUtils.showToast(context, "分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			LoadingDialogManager.dismiss();
			LogUtils.showToast(context, "分享取消");
		}
	};

	private DataCallback taskShareCallback = new DataCallback() {
		@Override
		public void notNet(int tag) {

		}

		@Override
		public void getDataSuccess(int tag, String response) {
			GsonUtils gson = new GsonUtils();
			TaskShareModel taskShareModel = gson.fromJson(response, TaskShareModel.class);
			// The prompt is shown only while the fragment is still added and the result code is
			// 1000; both failure callbacks stay silent.
			if (context != null && isAdded() && taskShareModel != null && taskShareModel.getResultCode() == 1000) {
				if (taskShareModel.getData() != null && !TextUtils.isEmpty(taskShareModel.getData().getPromptText())) {
					LogUtils.showToast(context, taskShareModel.getData().getPromptText());
				} else {
					LogUtils.showToast(context, "分享成功");
				}
			}
		}

		@Override
		public void getDataFail(int tag, String response) {

		}
	};

	/**
	 * Actions from the user info dialog: mentioning, muting, kicking, blacklisting, follow changes
	 * and closing the live.
	 */
	private LiveUserInfoDialog.LiveUserDialogListener userInfoListener = new LiveUserInfoDialog.LiveUserDialogListener() {
		@Override
		public void onAtUser(String nickName) {
			// Opens the input box already filled with an @mention and a trailing space.
			showInputDialog("@" + nickName + " ");
		}

		@Override
		public void onMute(String account, String value) {
			if (chatRoomManager != null) {
				// The mute toggle and the blacklist toggle below both go through the chat room
				// manager with the dialog's value unchanged; nothing happens before the manager
				// exists.
				chatRoomManager.toggleMute(account, value);
			}
		}

		@Override
		public void onKick(String account, String value) {
			if (chatRoomManager != null) {
				chatRoomManager.toggleBlacklist(account, value);
			}
		}

		@Override
		public void onPullBlack(String account) {
			// Blacklisting here only removes the member from the local audience list.
			if (memberPanel != null) {
				memberPanel.removeMember(account);
			}
		}

		@Override
		public void onFollowChanged(boolean focused) {
			focusedFlag = focused;
			updateFollowState();
		}

		@Override
		public void onManageClose() {
			if (openCloseManager != null) {
				openCloseManager.requestCloseLive();
			}
		}
	};

	/**
	 * Handles the paid danmaku reply. Code 2001 opens a balance dialog, built once and not
	 * cancelable. Any other non-1000 code with a message shows that message, and 1000 with data
	 * stores the new balance and level. For roll type it also posts the server's remark as type 1
	 * and updates this user's levels in the audience list.
	 */
	private DataCallback sendDanmakuCallback = new DataCallback() {
		@Override
		public void notNet(int tag) {
			LogUtils.showToast(context, context.getString(R.string.network_failure));
		}

		@Override
		public void getDataSuccess(int tag, String response) {
			GsonUtils gson = new GsonUtils();
			UserExtendLiveModel userExtendLiveModel = gson.fromJson(response, UserExtendLiveModel.class);
			if (userExtendLiveModel != null && userExtendLiveModel.getResultCode() == 2001) {
				LogUtils.logError(">>>> 余额不足");
				if (balanceDialog == null) {
					balanceDialog = new SimpleDialog(context, balanceDialogListener, "", "余额不足，请充值", "取消", "去充值");
					balanceDialog.setCancelable(false);
					balanceDialog.setCanceledOnTouchOutside(false);
				}
				// The dialog is not shown again while it is already visible or while the activity
				// is finishing.
				if (!balanceDialog.isShowing() && !((Activity) context).isFinishing()) {
					balanceDialog.show();
				}
			} else if (userExtendLiveModel != null && userExtendLiveModel.getResultCode() != 1000 && !TextUtils.isEmpty(userExtendLiveModel.getMessage())) {
				LogUtils.showToast(context, userExtendLiveModel.getMessage());
			} else if (userExtendLiveModel != null && userExtendLiveModel.getResultCode() == 1000 && userExtendLiveModel.getData() != null) {
				UserInfoDao.updateUserField("usermoney", String.valueOf(userExtendLiveModel.getData().getUserMoney()));
				// Level is stored as an int, while the balance above is stored as a string.
				UserInfoDao.updateUserField("level", Integer.valueOf(userExtendLiveModel.getData().getUserLevel()));
				if (TYPE_DANMKAKU_ROLL == danmakuType && chatView != null) {
					LogUtils.logError(">>>>发送弹幕 getObjTUserLevel = " + userExtendLiveModel.getData().getObjTUserLevel());
					chatView.setAnchorLevel(String.valueOf(userExtendLiveModel.getData().getObjTUserLevel()));
					chatView.sendTextMessage(userExtendLiveModel.getData().getRemark(), 1);
					if (memberPanel != null) {
						memberPanel.updateMemberLevels(userId, UserInfoDao.getUserInt("nobility_level"), userExtendLiveModel.getData().getUserLevel());
					}
				}
			} else {
				if (TYPE_DANMKAKU_ROLL == danmakuType) {
					LogUtils.logError(">>>>发送弹幕失败");
					LogUtils.showToast(context, "发送弹幕失败");
				}
			}
		}

		@Override
		public void getDataFail(int tag, String response) {
			if (TYPE_DANMKAKU_ROLL == danmakuType) {
				LogUtils.showToast(context, "发送弹幕失败");
			}
		}
	};

	private SimpleDialog.DialogCallback balanceDialogListener = new SimpleDialog.DialogCallback() {
		@Override
		public void yesClick(int tag) {
			// One button only closes the dialog, and the other opens the recharge screen through
			// openRecharge.
			balanceDialog.dismiss();
		}

		@Override
		public void noClick() {
			//跳转充值界面
			openRecharge();
		}
	};

	/**
	 * Copies the live duration, history count and ticket from a successful refresh reply into the
	 * open/close view; failures are ignored.
	 */
	private DataCallback hotRefreshCallback = new DataCallback() {
		@Override
		public void notNet(int tag) {

		}

		@Override
		public void getDataSuccess(int tag, String response) {
			GsonUtils gson = new GsonUtils();
			hotRefreshData = gson.fromJson(response, RefreshRoomHotModel.class);
			if (hotRefreshData != null && hotRefreshData.getResultCode() == 1000 && hotRefreshData.getData() != null && openCloseManager != null) {
				openCloseManager.setCounts(hotRefreshData.getData().getLiveDurationTime(), hotRefreshData.getData().getHistoryLiveNum(), hotRefreshData.getData().getTicket());
			}
		}

		@Override
		public void getDataFail(int tag, String response) {

		}
	};

	SimpleDialog.DialogCallback kickExitListener = new SimpleDialog.DialogCallback() {
		@Override
		public void yesClick(int requestCode) {
		}

		// The kicked dialog's button finishes the activity; the other callback does nothing.
		@Override
		public void noClick() {
			((Activity) context).finish();
		}
	};

	/**
	 * Builds the room once room data is stored. The gift pages and bottom bar come first. A viewer
	 * then returns early, before any chat setup, when the room status is not 1 or there is no pull
	 * URL. Otherwise it applies the game setting, creates the audience list, chat room manager and
	 * message manager, binds the anchor info, starts the anchor's hot refresh and share, and
	 * requests the activity banner.
	 */
	private void initRoomViews() {
		openCloseManager.showVideoLayout();
		viewBottom.setVisibility(View.VISIBLE);
		rl_anchor = (RelativeLayout) rootView.findViewById(R.id.rl_anchor);
		iv_anchor_avater = (ImageView) rootView.findViewById(R.id.iv_anchor_avater);
		tv_anchor_medal = (ImageView) rootView.findViewById(R.id.tv_anchor_medal);
		iv_anchor_avater.setOnClickListener(this);

		tvAttention = (TextView) rootView.findViewById(R.id.tv_live_attention);
		tvAttention.setOnClickListener(this);
		tvEarnings = (TextView) rootView.findViewById(R.id.tv_lvpiao);
		tvEarnings.setOnClickListener(this);
		tvHotelCode = (TextView) rootView.findViewById(R.id.tv_huanlvhao);
		tv_anchornums = (TextView) rootView.findViewById(R.id.tv_anchor_nums);
		// Seeded from room data; the audience list's count callback replaces it with the current
		// online count.
		historyLiveNum = roomData.getHistoryLiveNum();

		tvSignature = (TextView) rootView.findViewById(R.id.tv_signature);
		signatureText = roomData.getSignature();
		if (!TextUtils.isEmpty(signatureText)) {
			tvSignature.setText(signatureText);
			tvSignature.setVisibility(View.VISIBLE);
			LogUtils.logDebug("主播签名 Signature = " + signatureText);
		} else {
			LogUtils.logDebug("主播签名 Signature = null");
			tvSignature.setVisibility(View.GONE);
		}

		initGiftAdapter();
		initBottomInput();

		barrageAnimManager = new BarrageAnimationManager(context, rootView);
		if (isMaster) {
			LogUtils.logDebug(">>>>主播/推流 = " + roomData.getHttpPullUrl());
			onTitleChanged(dynamicId);
		} else {
			//不是主播，观众直接进入直播间
			pullUrl = roomData.getHttpPullUrl();
			LogUtils.logDebug(">>>>getStatus（） = " + roomData.getStatus());
			// Any status other than 1 makes the open/close view refresh its close data and skips
			// all chat setup for the viewer.
			if (1 != roomData.getStatus()) {
				LogUtils.logDebug(">>>>直播状态 主播已关播 status != 1");
				if (openCloseManager != null) {
					openCloseManager.refreshCloseData(false, true);
				}
				return;
			}
			// With no pull URL the close data is refreshed without the close dialog, the toast
			// asks the viewer to wait, and setup stops here.
			if (TextUtils.isEmpty(pullUrl)) {
				LogUtils.logDebug(">>>>直播状态 主播正在直 拉流/推流 = null");
				refreshWithoutDialog(true);
				return;
			}
			LogUtils.logDebug(">>>>直播状态 主播正在直播 拉流/推流 = " + pullUrl);
			onCoverLoaded(pullUrl, iv_bg_avatar);
		}

		LogUtils.logDebug(">> IsGame = " + isGame);
		// The game setting comes as a JSON string inside the room data and is parsed separately;
		// when it is missing or unparseable the turntable entry stays hidden.
		String gameSetting = roomData.getGameSetting();
		if (!TextUtils.isEmpty(gameSetting)) {
			LogUtils.logDebug(">> GameSetting = " + gameSetting);
			GsonUtils gson = new GsonUtils();
			liveGameSettingModel = gson.fromJson(gameSetting, LiveGameSettingModel.class);
			if (liveGameSettingModel != null) {
				// The turntable fields are copied only when the gift panel exists, so that the
				// panel and these fields start with the same settings.
				if (giftPanel != null) {
					liveZhunPanModels = liveGameSettingModel.getContents();
					turnable_giftNums = liveGameSettingModel.getCount();
					if (liveGameSettingModel.getGif() != null) {
						turnable_giftID = liveGameSettingModel.getGif().getID();
					}
					giftPanel.setTurnTable(turnable_giftID, liveZhunPanModels, turnable_giftNums);
				}
				LogUtils.logDebug(">>liveGameSettingModel = " + liveGameSettingModel.toString());
				if (liveGameSettingModel.getGif() != null) {
					LogUtils.logDebug(">>liveGameSettingModel.getGif(). = " + liveGameSettingModel.getGif().toString());
				} else {
					LogUtils.logDebug(">>liveGameSettingModel.getGif(). = null");
				}
				if (isGame) {//开启转盘
					rl_live_zhuanpan.setVisibility(View.VISIBLE);
				} else {
					rl_live_zhuanpan.setVisibility(View.GONE);
				}
				// Marks the setting as pending so the first prepareTurntableContents copies it
				// into the turntable fields again.
				isGameSetting = true;
			} else {
				LogUtils.logDebug(">>liveGameSettingModel = null");
				rl_live_zhuanpan.setVisibility(View.GONE);
			}
		} else {
			LogUtils.logDebug(">>GameSetting = null");
			rl_live_zhuanpan.setVisibility(View.GONE);
		}

		//初始化观众
		memberPanel = new AudienceListController(context, rootView);
		// The online count drives the viewer number label, and a mute change opens the user info
		// dialog for that account.
		memberPanel.setListener(new AudienceListController.AudienceListener() {
			@Override
			public void onCountChanged(int onlineCount) {
				historyLiveNum = onlineCount;
				tv_anchornums.setText(String.valueOf(historyLiveNum));
			}

			@Override
			public void onMuteChanged(String account, boolean fromSomeone) {
				showUserInfo(account, fromSomeone);
			}
		});

		chatRoomManager = new ChatRoomManager(context, chatRoomHelper, rootView, sponsorId);
		// Joins the chat room as anchor or viewer; the listener set next receives member, kick,
		// validity, nobility and enter result events.
		chatRoomManager.enterRoom(chatRoomId, isMaster);
		chatRoomManager.setListener(new ChatRoomManager.RoomEventListener() {
			@Override
			public void onMembersChanged(List<ChatRoomMember> members) {
				if (memberPanel != null) {
					memberPanel.updateMembers(members, historyLiveNum);
				}
			}

			@Override
			public void onToast(String message) {
				if (chatView != null) {
					chatView.sendTextMessage(message, 9);
				}
			}

			@Override
			public void onKicked() {
				// A kick refreshes the close data without the wait toast, stops releaseResources
				// from dismissing the kicked dialog, then shows it.
				refreshWithoutDialog(false);
				kickedDialogDismissable = false;
				showKickedDialog();
			}

			@Override
			public void onRoomInvalid() {
				if (openCloseManager != null) {
					// An invalid room also keeps the kicked dialog from being dismissed, then
					// shows the close data with the close dialog.
					kickedDialogDismissable = false;
					openCloseManager.refreshCloseData(false, true);
				}
			}

			@Override
			public void onNobilityInfo(int level, boolean isVip, int levelId) {
				CommonUtils.setLevelIcon(tv_anchor_medal, level, isVip, levelId);
			}

			@Override
			public void onEnterResult(boolean success) {
				LogUtils.logDebug(">>是否成功加入了聊天室 = " + success);
				joinedChatRoom = success;
				// Bottom controls are enabled only after the chat room has been joined.
				setControlsEnabled(joinedChatRoom);
			}
		});

		//初始化聊天室信息
		chatMessageHandler = new ChatMessageHandler(context, rootView);
		// Created in initLiveRoom; this only covers the case where the field was left null.
		if (chatRoomHelper == null) {
			chatRoomHelper = new ChatRoomLogger(context);
		}
		// The message manager gets the room ids, role, screen height and notice it needs to send
		// and show messages.
		chatView = new LiveMsgManager(context, rootView, chatRoomId, chatRoomHelper, sponsorId, isMaster, dynamicId, screenHeight, liveNotice);
		chatView.setListener(new LiveMsgManager.LiveMsgListener() {
			@Override
			public void onMemberEntered(ChatRoomMember member) {
				if (memberPanel != null) {
					memberPanel.addMember(member, sponsorId);
				}
			}

			@Override
			public void onMemberExited(String account) {
				if (memberPanel != null) {
					memberPanel.removeMember(account);
				}
			}

			@Override
			public void onMemberEnterMessage(ChatRoomMessage message) {
				if (chatMessageHandler != null) {
					chatMessageHandler.addMessage(message);
				}
			}

			@Override
			public void onLikeReceived() {
				if (periscopeLayout != null) {
					periscopeLayout.addHeart();
				}
			}

			@Override
			public void onSelfDanmaku(ChatRoomMessage message) {
				// Messages without a remote extension are dropped; each of this user's own danmaku
				// adds 1 to the ticket total before the barrage animation and the chat line.
				if (message == null || message.getRemoteExtension() == null) return;
				//获取旅票
				addTicket(1);

				if (barrageAnimManager != null) {
					barrageAnimManager.enqueue(message);
				}

				if (chatView != null) {
					chatView.addMessage(message);
				}
			}

			@Override
			public void onDanmaku(ChatRoomMessage message) {
				// Other users' danmaku also add 1 to the ticket, update the anchor's stored level
				// and, when both level keys are present, the sender's levels in the audience list.
				if (message == null || message.getRemoteExtension() == null) return;
				//获取旅票
				addTicket(1);
				syncAnchorLevel(message);

				if (memberPanel != null && message.getRemoteExtension().get("roomNobilityLevel") != null && message.getRemoteExtension().get("roomUserLevel") != null) {
					memberPanel.updateMemberLevels(message.getFromAccount(), (int) message.getRemoteExtension().get("roomNobilityLevel"), (int) message.getRemoteExtension().get("roomUserLevel"));
				}
				if (barrageAnimManager != null) {
					barrageAnimManager.enqueue(message);
				}

				if (chatView != null) {
					chatView.addMessage(message);
				}
			}

			@Override
			public void onGiftMessage(ChatRoomMessage message) {
				// Gift handling can return early for an unknown gift, but the anchor level and
				// sender levels below are still updated.
				if (message == null) return;
				handleGiftMessage(message);
				syncAnchorLevel(message);
				if (memberPanel != null && message.getRemoteExtension() != null && message.getRemoteExtension().get("roomNobilityLevel") != null && message.getRemoteExtension().get("roomUserLevel") != null) {
					memberPanel.updateMemberLevels(message.getFromAccount(), (int) message.getRemoteExtension().get("roomNobilityLevel"), (int) message.getRemoteExtension().get("roomUserLevel"));
				}
			}

			@Override
			public void onTurnTableMessage(ChatRoomMessage message) {
				// All four turntable keys must be present. The gift and contents arrive as JSON
				// strings, and the count as a numeric string.
				if (message == null || message.getRemoteExtension() == null
						|| message.getRemoteExtension().get("roomTurnTableGift") == null
						|| message.getRemoteExtension().get("roomTurnTableCount") == null
						|| message.getRemoteExtension().get("roomTurnTableContents") == null
						|| message.getRemoteExtension().get("roomTurnTableIsGame") == null) {
					return;
				}
				LogUtils.logDebug(">>>onTurnable 收到转盘消息>>>>");
				GsonUtils gson = new GsonUtils();
				String giftJson = String.valueOf(message.getRemoteExtension().get("roomTurnTableGift"));
				liveGift = gson.fromJson(giftJson, LiveRoomAllViewModel.DataEntity.GiftListEntity.class);
				String contentsJson = String.valueOf(message.getRemoteExtension().get("roomTurnTableContents"));
				// liveGift and isGame are assigned here, before the count is parsed, so they keep
				// these values even if the count step below returns early.
				isGame = (boolean) message.getRemoteExtension().get("roomTurnTableIsGame");
				LiveZhunPanModel liveZhunPanModel = gson.fromJson(contentsJson, LiveZhunPanModel.class);

				// Created on demand, so a user who entered without a game setting can still take
				// one from chat.
				if (liveGameSettingModel == null) {
					liveGameSettingModel = new LiveGameSettingModel();
				}
				try {
					liveGameSettingModel.setCount(Integer.valueOf((String) message.getRemoteExtension().get("roomTurnTableCount")));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logDebug(">>onTurnable 错误 chatRoomMessage.getRemoteExtension().get(LivePublicConstant.TURNTABLE_COUNT");
					return;
				}
				liveGameSettingModel.setGif(liveGift);
				liveGameSettingModel.setContents(liveZhunPanModel.getData());
				if (liveGameSettingModel != null) {
					LogUtils.logDebug(">>>onTurnable liveGameSettingModel>>>>" + liveGameSettingModel.toString());
					isGameSetting = true;
					// With the game on, the entry is shown, the turntable fields are copied and
					// any open dialog is refreshed with the last result index; with it off, an
					// open dialog is closed and the entry hidden.
					if (isGame) {//开启转盘
						rl_live_zhuanpan.setVisibility(View.VISIBLE);
						liveZhunPanModels = liveGameSettingModel.getContents();
						turnable_giftNums = liveGameSettingModel.getCount();
						turnable_giftID = liveGameSettingModel.getGif().getID();
						LogUtils.logDebug(">>>onTurnable  turnable_giftID = " + turnable_giftID);
						LogUtils.logDebug(">>>onTurnable  turnable_giftNums = " + turnable_giftNums);
						LogUtils.logDebug(">>>onTurnable  liveZhunPanModels = " + liveZhunPanModels.toString());

						if (turntableDialog != null && turntableDialog.isShowing()) {
							turntableDialog.setResultIndex(turntableResult);
							turntableDialog.updateData(liveZhunPanModels, giftList, turnable_giftID, turnable_giftNums, liveTitle, dynamicId, isGame);
						}
					} else {//开启之后自动关闭转盘
						if (turntableDialog != null && turntableDialog.isShowing()) {
							turntableDialog.cancel();
							turntableDialog = null;
						}
						rl_live_zhuanpan.setVisibility(View.GONE);
					}
				} else {
					LogUtils.logDebug(">>>onTurnable liveGameSettingModel>>>>null");
				}
			}

			@Override
			public void onBroadcastMessage(ChatRoomMessage message) {
				if (message == null || message.getRemoteExtension() == null) return;

				// The broadcast effect manager is created the first time such a message arrives,
				// so rooms without broadcasts never build it.
				if (specialEffectHandler == null) {
					specialEffectHandler = new BroadcastAnimManager(context, rootView, isMaster, dynamicId);
				}
				specialEffectHandler.addMessage(message);
			}

			@Override
			public void onMemberBlacklisted(String account) {
				if (memberPanel != null) {
					memberPanel.removeMember(account);
				}
			}

			@Override
			public void onNobilityMessage(ChatRoomMessage message) {
				if (message == null || message.getRemoteExtension() == null) return;
				handleNobilityMessage(message);
				syncAnchorLevel(message);
			}

			@Override
			public void onUserClick(String account) {
				showUserInfo(account, false);
			}
		});

		// bindRoomInfo sets the ticket total and anchor fields after the chat setup.
		bindRoomInfo();
		initBackgroundView();
		shareInfo = roomData.getShareDTO();

		if (isMaster) {
			startHotRefresh();

			//分享
			if (openCloseManager != null) {
				// Only the anchor reaches this; a share target chosen on the start screen (type 0
				// or above) is shared once the room exists.
				int type = openCloseManager.getSelectedShare();
				if (type >= 0) {
					shareTo(type);
				}
			}
		}

		// The activity banner is requested once for each room entry.
		requestActivityBanner();
	}

	/**请求直播活动H5 (nType = 8)**/
	private void requestActivityBanner() {
		// Asks for the banner list of type 8 with a GET request; activityCallback decides whether
		// to show it.
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(context);
		}
		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpManager.HttpMethod.GET);
		httpClient.request(ApiUrls.liveBannerV5 + "?nType=8", activityCallback);
	}

	/**
	 * Returns early until the bottom bar views are bound, so enter or loading callbacks that fire
	 * before initBottomInput change nothing.
	 */
	private void setControlsEnabled(boolean enabled) {
		if (ivSend == null || viewBottom == null || iv_open_nobility == null || rl_live_zhuanpan == null) {
			return;
		}
		if (enabled) {
			ivSend.setEnabled(true);
			ivGame.setEnabled(true);
			rl_live_message.setEnabled(true);
			ivGift.setEnabled(true);
			ivShare.setEnabled(true);
			ivMore.setEnabled(true);
			ivLike.setEnabled(true);
			viewBottom.setEnabled(true);
			iv_open_nobility.setEnabled(true);
			rl_live_zhuanpan.setEnabled(true);
		} else {
			ivSend.setEnabled(false);
			ivGame.setEnabled(false);
			rl_live_message.setEnabled(false);
			ivGift.setEnabled(false);
			ivShare.setEnabled(false);
			ivMore.setEnabled(false);
			ivLike.setEnabled(false);
			viewBottom.setEnabled(false);
			iv_open_nobility.setEnabled(false);
			rl_live_zhuanpan.setEnabled(false);
		}
	}

	/**
	 * Splits the gift list into pages of pageSize, numbering pages from 1. Example: 19 gifts with
	 * a page size of 8 give three pages holding items 0 to 7, 8 to 15 and 16 to 18.
	 */
	private List<BaseFragment> buildGiftFragments(int viewpagercount) {
		giftFragments = new ArrayList<BaseFragment>();
		for (int i = 1; i <= viewpagercount; i++) {
			// With at most one page's worth of gifts, including none, the single page gets the
			// whole list.
			if (giftCount <= pageSize) {//礼物总数小于pageSize，只有一页
				giftFragments.add(LiveGiftFragment.newInstance(i, giftList, giftClickListener));
			} else if (i == viewpagercount) {
				//礼物最后一页
				ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> giftContents = new ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity>();
				// The last page runs from its start offset to giftCount, so it holds the
				// remainder.
				for (int j = (i - 1) * pageSize; j < giftCount; j++) {
					giftContents.add(giftList.get(j));
				}
				giftFragments.add(LiveGiftFragment.newInstance(i, giftContents, giftClickListener));
			} else {
				//礼物中间页
				ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> giftContents = new ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity>();
				// A middle page holds exactly pageSize items, from (i - 1) × pageSize up to i ×
				// pageSize.
				for (int j = (i - 1) * pageSize; j < i * pageSize; j++) {
					giftContents.add(giftList.get(j));
				}
				giftFragments.add(LiveGiftFragment.newInstance(i, giftContents, giftClickListener));
			}
		}
		return giftFragments;
	}

	private void initBackgroundView() {
		rlRoomView = (RelativeLayout) rootView.findViewById(R.id.rl_background);
	}

	private void bindRoomInfo() {
		if (roomData != null) {
			// Loads a 150 by 150 thumbnail of the anchor avatar into a circular frame.
			imageLoader.displayWithCircleFrame(context, CommonUtils.buildThumbnailUrl(150, 150, roomData.getImages()), iv_anchor_avater, R.mipmap.ic_default_circle_avater, 0, 0);
			ticket = roomData.getTicket();
			// The starting ticket total; later session earnings are measured from this value.
			initialTicket = ticket;
			// The server's anchor id replaces the sponsor id passed to initLiveRoom.
			sponsorId = String.valueOf(roomData.getSponsor());
			liveCode = roomData.getLiveCode();
			anchorName = roomData.getAnchorName();
			focusedFlag = roomData.isFocused();
			// Adding 0 changes nothing; it only redraws the label and, for the anchor, stores the
			// total.
			addTicket(0);
			tvHotelCode.setText("欢旅号:" + liveCode);
			updateFollowState();
		}
	}

	/**
	 * The anchor never sees the follow button. A viewer sees it only while not following, and the
	 * anchor layout's right padding is made smaller when the button is shown.
	 */
	private void updateFollowState() {
		if (isMaster) {
			rl_anchor.setPadding(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.distance_15), 0);
			tvAttention.setVisibility(View.GONE);
			tvAttention.setVisibility(View.GONE);
		} else {
			if (focusedFlag) {
				tvAttention.setText("已关注");
				rl_anchor.setPadding(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.distance_15), 0);
				tvAttention.setVisibility(View.GONE);
			} else {
				tvAttention.setText("关注");
				rl_anchor.setPadding(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.distance_4), 0);
				tvAttention.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateUnreadBadge() {
		// A positive count shows the number on the badge; zero hides the badge.
		if (unReadNum > 0) {
			tv_message_point.setText(String.valueOf(unReadNum));
			tv_message_point.setVisibility(View.VISIBLE);
		} else {
			tv_message_point.setVisibility(View.GONE);
		}
	}

	/**
	 * 监听未读消息数量变化
	 */
	private void observeUnreadMessages(boolean register) {
		// true adds unreadObserver and false removes it; releaseResources does the removal.
		NIMClient.getService(MsgServiceObserve.class).observeRecentContact(unreadObserver, register);
	}

	/**
	 * Binds the bottom bar and sets the unread badge before observing changes. The anchor gets the
	 * more and game buttons, and a viewer gets share and gift.
	 */
	private void initBottomInput() {
		ivSend = (ImageView) rootView.findViewById(R.id.iv_send);
		ivSend.setOnClickListener(this);
		ivGame = (ImageView) rootView.findViewById(R.id.iv_game);
		ivGame.setOnClickListener(this);
		rl_live_message = (RelativeLayout) rootView.findViewById(R.id.rl_message);
		tv_message_point = (TextView) rootView.findViewById(R.id.tv_message_point);
		iv_message = (ImageView) rootView.findViewById(R.id.iv_message);
		rl_live_message.setOnClickListener(this);
		/**注册未读消息数量观察者**/
		unReadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
		updateUnreadBadge();
		observeUnreadMessages(true);

		ivGift = (ImageView) rootView.findViewById(R.id.iv_gift);
		ivShare = (ImageView) rootView.findViewById(R.id.iv_share);
		ivMore = (ImageView) rootView.findViewById(R.id.iv_more);
		if (isMaster) {
			//主播开播
			ivShare.setVisibility(View.GONE);
			ivGift.setVisibility(View.GONE);
			ivMore.setVisibility(View.VISIBLE);
			ivMore.setOnClickListener(this);
			ivGame.setVisibility(View.VISIBLE);
			ivGame.setOnClickListener(this);
		} else {
			//观众观看直播
			ivShare.setOnClickListener(this);
			ivShare.setVisibility(View.VISIBLE);
			ivGift.setOnClickListener(this);
			ivGift.setVisibility(View.VISIBLE);
			ivMore.setVisibility(View.GONE);
			ivGame.setVisibility(View.GONE);
			viewBottom.setVisibility(View.VISIBLE);
		}
		ivLike = (ImageView) rootView.findViewById(R.id.iv_like);
		periscopeLayout = (PeriscopeLayout) rootView.findViewById(R.id.pl_like);
		ivLike.setOnClickListener(this);
	}

	/**
	 * Builds the gift animation managers and pages. The page count is the gift count divided by
	 * pageSize, rounded up, with a minimum of 1: 16 gifts give 2 pages, 17 give 3, and 5 give 0,
	 * raised to 1. The panel starts hidden, with the current quantity and a refreshed balance.
	 */
	private void initGiftAdapter() {
		giftEffect = new LiveGiftAnimManager(context, rootView, sponsorId);
		nobilityEffect = new LuxuryGiftAnimManager(context, rootView);
		if (giftList != null && giftList.size() > 0) {
			LogUtils.logDebug(">>礼物 GiftList.size() = " + giftList.size());
			giftCount = giftList.size();
			viewPagerCount = giftCount / pageSize;
			if (viewPagerCount <= 0) {
				viewPagerCount = 1;
			} else if (giftCount % pageSize != 0) {
				viewPagerCount = viewPagerCount + 1;
			}
		} else {
			LogUtils.logDebug(">>礼物 GiftList.size() = null");
		}
		// One tab title slot for each page, passed to the pager adapter.
		String[] giftTitles = new String[viewPagerCount];
		for (int i = 0; i < viewPagerCount; i++) {
			giftTitles[0] = String.valueOf(i);
		}
		LogUtils.logDebug(">>礼物 ViewPagerCount = " + viewPagerCount);
		giftFragments = buildGiftFragments(viewPagerCount);
		giftPagerAdapter = new TabStatePagerAdapter(getChildFragmentManager(), giftFragments, giftTitles);
		giftPanel = new LiveGiftManager(context, rootView, viewPagerCount, giftFragments, giftPagerAdapter, giftList);
		giftPanel.setGiftListener(giftPanelListener);
		giftPanel.setGiftNums(giftQuantity);
		giftPanel.refreshUserMoney();
		giftPanel.setPanelVisible(false);
	}

	/**
	 * Shows a gift only if its roomGiftID matches a gift in the list; the first match is handled
	 * and the method returns. The ticket rises by count × unit price, so 10 gifts priced 5 add 50.
	 * A gift model is built for the animation, the spin result is shown when the game is on, and
	 * the message is added to chat.
	 */
	private void handleGiftMessage(ChatRoomMessage chatRoomMessage) {
		if (chatRoomMessage == null || chatRoomMessage.getRemoteExtension() == null || giftList == null || giftList.size() <= 0 || giftPanel == null) return;

		for (int i = 0; i < giftList.size(); i++) {
			if (Integer.valueOf((String) chatRoomMessage.getRemoteExtension().get("roomGiftID")) == giftList.get(i).getID()) {
				//主播收到礼物特效
				messageSeq = messageSeq + 1;
				Map<String, Object> content = chatRoomMessage.getRemoteExtension();

				int pricePerGift = giftList.get(i).getGiftPrice();
				addTicket(Integer.valueOf((String) content.get("roomGiftCount")) * pricePerGift);

				String nickName = "";
				GiftModel giftModel = new GiftModel();
				giftModel.setGiftID(Integer.valueOf((String) content.get("roomGiftID")));
				giftModel.setUserId(chatRoomMessage.getFromAccount());
				// Incoming messages use the sender nick from the chat room extension and this
				// user's own messages use the from nick; when the name is empty the account is
				// used instead.
				if (chatRoomMessage.getDirect() == MsgDirectionEnum.In) {
					nickName = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
				} else {
					nickName = chatRoomMessage.getFromNick();
				}
				if (TextUtils.isEmpty(nickName)) {
					nickName = chatRoomMessage.getFromAccount();
				}
				giftModel.setName(nickName);
				giftModel.setUserAvatar((String) content.get("roomUserAvatar"));
				giftModel.setNum(Integer.valueOf((String) content.get("roomGiftCount")));
				giftModel.setGiftType(giftList.get(i).getGiftType());
				giftModel.setGiftName(giftList.get(i).getGiftName());
				giftModel.setGiftImage(giftList.get(i).getGiftImage());
				giftModel.setTimes(Integer.valueOf((String) content.get("roomGiftTimes")));
				giftModel.setGenerateId(String.valueOf(messageSeq));

				// Missing level fields fall back to nobility 0, not VIP, level 1 and not admin.
				// The values are kept in fields and overwritten by each gift message.
				if (chatRoomMessage.getRemoteExtension() != null) {
					if (chatRoomMessage.getRemoteExtension().get("roomNobilityLevel") != null) {
						nobilityLevel = (int) chatRoomMessage.getRemoteExtension().get("roomNobilityLevel");
					} else {
						nobilityLevel = 0;
					}
					if (chatRoomMessage.getRemoteExtension().get("roomMemberIsVIP") != null) {
						memberIsVip = (boolean) chatRoomMessage.getRemoteExtension().get("roomMemberIsVIP");
					} else {
						memberIsVip = false;
					}
					if (chatRoomMessage.getRemoteExtension().get("roomUserLevel") != null) {
						userLevel = (int) chatRoomMessage.getRemoteExtension().get("roomUserLevel");
					} else {
						userLevel = 1;
					}
					if (chatRoomMessage.getRemoteExtension().get("roomIsAdmim") != null) {
						isAdmin = (boolean) chatRoomMessage.getRemoteExtension().get("roomIsAdmim");
					} else {
						isAdmin = false;
					}
				}
				giftModel.setNobility_leve(nobilityLevel);
				giftModel.setUserLevel(userLevel);
				giftModel.setVip(memberIsVip);
				giftModel.setAdmin(isAdmin);

				if (giftModel.getGiftType() == 2) {
					//豪华礼物
					LogUtils.logDebug(">>>>豪华礼物 GiftType = " + giftList.get(i).getGiftType());
					if (nobilityEffect != null) {
						nobilityEffect.addGift(giftModel);
					}
				} else {
					LogUtils.logDebug(">>>>普通礼物 GiftType = " + giftList.get(i).getGiftType());
					if (giftPanel != null) {
						giftEffect.addGift(giftModel);
					}
				}

				//判断是否转盘, 显示转盘结果
				if (isGame && Integer.valueOf((String) content.get("roomGiftTurnTableResult")) > 0) {
					// The result is one-based: a result of 3 shows the content at index 2. The
					// dialog is refreshed or built, then spun. A result past the end of the list
					// still spins the dialog but shows no text reveal.
					turntableResult = Integer.valueOf((String) content.get("roomGiftTurnTableResult"));
					if (turntableDialog != null) {
						turntableDialog.updateData(liveZhunPanModels, giftList, turnable_giftID, turnable_giftNums, liveTitle, dynamicId, isGame);
						turntableDialog.setResultIndex(turntableResult);
					} else {
						turntableDialog = new TurntableDialog(context, turntableListener, sponsorId, liveZhunPanModels, giftList, turntableResult, turnable_giftID, turnable_giftNums, liveTitle, dynamicId, isGame);
					}
					turntableDialog.start();
					if (liveZhunPanModels != null && turntableResult - 1 < liveZhunPanModels.size()) {
						showTurntableResult(liveZhunPanModels.get(turntableResult - 1).getContent(), giftModel, chatRoomMessage.getFromAccount());
					}
				}

				if (chatView != null) {
					// The message content is replaced in place, so the chat line reads as sent
					// count plus gift name.
					chatRoomMessage.setContent("送了" + content.get("roomGiftCount") + "个" + giftList.get(i).getGiftName());
					chatView.addMessage(chatRoomMessage);
				}
				return;
			}
		}
	}

	/**
	 * Adds the anchor's share of a nobility purchase to the ticket (0 when the key is missing) and
	 * queues a luxury effect keyed by the message's session id. It then updates the sender's
	 * levels in the audience list when both keys are present.
	 */
	private void handleNobilityMessage(ChatRoomMessage chatRoomMessage) {
		if (chatRoomMessage == null || chatRoomMessage.getRemoteExtension() == null) return;
		String nickName = "";
		if (chatRoomMessage.getDirect() == MsgDirectionEnum.In) {
			nickName = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
		} else {
			nickName = chatRoomMessage.getFromNick();
		}
		int money = 0;
		if (chatRoomMessage.getRemoteExtension().get("OpenNobiliyuAnchorMoney") != null && (String) chatRoomMessage.getRemoteExtension().get("OpenNobiliyuAnchorMoney") != null) {
			money = Integer.valueOf((String) chatRoomMessage.getRemoteExtension().get("OpenNobiliyuAnchorMoney"));
			LogUtils.logDebug(">>主播收到开通爵位的钻石 OpenNobiliyuAnchorMoney = " + money);
		}
		addTicket(money);

		GiftModel nobmodel = new GiftModel();
		nobmodel.setGenerateId(chatRoomMessage.getSessionId());
		nobmodel.setNobility(true);
		nobmodel.setNobility_leve((Integer) chatRoomMessage.getRemoteExtension().get("roomNobilityLevel"));
		nobmodel.setName(nickName);

		if (nobilityEffect != null) {
			LogUtils.logDebug(">>>>  爵位特效 >>");
			nobilityEffect.addGift(nobmodel);
		}
		if (memberPanel != null && chatRoomMessage.getRemoteExtension() != null && chatRoomMessage.getRemoteExtension().get("roomNobilityLevel") != null && chatRoomMessage.getRemoteExtension().get("roomUserLevel") != null) {
			memberPanel.updateMemberLevels(chatRoomMessage.getFromAccount(), (int) chatRoomMessage.getRemoteExtension().get("roomNobilityLevel"), (int) chatRoomMessage.getRemoteExtension().get("roomUserLevel"));
		}
	}

	/**
	 * Sends only when giftId is in the gift list and the panel exists; the panel makes the
	 * request, and the server reply comes back through onGiftSent.
	 */
	private void sendGift(int giftId, int quantity, int times) {
		if (giftList != null && giftList.size() > 0 && giftPanel != null) {
			for (int i = 0; i < giftList.size(); i++) {
				if (giftId == giftList.get(i).getID()) {
					giftPanel.sendGift(httpClient, sponsorId, giftId, quantity, dynamicId, times, isGame);
					return;
				}
			}
		}
	}

	/**
	 * Dispatches clicks for every view this class registers itself on, looked up by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_more:
				ScreenUtils.applyClickEffect(ivMore, context);
				onMoreClick();
				break;
			case R.id.iv_gift:
				ScreenUtils.applyClickEffect(ivGift, context);
				if (giftPanel != null) {
					giftPanel.setPanelVisible(true);
				}
				break;
			case R.id.iv_send:
				showInputDialog("");
				break;
			case R.id.tv_lvpiao:
				CommonUtils.openContributionList(context, sponsorId);
				break;
			case R.id.ll_live_activite://显示活动的H5
				LogUtils.logDebug(">>>>ll_live_activite");
				// Opens the banner link in the web activity; without a link only the title and
				// type are passed.
				Intent intent = new Intent(context, AdvanceWebActivity.class);
				if (!TextUtils.isEmpty(activityUrl)) {
					intent.putExtra("url", activityUrl);
				}
				intent.putExtra("titel", activityTitle);
				intent.putExtra("type", "LIVE");
				context.startActivity(intent);
				break;
			case R.id.iv_open_nobility://开通爵位
				if (!TextUtils.isEmpty(sponsorId)) {
					Intent intentNobility = new Intent(context, MineNobilityActivity.class);
					intentNobility.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// The chat room id becomes 0 when empty. The activity is opened only when the
					// sponsor id is set, because it is parsed to an int.
					intentNobility.putExtra("roomId", !TextUtils.isEmpty(chatRoomId) ? Integer.parseInt(chatRoomId) : 0);
					intentNobility.putExtra("needOpenId", Integer.valueOf(sponsorId));
					intentNobility.putExtra("needOpenNickName", anchorName);
					intentNobility.putExtra("needOpenLiveCode", liveCode);
					context.startActivity(intentNobility);
					EventTracker.onEvent(context, "Live_ver5", "爵位", "爵位");
				}
				break;
			case R.id.rl_live_zhuanpan://开启转盘
				// Starts the entry blink at 500 ms per swap, then opens the turntable dialog.
				startBlinkTimer(500);
				showTurntableDialog();
				break;
			case R.id.iv_anchor_avater:
				ScreenUtils.applyClickEffect(iv_anchor_avater, context);
				showUserInfo(sponsorId, false);
				break;
			case R.id.tv_live_attention:
				ScreenUtils.applyClickEffect(tvAttention, context);
				toggleFollow(tvAttention);
				break;
			case R.id.iv_game:
				ScreenUtils.applyClickEffect(ivGame, context);
				// Makes sure the contents are filled (using the defaults when empty) before
				// passing them, the gift list and the spin gift to the turntable settings screen.
				prepareTurntableContents();
				Intent intentZhuanPan = new Intent(context, LiveTurntableActivity.class);
				intentZhuanPan.putParcelableArrayListExtra("LiveZhunPanModel", liveZhunPanModels);
				intentZhuanPan.putParcelableArrayListExtra("GiftList", giftList);
				intentZhuanPan.putExtra("turnable_giftID", turnable_giftID);
				intentZhuanPan.putExtra("turnable_giftNums", turnable_giftNums);
				intentZhuanPan.putExtra("liveRoomTitle", liveTitle);
				intentZhuanPan.putExtra("DynamicID", dynamicId);
				intentZhuanPan.putExtra("IsGame", isGame);
				context.startActivity(intentZhuanPan);
				EventTracker.onEvent(getActivity(), "Live_ver5", "直播间", "转盘");
				break;
			case R.id.rl_message://进入消息界面
				ScreenUtils.applyClickEffect(rl_live_message, context);
				startActivity(new Intent(context, SessionListActivity.class));
				break;
			case R.id.iv_share:
				ScreenUtils.applyClickEffect(ivShare, context);
				openShare();
				break;
			case R.id.iv_like:
				ScreenUtils.applyClickEffect(ivLike, context);
				if (periscopeLayout != null) {
					periscopeLayout.addHeart();
				}
				if (chatView != null) {
					chatView.sendTextMessage("1", 2);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Fills the contents, then builds the dialog or refreshes the existing one with the current
	 * fields and last result. It shows the dialog only if it is not already showing and the
	 * activity is not finishing.
	 */
	private void showTurntableDialog() {
		prepareTurntableContents();
		if (turntableDialog == null) {
			turntableDialog = new TurntableDialog(context, turntableListener, sponsorId, liveZhunPanModels, giftList, turntableResult, turnable_giftID, turnable_giftNums, liveTitle, dynamicId, isGame);
		} else {
			turntableDialog.updateData(liveZhunPanModels, giftList, turnable_giftID, turnable_giftNums, liveTitle, dynamicId, isGame);
			turntableDialog.setResultIndex(turntableResult);
		}

		if (!turntableDialog.isShowing() && !((Activity) context).isFinishing()) {
			turntableDialog.setCanceledOnTouchOutside(true);
			turntableDialog.show();
		}
	}

	/**
	 * Copies a pending game setting into the turntable fields once and clears the flag. If the
	 * list is still empty afterwards, it is filled with the six default entries, at locations "1"
	 * to "6".
	 */
	private void prepareTurntableContents() {
		if (isGameSetting) {
			isGameSetting = false;
			if (liveGameSettingModel != null) {
				liveZhunPanModels = liveGameSettingModel.getContents();
				turnable_giftNums = liveGameSettingModel.getCount();
				if (liveGameSettingModel.getGif() != null) {
					turnable_giftID = liveGameSettingModel.getGif().getID();
				}
				LogUtils.logDebug(">>>showTurnableDialog() isFirstInit turnable_giftID = " + turnable_giftID);
				LogUtils.logDebug(">>>showTurnableDialog() isFirstInit turnable_giftNums = " + turnable_giftNums);
				LogUtils.logDebug(">>>showTurnableDialog() isFirstInit liveZhunPanModels = " + liveZhunPanModels.toString());
			}
		}
		// 没有转盘内容时使用默认内容
		if (liveZhunPanModels == null || liveZhunPanModels.size() <= 0) {
			liveZhunPanModels = new ArrayList<LiveZhunPanModel.DataEntity>();
			for (int i = 0; i < defaultTurntableItems.length; i++) {
				liveZhunPanModel = new LiveZhunPanModel.DataEntity();
				liveZhunPanModel.setLocation(String.valueOf(i + 1));
				liveZhunPanModel.setContent(defaultTurntableItems[i]);
				liveZhunPanModels.add(liveZhunPanModel);
			}
		}
	}

	private void showGiftConfirm(int defaultCount, String giftName) {
		// Does nothing for a count of zero or less. The dialog is built once with the checkbox
		// listener, and later calls only change its text.
		if (defaultCount > 0) {
			confirmText = "是否送出" + defaultCount + "个" + giftName + "，开启一次转盘？";
			if (giftConfirmDialog == null) {
				giftConfirmDialog = new GiftConfirmDialog(context, confirmText, R.mipmap.ic_gift_pupop, giftConfirmListener);
				giftConfirmDialog.setCheckboxListener(0, autoSpinClick);
			} else {
				giftConfirmDialog.setText(confirmText);
			}
			if (!giftConfirmDialog.isShowing() && !((Activity) context).isFinishing()) {
				giftConfirmDialog.show();
			}
		}
	}

	/**
	 * Stores the result for uiHandler, then restarts the reveal timer at a 200 ms period with a
	 * fresh 4000 ms countdown.
	 */
	private void showTurntableResult(String resultText, GiftModel giftModel, String sender) {
		this.resultText = resultText;
		this.resultGift = giftModel;
		this.resultSender = sender;

		// Stopping first drops any reveal still running, so the newest result wins. It also forces
		// a new Timer, because a cancelled java.util.Timer cannot schedule again.
		stopResultTimer();
		if (resultTimer == null) {
			resultTimer = new Timer();
		}
		if (resultTask == null) {
			resultTask = new TimerTask() {
				@Override
				public void run() {
					if (resultCountdown > 0) {
						resultCountdown = resultCountdown - 200;
						uiHandler.sendEmptyMessage(1);
					} else {
						uiHandler.sendEmptyMessage(2);
					}
				}
			};
		}

		if (resultTimer != null && resultTask != null) {
			resultCountdown = 4000;
			resultTimer.schedule(resultTask, 0, 200);
		}
	}

	/**
	 * Cancels and nulls the timer and task so the next showTurntableResult builds new ones.
	 */
	private void stopResultTimer() {
		if (resultTimer != null) {
			resultTimer.cancel();
			resultTimer = null;
		}
		if (resultTask != null) {
			resultTask.cancel();
			resultTask = null;
		}
	}

	/**
	 * Builds the input dialog once, as wide as the screen and with the keyboard shown; later calls
	 * only change the prefix and role. While it is open, the open/close view's bottom margin is
	 * raised by the status bar helper height plus 60 dp, or by 60 dp plus 742 px when that height
	 * is 0, and set back to 60 dp on dismiss.
	 */
	private void showInputDialog(String tipsName) {
		if (danmakuDialog == null) {
			danmakuDialog = new DanmakuInputDialog(context, R.style.InputDialog, tipsName, isMaster);
			danmakuDialog.setListener(danmakuListener);
			WindowManager windowManager = ((Activity) context).getWindowManager();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			WindowManager.LayoutParams params = danmakuDialog.getWindow().getAttributes();
			params.width = displayMetrics.widthPixels;
			danmakuDialog.getWindow().setAttributes(params);
			danmakuDialog.setCancelable(true);
			danmakuDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			danmakuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (openCloseManager != null) {
						openCloseManager.setBottomMargin(ScreenUtils.dpToPx(context, 60.0F));
					}
				}
			});
		} else {
			danmakuDialog.setText(tipsName);
			danmakuDialog.setMaster(isMaster);
		}
		if (!((Activity) context).isFinishing()) {
			danmakuDialog.show();
		}
		if (openCloseManager != null) {
			if (statusBarHelper.getHeight() > 0) {
				openCloseManager.setBottomMargin(statusBarHelper.getHeight() + ScreenUtils.dpToPx(context, 60.0F));
			} else {
				openCloseManager.setBottomMargin(ScreenUtils.dpToPx(context, 60.0F) + 742);
			}
		}
	}

	/**
	 * Sharing needs shareInfo from the room data; without it only an error toast is shown. The
	 * dialog is reused after it is first built.
	 */
	public void openShare() {
		if (shareInfo == null) {
			LogUtils.showToast(context, "分享出错");
		} else {
			if (shareDialog == null) {
				shareDialog = new ShareDialog2(context, coverUrl, shareDialogListener);
			} else {
				shareDialog.setCode("00");
			}
			if (!shareDialog.isShowing() && !((Activity) context).isFinishing()) {
				shareDialog.setCanceledOnTouchOutside(true);
				shareDialog.show();
			}
		}
	}

	/**
	 * Copies the share fields once, with a placeholder image or link value replaced by an empty
	 * image or a default link. Codes 0 to 4 each start a ShareHelper for one platform with
	 * shareListener; any other code does nothing.
	 */
	private void shareTo(int code) {
		if (shareInfo == null) {
			LogUtils.logError("分享内容null>>>>>>");
		} else {
			if (TextUtils.isEmpty(shareContent.getContent())) {
				shareContent.setContent(shareInfo.getContent());
				shareContent.setTitle(shareInfo.getTitle());
				if (!TextUtils.isEmpty(shareInfo.getImage()) && !TextUtils.equals("这是张图片", shareInfo.getImage())) {
					shareContent.setImage(shareInfo.getImage());
				} else {
					shareContent.setImage("");
				}
				if (!TextUtils.isEmpty(shareInfo.getUrl()) && !TextUtils.equals("这是超链接", shareInfo.getUrl())) {
					shareContent.setUrl(shareInfo.getUrl());
				} else {
					shareContent.setUrl("http://www.share-site.example/");
				}
			}
			if (0 == code) {
				new ShareHelper(context, shareContent, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
			}
			if (1 == code) {
				new ShareHelper(context, shareContent, SHARE_MEDIA.WEIXIN, shareListener);
			}
			if (2 == code) {
				new ShareHelper(context, shareContent, SHARE_MEDIA.QQ, shareListener);
			}
			if (3 == code) {
				new ShareHelper(context, shareContent, SHARE_MEDIA.QZONE, shareListener);
			}
			if (4 == code) {
				new ShareHelper(context, shareContent, SHARE_MEDIA.SINA, shareListener);
			}
		}
	}

	/**
	 * Asks for the share task reward with the user id and a Live share type as query parameters;
	 * the reply goes to taskShareCallback.
	 */
	private void requestShareReward() {
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(context);
		}
		if (TextUtils.isEmpty(userId)) {
			userId = UserInfoDao.getUserString("user_id");
		}
		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpManager.HttpMethod.POST);
		httpClient.request(ApiUrls.taskShare + "?tagerid=" + userId + "&ShareType=Live", taskShareCallback);
	}

	/**
	 * Needs both an account and the sponsor id, since the sponsor id is parsed to an int. The
	 * dialog is built once and later just pointed at the new account.
	 */
	private void showUserInfo(final String account, boolean fromSomeone) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(sponsorId)) return;
		if (userInfoDialog == null) {
			userInfoDialog = new LiveUserInfoDialog(context, userInfoListener, account, httpClient, !TextUtils.isEmpty(chatRoomId) ? Integer.parseInt(chatRoomId) : 0, Integer.valueOf(sponsorId), liveCode, anchorName, isMaster, fromSomeone);
		} else {
			userInfoDialog.updateTarget(account, Integer.parseInt(sponsorId), liveCode, anchorName, isMaster, fromSomeone);
		}
		if (!userInfoDialog.isShowing() && !((Activity) context).isFinishing()) {
			userInfoDialog.show();
		}
		EventTracker.onEvent(getActivity(), "Live_ver5", "直播间", "个人信息弹框");
	}

	/**
	 * Reads the position from the fragment arguments, so arguments must have been set.
	 */
	public int getPosition() {
		return getArguments().getInt("position");
	}

	/**
	 * Disables the button until the reply arrives. The request sends the follow state as it was
	 * before the click; code 1000 flips focusedFlag, redraws the button, shows a toast and updates
	 * the stored count, and a new follow posts message type 7. The result filter returns the
	 * server message, or a generic one if the JSON cannot be parsed.
	 */
	public void toggleFollow(final TextView tvAttention) {
		if (tvAttention != null) {
			tvAttention.setEnabled(false);
			if (followRequest == null) {
				followRequest = new FollowRequester(context, userId);
			}
			followRequest.setResultFilter(new FollowRequester.ResultFilter() {
				@Override
				public String filterResult(String result) {
					tvAttention.setEnabled(true);
					String message;
					try {
						final JSONObject object = new JSONObject(result);
						if (object.optInt("ResultCode") == 1000) {
							focusedFlag = !focusedFlag;
							updateFollowState();
							LogUtils.showToast(context, context.getResources().getString(focusedFlag ? R.string.isfous_y : R.string.isfous_n));
							CommonUtils.updateFollowCount(context, focusedFlag);
							if (focusedFlag && chatView != null) {
								chatView.sendTextMessage("11", 7);
								EventTracker.onEvent(getActivity(), "Live_ver5", "直播间", "关注");
							}
							message = object.optString("ResultMessage");
						} else {
							message = object.optString("ResultMessage");
						}
					} catch (JSONException e) {
						message = context.getString(R.string.friendinfo_text3);
					}
					return message;
				}

				@Override
				public String getErrorMessage() {
					tvAttention.setEnabled(true);
					return context.getString(R.string.friendinfo_text3);
				}
			});
			followRequest.follow(sponsorId, focusedFlag ? "1" : "0");
		}
	}

	/**
	 * Closes an open turntable dialog, then refreshes the close data without the close dialog and
	 * shows the wait toast.
	 */
	public void resetTurntable() {
		if (turntableDialog != null && turntableDialog.isShowing()) {
			turntableDialog.cancel();
			turntableDialog = null;
		}
		refreshWithoutDialog(true);
	}

	/** 计时器 转盘入口的闪烁效果 */
	public void startBlinkTimer(int time) {
		// Cancelling first means only one blink timer runs, and the cancelled Timer is replaced
		// because it cannot be scheduled again.
		cancelBlinkTimer();

		if (blinkTimer == null) {
			blinkTimer = new Timer();
		}
		if (blinkTask == null) {
			blinkTask = new TimerTask() {
				@Override
				public void run() {
					uiHandler.sendEmptyMessage(0);
				}
			};
		}

		if (blinkTimer != null && blinkTask != null) {
			blinkTimer.schedule(blinkTask, 0, time);
		}
	}

	/**
	 * Only positive amounts are added; 0 or less only redraws the label. For the anchor the
	 * running total is also saved in the user store.
	 */
	private void addTicket(int ticket) {
		if (ticket > 0) {
			this.ticket += ticket;
		}
		if (isMaster) {
			UserInfoDao.updateUserField("user_ticket", Integer.valueOf(this.ticket));
		}
		tvEarnings.setText(String.valueOf(this.ticket));
	}

	/**
	 * value is the price sent to the server, and type is stored so sendDanmakuCallback knows
	 * whether this was a roll danmaku.
	 */
	private void sendDanmaku(final int value, int type, String msg) {
		danmakuType = type;
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(context);
		}
		ArrayMap<String, String> paramsMap = new ArrayMap<String, String>();
		if (TextUtils.isEmpty(userId)) {
			userId = UserInfoDao.getUserString("user_id");
		}
		paramsMap.put("FromUserID", userId);
		paramsMap.put("ToUserID", sponsorId);
		paramsMap.put("Price", String.valueOf(value));
		paramsMap.put("RoomID", dynamicId);
		paramsMap.put("Remark", msg);

		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpManager.HttpMethod.POST);
		httpClient.requestWithParams(ApiUrls.liveSendBarrage, paramsMap, sendDanmakuCallback);
	}

	private void openRecharge() {
		//跳转充值界面
		Intent intentAccount = new Intent(context, MineAccountActivity.class);
		// SINGLE_TOP reuses the recharge screen if it is already on top instead of stacking a
		// second one.
		intentAccount.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intentAccount);
		EventTracker.onEvent(getActivity(), "Live_ver5", "充值", "进入充值");
	}

	// 主播端每 30 秒统计一次观众与爵位人数并上报热度
	private void startHotRefresh() {
		// First run after 100 ms, then every 30 s. Each run resets the counters, then counts
		// members in the audience list that are VIP or have nobility levels 1 to 6, and posts
		// message 3 so the upload runs through uiHandler.
		if (hotTimer == null) {
			hotTimer = new Timer();
		}
		if (hotTask == null) {
			hotTask = new TimerTask() {
				@Override
				public void run() {
					if (memberPanel != null) {
						roomMembers = memberPanel.getMembers();
						audienceCount = roomMembers.size();
						// Earnings for this session only: the current total minus the snapshot
						// taken when the room was bound.
						ticketEarned = ticket - initialTicket;
						vipCount = 0;
						nobilityLevel1Count = 0;
						nobilityLevel2Count = 0;
						nobilityLevel3Count = 0;
						nobilityLevel4Count = 0;
						nobilityLevel5Count = 0;
						nobilityLevel6Count = 0;
						if (roomMembers != null && roomMembers.size() > 0) {
							for (int i = 0; i < roomMembers.size(); i++) {
								memberExtension = roomMembers.get(i).getExtension();
								if (memberExtension != null) {
									if (memberExtension.get("roomMemberIsVIP") != null && (boolean) memberExtension.get("roomMemberIsVIP")) {
										//VIP
										vipCount = vipCount + 1;
									}
									// Each nobility level from 1 to 6 has its own counter; a
									// missing level or any other value is not counted.
									if (memberExtension.get("roomNobilityLevel") != null && 1 == (int) memberExtension.get("roomNobilityLevel")) {
										//子爵
										nobilityLevel1Count = nobilityLevel1Count + 1;
									}
									if (memberExtension.get("roomNobilityLevel") != null && 2 == (int) memberExtension.get("roomNobilityLevel")) {
										//伯爵
										nobilityLevel2Count = nobilityLevel2Count + 1;
									}
									if (memberExtension.get("roomNobilityLevel") != null && 3 == (int) memberExtension.get("roomNobilityLevel")) {
										//侯爵
										nobilityLevel3Count = nobilityLevel3Count + 1;
									}
									if (memberExtension.get("roomNobilityLevel") != null && 4 == (int) memberExtension.get("roomNobilityLevel")) {
										//公爵
										nobilityLevel4Count = nobilityLevel4Count + 1;
									}
									if (memberExtension.get("roomNobilityLevel") != null && 5 == (int) memberExtension.get("roomNobilityLevel")) {
										//神王
										nobilityLevel5Count = nobilityLevel5Count + 1;
									}
									if (memberExtension.get("roomNobilityLevel") != null && 6 == (int) memberExtension.get("roomNobilityLevel")) {
										//神皇
										nobilityLevel6Count = nobilityLevel6Count + 1;
									}
								} else {
									LogUtils.logDebug(">>刷新热度 null == RefreshRoomHoExtension ");
								}
							}
						}
						LogUtils.logDebug(">>刷新热度 mTicket = " + ticket);
						LogUtils.logDebug(">>刷新热度 initialTicke = " + initialTicket);
						LogUtils.logDebug(">>刷新热度 主播本场直播得到的钻石 = " + ticketEarned);
						LogUtils.logDebug(">>刷新热度 观众数 = " + audienceCount);
						LogUtils.logDebug(">>刷新热度 观众VIP数 = " + vipCount);
						LogUtils.logDebug(">>刷新热度 子爵人数 = " + nobilityLevel1Count);
						LogUtils.logDebug(">>刷新热度 伯爵人数 = " + nobilityLevel2Count);
						LogUtils.logDebug(">>刷新热度 侯爵人数 = " + nobilityLevel3Count);
						LogUtils.logDebug(">>刷新热度 公爵人数 = " + nobilityLevel4Count);
						LogUtils.logDebug(">>刷新热度 神王人数 = " + nobilityLevel5Count);
						LogUtils.logDebug(">>刷新热度 神皇人数 = " + nobilityLevel6Count);

						uiHandler.sendEmptyMessage(3);
					}
				}
			};
		}

		try {
			if (hotTimer != null && hotTask != null) {
				hotTimer.schedule(hotTask, 100, 30 * 1000);//30s
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the session earnings, the audience and VIP counts, fixed zeros for the like, click and
	 * kick counts, and NobilityDetail. NobilityDetail is the map's toString, such as {1=0, 2=3,
	 * 3=0, 4=1, 5=0, 6=0}. The reply goes to hotRefreshCallback.
	 */
	private void uploadHotData() {
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(context);
		}
		requestParams = new ArrayMap<>();
		if (TextUtils.isEmpty(userId)) {
			userId = UserInfoDao.getUserString("user_id");
		}
		requestParams.put("UserID", userId);
		requestParams.put("RoomID", dynamicId);
		requestParams.put("Ticket", String.valueOf(ticket - initialTicket));
		requestParams.put("UserCount", String.valueOf(audienceCount));
		requestParams.put("LikeCount", "0");
		requestParams.put("VipCount", String.valueOf(vipCount));
		requestParams.put("ClickCount", "0");
		requestParams.put("KickCount", "0");
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put("1", String.valueOf(nobilityLevel1Count));
		map.put("2", String.valueOf(nobilityLevel2Count));
		map.put("3", String.valueOf(nobilityLevel3Count));
		map.put("4", String.valueOf(nobilityLevel4Count));
		map.put("5", String.valueOf(nobilityLevel5Count));
		map.put("6", String.valueOf(nobilityLevel6Count));
		requestParams.put("NobilityDetail", map.toString());

		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpManager.HttpMethod.POST);
		httpClient.requestWithParams(ApiUrls.liveRefreshRoomHot, requestParams, hotRefreshCallback);
	}

	/**
	 * Not cancelable by back or outside touch, so the only way out is its button, which finishes
	 * the activity.
	 */
	private void showKickedDialog() {
		if (kickedDialog == null) {
			kickedDialog = new SimpleDialog(context, kickExitListener, "", "您被踢出房间", "", "确定");
			kickedDialog.setCancelable(false);
			kickedDialog.setCanceledOnTouchOutside(false);
		}
		if (!kickedDialog.isShowing() && !((Activity) context).isFinishing()) {
			kickedDialog.show();
		}
	}

	/**
	 * Subclass hook for the anchor's more button; getMoreButton below gives subclasses that
	 * button.
	 */
	public void onMoreClick() {}

	public ImageView getMoreButton() {
		return ivMore;
	}

	/**
	 * Only the anchor stores a level, and only when the message carries a non-empty anchor level
	 * string, which is parsed to an int.
	 */
	private void syncAnchorLevel(ChatRoomMessage chatRoomMessage) {
		if (isMaster && chatRoomMessage != null && chatRoomMessage.getRemoteExtension() != null && chatRoomMessage.getRemoteExtension().get("chatRoomAnchorLevel") != null && !TextUtils.isEmpty((String) chatRoomMessage.getRemoteExtension().get("chatRoomAnchorLevel"))) {
			LogUtils.logDebug(">>自己是主播 且需更新等级");
			UserInfoDao.updateUserField("level", Integer.valueOf((String) chatRoomMessage.getRemoteExtension().get("chatRoomAnchorLevel")));
		}
	}

	/**
	 * Back first closes an open gift panel. Next, for the anchor with the stop preference at 0, it
	 * shows the exit confirmation. Otherwise it finishes the activity. Other keys are ignored.
	 */
	public void handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtils.logDebug(">>>onKeyDownListener KeyEvent.KEYCODE_BACK");
			if (giftPanel != null && giftPanel.isPanelShowing()) {
				LogUtils.logDebug(">>>onKeyDownListener 当礼物选择框显示的时候，按返回键是隐藏礼物选择框");
				giftPanel.setPanelVisible(false);
			} else if (isMaster && openCloseManager != null && AppPreferences.getInstance(context).getInt("livestreamingstopfinished") == 0) {
				LogUtils.logDebug(">>>onKeyDownListener 主播显示结束直播弹框");
				openCloseManager.showExitConfirm();
			} else {
				((Activity) context).finish();
			}
		}
	}

	/**
	 * Leaves the chat room, lets the open/close view refresh and free its images, releases
	 * everything, then releases the HTTP client before the parent tears down the view.
	 */
	@Override
	public void onDestroyView() {
		LogUtils.logDebug("activity onDestroyView");
		NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
		if (openCloseManager != null) {
			openCloseManager.refreshCloseData(false, true);
			openCloseManager.releaseImages();
			openCloseManager = null;
		}
		releaseResources();
		if (httpClient != null) {
			httpClient.release();
			httpClient = null;
		}
		super.onDestroyView();
	}

	/**
	 * Refreshes the close data with the second flag false, unlike stopLive, which passes true;
	 * isExit also shows the wait toast.
	 */
	private void refreshWithoutDialog(boolean isExit) {
		LogUtils.logError("当观众观看直播，除了主播正常关播、进去聊天室返回不在直播外，其他错误的返回一律不显示关闭");
		if (openCloseManager != null) {
			openCloseManager.refreshCloseData(false, false);
		}
		if (context != null && isExit) {
			LogUtils.showToast(context, "主播网络不好，请耐心等待...");
		}
	}

	/**
	 * Returns true only once per finished live: it reads the open/close view's finished flag and
	 * clears it.
	 */
	public boolean isSendingBroadcast() {
		if (openCloseManager != null) {
			LogUtils.logDebug(">>>liveOpenCloseManager.isSendBrocastReceiver()>>>" + openCloseManager.isLiveFinished());
			if (openCloseManager.isLiveFinished()) {
				openCloseManager.setLiveFinished(false);
				return true;
			}
		}
		return false;
	}

	public void stopLive() {
		if (openCloseManager != null) {
			openCloseManager.refreshCloseData(false, true);
		}
	}

	/**
	 * Each resource is released and its field nulled, so calling this twice is harmless. The
	 * kicked dialog stays open when a kick or invalid room cleared kickedDialogDismissable. The
	 * last step runs the anchor or viewer hook.
	 */
	public void releaseResources() {
		LogUtils.logDebug("Base 主播关闭直播时/观众退出直播间时做的资源释放处理");
		if (broadcastReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}

		if (userInfoDialog != null) {
			userInfoDialog.cancel();
			userInfoDialog = null;
		}

		if (turntableDialog != null) {
			turntableDialog.cancel();
			turntableDialog = null;
		}

		if (kickedDialog != null && kickedDialogDismissable) {
			kickedDialog.cancel();
			kickedDialog = null;
		}
		if (balanceDialog != null) {
			balanceDialog.cancel();
			balanceDialog = null;
		}

		stopResultTimer();
		cancelBlinkTimer();
		if (viewBottom != null) {
			viewBottom.setVisibility(View.GONE);
		}

		if (shareDialog != null) {
			shareDialog.cancel();
			shareDialog = null;
		}
		if (chatView != null) {
			chatView.observeMessages(false);
			chatView = null;
		}
		if (chatRoomManager != null) {
			chatRoomManager.observeRoomEvents(false);
			chatRoomManager.exitRoom();
			chatRoomManager = null;
		}
		if (giftEffect != null) {
			giftEffect.setStop(true);
			giftEffect = null;
		}
		if (nobilityEffect != null) {
			nobilityEffect.setStop(true);
			nobilityEffect = null;
		}
		if (barrageAnimManager != null) {
			barrageAnimManager.setStopped(true);
			barrageAnimManager = null;
		}
		if (specialEffectHandler != null) {
			specialEffectHandler.setStop(true);
			specialEffectHandler = null;
		}
		if (memberPanel != null) {
			memberPanel = null;
		}
		if (chatMessageHandler != null) {
			chatMessageHandler.setStopped(true);
			chatMessageHandler = null;
		}
		if (danmakuDialog != null) {
			danmakuDialog.cancel();
			danmakuDialog = null;
		}
		if (giftPanel != null) {
			giftPanel.release();
			giftPanel = null;
		}
		if (followRequest != null) {
			followRequest.release();
			followRequest = null;
		}
		if (wb_live_activite != null) {
			wb_live_activite.removeAllViews();
			wb_live_activite.destroy();
			wb_live_activite = null;
		}

		stopHotTimer();
		observeUnreadMessages(false);
		if (isMaster) {
			onAnchorStopped();
		} else {
			onViewerLeft();
		}
	}

	/**
	 * Cancels and nulls the hot timer and task so startHotRefresh builds new ones next time.
	 */
	private void stopHotTimer() {
		if (hotTimer != null) {
			hotTimer.cancel();
			hotTimer = null;
		}
		if (hotTask != null) {
			hotTask.cancel();
			hotTask = null;
		}
	}

	/**
	 * Cancels and nulls both blink objects; startBlinkTimer calls this before building a new pair.
	 */
	private void cancelBlinkTimer() {
		if (blinkTimer != null) {
			blinkTimer.cancel();
			blinkTimer = null;
		}
		if (blinkTask != null) {
			blinkTask.cancel();
			blinkTask = null;
		}
	}

	/**
	 * Single-method callback carrying a boolean for whether the anchor is online.
	 */
	public interface LiveStateListener {
		void onStateChanged(boolean isAnchorOnline);
	}
}
