/*
 * Runs a chat screen for one-to-one, room or group XMPP conversations, holding a ChatMessage list
 * that mirrors the local database and feeds a RecyclerView. Startup reads the peer and room type,
 * joins rooms or groups on JoinRoomThread, and loads a history page on a worker thread that hands
 * it to the UI thread. Each send runs on a pooled thread with its own Looper: SendRunnable stores
 * the message and session row, sendByContentType uploads media if needed, sendXmppMessage sends
 * the stanza, and handleSendResult records the state and posts message 4 to uiHandler. Workers
 * read shared fields such as contentType, pendingFilePath, imageBytes, burnTime and recordSeconds,
 * so callers set them before submitting.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.ChatMessage;
import com.alvetia.lovehotel.model.ChatRoomMember;
import com.alvetia.lovehotel.model.PoiInfoModel;
import com.alvetia.lovehotel.model.SessionMessage;
import com.alvetia.lovehotel.model.XMPPBody;
import com.alvetia.lovehotel.view.AutoHeightGridView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.lantavel.XhsEmoticonsKeyBoardBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

import unnamed.ChatScrollListener;
import unnamed.ChattingLoadMoreListener;
import unnamed.NewChatInfoClickListener;
import unnamed.ChatMessageReceiver;
import unnamed.ChatUiHandler;
import unnamed.MembersInfoCallback;
import unnamed.FileUploadCallback;
import unnamed.ImageUploadCallback;
import unnamed.SendExceptionCallback;
import unnamed.SendResponseListener;
import unnamed.VoiceStopRunnable;
import unnamed.MessageListTouchListener;
import unnamed.VoiceRecordRunnable;
import unnamed.MessageActionListener;
import unnamed.MessageDialogListener;
import unnamed.DeleteDialogListener;
import unnamed.MemberItemClickListener;
import unnamed.AppsItemClickListener;
import unnamed.CameraPermissionCallback;
import unnamed.RoomMembersCallback;
import unnamed.ShareResultListener;
import unnamed.ChatClickListener;
import unnamed.ExitRoomDialogListener;
import unnamed.VoiceHintDismissRunnable;
import unnamed.ChatDetailListener;
import unnamed.RoomDismissedDialogListener;
import unnamed.QuitRoomClickListener;
import unnamed.GroupInfoClickListener;
import unnamed.ChatInfoClickListener;
import unnamed.KeyBoardBarListener;
import unnamed.VoiceButtonTouchListener;
import unnamed.ProximityAudioPlayer;
import unnamed.AudioRecorderHelper;
import unnamed.AppListAdapter;
import unnamed.ChatAdapter;
import unnamed.ApiUrls;
import unnamed.XmppManager;
import unnamed.ChatMessageDao;
import unnamed.ChatRoomDao;
import unnamed.SessionMessageDao;
import unnamed.UserInfoDao;
import unnamed.SheetDialog;
import unnamed.ShareDialog;
import unnamed.ConfirmDialog;
import unnamed.HttpRequest;
import unnamed.HttpCallback;
import unnamed.JsonParser;
import unnamed.MessageBuilder;
import unnamed.PtrLoadMoreHandler;
import unnamed.PtrHeaderHelper;
import unnamed.UserDetailRequest;
import unnamed.FileUtil;
import unnamed.AppVersionHelper;
import unnamed.ImageUtil;
import unnamed.TimeUtil;
import unnamed.ToastUtil;
import unnamed.DensityUtil;
import unnamed.NetworkChecker;
import unnamed.PermissionRequester;
import unnamed.CommonUtils;
import unnamed.AppPreferences;
import unnamed.ChatFunctionItem;
import unnamed.AppInitializer;
import unnamed.PhotoItem;
import unnamed.ChatItemAnimator;
import unnamed.EventTracker;
import unnamed.MemberGridHelper;

/**
 * The UI thread, the join thread, the history threads and the send threads all read and write
 * these instance fields. The static roomType and currentRoom outlive any one instance: onDestroy
 * resets roomType to TYPE_SINGLE, and currentRoom is assigned only when a room or group join runs.
 */
public class ChattingActivity extends ChatBaseActivity {

    private static final String TAG = "ChattingActivity";
    /** 单聊天室 */
    public static int TYPE_SINGLE = 0;
    /** 多人聊天室 */
    public static int TYPE_ROOM = 1;
    /** 讨论组群 */
    public static int TYPE_GROUP = 2;
    /** 聊天房间标识 */
    public static final String EXTRA_ROOM_TYPE = "ROOM_TYPE";
    /** 当前房间类型 */
    public static int roomType = TYPE_SINGLE;
    /** 当前房间 */
    public static MultiUserChat currentRoom;
    public String chatTarget;

    public PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper refreshHelper;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ChatAdapter messageAdapter;
    public XhsEmoticonsKeyBoardBar keyBar;
    public TopBarView topBar;
    public TextView netToast;
    private LoadingAnimationView loadingAnimation;
    private AppVersionHelper appInfo;
    // 底部应用列表
    private String[] funcNames;
    private String[] funcIcons;
    public ArrayList<ChatFunctionItem> funcItems = new ArrayList<ChatFunctionItem>();
    private AppListAdapter appsAdapter;
    private GridView appsGrid;
    private String chatType;
    /** 消息发送者 */
    private String receiveFrom;
    /**
     * Holds the database row id returned by insertMessage in addSentMessage, or the id of the
     * stored message that ResendRunnable is about to resend.
     */
    private int lastMessageId;
    /**
     * ResendRunnable sets this to 1 and posts it as arg1 of a what=4 message, so the row shows as
     * sending before the resend starts.
     */
    private int sendStatus = 0;
    // 加载历史记录相关参数
    public List<ChatMessage> messages = new LinkedList<ChatMessage>();
    /**
     * Rows requested per history query; deleteMessage also compares the list size with it to pick
     * between stacking from the end and scrolling to that position.
     */
    private int pageSize = 15;
    /**
     * Passed with pageSize as the int pair given to queryMessages. It grows by pageSize after each
     * non-empty page and is reset to 0 when onNewIntent opens another conversation.
     */
    private int loadOffset = 0;
    /**
     * Set after each history load: size minus 1 for the first page, and page size minus 1 plus 6
     * when LoadMoreThread inserts an older page.
     */
    public int lastLoadedIndex = 0;
    // 线程池：每次发送在新线程上建自己的 Looper，发送完即结束，线程不留给下一次
    public ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 0L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    // 房间信息列表
    public ArrayList<ChatRoomMember.DataEntity> memberList = new ArrayList<ChatRoomMember.DataEntity>();
    private List<ChatRoomMember.DataEntity> roomMembers = new LinkedList<ChatRoomMember.DataEntity>();
    // 用户列表
    public MemberGridHelper memberPopup;
    private SheetDialog deleteDialog;
    private Window dialogWindow;
    private RelativeLayout memberLayout;
    private TextView moreButton;
    private AutoHeightGridView personGrid;
    private PopupWindow popupWindow;
    private boolean mediaPending = false;
    private ArrayList<String> memberNames = new ArrayList<String>();
    private ArrayList<String> memberIdList = new ArrayList<String>();
    public List<String[]> pendingPairs = new LinkedList<String[]>();
    public ConfirmDialog exitDialog;
    public ConfirmDialog endedDialog;
    private ConfirmDialog messageDialog;
    private Dialog dialog;
    // 阅后即焚状态
    public int messageMode = 0;
    /**
     * Set back to true by both send-result handlers and by showMessageDialog once the outcome of a
     * send is known or shown.
     */
    private boolean canSend = true;
    private boolean timeNoticeShown = true;
    private boolean cameraShown = true;
    /**
     * Position of the true-words question being answered; the send-failure handlers reset it to 0
     * together with trueWordsStanaId.
     */
    public int trueWordsPosition = -1;
    /**
     * Gates opening the video recorder after the camera permission is granted: cleared once the
     * recorder is launched or the permission is refused, and set again when recorder result 10003
     * comes back OK.
     */
    public boolean cameraAllowed = true;
    // xmpp协议中的消息对象
    private XMPPBody pendingBody;
    /**
     * Content type codes used in this class: 0 text, 1 image, 2 voice, 3 location, 4 room-entry
     * notice, 6 withdrawn, 7 true-words, 8 short video. sendByContentType and
     * handleSendStateChange branch on this field, not on the value held by a SendRunnable.
     */
    public int contentType;
    private String currentContent;
    private String pendingFilePath;
    /**
     * Bytes of the next image or location snapshot to upload. The two-argument SendRunnable
     * constructor copies this reference, so each queued send keeps the bytes that were current
     * when it was created.
     */
    private byte[] imageBytes;
    /**
     * Index in messages of the message most recently sent, resent or forwarded; forwardAction
     * reports against it, and onActivityResult request 10000 clears that row's content.
     */
    private int currentMessageIndex;
    private String timeString;
    private int protocolVersion;
    private String osName = "android";
    private HttpRequest httpRequest;
    private boolean loadMoreEnabled = true;
    private boolean canScroll = true;
    public Handler handler = new Handler();
    /**
     * Delay used both for recorderStopRunnable after recording starts and for stopVoiceRunnable
     * after the finger lifts or the gesture is cancelled.
     */
    private static final int VOICE_DELAY_MS = 300;
    private String voiceFileName;
    private ProximityAudioPlayer sessionManager;
    private boolean initialized;
    public String nickname;

    public String avatar;

    /**
     * Defaults to 30 and is saved and restored with the instance state. In burn mode SendRunnable
     * overwrites it for each send, and SendVoiceTask copies it into recordSeconds.
     */
    private int burnTime = 30;
    /**
     * Kept only through onSaveInstanceState and onCreate here; no code in this class reads it
     * otherwise.
     */
    private int currentTimeItem = 1;
    private String pendingValue;

    private TextView subtitleText;
    private TextView hintText;
    private boolean replyPending = false;
    private TextView noticeText;
    private View overlayView;
    /**
     * At most one join thread is live: startJoinThread stops the previous one before creating the
     * next.
     */
    private JoinRoomThread joinThread;
    /**
     * Registered once, from the join thread, and unregistered in onDestroy only when
     * receiverRegistered says it was registered.
     */
    private BroadcastReceiver messageReceiver = new ChatMessageReceiver(this);
    public AudioRecorderHelper voiceRecorder;
    /**
     * Length of the last voice clip in whole seconds, or the value sendVideoMessage derives from
     * the video time; addSentMessage stores it for types 2 and 8, and SendRunnable puts it in the
     * body.
     */
    private int recordSeconds;
    private Timer timer;
    private SendVoiceTask sendTask;
    private String videoFilePath;
    private boolean videoSending = false;
    private int videoTimeMs;
    private boolean sessionUpdated = false;
    /**
     * Written by the join thread and read on the UI thread in onDestroy, so registration happens
     * at most once per instance.
     */
    private boolean receiverRegistered = false;

    /**
     * Codes posted from this class: 0 and 1 after a history page loads, 2 after a new send is
     * stored, 3 after a row is appended, 4 with arg1 state, arg2 index and obj stanza id on a send
     * state change, 8 after a withdraw, and 9 when a withdraw fails.
     */
    public Handler uiHandler = new ChatUiHandler(this);

    private HttpCallback httpCallback = new MembersInfoCallback(this);

    private View.OnClickListener clickListener = new ChatClickListener(this);

    public TextView recordToast;
    /**
     * Stanza id of the peer's true-words question being answered. While it is non-empty, the next
     * text send marks that question answered, and a failed text send marks it unanswered again and
     * clears this field.
     */
    public String trueWordsStanaId;
    private long recordStartTime, recordEndTime;// 开始录音和结束录音的时间
    public FrameLayout voiceFrame;
    private LoadingAnimationView loadingView;
    public LinearLayout voiceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chat);

        setIsChatActivity(true);
        // A restored bundle takes priority over the intent, and its keys match those written in
        // onSaveInstanceState. Only a fresh start reads the intent extras, with TYPE_SINGLE as the
        // default room type.
        if (savedInstanceState != null) {
            // 获取到参数
            receiveFrom = savedInstanceState.getString("receive_from"); // 当前用户
            to = savedInstanceState.getString("send_to"); // 聊天用户
            chatType = savedInstanceState.getString("chat_type"); // 聊天类型
            nickname = savedInstanceState.getString("nickname");
            avatar = savedInstanceState.getString("avatar");
            roomType = savedInstanceState.getInt(EXTRA_ROOM_TYPE);
            ToastUtil.log(">>savedInstanceState>>>" + receiveFrom + "     "
                    + to + "   " + chatType + "   " + avatar + "   " + roomType);
            burnTime = savedInstanceState.getInt("BURN_TIME");
            currentTimeItem = savedInstanceState.getInt("CURRENT_TIME_ITEM");
        } else {
            // 获取到参数
            receiveFrom = getIntent().getStringExtra("receive_from"); // 当前用户
            to = getIntent().getStringExtra("send_to"); // 聊天用户
            chatType = getIntent().getStringExtra("chat_type"); // 聊天类型
            nickname = getIntent().getStringExtra("nickname");
            avatar = getIntent().getStringExtra("avatar");
            roomType = getIntent().getIntExtra(EXTRA_ROOM_TYPE, TYPE_SINGLE);
            ToastUtil.log(">>getIntent>>>" + receiveFrom + "     " + to + "   "
                    + chatType + "   " + avatar + "   " + roomType + "  "
                    + nickname);
        }
        // Page tags are set only for the three known room types; any other value leaves the tag
        // unset.
        if (TYPE_SINGLE == roomType) {
            setPageNameTag("私聊窗口界面");
        } else if (TYPE_ROOM == roomType) {
            setPageNameTag("聊天室窗口界面");
        } else if (TYPE_GROUP == roomType) {
            setPageNameTag("讨论组窗口界面");
        }

        // initViews must run before initHelpers, which wraps refreshLayout and layoutManager.
        // httpRequest is created in initHelpers, so the room POST below must come after it. The
        // join thread starts before initHelpers and gets its own HttpRequest instance inside
        // requestMembers.
        initViews();
        startJoinThread();
        initHelpers();
        new LoadHistoryThread().start();
        if (roomType == TYPE_SINGLE) {
            // Peer details are fetched only for one-to-one chats; rooms and groups get member data
            // from the join thread instead.
            fetchChatDetails();
        }
        // 普通聊天室发送参数到服务器
        if (roomType == TYPE_ROOM) {
            // The hotel code is the room id with its fixed prefix and suffix removed; for example
            // "huanlv_hotel_123_room" becomes "123_room" and then "123".
            String withoutPrefix = to.replace("huanlv_hotel_", "");
            String hotel_code = withoutPrefix.replace("_room", "");
            // JSON built by hand: UserID and HotelCode are written unquoted, so they must be
            // numeric, while RoomID, RoomName and HotelName are quoted strings, with the chat
            // title used as both names.
            String roomParam = "{" + "\"UserID\": "
                    + UserInfoDao.getUserString("user_id") + "," + "\"RoomID\": \"" + to + "\","
                    + "\"RoomName\": \"" + nickname + "\"," + "\"HotelCode\": "
                    + hotel_code + "," + "\"HotelName\": \"" + nickname + "\"}";
            // Reuses the shared HttpRequest in JSON mode with its current headers, and passes a
            // null callback, so the join POST's response is not handled here.
            httpRequest.setJsonBody(true);
            httpRequest.setHeaders(httpRequest.getHeaders());
            httpRequest.setMethod(HttpRequest.HttpMethod.POST);
            httpRequest.postJson(ApiUrls.JOIN_ROOM, roomParam, null);
        }
    }


    @Override
    protected void onStop() {
        // Stops the proximity listener started in onResume and releases the shared audio player
        // when the screen is no longer visible.
        sessionManager.stopListening();
        ProximityAudioPlayer.release();
        super.onStop();
    }

    @Override
    protected void onPause() {
        sessionManager.stopListening();
        // Resets the voice overlay and the button label, and stops any recording, so a clip is not
        // left running when the user leaves in the middle of a press.
        voiceLayout.setVisibility(View.GONE);
        keyBar.getBtn_voice().setText("按住 说话");
        stopVoiceRecording();
        super.onPause();
    }

    @Override
    protected void onResume() {
        sessionManager.startListening(this);

        // Any dialog still referenced from before the pause is cancelled and dropped when the
        // screen returns.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        super.onResume();
    }

    /**
     * 初始化UI
     */
    public void initViews() {
        initTopBar();
        netToast = (TextView) findViewById(R.id.tv_net_toast);
        netToast.setVisibility(View.GONE);

        loadingAnimation = (LoadingAnimationView) findViewById(R.id.view_load);
        loadingAnimation.setLoadingViewVisible(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        personGrid = (AutoHeightGridView) findViewById(R.id.gridview_person);
        voiceLayout = (LinearLayout) findViewById(R.id.ll_voice_ui);
        voiceFrame = (FrameLayout) findViewById(R.id.fl_voice);
        recordToast = (TextView) findViewById(R.id.tv_record_toast);
        moreButton = (TextView) findViewById(R.id.tv_more);
        memberLayout = (RelativeLayout) findViewById(R.id.rl_member);
        moreButton.setOnClickListener(clickListener);
        // The layout is vertical and not reversed, so index 0 of messages is the oldest row at the
        // top; LoadMoreThread relies on this when it inserts older pages at the head.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ChatItemAnimator());
        recyclerView.setHasFixedSize(false);
        // The adapter wraps the messages list object as it exists now and shows sender names and
        // avatars only in rooms and groups.
        messageAdapter = new ChatAdapter(this, messages,
                roomType == TYPE_SINGLE ? ChatAdapter.HIDE_USER_INFO : ChatAdapter.SHOW_USER_INFO);
        messageAdapter.setItemListener(adapterListener);
        recyclerView.setAdapter(messageAdapter);

        initKeyBar();
        recyclerView.setOnScrollListener(new ChatScrollListener(this));
        recyclerView.setOnTouchListener(new MessageListTouchListener(this));

        // Both confirm dialogs are built up front so the quit-room listener and the dismissal
        // handling can show them; onDestroy cancels endedDialog.
        exitDialog = new ConfirmDialog(this, new ExitRoomDialogListener(this), "",
                "确定退出聊天室", "取消", "确定");
        endedDialog = new ConfirmDialog(this, new RoomDismissedDialogListener(this), "",
                ">_< 该活动已被群主解散", "", "确定");
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTopBar() {
        // The title comes from nickname, so this must run after nickname has been read from the
        // bundle or intent.
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(nickname);
        topBar.setLeftButtonOnClickListener(clickListener);
        // The right button differs by room type: quit for rooms, group info for groups, and
        // contact info for one-to-one chats, each with its own click listener.
        if (roomType == TYPE_ROOM) {
            // 聊天室
            topBar.setRightButtonVisible(View.VISIBLE);
            CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_chat_room_quit, 0, 0, 0);
            topBar.getBtRight().setText("退出");
            topBar.setRightButtonOnClickListener(new QuitRoomClickListener(this));
        } else if (roomType == TYPE_GROUP) {
            // 群聊
            topBar.setRightButtonVisible(View.VISIBLE);
            CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_message_search_group, 0, 0, 0);
            topBar.getBtRight().setText("群资料");
            topBar.setRightButtonOnClickListener(new GroupInfoClickListener(this));
        } else {
            // 单聊
            topBar.setRightButtonVisible(View.VISIBLE);
            CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_login_mobile, 0, 0, 0);
            topBar.getBtRight().setText("资料");
            topBar.setRightButtonOnClickListener(new ChatInfoClickListener(this));
        }
    }

    /**
     * 底部表情键盘栏
     */
    private void initKeyBar() {
        keyBar = (XhsEmoticonsKeyBoardBar) findViewById(R.id.keybar);
        keyBar.setBuilder(AppInitializer.getEmoticonsBuilder(this));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The apps panel is inflated without a parent and attached as the keyboard bar's footer,
        // under the emoticon keyboard.
        View view = inflater.inflate(R.layout.view_apps, null);
        keyBar.addFootView(view);
        appsGrid = (GridView) view.findViewById(R.id.gv_apps);
        // Names and icons come from paired string arrays; each icon array must be at least as long
        // as its name array, because the loop below indexes both with the same i.
        if (roomType == TYPE_SINGLE) {
            // 单人聊天室功能列表
            funcNames = this.getResources().getStringArray(
                    R.array.apps_single_func);
            funcIcons = this.getResources().getStringArray(
                    R.array.apps_single_func_icon);

        } else if (roomType == TYPE_ROOM) {
            // 多人聊天室功能列表
            funcNames = this.getResources().getStringArray(
                    R.array.apps_room_func_mul);
            funcIcons = this.getResources().getStringArray(
                    R.array.apps_room_func_icon_mul);
        } else {
            // 聊天群组功能列表
            funcNames = this.getResources().getStringArray(
                    R.array.apps_groud_func_mul);
            funcIcons = this.getResources().getStringArray(
                    R.array.apps_groud_func_icon_mul);
        }
        // Each item's id is its array index, so the order of the arrays decides which action an id
        // stands for.
        for (int i = 0; i < funcNames.length; i++) {
            ChatFunctionItem info = new ChatFunctionItem();
            info.setId(i);
            info.setIconName(funcIcons[i]);
            info.setName(funcNames[i]);
            funcItems.add(info);
        }

        appsAdapter = new AppListAdapter(this, funcItems);
        appsGrid.setAdapter(appsAdapter);
        appsGrid.setOnItemClickListener(appsItemClickListener);
        keyBar.setOnKeyBoardBarViewListener(new KeyBoardBarListener(this));
        // Touches on the voice button go to VoiceButtonTouchListener; onTouchEvent below handles
        // recording gestures that reach the activity.
        keyBar.getBtn_voice().setOnTouchListener(new VoiceButtonTouchListener(this));
    }

    /**
     * 初始化成员弹窗
     */
    public void initMemberPopup() {
        // Shows the member strip that onNewIntent hides again when the conversation changes.
        memberLayout.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        personGrid.setVisibility(View.VISIBLE);
        memberPopup = new MemberGridHelper(this, personGrid);
        memberPopup.setMaxCount(6);
        memberPopup.setEditable(false);
        memberPopup.setShowAdd(false);
        memberPopup.setShowDelete(false);
        // Items are square and sized from the screen width left after the more button; for example
        // a 1080-pixel screen with a 120-pixel button gives (1080-120)/8 = 120-pixel items, and
        // spacing is 1080/13 = 83 pixels.
        memberPopup
                .setItemWidth((DensityUtil.getScreenWidth(this) - moreButton.getWidth()) / 8);
        memberPopup.setItemHeight((DensityUtil.getScreenWidth(this) - moreButton
                .getWidth()) / 8);
        memberPopup.setHorizontalSpacing(DensityUtil.getScreenWidth(this) / 13);
        memberPopup.setVerticalSpacing(DensityUtil.getScreenWidth(this) / 13);
        memberPopup.setMoreIcon(R.mipmap.ic_right_arrow);
        memberPopup.setOnItemClickListener(memberItemClickListener);
    }

    /**
     * 初始化多个工具类
     */
    private void initHelpers() {
        appInfo = new AppVersionHelper(this);
        sessionManager = new ProximityAudioPlayer(this);
        voiceRecorder = new AudioRecorderHelper();
        httpRequest = HttpRequest.getInstance(this);
        // Zeroes the unread count for this conversation and broadcasts the session row so the
        // conversation list refreshes.
        sendSessionBroadcast(roomType);// 发送会话广播
        refreshHelper = new PtrHeaderHelper(this, refreshLayout);
        refreshHelper.setup();
        // The handler receives the value of loadMoreEnabled at this moment; a later change to the
        // field does not reach it, because Java passes the boolean by value.
        refreshHelper.setRefreshHandler(new PtrLoadMoreHandler(layoutManager, new ChattingLoadMoreListener(this), loadMoreEnabled));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this instance for another conversation: the peer fields are reread from the new
        // intent, with a default room type of 0, which equals TYPE_SINGLE.
        setIntent(intent);
        // 获取到参数
        receiveFrom = getIntent().getStringExtra("receive_from"); // 当前用户
        to = getIntent().getStringExtra("send_to"); // 聊天用户
        chatType = getIntent().getStringExtra("chat_type"); // 聊天类型
        nickname = getIntent().getStringExtra("nickname");
        avatar = getIntent().getStringExtra("avatar");
        roomType = getIntent().getIntExtra(EXTRA_ROOM_TYPE, 0);
        ToastUtil.log(">>onNewIntent>>>" + receiveFrom + "     " + to + "   "
                + chatType + "   " + avatar + "   " + roomType);
        // The old conversation's rows are dropped and loadOffset is reset below before the history
        // thread starts, so the first page of the new peer is loaded from the beginning.
        messages.clear();
        if (roomType == TYPE_SINGLE) {
            fetchChatDetails();
        }
        if (TYPE_SINGLE == roomType) {
            setPageNameTag("私聊窗口界面");
        } else if (TYPE_ROOM == roomType) {
            setPageNameTag("聊天室窗口界面");
        } else if (TYPE_GROUP == roomType) {
            setPageNameTag("讨论组窗口界面");
        }
        loadOffset = 0;
        // Restarts the join thread for the new peer; startJoinThread quits the previous thread's
        // looper first.
        startJoinThread();
        new LoadHistoryThread().start();
        sendSessionBroadcast(roomType);

        if (roomType == TYPE_SINGLE) {
            // 单人聊天室功能列表
            funcNames = this.getResources().getStringArray(
                    R.array.apps_single_func);
            funcIcons = this.getResources().getStringArray(
                    R.array.apps_single_func_icon);

        } else if (roomType == TYPE_ROOM) {
            // 多人聊天室功能列表
            funcNames = this.getResources().getStringArray(
                    R.array.apps_room_func_mul);
            funcIcons = this.getResources().getStringArray(
                    R.array.apps_room_func_icon_mul);
        } else {
            // 聊天群组功能列表
            funcNames = this.getResources().getStringArray(
                    R.array.apps_groud_func_mul);
            funcIcons = this.getResources().getStringArray(
                    R.array.apps_groud_func_icon_mul);
        }
        // The function items are cleared and rebuilt from the arrays for the new room type, then
        // given to the existing adapter, which avoids inflating the apps footer a second time.
        funcItems.clear();
        for (int i = 0; i < funcNames.length; i++) {
            ChatFunctionItem info = new ChatFunctionItem();
            info.setId(i);
            info.setIconName(funcIcons[i]);
            info.setName(funcNames[i]);
            funcItems.add(info);
        }
        appsAdapter.setItems(funcItems);
        appsAdapter.notifyDataSetChanged();
        appsGrid.setOnItemClickListener(appsItemClickListener);
        // The member strip starts hidden for every conversation; initMemberPopup shows it again
        // when member data is used.
        memberLayout.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        personGrid.setVisibility(View.GONE);
        topBar.setTitileText(nickname);
        // One-to-one chats keep the existing right button and only swap in
        // NewChatInfoClickListener; rooms and groups rebuild the whole title bar through
        // initTopBar.
        if (roomType == TYPE_SINGLE) {
            CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_login_mobile, 0, 0, 0);
            topBar.getBtRight().setText("资料");
            topBar.setRightButtonOnClickListener(new NewChatInfoClickListener(this));
        } else {
            // 聊天室、群聊的标题栏
            initTopBar();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onCreate; burnTime and currentTimeItem are kept as
        // well, so burn settings survive a restore.
        outState.putString("receive_from", receiveFrom);
        outState.putString("send_to", to);
        outState.putString("chat_type", chatType);
        outState.putString("nickname", nickname);
        outState.putString("avatar", avatar);
        outState.putInt(EXTRA_ROOM_TYPE, roomType);
        outState.putInt("BURN_TIME", burnTime);
        outState.putInt("CURRENT_TIME_ITEM", currentTimeItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Closes the emoticon or apps panel, drops the member lists and finishes. Any code still
        // running afterwards sees null member lists rather than empty ones.
        if (keyBar != null) {
            keyBar.hideAutoView();
        }
        memberList = null;
        roomMembers = null;
        memberNames = null;
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Resets the static roomType so code reading it after this screen closes sees the
        // one-to-one default.
        roomType = TYPE_SINGLE;
        if (receiverRegistered) {
            unregisterChatReceiver(messageReceiver);
        }

        // Cancels pending HTTP work, marks the chat screen inactive, ends the join thread, and
        // stops voice timers before the dialogs and popup are released.
        httpRequest.cancel();
        setIsChatActivity(false);
        stopJoinThread();
        cancelVoiceTasks();
        if (deleteDialog != null) {
            deleteDialog.cancel();
            deleteDialog = null;
        }

        if (messageDialog != null) {
            messageDialog.cancel();
            messageDialog = null;
        }

        if (endedDialog != null) {
            endedDialog.cancel();
            endedDialog = null;
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        super.onDestroy();
    }

    /**
     * 开始加入聊天室线程
     */
    public void startJoinThread() {
        // Stops any earlier join thread first so two threads never join at once or both register
        // the receiver.
        stopJoinThread();
        joinThread = new JoinRoomThread();
        joinThread.start();
    }

    /**
     * 停止加入聊天室线程
     */
    private void stopJoinThread() {
        // The interrupt alone does not end the thread once it is in Looper.loop; quitting its
        // looper is what lets loop return and run finish. The reference is then cleared so a
        // second call does nothing.
        if (joinThread != null) {
            joinThread.interrupt();
            if (joinThread.looper != null) {
                joinThread.looper.quit();
            }
            joinThread = null;
        }
    }

    /**
     * Prepares a Looper so the thread keeps running after the join; it ends only when
     * stopJoinThread quits that looper.
     */
    class JoinRoomThread extends Thread {
        /**
         * volatile because run sets it on this thread while stopJoinThread reads it from the UI
         * thread.
         */
        private volatile Looper looper;

        @Override
        public void run() {
            Looper.prepare();
            looper = Looper.myLooper();
            // Only rooms join a chat room, save it to the room table and fetch member info; groups
            // only join, and one-to-one chats skip straight to registering the receiver.
            if (roomType == TYPE_ROOM) {
                currentRoom = XmppManager.getInstance().joinChatRoom(receiveFrom, to,
                        nickname, 0, false);

                if (currentRoom != null) {
                    ChatRoomDao.saveRoom(
                            AlvetiaApplication.getInstance().getDatabase(), receiveFrom, to,
                            nickname);

                    // 获取房间成员列表
                    memberNames = XmppManager.getInstance().getRoomMembers(currentRoom);
                    // 请求房间成员信息
                    requestMembers(memberNames, roomType);
                }
            } else if (roomType == TYPE_GROUP) {
                currentRoom = XmppManager.getInstance().joinGroup(receiveFrom,
                        to, nickname, 0, true);
            }
            // The flag stops a restarted join thread from registering the same receiver a second
            // time.
            if (!receiverRegistered) {
                registerChatReceiver(messageReceiver);
                receiverRegistered = true;
            }
            Looper.loop();
        }
    }

    public class LoadMoreThread extends Thread {
        @Override
        public void run() {
            // The next page starts after every row now on screen, which includes rows sent or
            // received since the history load, not only earlier pages.
            if (messages.size() > 0) {
                loadOffset = messages.size();
            }
            // The query runs on this worker thread; the result is used only inside the UI-thread
            // Runnable below.
            final LinkedList<ChatMessage> EntityList = (LinkedList<ChatMessage>) ChatMessageDao
                    .queryMessages(AlvetiaApplication.getInstance().getDatabase(), receiveFrom, to,
                            new int[]{pageSize, loadOffset}, roomType);

            // 列表只在界面线程改动，与适配器的显示一致
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (EntityList != null && EntityList.size() > 0) {
                        // Worked case: with 15 rows shown and 10 older rows returned, those rows
                        // go to positions 0 to 9, lastLoadedIndex becomes 10-1+6 = 15, and
                        // loadOffset goes from 15 to 30.
                        lastLoadedIndex = EntityList.size() - 1 + 6;
                        // Inserting at i keeps the page's own order and places the whole page
                        // above the rows already shown.
                        for (int i = 0; i < EntityList.size(); i++) {
                            messages.add(i, EntityList.get(i));
                        }
                        loadOffset = loadOffset + pageSize;

                        uiHandler.sendEmptyMessage(0);
                    }
                    // Message 1 is posted whether or not the page was empty, so the
                    // pull-to-refresh state can end either way.
                    uiHandler.sendEmptyMessage(1);
                }
            });
            super.run();
        }
    }

    class LoadHistoryThread extends Thread {
        @Override
        public void run() {
            final LinkedList<ChatMessage> EntityList = (LinkedList<ChatMessage>) ChatMessageDao
                    .queryMessages(AlvetiaApplication.getInstance().getDatabase(), receiveFrom, to,
                            new int[]{pageSize, loadOffset},
                            roomType);

            // 列表只在界面线程改动，与适配器的显示一致
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (EntityList != null && EntityList.size() > 0) {
                        // A non-empty first page replaces the field with the list returned by the
                        // query instead of filling the list the adapter was created with, so later
                        // code reads the new object.
                        messages = EntityList;
                        ToastUtil.log("打印到的消息》》》》》》" + messages.toString());
                        loadOffset = loadOffset + pageSize;
                        lastLoadedIndex = messages.size() - 1;
                        uiHandler.sendEmptyMessage(0);
                    } else {
                        ToastUtil.log("打印到的消息》》》》》》无消息记录");
                        // With no history the list is emptied, or created if null, and message 0
                        // is still posted so the display updates.
                        if (messages == null) {
                            messages = new ArrayList<ChatMessage>();
                        } else {
                            messages.clear();
                        }

                        uiHandler.sendEmptyMessage(0);
                    }
                    uiHandler.sendEmptyMessage(1);
                }
            });
            super.run();
        }
    }

    /**
     * Response handler for loadRoomMembers' form POST of the user and room ids.
     */
    HttpCallback requestCallback = new RoomMembersCallback(this);

    /**
     * 向服务器提交用户ID和房间ID
     */
    private void loadRoomMembers() {
        // Posts a form body, not JSON, with the current user id and the room id held in to.
        postDataMap = new ArrayMap<>();
        postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
        postDataMap.put("RoomID", to);
        httpRequest.setJsonBody(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.POST);
        httpRequest.post(ApiUrls.ROOM_MEMBERS, postDataMap, requestCallback);
    }

    /**
     * 从服务器请求房间成员信息
     */
    private void requestMembers(ArrayList<String> memberNames, int roomType) {
        // Only rooms request member details, and only when the name list is non-empty.
        if (roomType == TYPE_ROOM) {
            if (memberNames != null && memberNames.size() > 0) {
                Iterator<String> it = memberNames.iterator();
                // Builds a JSON array by hand: names a and b give "[" then "\"a\"," then "\"b\",",
                // and dropping the last comma and adding "]" yields ["a","b"].
                String members = "[";
                while (it.hasNext()) {
                    members += "\"" + it.next() + "\",";
                }
                String userIds = members.substring(0, members.length() - 1) + "]";
                ArrayMap<String, String> headerData = new ArrayMap<String, String>();
                headerData.put("Content-Type", "application/json; charset=UTF-8");
                headerData.put("token", UserInfoDao.getUserString("Token"));
                headerData.put("version", String.valueOf(new AppVersionHelper(this).getVersionCode()));
                headerData.put("uid", UserInfoDao.getUserString("user_id"));

                // Replaces the activity's HttpRequest with a fresh instance and sets explicit JSON
                // headers carrying the token, app version code and user id.
                httpRequest = HttpRequest.getInstance(this);
                httpRequest.setJsonBody(true);
                httpRequest.setHeaders(headerData);
                httpRequest.setMethod(HttpRequest.HttpMethod.POST);
                httpRequest.postJson(ApiUrls.USERS_INFO, userIds, httpCallback);
            }
        }
    }

    /**
     * 发送消息会话广播
     *
     * @param roomType
     */
    private void sendSessionBroadcast(int roomType) {
        // Clears the unread count before reloading the session row, so the broadcast row already
        // shows zero unread.
        SessionMessageDao.updateIntColumn(receiveFrom, to, "un_read_amount", 0);
        SessionMessage sessionMessage = SessionMessageDao.find(AlvetiaApplication.getInstance().getDatabase(), receiveFrom, to);
        Intent intent = new Intent();
        intent.putExtra("Message", sessionMessage);
        intent.setAction("com.alvetia.lovehotel.action.xmpp.session");
        sendBroadcast(intent);
    }

    /**
     * Builds and stores the local copy of an outgoing message and returns its index in messages.
     * SendRunnable passes that index on as the row to update when the send result arrives.
     */
    private int addSentMessage(int roomType, Message message, String currentContent, int contentType, int burnState, String timeString) {
        ChatMessage ChatMessage = new ChatMessage();
        // 发送方ID
        ChatMessage.setStanaID(message.getStanzaId());
        ChatMessage.setFrom(ChattingActivity.this.receiveFrom);
        ChatMessage.setUserID(ChattingActivity.this.receiveFrom);
        // 接收方ID
        ChatMessage.setTo(ChattingActivity.this.to);
        if (roomType != ChattingActivity.TYPE_SINGLE) {
            ChatMessage.setGroupID(to);
            ChatMessage.setGroupAvatar(avatar);
            ChatMessage.setGroupName(nickname);
        }
        ChatMessage.setTime(timeString);
        // 消息类型--》文本、或其他
        if (contentType != 8) {
            ChatMessage.setContent(currentContent);
        } else {
            ChatMessage.setContent("");
        }
        if (contentType != 0) {
            ChatMessage.setFilePath(currentContent);
        }
        ChatMessage.setContentType(contentType);
        // 消息发送状态--》正在发送、成功、失败
        ChatMessage.setSendState(1);
        // 是否阅后即焚
        ChatMessage.setBurnState(burnState);
        // 消息来源--》自己发送的消息
        ChatMessage.setMsgFrom(0);
        ChatMessage.setVer(protocolVersion);
        ChatMessage.setOs(osName);
        ChatMessage.setReadState(0);
        if (burnState == 1) {
            ChatMessage.setBurnTime(burnTime);
        }
        // Voice and video rows carry recordSeconds; for video it is the value computed in
        // sendVideoMessage.
        if ((contentType == 2) || (contentType == 8)) {
            ChatMessage.setRecordTime(recordSeconds);
        }
        ChatMessage.setChatType(chatType);
        ChatMessage.setAvatar(avatar);
        ChatMessage.setNickName(nickname);
        // The database id comes back as a long and is narrowed to int for lastMessageId and the
        // row id.
        lastMessageId = (int) ChatMessageDao.insertMessage(AlvetiaApplication
                .getInstance().getDatabase(), ChatMessage);
        ToastUtil.log(">>>>>>>保存的消息>>>" + ChatMessage.toString());
        // 满足如下条件，表示发送的是一条对方的真心话回复消息
        if (!TextUtils.isEmpty(trueWordsStanaId) && (contentType == 0)) {
            ToastUtil.log("ChattingActivity >>>>>>>>>> 处理点击对方真心话答案发送，对应真心话消息标记已回答 1（一发送就标记为1，若后面发送失败，重新标记为0）");
            ToastUtil.log("ChattingActivity >>>>>>>>>> getTrueWordsStanaID = "
                    + trueWordsStanaId);
            // 将真心话问题消息记录里状态改为 “已回答(1)”
            updateTrueWordsReply(trueWordsStanaId, 1);
            ChatMessage.setIsAnswer(1);
        }
        ChatMessage.setId(lastMessageId);
        // Appending and posting message 3 run on the sending thread, so the list is changed off
        // the UI thread here.
        messages.add(ChatMessage);
        uiHandler.sendEmptyMessage(3);
        return messages.size() - 1;
    }

    /**
     * Adds a type-4 notice for rooms only; it goes into the list and is shown but is never written
     * to the database.
     */
    public void addEnterRoomMessage(int roomType, String content) {
        if (roomType == TYPE_ROOM) {
            ChatMessage entity = new ChatMessage();
            entity.setFrom(receiveFrom);
            entity.setTime(TimeUtil.getTime());
            entity.setContent(content + "   进入房间");
            entity.setContentType(4);
            entity.setSendState(0);
            entity.setBurnState(0);
            entity.setMsgFrom(1);
            entity.setVer(protocolVersion);
            entity.setOs(osName);
            messages.add(entity);
            uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Writes the conversation-list row for an outgoing message and broadcasts it: one-to-one chats
     * show the text as is, while rooms and groups show the user's own nickname, a colon and the
     * text.
     */
    private void saveSessionMessage(int protocolVersion, int roomType, String currentContent, int contentType, int burnState, String timeString) {
        ToastUtil.log("Chatting dealWithSessionMessage");
        SessionMessage sessionMessage = new SessionMessage();
        sessionMessage.setVer(protocolVersion);
        sessionMessage.setOs(osName);
        sessionMessage.setTime(timeString);
        sessionMessage.setUserID(receiveFrom);
        sessionMessage.setFrom(receiveFrom);
        sessionMessage.setTo(to);

        sessionMessage.setContentType(contentType);
        sessionMessage.setAvatar(avatar);
        sessionMessage.setNickName(nickname);
        if (roomType == TYPE_SINGLE) {
            // 单聊直接使用消息文本
            sessionMessage.setContent(currentContent);
        } else {
            // 群聊拼接用户昵称和消息文本，如：张三:今晚去哪玩？
            sessionMessage.setContent(UserInfoDao.getUserString("nickname")
                    + ": " + currentContent);
        }
        sessionMessage.setChatType(chatType);
        sessionMessage.setMessageType(102);
        sessionMessage.setSendState(1);
        sessionMessage.setMsgFrom(0);
        sessionMessage.setBurnState(burnState);
        sessionMessage.setUnReadAmout(0);

        // This local to holds the session row's send_to value and hides the field of the same
        // name. Both values are escaped with sqlEscapeString before going into the where clause,
        // and LIMIT 1 caps the lookup at one row.
        String to = SessionMessageDao.getStringColumn("send_to",
                "user_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(sessionMessage.getUserID()))
                        + " and " + "send_to = "
                        + DatabaseUtils.sqlEscapeString(String.valueOf(sessionMessage.getTo())) + " LIMIT 1");
        ToastUtil.log(">>>>查询消息列表>>>" + to);

        // A matching send_to means a session row already exists and is updated; an empty or
        // different result inserts a new row.
        if (!TextUtils.isEmpty(to) && TextUtils.equals(to, sessionMessage.getTo())) {
            // 已经生成会话记录--》更新数据库
            SessionMessageDao.update(AlvetiaApplication
                            .getInstance().getDatabase(), sessionMessage);
        } else {
            // 未生成会话记录--》插入数据库
            SessionMessageDao.insert(AlvetiaApplication
                            .getInstance().getDatabase(), sessionMessage);
        }

        Intent intent = new Intent();
        intent.putExtra("Message", sessionMessage);
        intent.setAction("com.alvetia.lovehotel.action.xmpp.session");
        sendBroadcast(intent);
    }

    /**
     * 根据消息类型发送消息
     *
     * @param roomType
     * @param message
     * @param xmppBody
     */
    public void sendByContentType(int index, int roomType, Message message,
                                  XMPPBody xmppBody, byte[] imageBytes) {
        // Branches on the activity field contentType, not on the body's type, so that field must
        // be set to the message's type before the send is submitted.
        ToastUtil.log("contentType--->" + contentType);
        // Voice and video wait one second before the file upload, and an interrupt during the wait
        // is ignored. FileUploadCallback gets the index, message and body to finish the send.
        if (contentType == 2 || contentType == 8) {
            try {
                // 小视频和音频一样，上传成功后发送消息
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            String url_audio;
            String path;
            // Voice uploads pendingFilePath to the file endpoint and video uploads videoFilePath
            // to the video endpoint, both with the chat id as a query parameter.
            if (contentType == 2) {
                url_audio = ApiUrls.UPLOAD_FILE;
                path = pendingFilePath;
            } else {
                url_audio = ApiUrls.UPLOAD_VIDEO;
                path = videoFilePath;
            }

            httpRequest.setJsonBody(false);
            httpRequest.setMethod(HttpRequest.HttpMethod.POST);
            httpRequest.uploadFile(url_audio + "?chatID=" + to, null, path,
                    new FileUploadCallback(this, index, roomType, message, xmppBody));
        } else if (contentType == 0 || contentType == 6 || contentType == 7) {
            // 聊天类型为文本或撤回消息时
            sendXmppMessage(index, roomType, true, message, xmppBody);
        } else if (contentType == 1 || contentType == 3) {
            // 聊天类型为图片,或者定位
            pendingFilePath = "";
            httpRequest.setJsonBody(false);
            httpRequest.setMethod(HttpRequest.HttpMethod.POST);
            httpRequest.uploadBytes(
                    ApiUrls.UPLOAD_FILE + "?chatID=" + to,
                    new ArrayMap<String, String>(), imageBytes,
                    new ImageUploadCallback(this, index, roomType, message, xmppBody));
        }
    }

    /**
     * @param index
     * @param roomType
     * @param result
     * @param message
     * @param xmppBody
     */
    public void sendXmppMessage(int index, int roomType, boolean result,
                                Message message, XMPPBody xmppBody) {
        // The body is serialized to JSON into the stanza body; a null body is only logged.
        if (xmppBody != null) {
            message.setBody(new JsonParser().toJson(xmppBody));
        } else {
            ToastUtil.log("ChattingActivity send() xmppBody == null");
        }
        currentMessageIndex = index;
        // A false result from the upload step marks the message failed (state 2) without sending
        // anything.
        if (!result) {
            handleSendResult(message, 2, index, xmppBody.getData().getContentType());
        } else {
            // Media types other than text, 5, withdraw and true-words get their database row
            // updated with the uploaded content; the file_path written is pendingFilePath for
            // voice, videoFilePath for video, and empty for every other type.
            if (xmppBody.getData().getContentType() != 0 && xmppBody.getData().getContentType() != 5 && xmppBody.getData().getContentType() != 6 && xmppBody.getData().getContentType() != 7) {  //文字类型不缓存
                String file_path = "";
                if (xmppBody.getData().getContentType() == 2) {
                    file_path = pendingFilePath;
                } else if (xmppBody.getData().getContentType() == 8) {
                    file_path = videoFilePath;
                }

                // 更新消息表中的路径和内容
                ChatMessageDao.updateMessageField(message.getStanzaId(), receiveFrom, to, "file_path", file_path);
                ChatMessageDao.updateMessageField(message.getStanzaId(), receiveFrom, to, "content", xmppBody.getData().getContent());
            }

            // No network or no XMPP connection marks the message failed at once; only with both
            // does the stanza go out, with SendResponseListener watching Message stanzas and
            // SendExceptionCallback handling send errors.
            if (!NetworkChecker.isNetworkAvailable(this)) {
                //网络未连接
                handleSendResult(message, 2, index, xmppBody.getData().getContentType());
            } else if (!XmppManager.getInstance().isConnected()) {
                handleSendResult(message, 2, index, xmppBody.getData().getContentType());//Xmpp未连接
            } else {
                // 设置发送回调
                SendExceptionCallback callback = new SendExceptionCallback(this, xmppBody, index, message);

                // 设置发送消息的包过滤器
                StanzaTypeFilter xmppFilter = new StanzaTypeFilter(Message.class);
                // 设置发送消息的监听器，监听当前消息包
                SendResponseListener xmppListener =
                        new SendResponseListener(this);
                try {
                    XmppManager.getInstance().sendStanza(message, xmppFilter, xmppListener,
                            callback);
                    currentMessageIndex = index;
                } catch (SmackException.NotConnectedException e) {
                    handleSendResult(message, 2, index, xmppBody.getData().getContentType());
                    e.printStackTrace();
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            }
        }
        // 消息已交出（或已标为失败）：结束发送线程的消息循环
        Looper.myLooper().quitSafely();
    }

    /**
     * 发送消息后的处理
     */
    public void handleSendResult(Message message, int sendStaus, int index, int currentContentType) {
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> sendMessageResult 发送消息后的操作1 sendStaus = " + sendStaus);
        // Send state 2 means failure. A failed true-words question gives back one of the per-peer
        // uses; a failed answer marks the question unanswered again and clears the answer
        // tracking.
        if (currentContentType == 7 && 2 == sendStaus) {
            // 真心话发送失败，标记次数-1
            decrementTrueWordsCount();
        }

        // 满足条件，表示点击对方真心话答案发送失败,故将对应真心话消息标记为0失败
        if (!TextUtils.isEmpty(trueWordsStanaId) && currentContentType == 0
                && 2 == sendStaus) {
            ToastUtil.log("ChattingActivity >>>>>>>>>> 处理点击对方真心话答案发送，对应真心话消息标记已回答,发送失败，重新标记为0");
            ToastUtil.log("ChattingActivity >>>>>>>>>> getTrueWordsStanaID = " + trueWordsStanaId);
            updateTrueWordsReply(trueWordsStanaId, 0);
            trueWordsStanaId = "";
            trueWordsPosition = 0;
        }
        // With a message, the row and the session row both get the new state, and what=4 carries
        // the state, the list index and the stanza id to the UI handler.
        if (message != null) {
            ChatMessageDao.updateMessageIntField(message.getStanzaId(), receiveFrom, to, "send_state", sendStaus);
            SessionMessageDao.updateIntColumn(receiveFrom, to, "send_state", sendStaus);
            android.os.Message msg = android.os.Message.obtain();
            msg.what = 4;
            msg.arg1 = sendStaus;
            msg.arg2 = index;
            msg.obj = message.getStanzaId();
            uiHandler.sendMessage(msg);
        }
        canSend = true;
    }


    /**
     * 发送消息后的处理
     */
    public void handleSendStateChange(String stanzaId, int sendStaus, int index) {
        // Same as handleSendResult but keyed by a stanza id and branching on the activity field
        // contentType instead of a passed type; the database and UI updates still depend on the
        // inherited message field being non-null.
        if (contentType == 7 && 2 == sendStaus) {
            // 真心话发送失败，标记次数-1
            decrementTrueWordsCount();
        }

        // 满足条件，表示点击对方真心话答案发送失败,故将对应真心话消息标记为0失败
        if (!TextUtils.isEmpty(trueWordsStanaId) && contentType == 0
                && 2 == sendStaus) {
            ToastUtil.log("ChattingActivity >>>>>>>>>> 处理点击对方真心话答案发送，对应真心话消息标记已回答,发送失败，重新标记为0");
            ToastUtil.log("ChattingActivity >>>>>>>>>> getTrueWordsStanaID = " + trueWordsStanaId);
            updateTrueWordsReply(trueWordsStanaId, 0);
            trueWordsStanaId = "";
            trueWordsPosition = 0;
        }
        if (message != null) {
            ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> sendMessageResult 发送消息后的操作2 sendStaus = " + sendStaus);
            ChatMessageDao.updateMessageIntField(stanzaId, receiveFrom, to, "send_state", sendStaus);
            SessionMessageDao.updateIntColumn(receiveFrom, to, "send_state", sendStaus);
            android.os.Message msg = android.os.Message.obtain();
            msg.what = 4;
            msg.arg1 = sendStaus;
            msg.arg2 = index;
            msg.obj = stanzaId;
            uiHandler.sendMessage(msg);
        }
        canSend = true;
    }

    /**
     * 标记次数+1
     */
    private void incrementTrueWordsCount() {
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> 点击真心话发送");
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> 对应账号的真心话标记设置+1 账号为 = " + to);
        // Counts are kept per peer in the current account's preferences, keyed by the peer id in
        // to.
        AppPreferences spBean = AppPreferences.getInstance(getApplicationContext(),
                UserInfoDao.getUserString("account"));
        int mTrueWordsNum = spBean.getInt(to); // 目前该账号的真心话回数标记
        // The count is kept between 0 and 3: a stored -1 becomes 0 and then 1, and a stored 3
        // would become 4 and is clamped back to 3.
        if (mTrueWordsNum < 0) {
            mTrueWordsNum = 0;
        }
        if (++mTrueWordsNum > 3) {
            mTrueWordsNum = 3;
        }
        // 标记该账号回数+1,放入偏好文件中
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> 对应账号的真心话标记设置 mTrueWordsNum = " + mTrueWordsNum);
        spBean.put(to, mTrueWordsNum);
    }

    /**
     * 标记次数-1
     */
    private void decrementTrueWordsCount() {
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> 真心话撤回成功/发送失败");
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> 对应账号的真心话标记设置-1 账号为 = " + to);
        AppPreferences spBean = AppPreferences.getInstance(getApplicationContext(),
                UserInfoDao.getUserString("account"));
        // Never goes below zero: a stored 2 becomes 1, while 0 or a negative value is stored as 0.
        int number = spBean.getInt(to);
        if (number < 0) {
            number = 0;
        }
        if (number > 0) {
            number--;
        }
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> 对应账号的真心话标记设置 mTrueWordsNum = " + number);
        spBean.put(to, number);
    }

    /**
     * 查询真心话发送数
     *
     * @return
     */
    private int queryTrueWordsCount() {
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> 私聊 发送真心话 ");
        // Returns the raw stored count for this peer with no clamping; the value is read from the
        // current account's preferences.
        int trueWordsCount = AppPreferences.getInstance(getApplicationContext(),
                UserInfoDao.getUserString("account")).getInt(to);
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> 获取对应账号的真心话标记 mTrueWordsNum =  " + trueWordsCount);
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> 获取对应账号的真心话标记 账号为 = " + to);
        return trueWordsCount;
    }

    /**
     * 更新对方发来的真心话消息的回复状态 0 未回复,1.已回复
     *
     * @param requiredMsgStanzaId 目标消息StanzaId
     * @param answer              是否已回复
     */
    private void updateTrueWordsReply(String requiredMsgStanzaId, int answer) {
        // Looks up the peer's message by stanza id under the current account and this peer with
        // the "chat" type; the is_answer column changes only when a row is found and its type is
        // 7.
        ChatMessage getTrueWordsMsg = ChatMessageDao.queryMessageById(AlvetiaApplication.getInstance().getDatabase(),
                UserInfoDao.getUserString("account"), to, requiredMsgStanzaId,
                "chat");
        if (getTrueWordsMsg != null) {
            ToastUtil
                    .log("ChattingActivity >>>>>>>>>> getTrueWordsMsg = " + getTrueWordsMsg.toString());
            if (getTrueWordsMsg.getContentType() == 7) { // 确保真心话
                ToastUtil.log("ChattingActivity >>>>>>>>>> 确定是真心话,回复状态标记为已回复"
                        + answer);
                // 更新真心话消息记录的回答状态
                ChatMessageDao.updateMessageIntField(requiredMsgStanzaId,
                        UserInfoDao.getUserString("account"), to, "is_answer", answer);
            }
        }
    }

    /**
     * 处理点击撤回后的处理
     *
     * @param index
     * @param sendStaus
     */
    public void withdrawMessage(int index, int sendStaus) {
        // A non-zero withdraw state only posts message 9; the row is left as it was.
        if (sendStaus != 0) {
            uiHandler.sendEmptyMessage(9);
        } else {
            String content = messages.get(index).getContent();
            if (!TextUtils.isEmpty(content)) {
                // Content containing "QID" is treated as a true-words question, and withdrawing it
                // returns one use to the peer's counter.
                if (content.contains("QID")) {
                    if (sendStaus == 0) {
                        // 标记过真心话(撤回成功)
                        decrementTrueWordsCount();
                    }
                } else {
                    ToastUtil
                            .log(">>>>>>>ChattingActivity>>>>>>>>> sendMessageResultForWithdraw 撤回 非真心话类型");
                }
            }
            ToastUtil.log("撤回刷新adapter");
            String withDrawStr;
            // Own messages (msgFrom 0) read as withdrawn by you; others name the sender's user id.
            // The row becomes type 6 in memory and in the database.
            if (messages.get(index).getMsgFrom() == 0) {
                withDrawStr = "你撤回了一条消息";
            } else {
                withDrawStr = messages.get(index).getUserID() + "撤回了一条消息";
            }
            messages.get(index).setContent(withDrawStr);
            messages.get(index).setContentType(6);
            ToastUtil.log("修改的数据库的操作>>ID>>>" + messages.get(index).getStanaID());
            ChatMessageDao.updateMessageStringByReceiver(messages.get(index).getStanaID(),
                    UserInfoDao.getUserString("account"), messages.get(index).getTo(),
                    "content", withDrawStr);
            ChatMessageDao.updateMessageIntByReceiver(messages.get(index).getStanaID(),
                    UserInfoDao.getUserString("account"), messages.get(index).getTo(),
                    "content_type", 6);
            uiHandler.sendEmptyMessage(8);
            // Only withdrawing the newest row changes the conversation list preview, so only then
            // is the update broadcast sent with the new content and type.
            if (index == messages.size() - 1) {
                Intent updateMsgListIntent = new Intent(
                        "com.alvetia.lovehotel.activity.xmpp.updatemsglist");
                updateMsgListIntent.putExtra("upDataMsgListTo",
                        messages.get(index).getTo());

                updateMsgListIntent.putExtra("upDataMsgListContent",
                        messages.get(index).getContent());

                updateMsgListIntent.putExtra("upDataMsgListContentType",
                        messages.get(index).getContentType());

                updateMsgListIntent.putExtra("isDeleteMsgItem", false);
                sendBroadcast(updateMsgListIntent);
            }
        }
    }

    /**
     * 开始录音
     */
    private void startVoiceRecording() {
        voiceLayout.setVisibility(View.VISIBLE);
        // The clip is named after the press time in milliseconds, so onTouchEvent must set
        // recordStartTime before calling this.
        voiceFileName = recordStartTime + ".wav";
        startRecordingTo(voiceFileName);
    }

    /**
     * 录音开始后延时执行的任务
     */
    private Runnable recorderStopRunnable = new VoiceRecordRunnable(this);

    /**
     * 开始录音，保存到指定文件
     *
     * @param fileName
     */
    private void startRecordingTo(String fileName) {
        // Recording starts at once, and recorderStopRunnable is posted to run VOICE_DELAY_MS
        // later.
        voiceRecorder.startRecording(fileName);
        handler.postDelayed(recorderStopRunnable, VOICE_DELAY_MS);
    }

    /**
     * 停止录音任务
     */
    private Runnable stopVoiceRunnable = new VoiceStopRunnable(this);

    /**
     * 停止录音
     */
    public void stopVoiceRecording() {
        // Both pending voice runnables are removed before the recorder stops, so neither fires
        // after recording has ended.
        handler.removeCallbacks(stopVoiceRunnable);
        handler.removeCallbacks(recorderStopRunnable);
        voiceRecorder.stopRecording();
    }

    /**
     * 检查声音等级
     */
    public void getVoiceLevel(double voiceIcon) {
        // The level is truncated to an int and mapped to a background image; levels above 11 or
        // below 0 use ic_voice_07, and for example 9.7 becomes 9 and shows ic_voice_05.
        int icon = (int) voiceIcon;
        switch (icon) {
            case 0:
            case 1:
                voiceFrame.setBackgroundResource(R.mipmap.ic_voice_01);
                break;
            case 2:
                voiceFrame.setBackgroundResource(R.mipmap.ic_voice_02);
            case 3:
                voiceFrame.setBackgroundResource(R.mipmap.ic_voice_03);
                break;
            case 4:
                voiceFrame.setBackgroundResource(R.mipmap.ic_voice_03);
            case 5:
                break;
            case 6:
                voiceFrame.setBackgroundResource(R.mipmap.ic_voice_03);
            case 7:
                voiceFrame.setBackgroundResource(R.mipmap.ic_voice_04);
                break;
            case 8:
            case 9:
                voiceFrame.setBackgroundResource(R.mipmap.ic_voice_05);
                break;
            case 10:
            case 11:
                voiceFrame.setBackgroundResource(R.mipmap.ic_voice_06);
                break;
            default:
                voiceFrame.setBackgroundResource(R.mipmap.ic_voice_07);
                break;
        }
    }

    /**
     * 定时结束录音并发送语音的任务类
     */
    class SendVoiceTask extends TimerTask {
        @Override
        public void run() {
            // Schedules the recorder stop, then sends the current voice file with recordSeconds
            // set to burnTime, and cancels itself so the timer does not run it again.
            handler.postDelayed(stopVoiceRunnable, VOICE_DELAY_MS);
            File fileToSend = FileUtil.getFile(FileUtil.VOICE_DIR, voiceFileName);
            recordSeconds = burnTime;
            pendingFilePath = fileToSend.toString();
            // The send goes to the pool and uses the activity's current contentType, which the
            // voice press sets to 2.
            executor.execute(new SendRunnable(pendingFilePath, contentType));
            cancel();
        }
    }

    /**
     * 弹出提示框
     *
     * @param messageText
     */
    private void showMessageDialog(String messageText) {
        // Any open popup is closed before the dialog shows, and canSend is restored because the
        // dialog ends the attempt.
        messageDialog = new ConfirmDialog(this, new MessageDialogListener(this), "",
                messageText, "", "确定");

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        messageDialog.show();
        canSend = true;
    }

    /**
     * 弹出删除弹窗
     *
     * @param index
     */
    public void showDeleteDialog(int index) {
        // A bottom sheet whose callback receives the index of the message to delete.
        deleteDialog = new SheetDialog(this, deleteCallback,
                index, "删除消息");
        dialogWindow = deleteDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        deleteDialog.show();
    }

    /**
     * 删除本地聊天对话记录
     *
     * @param index
     */
    public void deleteMessage(int index) {
        ToastUtil.log("Chatting deleteMsg");
        // Deletes the row by sender and stanza id from the database first, then from the list, and
        // then refreshes the whole adapter.
        if (messages == null || messages.size() < 0 || messageAdapter == null) {
            return;
        }
        // 本地数据处理
        ChatMessageDao.deleteByUserAndMsgId(
                AlvetiaApplication.getInstance().getDatabase(), messages
                        .get(index).getFrom(), messages.get(index)
                        .getStanaID());
        messages.remove(index);
        messageAdapter.setMessages(messages);
        messageAdapter.notifyDataSetChanged();
        // 修改布局处理
        if (messages.size() == pageSize) {
            layoutManager.setStackFromEnd(true);
        } else {
            layoutManager.scrollToPosition(pageSize);
        }
        // 会话表操作
        SessionMessage sessionMessage = SessionMessageDao.find(AlvetiaApplication
                .getInstance().getDatabase(), receiveFrom, to);
        if (messages.size() > 0) {
            sessionMessage.setContent(messages.get(messages.size() - 1).getContent());
            sessionMessage.setContentType(messages.get(messages.size() - 1).getContentType());
            SessionMessageDao.update(AlvetiaApplication
                            .getInstance().getDatabase(), sessionMessage);
        } else {
            SessionMessageDao.delete(AlvetiaApplication
                            .getInstance().getDatabase(), receiveFrom, to);
        }
        Intent sessionIntent = new Intent();
        sessionIntent.putExtra("Message", sessionMessage);
        sessionIntent.setAction("com.alvetia.lovehotel.action.xmpp.session");
        sendBroadcast(sessionIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10000 clears the content of the row at currentMessageIndex. 10001 sends a location: the
        // picked place's image becomes the upload bytes and the place, as JSON, becomes the
        // content.
        if (requestCode == 10000
                && resultCode == Activity.RESULT_OK) {
            messages.get(currentMessageIndex).setContent("");
            messageAdapter.notifyItemChanged(currentMessageIndex);
        } else if (requestCode == 10001
                && resultCode == Activity.RESULT_OK) {
            contentType = 3;
            PoiInfoModel poiInfo = data
                    .getParcelableExtra("position");
            if (poiInfo != null && !TextUtils.isEmpty(poiInfo.getImg())) {
                imageBytes = ImageUtil.toBytes(poiInfo.getImg());
                String mediaCode = new JsonParser().toJson(poiInfo);
                executor.execute(new SendRunnable(mediaCode, contentType));
                ToastUtil.log("position content --->" + mediaCode);
            } else {
                ToastUtil.log("发送的定位图片不存在");
            }
        } else if (requestCode == 10002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 视频数据更新
                String filePath = data.getStringExtra("path");
                int currentIndex = data.getIntExtra("position", 0);
                if (!TextUtils.isEmpty(filePath) && currentIndex != 0) {
                    messages.get(currentIndex).setFilePath(filePath);
                } else {
                    ToastUtil.log("更新消息列表视频数据失败！");
                }
            } else if (resultCode == 1 && data != null) {
                // 视频数据清空
                int currentIndex = data.getIntExtra("position", 0);
                messages.get(currentIndex).setFilePath("");
                messages.get(currentIndex).setContent("");
            }
        } else if (requestCode == 10003) {
            // 10003 returns from the video recorder: the camera gate is reopened, and a clip is
            // sent only when both its time and its path are present.
            keyBar.hideAutoView();
            if (resultCode == Activity.RESULT_OK && data != null) {
                videoTimeMs = data
                        .getIntExtra("VideoTimeMSG", 0);
                videoFilePath = data.getStringExtra("VideoFilePath");
                cameraAllowed = true;
                if (videoTimeMs > 0 && !TextUtils.isEmpty(videoFilePath)) {
                    sendVideoMessage(videoFilePath, videoTimeMs);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    SheetDialog.SheetDialogListener deleteCallback = new DeleteDialogListener(
            this);
    private AdapterView.OnItemClickListener memberItemClickListener = new MemberItemClickListener(
            this);
    private AdapterView.OnItemClickListener appsItemClickListener = new AppsItemClickListener(
            this);
    private ChatAdapter.ChatItemListener adapterListener = new MessageActionListener(this);

    private ShareDialog.ShareListener shareCallback = new ShareResultListener(this);

    @Override
    public void forwardAction(Message message, int val, String des, int type) {
        super.forwardAction(message, val, des, type);
        ToastUtil.log(">>>>>>>ChattingActivity>>>>>>>>> forwardAction sendState = " + val);
        // The base forward result is applied to currentMessageIndex, which addforwardAction points
        // at the row it appended.
        handleSendResult(message, val, currentMessageIndex, type);
    }

    @Override
    public void addforwardAction(ChatMessage entity) {
        super.addforwardAction(entity);
        messages.add(entity);
        // The appended forward becomes the current message so the later forwardAction updates this
        // row.
        currentMessageIndex = messages.size() - 1;
        uiHandler.sendEmptyMessage(3);
    }

    /** 照相 */
    public void requestCameraPermission() {
        // Hides the panel before asking; CameraPermissionCallback handles the outcome, and a grant
        // through onRequestPermissionsResult launches the recorder.
        keyBar.hideAutoView();
        PermissionRequester.requestPermission(this, Manifest.permission.CAMERA,
                "需要获取相机权限", true, new CameraPermissionCallback(this));
    }

    /**
     * 发送视频消息
     */
    private void sendVideoMessage(String filePath, int timeMSEC) {
        // The time is divided by 100 and rounded up when the remainder is over 4: 1234 gives 12
        // with remainder 34 and so 13, while 1203 stays 12; zero or negative gives 0.
        recordSeconds = timeMSEC;
        if (timeMSEC > 0) {
            recordSeconds = timeMSEC / 100;
            if (timeMSEC % 100 > 4) {
                recordSeconds += 1;
            }
        } else {
            recordSeconds = 0;
        }
        if (!TextUtils.isEmpty(filePath)) {
            ToastUtil.log(">>>>>>sendVideoMsg>>>>>>videoFilePath>>>>>>>>>>>>> = "
                    + filePath);
        } else {
            ToastUtil.log(">>>>>>sendVideoMsg>>>>>>videoFilePath>>>>>>>>>>>>> = null");
        }
        ToastUtil.log(">>>>>>sendVideoMsg>>>>>>recordTime>>>>>>>>>>>>> = "
                + recordSeconds);
        // Sets the shared contentType to video before queuing, because sendByContentType and
        // addSentMessage's record time both depend on it.
        contentType = 8;
        executor.execute(new SendRunnable(filePath, contentType));
        EventTracker.onEvent(this, "ChatRoom", "聊天的消息类型",
                "发送小视频成功");
    }

    @Override
    public void selectSingglePhoto(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show(this, "获取图片失败");
        } else {
            // The shared fields are set before the runnable is built, so it copies these bytes;
            // the super call runs after the send has been queued.
            contentType = 1;
            pendingFilePath = path;
            imageBytes = ImageUtil.toBytes(path);
            executor.execute(new SendRunnable(path, contentType));
            super.selectSingglePhoto(path);
        }
    }

    @Override
    public void addAlbumPhoto(ArrayList<PhotoItem> list) {
        super.addAlbumPhoto(list);
        // One send per non-empty path; each runnable copies imageBytes when it is constructed, so
        // the photos upload in parallel with their own bytes.
        contentType = 1;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getPath())) {
                pendingFilePath = list.get(i).getPath();
                imageBytes = ImageUtil.toBytes(list.get(i).getPath());
                executor.execute(new SendRunnable(list.get(i).getPath(), contentType));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the emoticon or apps panel, and the key still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyBar != null) {
            keyBar.hideAutoView();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * voiceSendable false means lifting the finger discards the clip; both flags are reset at each
     * press and by moves back into the normal area.
     */
    private boolean voiceSendable = true;
    private boolean voiceCancelled = false;
    /**
     * onRequestPermissionsResult replays this event once audio permission is granted, so a press
     * that waited for the permission starts recording.
     */
    public MotionEvent lastTouchEvent;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean isTouch = false;
        ToastUtil.log("event--->" + event.getAction());
        // Only touches inside the visible voice button are handled; every other touch returns
        // false without calling super.
        if (keyBar.getBtn_voice().getVisibility() == View.VISIBLE && isTouchInView(keyBar.getBtn_voice(), event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                EventTracker.onEvent(this, "Chat", "聊天的消息类型",
                        "语音");
                // Recording needs external storage; a missing directory shows a toast and ignores
                // the press.
                if (!Environment.getExternalStorageDirectory().exists()) {
                    ToastUtil.show(this, "没有可用的SD卡");
                    return isTouch;
                }
                recordStartTime = TimeUtil.currentTimeMillis();
                ToastUtil.log("间隔--->" + (recordEndTime - recordStartTime));
                // 距上次录音结束不足1秒时忽略
                if (recordEndTime > 0 && recordStartTime - recordEndTime < 1000) {
                    return isTouch;
                }
                voiceSendable = true;
                voiceCancelled = false;
                contentType = 2;
                recordToast.setText("手指移到这里,取消发送");
                recordToast.setTextColor(getResources().getColor(R.color.color_ffffff));
                keyBar.getBtn_voice().setText("松开 结束");
                startVoiceRecording();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                recordEndTime = TimeUtil.currentTimeMillis();
                // Release schedules the recorder stop, then decides among cancel, send and too
                // short using the state chosen by the moves.
                handler.postDelayed(stopVoiceRunnable, VOICE_DELAY_MS);
                File file = FileUtil.getFile(FileUtil.VOICE_DIR, voiceFileName);
                if (!voiceSendable) {
                    // 取消发送
                    cancelVoiceTasks();
                    voiceLayout.setVisibility(View.GONE);
                    voiceFrame.setBackgroundResource(R.mipmap.ic_voice_01);
                    recordToast.setText("手指移到这里,取消发送");
                    keyBar.getBtn_voice().setText("按住 说话");
                    if (file != null) {
                        FileUtil.delete(file.toString());
                    }
                    voiceCancelled = false;
                } else if (recordEndTime - recordStartTime > 1000) {
                    // 正常发送
                    cancelVoiceTasks();
                    // Whole seconds, truncated: a 2900 ms press gives 2. The file is sent only if
                    // it exists and is non-empty.
                    recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000);
                    ToastUtil.log(">>>>语音录制的时间>>>>" + recordSeconds);
                    voiceLayout.setVisibility(View.GONE);
                    recordToast.setText("手指移到这里,取消发送");
                    keyBar.getBtn_voice().setText("按住 说话");
                    if (file != null && file.length() > 0) {
                        pendingFilePath = file.toString();
                        executor.execute(new SendRunnable(pendingFilePath, contentType));
                    } else {
                        ToastUtil.log("文件为空");
                    }
                } else {
                    // 录音时间太短
                    cancelVoiceTasks();
                    // Too short keeps the overlay visible with a warning, deletes the clip, and
                    // posts VoiceHintDismissRunnable to run 500 ms later.
                    voiceLayout.setVisibility(View.VISIBLE);
                    voiceFrame.setBackgroundResource(R.mipmap.ic_message_time_short);
                    recordToast.setText("录音时间太短!");
                    if (file != null) {
                        FileUtil.delete(file.toString());
                    }
                    uiHandler.postDelayed(new VoiceHintDismissRunnable(this), 500);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Inside the button is normal, over the voice frame is cancel, and anywhere else
                // is normal again; the labels and the voiceSendable flag follow.
                if (isTouchInView(keyBar.getBtn_voice(), event)) {
                    // 取消状态-->返回正常状态
                    recordToast.setText("手指移到这里,取消发送");
                    keyBar.getBtn_voice().setText("松开 结束");
                    voiceSendable = true;
                    voiceCancelled = false;
                } else if (isTouchInView(voiceFrame, event)) {
                    // 正常状态-->变成取消状态
                    voiceCancelled = true;
                    recordToast.setText("松开手指,取消发送");
                    recordToast.setTextColor(getResources().getColor(R.color.color_FF8833));
                    voiceFrame.setBackgroundResource(R.mipmap.ic_message_voice_cancel);
                    keyBar.getBtn_voice().setText("松开手指 取消发送");
                    voiceSendable = false;
                } else {
                    // 正常状态
                    recordToast.setText("手指移到这里,取消发送");
                    keyBar.getBtn_voice().setText("松开 结束");
                    recordToast.setTextColor(getResources().getColor(R.color.color_ffffff));
                    voiceSendable = true;
                    voiceCancelled = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture stops the timers, schedules the recorder stop, resets the
                // overlay and deletes the partial clip.
                cancelVoiceTasks();
                handler.postDelayed(stopVoiceRunnable, VOICE_DELAY_MS);
                voiceLayout.setVisibility(View.GONE);
                recordToast.setText("手指移到这里,取消发送");
                keyBar.getBtn_voice().setText("按住 说话");
                voiceFrame.setBackgroundResource(R.mipmap.ic_voice_01);
                File file = FileUtil.getFile(FileUtil.VOICE_DIR, voiceFileName);
                if (file != null) {
                    FileUtil.delete(file.toString());
                }
            }
            isTouch = super.onTouchEvent(event);
        }
        return isTouch;
    }

    private void cancelVoiceTasks() {
        // References are cleared after cancelling, so calling this again is harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (sendTask != null) {
            sendTask.cancel();
            sendTask = null;
        }
    }

    /**
     * 获取联系人详细信息
     */
    private void fetchChatDetails() {
        // Requests the peer's details with the current user id; ChatDetailListener handles the
        // reply. Only one-to-one chats call this.
        UserDetailRequest detailsFetcher = new UserDetailRequest(this,
                UserInfoDao.getUserString("user_id"));
        detailsFetcher.setListener(new ChatDetailListener(this));
        detailsFetcher.request(to);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 77 handles both permissions, each checked on the first entry. A granted
            // microphone replays lastTouchEvent; a granted camera opens the recorder for result
            // 10003 only while cameraAllowed is set.
            case 77:
                if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
                    if ((permissions[0].equals(Manifest.permission.RECORD_AUDIO)) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        onTouchEvent(lastTouchEvent);
                    } else if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                        ToastUtil.show(this, "录音权限被拒绝");
                    }
                    if ((permissions[0].equals(Manifest.permission.CAMERA)) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (cameraAllowed) {
                            Intent intent = new Intent();
                            intent.setClass(this, ViewdRecordActivity.class);
                            startActivityForResult(intent, 10003);
                            keyBar.hideAutoView();
                            cameraAllowed = false;
                        }
                    } else if (permissions[0].equals(Manifest.permission.CAMERA)) {
                        ToastUtil.show(this, "获取相机权限被拒绝");
                        cameraAllowed = false;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Resends a stored message with its original stanza id, so the state updates land on the
     * existing database row instead of making a new one.
     */
    public class ResendRunnable implements Runnable {

        private ChatMessage localMessage;

        public ResendRunnable(int index) {
            // Runs on the caller's thread, so the row and current index are fixed when the
            // runnable is created, not when it runs.
            this.localMessage = (ChatMessage) messages.get(index);
            lastMessageId = localMessage.getId();
            currentMessageIndex = index;
        }

        @Override
        public void run() {
            // Gives the pool thread a Looper; sendXmppMessage quits it after the stanza is handed
            // off or marked failed.
            Looper.prepare();
            sendStatus = 1;
            android.os.Message msg = android.os.Message.obtain();
            msg.what = 4;
            msg.arg1 = sendStatus;
            msg.arg2 = currentMessageIndex;
            msg.obj = localMessage.getStanaID();
            uiHandler.sendMessage(msg);

            // The body is rebuilt from the stored row's burn state, content, type, time, record
            // time and burn time; the activity's contentType and pendingBody are overwritten with
            // these values.
            int burnState = localMessage.getBurnState();
            String content = localMessage.getContent();
            contentType = localMessage.getContentType();
            String time = localMessage.getTime();
            int recordTime = localMessage.getRecordTime();
            int burnTime = localMessage.getBurnTime();
            pendingBody = MessageBuilder.buildBody(protocolVersion,
                    burnState, contentType, content, time, recordTime,
                    burnTime, roomType, nickname, avatar);
            pendingBody.getData().setBurnTime(burnTime);
            pendingBody.getData().setRecordTime(recordTime);

            message = MessageBuilder.buildMessage(roomType, "", chatType,
                    receiveFrom, to);
            message.setStanzaId(localMessage.getStanaID());
            // The upload bytes are the activity's current imageBytes, not bytes kept with the
            // stored row.
            sendByContentType(currentMessageIndex, roomType, message, pendingBody, imageBytes);
            Looper.loop();
        }
    }

    /**
     * One outgoing message: it keeps its own content, type and target, and copies imageBytes in
     * the two-argument constructor only; the other constructors leave imageBytes null.
     */
    public class SendRunnable implements Runnable {

        private String content;
        private int contentType;
        private byte[] imageBytes;
        private String targetId;
        /**
         * Starts as 0 or the value given; for any type except withdraw it is replaced by the
         * stored message's list index and passed as the index to sendByContentType.
         */
        int sendResult = 0;

        public SendRunnable(String content, int contentType) {
            super();
            this.content = content;
            this.contentType = contentType;
            // The target is taken from the current peer at construction, so a send queued just
            // before onNewIntent still goes to the old peer.
            this.targetId = to;
            this.imageBytes = ChattingActivity.this.imageBytes;

        }

        public SendRunnable(String content, String targetId, int contentType) {
            super();
            this.content = content;
            this.contentType = contentType;
            this.targetId = targetId;

        }

        public SendRunnable(String content, String targetId, int contentType, int sendResult) {
            super();
            this.content = content;
            this.contentType = contentType;
            this.targetId = targetId;
            this.sendResult = sendResult;
        }

        @Override
        public void run() {
            Looper.prepare();
            // 每次发送用自己的时间、内容、消息体和消息：几张图片的发送同时进行
            String timeString = TimeUtil.getTime();
            String currentContent = content;

            // In burn mode the shared burnTime is set per type before the body is built: text 10,
            // image 30, and voice the clip length plus 6, so a 4-second clip gives 10.
            if (messageMode == 1) {
                if (this.contentType == 0) {
                    burnTime = 10;
                } else if (this.contentType == 2) {
                    burnTime = recordSeconds + 6;
                } else if (this.contentType == 1) {
                    burnTime = 30;
                }
            }
            XMPPBody pendingBody = MessageBuilder.buildBody(protocolVersion,
                    messageMode, this.contentType, currentContent, timeString,
                    recordSeconds, burnTime, roomType, nickname, avatar);
            Message message = MessageBuilder.buildMessage(roomType, "", chatType,
                    receiveFrom, targetId);
            // The stanza is also stored in the inherited message field, which forwardAction and
            // handleSendStateChange read.
            ChattingActivity.this.message = message;
            // Withdraw messages (type 6) are not stored as new rows or session updates; every
            // other type is stored and shown before any upload or send starts.
            if (this.contentType != 6) {
                int sendState = sendResult;
                sendState = addSentMessage(roomType, message, currentContent, this.contentType, messageMode, timeString);
                saveSessionMessage(protocolVersion,
                        roomType, currentContent, this.contentType, messageMode, timeString);
                uiHandler.sendEmptyMessage(2);
                sendResult = sendState;
            }
            sendByContentType(sendResult, roomType, message, pendingBody, imageBytes);
            // Loop keeps this pool thread alive for upload callbacks until sendXmppMessage quits
            // its Looper.
            canScroll = true;
            Looper.loop();
        }
    }
}
