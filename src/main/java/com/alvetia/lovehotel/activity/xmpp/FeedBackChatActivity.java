/*
 * Runs the feedback chat screen: it loads stored messages from the local database a page at a
 * time, sends text or image feedback to the server by HTTP POST, and adds replies that arrive by
 * broadcast. Each outgoing message is first saved locally with send state 1 and appended to the
 * list, then the request callback writes state 0 (sent) or 2 (failed) back to the database and to
 * the matching row. Work runs on pool threads and loader threads, which touch the shared messages
 * list and the messageId, contentType, imageBytes and photoPath fields and reach the UI only
 * through uiHandler's numbered cases. Each send thread prepares a Looper and stays in
 * Looper.loop() until the request callback quits it. A matching system-session message is also
 * stored in the NIM SDK's local store.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.adpter.WrapContentLinearLayoutManager;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.model.ChatMessage;
import com.alvetia.lovehotel.model.FeedbackChatModel;
import com.alvetia.lovehotel.model.SessionMessage;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.photoselector.ui.PhotoPreviewActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ApiUrls;
import unnamed.ChatFunctionItem;
import unnamed.AppInitializer;
import unnamed.AppListAdapter;
import unnamed.BitmapUtils;
import unnamed.ChatAdapter;
import unnamed.ChatMessageDao;
import unnamed.SessionMessageDao;
import unnamed.FileUtils;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.UserInfoDao;
import unnamed.LayoutRefreshHandler;
import unnamed.LogUtils;
import unnamed.PhotoItem;
import unnamed.PtrHeaderHelper;
import unnamed.RecyclerItemAnimator;
import unnamed.ScreenUtils;
import unnamed.TimeUtil;
import unnamed.CommonUtils;

/**
 * @desc：意见反馈界面
 */

public class FeedBackChatActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = "FeedBackChatActivity";
    /**
     * Values posted as the ContentType form field; sendFeedback compares against the text value
     * "0" to decide whether image bytes are uploaded or replaced by an empty array.
     */
    private final static String CONTENT_TYPE_TEXT = "0";
    private final static String CONTENT_TYPE_IMAGE = "1";

    /**
     * Passed as the last argument to ChatMessageDao.queryMessages by both the initial and the
     * pull-to-refresh loader.
     */
    public static int sessionType = 3;
    public static int adapterMode = 0;

    private TopBarView topBar;

    private int screenHeight;
    private HttpManager httpRequest;


    /**
     * Adapter index of the row most recently added or resent; handler case 3, the push receiver
     * and ResendRunnable's constructor set it, and ResendRunnable reports it as the row position.
     */
    private int lastItemPosition;
    private RecyclerView recyclerView;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;

    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper refreshHelper;
    private LoadingAnimationView loadingView;//加载loading

    private XhsEmoticonsKeyBoardBar keyBoardBar;
    private GridView appsGridView;
    private AppListAdapter appsAdapter;
    private ArrayList<ChatFunctionItem> appItems = new ArrayList<>();
    private String[] funcNames;
    private String[] funcIcons;

    private String account;//自己帐号
    private String peerAccount;//消息目标
    private String chatType;//聊天类型

    private boolean refreshEnabled = true;
    /**
     * Also used by handler case 0: a load that yields exactly pageSize messages stacks the list
     * from the end, any other size scrolls to index pageSize.
     */
    private int pageSize = 15;//分页加载消息（每次加载的消息数，首次进入默认取0~pageSize条，下拉刷新依次推）
    /**
     * Example: after the first load of 15 rows it becomes 15; LoadMoreThread first resets it to
     * messages.size() so sent and pushed messages also count toward the offset.
     */
    private int loadedCount = 0;//当前已加载的消息数（设置上边界）
    /**
     * Read when the keyboard changes state to decide where to scroll; LoadHistoryThread sets it to
     * the last index and LoadMoreThread to returned count minus 1 plus 6.
     */
    private int lastLoadedPosition = 0;//当前最后一条的position

    /**
     * Shared by the adapter, the send, resend and loader threads and the push receiver;
     * LoadHistoryThread may swap in a new list, which is why each handler case calls setMessages
     * again before notifying.
     */
    private List<ChatMessage> messages = new LinkedList<>();
    private FeedbackChatModel feedbackModel = new FeedbackChatModel();
    /**
     * Written by whichever send or resend thread ran last; the request callback reads the
     * activity-wide contentType, not the value passed to sendFeedback, to decide whether to store
     * the server's returned content.
     */
    private int messageId;
    private int contentType;
    /**
     * ResendRunnable sets this to 1, the same "sending" value saveChatMessage gives new messages,
     * before retrying.
     */
    private int sendState = 0;//发送结果，0表示发送成功，2表示发送失败
    /**
     * Bytes of the most recently chosen image; SendRunnable copies the reference in its
     * constructor so each queued send keeps its own bytes even when several photos are queued.
     */
    private byte[] imageBytes;
    private String photoPath;
    private String nickname, avatar, osType = "android";
    private String sendTime;
    private String initialContent;

    /**
     * A cached pool lets several sends run at once; each thread stays busy until its request
     * callback quits that thread's Looper.
     */
    private ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Created with the no-argument constructor during field setup on the main thread, so every
     * case below runs on the UI thread and background threads only post numbered messages to it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Case 0 follows a load. Example: a first load of 15 rows with pageSize 15
                    // stacks from the end so the newest rows are visible; after a refresh grows
                    // the list to 30, it scrolls to index 15 instead.
                    if (null != messages && messages.size() >= 0 && null != chatAdapter) {
                        chatAdapter.setMessages(messages);
                        chatAdapter.notifyDataSetChanged();
                        if (messages.size() == pageSize) {
                            layoutManager.setStackFromEnd(true);
                        } else {
                            layoutManager.scrollToPosition(pageSize);
                        }

                    }
                    break;
                case 1:
                    // Both loader threads always post case 1 after their load, so the
                    // pull-to-refresh header is closed even when no rows came back.
                    refreshLayout.refreshComplete();//刷新列表完成
                    break;
                case 2://发送消息
                    // Posted by SendRunnable once the outgoing message has been saved and
                    // appended.
                    keyBoardBar.clearEditText();
                    break;
                case 3://收发消息后，刷新消息列表
                    // Posted by saveChatMessage after appending; notifies the last row, scrolls to
                    // it and records its index.
                    if (null != chatAdapter && null != messages) {
                        chatAdapter.setMessages(messages);
                        chatAdapter.notifyItemChanged(chatAdapter.getItemCount() - 1);
                        recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                        lastItemPosition = chatAdapter.getItemCount() - 1;
                    }
                    break;
                case 4://消息发送结果更新
                    // Case 4 carries the send state in arg1, the row position in arg2 and the
                    // database id as a boxed Integer in obj.
                    if (messages!=null && messages.size()>0) {
                        int position = msg.arg2;
                        int state = msg.arg1;
                        int stanzaId = (int) msg.obj;
                        LogUtils.log("FeedBackChatActivity >>>>> handleMessage stanzaId = "+stanzaId);
                        LogUtils.log("FeedBackChatActivity >>>>> handleMessage state = "+state);
                        LogUtils.log("FeedBackChatActivity >>>>> handleMessage getContent = "+messages.get(position).getContent());
                        // Rows are matched by id rather than by arg2, so the correct row is
                        // updated even after a refresh has inserted older messages in front and
                        // shifted positions.
                        for (int i=0; i<messages.size(); i++) {
                            if (messages.get(i).getId()==stanzaId) {
                                LogUtils.log("FeedBackChatActivity >>>>> handleMessage messages.get(i).getId() = "+messages.get(i).getId());
                                LogUtils.log("刷新发送状态：" + state);
                                messages.get(i).setSendState(state);
                                chatAdapter.setMessages(messages);
                                chatAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                    break;
                case 6:
                    if (null != chatAdapter) {
                        chatAdapter.setMessages(messages);
                        chatAdapter.notifyItemChanged(chatAdapter.getItemCount() - 1);
                        recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFeedBackActivity and setPageNameTag are BaseActivity hooks; onDestroy sets the flag
        // back to false.
        setContentView(R.layout.activity_feedbackchat);
        setFeedBackActivity(true);
        setPageNameTag(getString(R.string.feed_back_chat_page));
        httpRequest = new HttpManager(this);
        initScreenInfo();

        account = UserInfoDao.getUserString("account");
        // The same number 1004 is used as the session messageType and as the "type" entry in the
        // NIM message extension.
        chatType = String.valueOf(1004);
        // On recreation the peer and nickname come from the saved bundle, while the content is
        // still read from the launching intent.
        if (savedInstanceState != null) {
            peerAccount = savedInstanceState.getString("send_to");
            nickname = savedInstanceState.getString("nickname");
            initialContent = getIntent().getStringExtra("content");
        } else {
            peerAccount = getIntent().getStringExtra("send_to");
            // On first launch, a peer id containing "123" anywhere has its first three characters
            // dropped, e.g. "123abc" becomes "abc"; session rows and NIM calls below put "123"
            // back in front.
            if (!TextUtils.isEmpty(peerAccount) && peerAccount.contains("123"))
                peerAccount = peerAccount.substring(3, peerAccount.length());
            nickname = getIntent().getStringExtra("nickname");
            initialContent = getIntent().getStringExtra("content");
        }
        // initViews must run before initRefresh, which uses refreshLayout and layoutManager, and
        // before any send, which uses keyBoardBar.
        initViews();
        initRefresh();
        // History loads off the main thread; its result reaches the list through handler cases 0
        // and 1.
        new LoadHistoryThread().start();//先加载聊天消息

        //带入的内容直接作为文本消息发送
        if (savedInstanceState == null && !TextUtils.isEmpty(initialContent)) {
            contentType = 0;
            threadPool.execute(new SendRunnable(initialContent, contentType));
            keyBoardBar.clearEditText();
        }
        // Clears the unread count for the bare peer id here, while the push receiver clears it for
        // the "123"-prefixed id.
        NIMClient.getService(MsgService.class).clearUnreadCount(peerAccount, SessionTypeEnum.System);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are read back in onCreate when the activity is recreated.
        outState.putString("send_to", peerAccount);
        outState.putString("nickname", nickname);
        outState.putString("content", initialContent);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Releases the HttpManager and removes the receiver registered in initRefresh, keeping
        // registration and removal paired.
        super.onDestroy();
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        if (null != pushReceiver) {
            unregisterReceiver(pushReceiver);
        }
        setFeedBackActivity(false);
    }


    private void initViews() {

        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("反馈");
        topBar.getBtLeft().setOnClickListener(this);

        // The right button opens the peer's profile page.
        topBar.setRightButtonVisible(View.VISIBLE);
        CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_human, 0, 0, 0);
        topBar.getBtRight().setText("资料");
        topBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtils.openUserProfile(FeedBackChatActivity.this, peerAccount);
            }
        });

        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        loadingView.setLoadingViewVisible(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);

        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new RecyclerItemAnimator());
        recyclerView.setHasFixedSize(false);

        // The adapter starts with the same list reference; later loads hand it the current list
        // through setMessages.
        chatAdapter = new ChatAdapter(this, messages, adapterMode);

        chatAdapter.setItemListener(chatItemListener);
        recyclerView.setAdapter(chatAdapter);
        initKeyBoard();

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Hides the soft keyboard as soon as the user starts dragging the list.
                switch (newState) {

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        keyBoardBar.hideKeyboard();
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returns false so the touch still reaches the RecyclerView and scrolling works.
                if (null != keyBoardBar) {
                    keyBoardBar.hideKeyboard();
                }
                return false;
            }
        });

    }

    private void initRefresh() {
        IntentFilter intentFilter = new IntentFilter();
        // Registered here and removed in onDestroy; the receiver handles only this action.
        intentFilter.addAction("com.alvetia.lovehotel.action.feedback.push");
        registerReceiver(pushReceiver, intentFilter);

        refreshHelper = new PtrHeaderHelper(this, refreshLayout);
        refreshHelper.setup();
        // Pulling down starts LoadMoreThread after 1800 ms; handler case 1 ends the refresh
        // animation once it finishes.
        refreshHelper.setRefreshHandler(new LayoutRefreshHandler(layoutManager, new LayoutRefreshHandler.RefreshListener() {

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        new LoadMoreThread().start();
                    }
                }, 1800L);
            }
        }, refreshEnabled));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLeft://返回
                finish();
                break;
            default:
                break;
        }
    }

    /*************************************************************键盘bar********************************************************/

    private void initKeyBoard() {

        keyBoardBar = (XhsEmoticonsKeyBoardBar) findViewById(R.id.keybar);
        // Hiding the voice toggle leaves only text and the image functions in the input bar.
        keyBoardBar.setBuilder(AppInitializer.getEmoticonsBuilder(this));

        ImageView btnVoiceOrText = (ImageView) keyBoardBar.findViewById(R.id.btn_voice_or_text);
        btnVoiceOrText.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewApps = inflater.inflate(R.layout.view_apps, null);
        keyBoardBar.addFootView(viewApps);

        appsGridView = (GridView) viewApps.findViewById(R.id.gv_apps);
        // Builds the function grid from two parallel arrays, giving item i the id i, its icon from
        // funcIcons[i] and its name from funcNames[i]; the icon array must be at least as long as
        // the names array.
        funcNames = getResources().getStringArray(R.array.apps_feedback_func_mul);
        funcIcons = getResources().getStringArray(R.array.apps_feedback_func_icon_mul);

        for (int i = 0; i < funcNames.length; i++) {
            ChatFunctionItem app = new ChatFunctionItem();
            app.setId(i);
            app.setIconName(funcIcons[i]);
            app.setName(funcNames[i]);
            appItems.add(app);
        }

        appsAdapter = new AppListAdapter(this, appItems);
        appsGridView.setAdapter(appsAdapter);
        appsGridView.setOnItemClickListener(appItemClickListener);
        keyBoardBar.setOnKeyBoardBarViewListener(new XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener() {

            @Override
            public void onKeyBoardStateChange(int position, int itemCount, ImageView image) {
                // Posted to the RecyclerView so it runs after the keyboard resize; more than 15
                // messages stack from the end, fewer scroll to lastLoadedPosition.
                recyclerView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (messages.size() > 15) {
                            layoutManager.setStackFromEnd(true);
                        } else {
                            layoutManager.scrollToPosition(lastLoadedPosition);
                        }

                    }
                });
            }

            @Override
            public void onSendBtnClick(String inputContent) {

                // Whitespace-only input is rejected with a toast; otherwise the trimmed text is
                // sent as type 0 and the box is cleared.
                if (!TextUtils.isEmpty(inputContent.trim())) {

                    contentType = 0;
                    threadPool.execute(new SendRunnable(inputContent.trim(), contentType));
                    keyBoardBar.clearEditText();
                } else {
                    LogUtils.showToast(FeedBackChatActivity.this, getString(R.string.chatting_toast5));
                }
            }


            @Override
            public void onVoiceBtnClick() {

            }

            @Override
            public void onFaceBtnClick() {

            }

            @Override
            public void onMultimediaBtnClick() {

            }

            @Override
            public void onBackspace() {

            }

        });

    }

    /**
     * 点击GridView（功能键）监听
     */
    private AdapterView.OnItemClickListener appItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the first two grid items act; each calls the BaseActivity picker with a
            // different pair of arguments, and the picked result returns through
            // selectSingglePhoto or addAlbumPhoto.
            if (0 == position) {
                addPicButtonAction(7, 6);
            } else if (1 == position) {
                addPicButtonAction(6, 1);
            }
        }
    };

    /**
     * 添加图片
     */
    @Override
    public void selectSingglePhoto(String photoPath) {
        // The file must exist; its bytes are loaded into imageBytes before the SendRunnable is
        // built, because the runnable copies imageBytes in its constructor.
        if (!TextUtils.isEmpty(photoPath) && FileUtils.exists(photoPath)) {
            contentType = 1;
            this.photoPath = photoPath;
            imageBytes = BitmapUtils.readBytes(photoPath);
            threadPool.execute(new SendRunnable(photoPath, contentType));
            super.selectSingglePhoto(photoPath);
        } else {
            LogUtils.showToast(this, getString(R.string.chatting_toast20));
        }
    }

    /**
     * 添加多图
     */
    @Override
    public void addAlbumPhoto(ArrayList<PhotoItem> photoItems) {
        // Each non-empty path is read and queued in turn, so every runnable captures the bytes of
        // its own photo; photoPath and imageBytes end up holding the last one.
        super.addAlbumPhoto(photoItems);
        contentType = 1;
        for (int i=0; i<photoItems.size(); i++) {
            if (!TextUtils.isEmpty(photoItems.get(i).getPath())) {
                photoPath = photoItems.get(i).getPath();
                imageBytes = BitmapUtils.readBytes(photoPath);
                threadPool.execute(new SendRunnable(photoItems.get(i).getPath(), contentType));
            }
        }
    }


    /**
     * Uses the imageBytes field; ResendRunnable refreshes that field before calling, and for text
     * the bytes are replaced by an empty array anyway.
     */
    private void sendFeedback(final int position, final int messageId, String content, String contentType) {
        sendFeedback(position, messageId, content, contentType, imageBytes);
    }

    private void sendFeedback(final int position, final int messageId, String content, String contentType, byte[] images) {
        // Captures the calling thread's Looper; every callback below quits it, which ends
        // Looper.loop() in the send or resend thread and frees it.
        final Looper looper = Looper.myLooper();
        postDataMap = new ArrayMap<>();
        postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
        postDataMap.put("ContentType", contentType);

        // Text posts the typed text as Content with no image; an image posts a fixed string
        // resource as Content and uploads the bytes.
        if (TextUtils.equals(contentType, CONTENT_TYPE_TEXT)) {
            images = new byte[0];
            postDataMap.put("Content", content);
        } else {
            postDataMap.put("Content", getString(R.string.feed_back_chat_toast1));
        }

        // Headers are reset and the method set to POST on every call because the same HttpManager
        // instance is reused for every send.
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        httpRequest.requestWithImages(ApiUrls.accountConfigFeedbackV2, postDataMap, images, new DataCallback() {

            @Override
            public void notNet(int requestCode) {
                looper.quit();
                mFailTextToast(requestCode, "");
                sendMessageResult(messageId, 2, position, "");
            }

            @Override
            public void getDataSuccess(int requestCode, String json) {
                looper.quit();
                feedbackModel = new GsonUtils().fromJson(json, FeedbackChatModel.class);
                // Only result code 1000 counts as success; for an image the content the server
                // returns is stored in place of the local path.
                if (null != feedbackModel && feedbackModel.getResultCode() == 1000) {

                    if (FeedBackChatActivity.this.contentType == 1) {
                        sendMessageResult(messageId, 0, position, feedbackModel.getData().getContent());
                    } else {
                        sendMessageResult(messageId, 0, position, "");
                    }
                } else {
                    sendMessageResult(messageId, 2, position, "");
                }
            }

            @Override
            public void getDataFail(int requestCode, String errorMessage) {
                looper.quit();
                sendMessageResult(messageId, 2, position, "");
            }

        });
    }

    /**
     * 发送消息后，把消息发送结果暂存本地
     */
    public void sendMessageResult(int id, int sendState, int position, String content) {
        LogUtils.log(">>>>>>>FeedBackChatActivity>>>>>>>>> sendMessageResult 发送消息后的操作1 sendStaus = " + sendState);
        ChatMessageDao.updateMessageIntById(id, UserInfoDao.getUserString("account"), peerAccount, "send_state", sendState);
        // Only a successful image updates the content; a failed one keeps the local path that
        // saveChatMessage stored.
        if (contentType == 1 && sendState == 0) {
            if (sendState == 0) {// 发送成功后，改变文件的绝对路径
                LogUtils.log(">>>>>>>FeedBackChatActivity>>>>>>>>> sendMessageResult 发送消息后的操作1 存储imageUrl = " + content);
                ChatMessageDao.updateMessageStringById(id, UserInfoDao.getUserString("account"), peerAccount, "content", content);
            } else {
                // 发送失败时，文件路径不改变
                LogUtils.log(">>>>>>>FeedBackChatActivity>>>>>>>>> sendMessageResult 发送消息后的操作1 存储voicefilePath = " + photoPath);
            }
        }
        // Cleared after every result so the next image starts from an empty path.
        photoPath = "";
        // The session row is keyed by the "123"-prefixed peer id, the same form saveSessionMessage
        // writes as its recipient.
        SessionMessageDao.updateIntColumn(account, "123" + peerAccount,
                "send_state", sendState);
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = sendState;
        message.arg2 = position;
        message.obj = id;
        uiHandler.sendMessage(message);
    }


    /**
     * Called on a send thread before any network work, so the message appears at once in the
     * sending state (1) even if the request later fails. For an image, both content and filePath
     * hold the local path.
     */
    private ChatMessage saveChatMessage(String content, int contentType, int burnState, String sendTime) {
        ChatMessage message = new ChatMessage();
        message.setFrom(account);
        message.setUserID(account);
        message.setTo(peerAccount);
        message.setTime(sendTime);//发送消息发出去之前保存消息
        message.setContent(content);
        if (contentType != 0) {
            message.setFilePath(content);
        }
        message.setContentType(contentType);
        message.setSendState(1);//正在发送中
        message.setBurnState(burnState);
        message.setMsgFrom(0);
        message.setVer(0);
        message.setOs(osType);
        message.setReadState(0);
        message.setChatType(chatType);
        message.setAvatar(UserInfoDao.getUserString("avatar"));
        message.setNickName(nickname);
        // The row id returned by the insert, cast to int, becomes the message id that
        // sendMessageResult and handler case 4 later use to find this message.
        messageId = (int) ChatMessageDao.insertMessage(AlvetiaApplication.getInstance().getDatabase(), message);
        LogUtils.log(">>>>>>>保存的消息>>>" + message.toString());
        message.setId(messageId);
        messages.add(message);
        uiHandler.sendEmptyMessage(3);
        return message;
    }

    /**
     * Builds the session summary row for this conversation and inserts it when no row exists for
     * this user and recipient, otherwise updates the existing one.
     */
    private void saveSessionMessage(String content, int contentType, int burnState, String sendTime) {
        SessionMessage message = new SessionMessage();
        message.setVer(0);
        message.setOs(osType);
        message.setTime(sendTime);//发送消息发出去之前保存消息,跟单条消息的发送时间一致
        message.setUserID(account);
        message.setFrom(account);
        message.setTo("123" + peerAccount);
        message.setContentType(contentType);
        message.setAvatar(avatar);
        message.setNickName(nickname);
        message.setContent(content);
        message.setChatType(chatType);
        message.setMessageType(1004);
        message.setSendState(1);//正在发送中
        message.setMsgFrom(0);
        message.setBurnState(burnState);
        message.setUnReadAmout(0);
        // Both values are quoted with sqlEscapeString before being joined into the where clause,
        // and LIMIT 1 fetches at most one recipient value.
        String userName = SessionMessageDao.getStringColumn("send_to", "user_id = "+DatabaseUtils.sqlEscapeString(String.valueOf(message.getUserID()))+" and "+
                "send_to"+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(message.getTo()))+" LIMIT 1");
        // An empty result, or a value that differs from the recipient, counts as no existing row
        // and leads to an insert.
        if (TextUtils.isEmpty(userName) || !TextUtils.equals(userName, message.getTo())) {
            SessionMessageDao.insert(AlvetiaApplication.getInstance().getDatabase(), message);
        } else {
            SessionMessageDao.update(AlvetiaApplication.getInstance().getDatabase(), message);
        }

    }

    /***********************************************************线程池操作****************************************************/
    class SendRunnable implements Runnable {

        private String text;
        private int type;
        private byte[] imageData;
        /**
         * Index of the new message, read right after saveChatMessage appends it.
         */
        int messageIndex = 0;
        private String target;

        public SendRunnable(String text, int type) {
            super();
            this.text = text;
            this.type = type;
            this.target = peerAccount;
            this.imageData = imageBytes;
        }

        @Override
        public void run() {
            // Prepares a Looper so sendFeedback can capture it; Looper.loop() at the end blocks
            // this thread until the request callback quits.
            Looper.prepare();
            sendTime = TimeUtil.getTime();
            LogUtils.log(TAG + " >>>>chatType = " + chatType);
            LogUtils.log(TAG + " >>>>from = " + account);
            LogUtils.log(TAG + " >>>>sendTo = " + target);
            LogUtils.log(TAG + " >>>>content = " + text);

            // The message is saved and shown before the request is sent, so its id and index exist
            // when the callback reports the result.
            ChatMessage message = saveChatMessage(text, type, 0, sendTime);
            messageId = message.getId();
            messageIndex = messages.size() - 1;
            uiHandler.sendEmptyMessage(2);

            if (type == 0) {
                LogUtils.log(TAG+">>>>> 文本消息");
                sendFeedback(messageIndex, messageId, text, CONTENT_TYPE_TEXT);
            } else if (type == 1) {

                LogUtils.log(TAG + ">>>>> 图片消息");
                sendFeedback(messageIndex, messageId, text, CONTENT_TYPE_IMAGE, imageData);
            }

            // Also saves a local NIM text message in the system session of the "123"-prefixed
            // peer, with "[图片]" as its text for images, a name, icon and type extension, and
            // unread counting turned off.
            Map<String, Object> map = new HashMap<String, Object>();
            IMMessage imMessage = MessageBuilder.createTextMessage("123"+peerAccount,
                    SessionTypeEnum.System, type == 1 ? "[图片]" : text);
            map.put("name", "意见反馈");
            map.put("url", "http://cdn.res.example/Upload/icon/chat/v4/icon_yijianfankui_3x.png");
            map.put("type", String.valueOf(1004));
            imMessage.setLocalExtension(map);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            imMessage.setConfig(config);
            NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage, true);

            // Blocks here until sendFeedback's callback calls looper.quit().
            Looper.loop();
        }
    }


    /**
     * The constructor runs on the main thread when the resend button is tapped; it reads the
     * message at that position and sets the shared messageId and lastItemPosition that run() then
     * uses.
     */
    class ResendRunnable implements Runnable {

        private ChatMessage message;
        private String content;

        public ResendRunnable(int position) {
            super();
            message = messages.get(position);
            content = messages.get(position).getContent();
            messageId = message.getId();
            lastItemPosition = position;

        }

        @Override
        public void run() {
            Looper.prepare();
            //设置消息为发送中的状态
            sendState = 1;
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = sendState;
            msg.arg2 = lastItemPosition;
            msg.obj = messageId;
            uiHandler.sendMessage(msg);
            // Setting the shared contentType from the message lets the success callback treat a
            // resent image like a new one.
            contentType = message.getContentType();
            if (contentType == 0) {
                LogUtils.log(TAG+">>>>> 重发 文本消息");
                sendFeedback(lastItemPosition, messageId, content, CONTENT_TYPE_TEXT);
            } else if (contentType == 1) {
                LogUtils.log(TAG + ">>>>> 重发 图片消息");
                //重发文件，先准备文件数据
                imageBytes = BitmapUtils.readBytes(messages.get(lastItemPosition).getFilePath());
                sendFeedback(lastItemPosition, messageId, content, CONTENT_TYPE_IMAGE);
            }
            Looper.loop();
        }
    }

    /***********************************************************广播接受器****************************************************/
    private BroadcastReceiver pushReceiver = new BaseBrocastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alvetia.lovehotel.action.feedback.push")) {
                LogUtils.log(TAG+" >>>>>>BroadcastReceiver " + "ACTION_FEEDBACK_PUSH");
                ChatMessage message = (ChatMessage) intent.getSerializableExtra("Message");
                if (null != message) {
                    NIMClient.getService(MsgService.class).clearUnreadCount("123"+peerAccount, SessionTypeEnum.System);
                    message.setReadState(0);
                    messages.add(message);
                    lastItemPosition = chatAdapter.getItemCount()-1;
                    chatAdapter.setMessages(messages);
                    chatAdapter.notifyItemChanged(lastItemPosition);
                    if (lastItemPosition>5) {
                        recyclerView.smoothScrollToPosition(lastItemPosition);
                    }
                }
            }
        }
    };


    private void initScreenInfo() {
        // The screen height is stored here at startup.
        screenHeight = ScreenUtils.getScreenHeight(this);
    }

    private ChatAdapter.ChatItemListener chatItemListener = new ChatAdapter.ChatItemListener() {

        @Override
        public void onBurnComplete(String content, String sender, String issueTime, int contentType, int burnTime, boolean burnState, boolean activtiyAlive) {
            //阅后即焚
        }

        @Override
        public void onTrueWordAnswer(int messageId, String content, String iss) {
            //真心话、大冒险的话
        }

        // Collects the paths of every image message with burn state 0 in list order, finds the
        // clicked path among them and opens the preview at that index. Example: images at list
        // positions 2, 5 and 9; tapping position 5 opens preview page 1. If paths repeat, the last
        // match wins; if none match, page 0 is used.
        @Override
        public void onMessageClick(int position, String filePath) {//点击图片
            ArrayList<PhotoItem> photos = new ArrayList<>();
            int smallPosition = 0;
            for (int i = 0; i < messages.size(); i++) {
                // 判断消息类型是否为图片及是否没有阅后即焚
                if (messages.get(i).getContentType() == 1 && messages.get(i).getBurnState() == 0) {
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setPath(messages.get(i).getFilePath());
                    photos.add(photoItem);

                }
            }

            String filepath = messages.get(position).getFilePath();
            for (int j = 0; j < photos.size(); j++) {
                if (filepath.equals(photos.get(j).getPath())) {
                    smallPosition = j;
                }
            }
            smallPosition = smallPosition >= 0 ? smallPosition : 0;
            Intent intent = new Intent(FeedBackChatActivity.this, PhotoPreviewActivity.class);
            Bundle bundle = new Bundle();
            // The preview activity reads the photo list, the start page and the REVIEW_INTO mode
            // from these extras.
            bundle.putSerializable("photos", photos);
            bundle.putInt("position", smallPosition);// 跳转到指定页面
            bundle.putString("REVIEW_INTO", "PICK_INTO");
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onItemLongPress(int position, View view) {

        }

        @Override
        public void onResendClick(int position) {//重新发送信息
            // Resends run on the same pool as new sends.
            threadPool.execute(new ResendRunnable(position));
        }

        // A message with msgFrom 1 opens the profile of its getTo() account, any other opens
        // getFrom(); outgoing messages saved here have msgFrom 0.
        @Override
        public void onAvatarClick(int position) {
            //点击个人详情
            if (position<messages.size() && messages.get(position).getMsgFrom()==1) {
                CommonUtils.openUserProfile(FeedBackChatActivity.this, messages.get(position).getTo());
            } else {
                CommonUtils.openUserProfile(FeedBackChatActivity.this, messages.get(position).getFrom());
            }
        }

        @Override
        public void onIndexAction(int index, int position) {

        }
    };

    /***********************************************************线程操作，数据库加载操作****************************************************/

    /**
     * 加载聊天记录
     */
    class LoadHistoryThread extends Thread {

        private LoadHistoryThread() {
        }

        @Override
        public void run() {
            LogUtils.log(TAG+" 聊天消息的加载和显示");
            LinkedList<ChatMessage> chatListMsg = (LinkedList<ChatMessage>) ChatMessageDao.queryMessages(AlvetiaApplication.getInstance().getDatabase(), account, peerAccount,
                    new int[] { pageSize, loadedCount}, sessionType);
            LogUtils.log(TAG+" from = " + account);
            LogUtils.log(TAG+" to = " + peerAccount);
            if (null != chatListMsg && chatListMsg.size() > 0) {

                // Replaces the shared list reference; handler case 0 hands the new list to the
                // adapter.
                messages =  chatListMsg;
                LogUtils.log(TAG + " 打印到的消息》》》》》》" + messages.toString());
                loadedCount = loadedCount + pageSize;
                lastLoadedPosition = messages.size()-1;
                uiHandler.sendEmptyMessage(0);

            } else { // 首次聊天当前数据库为空 msg 为空
                LogUtils.log(TAG+" 打印到的消息》》》》》》无消息记录");
                if (null == messages) {
                    messages = new ArrayList<>();
                } else {
                    messages.clear();
                }
                uiHandler.sendEmptyMessage(0);
            }

                uiHandler.sendEmptyMessage(1);

            super.run();
        }

    }

    /**
     * 刷新聊天记录线程
     */
    class LoadMoreThread extends Thread {

        private LoadMoreThread() {
        }

        @Override
        public void run() {
            if (messages.size() > 0) {
                loadedCount = messages.size();
            }
            LinkedList<ChatMessage> chatListMsg = (LinkedList<ChatMessage>) ChatMessageDao.queryMessages(AlvetiaApplication.getInstance().getDatabase(), account, peerAccount,
                    new int[] { pageSize, loadedCount}, sessionType);
            if (null != chatListMsg && chatListMsg.size() > 0) {
                //把新加载的聊天记录放到messages前面
                lastLoadedPosition = chatListMsg.size()-1+6;
                for (int i=0; i<chatListMsg.size(); i++) {
                    messages.add(i, chatListMsg.get(i));
                }
                loadedCount = loadedCount + pageSize;
                uiHandler.sendEmptyMessage(0);
            }
            // Posted even when no older rows remain, so the refresh header always closes.
            uiHandler.sendEmptyMessage(1);
            super.run();
        }

    }

}
