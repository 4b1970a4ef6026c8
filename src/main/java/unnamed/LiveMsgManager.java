/*
 * Drives the message list of a live chat room: it sets up a RecyclerView backed by a list of NIM
 * chat room messages, sends the current user's messages and sorts the incoming ones. Outgoing text
 * goes through sendTextMessage. It fills one shared extension map keyed by an integer type: 0
 * plain, 1 danmaku, 2 like, 3 gift, 4 turntable, 5 broadcast, 6 nobility, 7 follow, 8 share, 9
 * mute, with 100 and 101 local only. It then appends the message locally or sends it and reacts in
 * the send callback. Incoming batches reach messageObserver, which filters notifications and reads
 * the same type key to choose between the list and LiveMsgListener callbacks. Gift, turntable,
 * user and anchor data must be set through the setters before the matching type is sent.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.adpter.WrapContentLinearLayoutManager;
import com.alvetia.lovehotel.model.GiftModel;
import com.alvetia.lovehotel.model.GivingGiftsViewModel;
import com.alvetia.lovehotel.model.LiveRoomAllViewModel;
import com.alvetia.lovehotel.model.LiveZhunPanModel;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间消息
 */
public class LiveMsgManager {
    /**
     * Prefix for the error lines this class writes when a gift send is refused or a list refresh
     * fails.
     */
    private final String logTag = "LiveMsgManager ";
    private Context context;
    private View view;
    private String roomId;
    /**
     * Receives each sent message and each incoming message through logMessage(index, message), and
     * each incoming notification attachment through logNotification. The send callback and the
     * observer both call it, so it must be non-null when either runs.
     */
    private ChatRoomLogger messageHandler;
    private RecyclerView recyclerView;
    private String anchorId;
    /**
     * Written into the extension as notificationRoomID, and only for type 5 broadcast messages.
     */
    private String notificationRoomId;
    /**
     * Holds the attachment of the notification that messageObserver is handling. Each notification
     * overwrites it, and it is read only within that loop iteration.
     */
    private ChatRoomNotificationAttachment notificationAttachment;
    /**
     * Affects only follow messages (type 7): while it is true, updateShowFlag never marks a follow
     * message for display in the chat list.
     */
    private boolean isAnchor; // 当前用户是否是主播
    private RelativeLayout.LayoutParams layoutParams;
    private String welcomeText;

    private LiveMessageAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Backing list shared with the adapter. It is handed over at construction and again on every
     * refresh, and each addition goes through addMessage or addMessages so the adapter is told
     * about the new last item.
     */
    private List<ChatRoomMessage> messages = new ArrayList(); // NIM消息model

    private GiftModel user;

    /**
     * Gift details for type 3. If this is still null when a gift message is sent, sendTextMessage
     * logs an error and sends nothing.
     */
    private GivingGiftsViewModel.DataEntity giftData;
    public void setGiftData(GivingGiftsViewModel.DataEntity dataEntity) {
        this.giftData = dataEntity;
    }

    /**
     * Turntable inputs, set together by setTurnTableData. A type 4 send shows a toast and sends
     * nothing unless both turnTableGift and zhunPanList are non-null.
     */
    private LiveRoomAllViewModel.DataEntity.GiftListEntity turnTableGift;
    private ArrayList<LiveZhunPanModel.DataEntity> zhunPanList;
    private int turnTableCount;
    /**
     * Set by setUserInfo and written only into local type 101 messages, under
     * roomTurnTableIsUserID.
     */
    private String turnTableUserId;
    private boolean turnTableIsGame = false;

    /**
     * Written as chatRoomAnchorLevel into types 1, 3 and 6. A type 3 send overwrites it with the
     * gift data's target user level, so later danmaku and nobility messages carry that value until
     * setAnchorLevel is called again.
     */
    private String anchorLevel; // 主播等级
    /**
     * Sent as OpenNobiliyuAnchorMoney, and only with type 6 messages.
     */
    private String anchorMoney;

    public void setAnchorLevel(String anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setAnchorMoney(String money) {
        this.anchorMoney = money;
    }

    /**
     * Screen height passed to the constructor, where it sizes the list and its right margin;
     * nothing else reads it.
     */
    private int height;

    /**
     * One map reused for every send: sendTextMessage clears it, fills it for the given type and
     * attaches it to the new message.
     */
    private Map<String, Object> remoteExtension = new HashMap<String , Object>(); // 消息扩展字段

    // 外部处理回调
    private LiveMsgListener listener;


    /**
     * Recomputed by updateShowFlag on every send except type 101 and written as
     * chatRoomShouldShowInChatView. The three flags below start true, and each is cleared after
     * the first like, follow or share, so one of each per manager instance gets marked for
     * display.
     */
    private boolean shouldShowInChat = true; // 控制点赞、关注、分享展示
    private boolean likeShown = true;
    private boolean followShown = true;
    private boolean shareShown = true;

    /**
     * Does nothing when context is null, which leaves every view field unset. Otherwise it sizes
     * and configures the list, attaches the adapter, starts observing incoming messages and
     * appends the notice and the welcome line locally.
     */
    public LiveMsgManager(final Context context, View view, String roomId, ChatRoomLogger messageHandler, String anchorId, boolean isAnchor, String notificationRoomId, int height, String welcomeText) {
        if (null != context) {
            this.context = context;
            this.view = view;
            this.roomId = roomId;
            this.messageHandler = messageHandler;
            this.anchorId = anchorId;
            this.isAnchor = isAnchor;
            this.notificationRoomId = notificationRoomId;
            this.height = height;
            this.welcomeText = welcomeText;
            //初始化消息列表
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 3);
            // The list is a third of the height tall, with margins of distance_15 on the left,
            // height / 7 plus distance_25 on the right and distance_8 at the bottom. For example,
            // with a height of 1920 the list is 640 px tall and the right margin is 274 px plus
            // distance_25.
            layoutParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.distance_15), 0, height / 7 + context.getResources().getDimensionPixelOffset(R.dimen.distance_25), context.getResources().getDimensionPixelOffset(R.dimen.distance_8));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            recyclerView = (RecyclerView) this.view.findViewById(com.alvetia.lovehotel.R.id.rv_live_msglist);
            recyclerView.setLayoutParams(layoutParams);

            recyclerView.addItemDecoration(new DividerDecoration(this.context, 1, 4, R.color.color_00000000)); // 分割线
            layoutManager = new WrapContentLinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
            // Stacking from the end keeps the newest items anchored at the bottom, which matches
            // appending new messages at the end of the list.
            layoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new ListItemAnimator());
            recyclerView.setHasFixedSize(false);

            // 适配器
            if (messages == null) {
                messages = new ArrayList<>();
            }
            // The adapter gets the same list object that this class appends to, along with the
            // anchor id and the welcome text.
            adapter = new LiveMessageAdapter(context, messages, this.anchorId,this.welcomeText);
            adapter.setClickListener(adapterCallback);
            recyclerView.setAdapter(adapter);
            // Registers messageObserver with the chat room service before any local line is added.
            // Calling observeMessages(false) removes this same observer again.
            observeMessages(true);
            // Type 100 skips the network: the text gets the current user's extension fields and is
            // appended straight to the list, so this notice appears only on this device.
            sendTextMessage("系统通知：星河小站直播提倡绿色直播，封面和直播内容包含低俗、色情、暴力、违法等不良信息都将被屏蔽热门或封停账号。", 100);
            // 设置开场白
            if (!TextUtils.isEmpty(this.welcomeText)) {
                // Also type 100 and local only. It is appended after the notice, and only when the
                // welcome text is non-empty.
                sendTextMessage(this.welcomeText, 100);
            }
        }
    }

    /**
     * RecycleView点击监听
    */
    LiveMessageAdapter.OnAccountClickListener adapterCallback = new LiveMessageAdapter.OnAccountClickListener() {
        @Override
        public void onAccountClick(String account) {
            // Forwards a tapped account to listener.onUserClick. A tap with an empty account, or
            // with no listener set, is ignored.
            if ((listener != null) && (!TextUtils.isEmpty(account))) {
                listener.onUserClick(account);
            }
        }
    };

    /**
     * 添加一条或多条消息到适配器视图
    */
    public void addMessages(List<ChatRoomMessage> message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // Keeps non-notification messages and member-in notifications and drops every other
        // notification. The refresh runs once after the loop rather than once per message.
        for (ChatRoomMessage m:message) {
            if (m.getMsgType() == MsgTypeEnum.notification) {
                ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) m.getAttachment();
                if (attachment.getType() == NotificationType.ChatRoomMemberIn) { // 进入直播间消息
                    messages.add(m);
                }
            } else {
                messages.add(m);
            }
        }
        refreshLastItem(); // 刷新RV
    }

    /**
     * 根据消息扩展类型更新控制变量（控制关注，点赞，分享消息条数）
     * @param type
     */
    private void updateShowFlag(int type) {
        // Example: the first like sets shouldShowInChat to true and clears likeShown, and every
        // later like sets it to false. Share works the same way, and follow also needs isAnchor to
        // be false. Any other type, including 0 and 100, sets it to true.
        if (type == 2) {
            if (likeShown) {
                shouldShowInChat = true;
                likeShown = false;
            } else {
                shouldShowInChat = false;
            }
        } else if (type == 7) {
            if (followShown && !isAnchor) {
                shouldShowInChat = true;
                followShown = false;
            } else {
                shouldShowInChat = false;
            }
        } else if (type == 8) {
            if (shareShown) {
                shouldShowInChat = true;
                shareShown = false;
            } else {
                shouldShowInChat = false;
            }
        } else {
            shouldShowInChat = true;
        }
    }

    /**
     * 发送文本消息,
     * @param text
     */
    public void sendTextMessage (final String text, final int type) {
        // The message is built for roomId before the type is checked, so the types that return
        // early simply discard it.
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        // Clearing the map rather than replacing it still ensures that no key from the previous
        // send carries over into this one.
        if (remoteExtension == null) {
            remoteExtension = new HashMap<>();
        } else {
            remoteExtension.clear();
        }
        // Type 101 takes its fields from the user given to setUserInfo rather than from the stored
        // profile. It is marked as non-anchor and always shown, and it is appended locally without
        // being sent. setUserInfo must therefore be called first.
        if (type == 101) {
            remoteExtension.put("roomUserLevel", user.getUserLevel());
            remoteExtension.put("roomNobilityLevel", user.getNobility_leve());
            remoteExtension.put("roomUserAvatar", user.getUserAvatar());
            remoteExtension.put("roomNickName", user.getName());
            remoteExtension.put("roomIsAdmim", user.isAdmin());
            remoteExtension.put("roomMemberIsVIP", user.isVip());
            remoteExtension.put("roomIsAnchor", false);
            remoteExtension.put("chatRoomShouldShowInChatView", true);
            remoteExtension.put("roomTurnTableIsUserID", turnTableUserId);
            remoteExtension.put("ChatRoomMessageExtType", 101);
            message.setRemoteExtension(remoteExtension);
            addMessage(message); // 仅本地显示，不发送
        } else {
            // Runs before the map is filled so that chatRoomShouldShowInChatView reflects this
            // message's like, follow or share state.
            updateShowFlag(type);
            // 扩展自定义消息
            remoteExtension.put("roomUserLevel", UserInfoDao.getUserInt("level"));
            remoteExtension.put("roomNobilityLevel", UserInfoDao.getUserInt("nobility_level"));
            remoteExtension.put("roomUserAvatar", UserInfoDao.getUserString("avatar"));
            remoteExtension.put("chatRoomShouldShowInChatView", shouldShowInChat);
            // 记录当前用户是否是主播
            if (!TextUtils.isEmpty(anchorId) && TextUtils.equals(anchorId, UserInfoDao.getUserString("user_id"))) {
                remoteExtension.put("roomIsAnchor", true);
            } else {
                remoteExtension.put("roomIsAnchor", false);
            }
            if (UserInfoDao.getUserFlag("is_admin")) { // 我是管理员么
                remoteExtension.put("roomIsAdmim", true);
            } else {
                remoteExtension.put("roomIsAdmim", false);
            }
            if (UserInfoDao.getUserInt("vip") == 1) { // 我是VIP么
                remoteExtension.put("roomMemberIsVIP", true);
            } else {
                remoteExtension.put("roomMemberIsVIP", false);
            }
            remoteExtension.put("roomAnchorTicket", UserInfoDao.getUserString("user_ticket"));
            remoteExtension.put("ChatRoomMessageExtType", type); // 标记消息类型 0 普通消息 1 弹幕 2 点赞 3 礼物 4 转盘 5 广播

            // Type 100 is appended locally with only the common fields and is never sent.
            if (type == 100) {// 自己显示自己
                addMessage(message);
            } else {
                // 根据不同消息类型添加不同参数
                if (type == 3) { // 填充礼物字段
                    // Without gift data the method returns after logging: nothing is sent and no
                    // toast is shown.
                    if (null == giftData) {
                        Logger.error(logTag + "礼物赠送出错啦");
                        return;
                    }
                    // This overwrites the anchorLevel field itself, not just this message's copy,
                    // so it also affects later type 1 and 6 sends.
                    anchorLevel = String.valueOf(giftData.getObjTUserLevel());
                    // Every gift value is stored as a string through String.valueOf.
                    remoteExtension.put("roomGiftCount", String.valueOf(giftData.getGiftCount()));
                    remoteExtension.put("roomGiftID", String.valueOf(giftData.getGiftID()));
                    remoteExtension.put("roomGiftTimes", String.valueOf(giftData.getTimes()));
                    remoteExtension.put("roomUnitPrice", String.valueOf(giftData.getGiftPrice()));
                    remoteExtension.put("roomGiftTurnTableResult", String.valueOf(giftData.getTurnTable()));
                    remoteExtension.put("chatRoomAnchorLevel", anchorLevel);
                }

                // Uses whatever anchorLevel currently holds; it is null if neither setAnchorLevel
                // nor a gift send has set it.
                if (type == 1) { // 弹幕 (主播等级)
                    remoteExtension.put("chatRoomAnchorLevel", anchorLevel);
                }

                if (type == 6) { // 开通贵族
                    remoteExtension.put("chatRoomAnchorLevel", anchorLevel); // 主播等级
                    remoteExtension.put("OpenNobiliyuAnchorMoney", anchorMoney);
                }
                if (type == 5) { // 广播（房间ID）
                    remoteExtension.put("notificationRoomID", notificationRoomId);
                }
                // 如果是转盘消息（发送详细转盘数据）
                if (type == 4) {
                    // A toast is shown and nothing is sent when either turntable input is missing.
                    if (turnTableGift == null || zhunPanList == null) {
                        Logger.toast(context, "转盘开启失败，请重试");
                        return;
                    }
                    // The model's data is replaced just before serialization, so the JSON reflects
                    // the latest setTurnTableData call. The gift and the model become JSON
                    // strings, the count becomes a string and the game flag stays a boolean.
                    zhunPanModel.setData(zhunPanList);
                    GsonUtils helper = new GsonUtils();
                    String turnTableGiftStr = helper.toJson(turnTableGift);
                    String turnTableContentsStr = helper.toJson(zhunPanModel);
                    remoteExtension.put("roomTurnTableGift", turnTableGiftStr);
                    remoteExtension.put("roomTurnTableCount", String.valueOf(turnTableCount));
                    remoteExtension.put("roomTurnTableContents", turnTableContentsStr);
                    remoteExtension.put("roomTurnTableIsGame", turnTableIsGame);
                }
                // The map is attached only here, after every type-specific key has been added.
                message.setRemoteExtension(remoteExtension);

                // Sends through the NIM chat room service. The callback runs later, so sent
                // messages reach the list only after the server accepts them.
                NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) { //消息发送成功
                        // Local handling by type: 0 and 9 are logged and listed. 1 and 3 go only
                        // to the listener and are logged only when a listener is set. 2 and 7 are
                        // listed if marked for display, and 8 is logged and then listed if marked.
                        // 6 is logged, listed and passed on. 4 and 5 get no local handling.
                        if (type == 0) {
                            messageHandler.logMessage(0, message);
                            addMessage(message);
                        } else if (type == 1) {
                            if (listener != null) {
                                messageHandler.logMessage(0, message);
                                listener.onSelfDanmaku(message);
                            }
                        } else if (type == 3) { // 发送礼物消息
                            if (listener != null) {
                                messageHandler.logMessage(0, message);
                                listener.onGiftMessage(message);
                            }
                        } else if (type == 2) { // 点赞
                            // The display flag is read back from the message's own extension; if
                            // the key is missing or false, the like is not listed.
                            if (message.getRemoteExtension() != null && message.getRemoteExtension().get("chatRoomShouldShowInChatView") != null && (boolean) message.getRemoteExtension().get("chatRoomShouldShowInChatView")) {
                                addMessage(message);
                            }
                        } else if (type == 7) { // 关注
                            if (message.getRemoteExtension() != null && message.getRemoteExtension().get("chatRoomShouldShowInChatView") != null && (boolean) message.getRemoteExtension().get("chatRoomShouldShowInChatView")) {
                                addMessage(message);
                            }
                        } else if (type == 8) {
                            messageHandler.logMessage(0, message);
                            if (message.getRemoteExtension() != null && message.getRemoteExtension().get("chatRoomShouldShowInChatView") != null && (boolean) message.getRemoteExtension().get("chatRoomShouldShowInChatView")) {
                                addMessage(message);
                            }
                        } else if (type == 9) {
                            messageHandler.logMessage(0, message);
                            addMessage(message);
                        } else if (type == 6) { // 开通贵族身份
                            messageHandler.logMessage(0, message);
                            addMessage(message);
                            if (listener != null) {
                                listener.onNobilityMessage(message);
                            }
                        }
                    }
                    @Override
                    public void onFailed(int code) { // 发送消息失败
                        // 根据错误码确定详细错误情况
                        Logger.error(">>>>>>发送消息失败>>>>>>>>onFailed = " + code);
                        // Two error codes get their own toasts, one for being muted by the anchor
                        // and one for the whole room being muted. Every other code goes through
                        // showSendError and is logged.
                        if (code == 13004) {
                            Logger.toast(context, "您被主播禁言了");
                        } else if (code == 13006) {
                            Logger.toast(context, "全体禁言");
                        } else {
                            showSendError(type);
                            Logger.error(">>消息发送失败：code:" + code);
                        }
                    }
                    @Override
                    public void onException(Throwable exception) { // 发送消息异常
                        // An exception during sending gets the same type-based toast as an
                        // unlisted failure code.
                        showSendError(type);
                        Logger.error(">>>>>>发送消息异常>>>>>>>>onException = " + exception.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Shows no toast for types 2, 4, 100 and 101. Gift (3) and danmaku (1) failures get their own
     * text, and every other type gets the generic failure toast.
     */
    private void showSendError(int type) {
        if (!(type == 4 || type == 100 || type == 101)) {
            if (type == 3) {
                Logger.toast(context, "礼物赠送失败");
            } else if (type == 1) {
                Logger.toast(context, "弹幕发送失败");
            } else if (type != 2) {
                Logger.toast(context, "消息发送失败");
            }
        }
    }

    /**
     * 单条消息增加
     */
    public void addMessage(ChatRoomMessage message) {
        // Accepts a non-null message that is a non-notification, a notification with no
        // attachment, or a member-in notification; anything else is dropped silently. The cast is
        // reached only for notifications that have an attachment.
        if (message != null && (message.getMsgType() != MsgTypeEnum.notification || message.getAttachment() == null || ((ChatRoomNotificationAttachment) message.getAttachment()).getType() == NotificationType.ChatRoomMemberIn)) {
            if (messages == null) {
                messages = new ArrayList<>();
            }
            messages.add(message);
            refreshLastItem(); // 刷新RV
        }
    }

    /**
     * 刷新适配器视图
     */
    private void refreshLastItem() {
        // Hands the list to the adapter, notifies only the last position and scrolls to it, which
        // matches a single append. Any exception from the adapter or the RecyclerView is caught
        // and logged, so a failed refresh does not stop the caller.
        try {
            adapter.setMessages(messages);
            adapter.notifyItemInserted(messages.size() - 1);
            recyclerView.smoothScrollToPosition(messages.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag + ">>notifyItemInsert 刷新适配器View出错");
        }
    }

    /**
     * 处理接收到的NIM消息
     */
    Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // The parameter shadows the messages field: inside this observer, messages.get(i)
            // reads the incoming batch, while addMessage appends to the field. A null or empty
            // batch is ignored.
            if (messages != null && !messages.isEmpty() && messages.size() > 0) {
                Logger.debug(">>>>>接收到消息 messages.size = " + messages.size());
                for (int i = 0; i < messages.size(); i++) {
                    // Each message is logged with its batch index before any filtering.
                    messageHandler.logMessage(i, messages.get(i));
                    MsgTypeEnum msgType = messages.get(i).getMsgType();
                    if (msgType == MsgTypeEnum.notification) {
                        // 通知消息处理后继续处理本批下一条
                        if (messages.get(i).getAttachment() == null) {
                            continue;
                        }
                        notificationAttachment = (ChatRoomNotificationAttachment) messages.get(i).getAttachment();
                        messageHandler.logNotification(notificationAttachment);
                        if (notificationAttachment.getType() == NotificationType.ChatRoomMemberIn) { // 成员进入聊天室
                            Logger.debug(">>>>>>成员进入聊天室>>>>>>");
                            // 非当前用户进入时通知
                            if (!TextUtils.equals(UserInfoDao.getUserString("user_id"), messages.get(i).getFromAccount()) && listener != null) {
                                ChatRoomMember member = new ChatRoomMember();
                                member.setNick(notificationAttachment.getOperatorNick());
                                member.setAccount(notificationAttachment.getOperator());
                                member.setExtension(notificationAttachment.getExtension());
                                member.setEnterTime(messages.get(i).getTime());
                                listener.onMemberEntered(member);
                            }
                            // 进入消息进列表
                            messages.get(i).setContent("进入了房间");
                            addMessage(messages.get(i));
                            if (listener != null) {
                                listener.onMemberEnterMessage(messages.get(i));
                            }
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberExit) { // 成员离开聊天室
                            Logger.debug(">>>>>>成员离开聊天室>>>>>>");
                            if (listener != null) {
                                listener.onMemberExited(messages.get(i).getFromAccount());
                            }
                            // 退出消息不显示列表
                            if (listener != null) {
                                listener.onMemberEnterMessage(messages.get(i));
                            }
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberMuteAdd) { // 成员被设置禁言
                            // This notification type and the ones after it, up to the blacklist
                            // case, are only logged and change no state.
                            Logger.debug(">>>>>>成员被设置禁言>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberMuteRemove) { // 成员被取消禁言
                            Logger.debug(">>>>>>成员被取消禁言>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomManagerAdd) { // 设置为管理员
                            Logger.debug(">>>>>>设置为管理员>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomManagerRemove) { // 取消管理员
                            Logger.debug(">>>>>>取消管理员>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomClose) { // 聊天室被关闭了
                            Logger.debug(">>>>>>聊天室被关闭了>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomInfoUpdated) { // 聊天室信息被更新了
                            Logger.debug(">>>>>>聊天室信息被更新了>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberKicked) { // 成员被踢了
                            Logger.debug(">>>>>>成员被踢了>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberTempMuteAdd) { // 新增临时禁言
                            Logger.debug(">>>>>>新增临时禁言>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberTempMuteRemove) { // 主动解除临时禁言
                            Logger.debug(">>>>>>主动解除临时禁言>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomMyRoomRoleUpdated) { // 成员主动更新了聊天室内的角色信息(仅指nick/avator/ext)
                            Logger.debug(">>>>>>成员主动更新了聊天室内的角色信息(仅指nick/avator/ext)>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomRoomMuted) { // 聊天室被禁言了,只有管理员可以发言,其他人都处于禁言状态
                            Logger.debug(">>>>>>聊天室被禁言了,只有管理员可以发言,其他人都处于禁言状态>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomRoomDeMuted) { // 聊天室解除全体禁言状态
                            Logger.debug(">>>>>>聊天室解除全体禁言状态>>>>>>");
                            continue;
                        } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberBlackAdd) { // 成员被拉黑
                            Logger.debug(">>>>>>成员被拉黑>>>>>>");
                            if (listener != null) {
                                // Only the first target of the blacklist notification is reported
                                // to the listener.
                                listener.onMemberBlacklisted(notificationAttachment.getTargets().get(0));
                            }
                            continue;
                        } else {
                            Logger.debug(">>>>>>其他的NotificationType>>>>>>");
                            continue;
                        }
                    } else {
                        // 接收普通消息
                        if (messages.get(i).getRemoteExtension() != null) {
                            // The cast to int needs the value to be an Integer. Type 0 goes
                            // straight to the list.
                            if (messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") != null && (int) messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") == 0) { // 普通消息
                                Logger.debug(">>>普通消息>>>>");
                                addMessage(messages.get(i));
                            } else if (messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") != null && (int) messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") == 2) { // 点赞消息
                                Logger.debug(">>>点赞 飘心心>>>>");
                                if (listener != null) {
                                    // The listener hears about every like. The like is listed and
                                    // tracked only when the sending side set
                                    // chatRoomShouldShowInChatView to true.
                                    listener.onLikeReceived();
                                }
                                // 点赞消息显示在聊天列表
                                if (messages.get(i).getRemoteExtension() != null && messages.get(i).getRemoteExtension().get("chatRoomShouldShowInChatView") != null && (boolean) messages.get(i).getRemoteExtension().get("chatRoomShouldShowInChatView")) {
                                    addMessage(messages.get(i));
                                    EventTracker.onEvent(context, "Live_ver5", "直播间", "点赞");
                                }
                            } else if (messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") != null && (int) messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") == 1) { // 弹幕（不显示在聊天列表中）
                                // Danmaku never enters the chat list; only the listener receives
                                // it.
                                Logger.debug(">>>弹幕>>>>");
                                if (listener != null) {
                                    listener.onDanmaku(messages.get(i));
                                }
                            } else if (messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") != null && (int) messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") == 3) { // 礼物
                                Logger.debug(">>>礼物>>>>");
                                if (listener != null) {
                                    listener.onGiftMessage(messages.get(i));
                                }
                            } else if (messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") != null && (int) messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") == 4) { // 转盘
                                Logger.debug(">>>转盘>>>>");
                                if (listener != null) {
                                    if (null != listener) {
                                        listener.onTurnTableMessage(messages.get(i));
                                    }
                                }
                            } else if (messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") != null && (int) messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") == 5) { // 广播
                                Logger.debug(">>>广播>>>>");
                                if (listener != null) {
                                    listener.onBroadcastMessage(messages.get(i));
                                }
                            } else if (messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") != null && (int) messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") == 7) { // 关注
                                // Follow and share use the same display rule as likes, but without
                                // a listener callback.
                                Logger.debug(">>>关注>>>>");
                                if (messages.get(i).getRemoteExtension() != null && messages.get(i).getRemoteExtension().get("chatRoomShouldShowInChatView") != null && (boolean) messages.get(i).getRemoteExtension().get("chatRoomShouldShowInChatView")) {
                                    addMessage(messages.get(i));
                                }
                            } else if (messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") != null && (int) messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") == 8) { // 分享
                                Logger.debug(">>>分享>>>>");
                                if (messages.get(i).getRemoteExtension() != null && messages.get(i).getRemoteExtension().get("chatRoomShouldShowInChatView") != null && (boolean) messages.get(i).getRemoteExtension().get("chatRoomShouldShowInChatView")) {
                                    addMessage(messages.get(i));
                                }
                            } else if (messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") != null && (int) messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") == 9) { // 禁言消息
                                Logger.debug(">>>禁言消息>>>>");
                                addMessage(messages.get(i));
                            } else if (messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") != null && (int) messages.get(i).getRemoteExtension().get("ChatRoomMessageExtType") == 6) { // 开通贵族身份消息
                                // A nobility message is both listed and passed to the listener, in
                                // that order.
                                Logger.debug(">>>开通爵位消息>>>>");
                                addMessage(messages.get(i)); // 列表显示
                                if (listener != null) {
                                    listener.onNobilityMessage(messages.get(i));
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * NIM 设置消息广播注册
     * @param on
     */

    public void observeMessages (boolean on) {
        // 注册NIM消息广播
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, on);
    }

    public void setVisibility(int visibility) {
        // Guarded because recyclerView is assigned only when the constructor received a context.
        if (recyclerView != null) {
            recyclerView.setVisibility(visibility);
        }
    }

    public void setListener(LiveMsgListener listener) {
        // The listener may be null or replaced at any time; every use of it in this class checks
        // it for null first.
        this.listener = listener;
    }

    /**
     * Called from the send callback, from messageObserver and from adapter taps.
     * onMemberEnterMessage receives exit notifications as well as entries.
     */
    public interface LiveMsgListener {
        void onMemberEntered(ChatRoomMember chatRoomMember);
        void onMemberExited(String account);
        void onMemberEnterMessage(ChatRoomMessage roomInMessage);  // 成员进出房间消息
        void onUserClick(String account);

        void onDanmaku(ChatRoomMessage message);
        void onSelfDanmaku(ChatRoomMessage message);

        void onLikeReceived();

        void onMemberBlacklisted(String account);

        void onGiftMessage(ChatRoomMessage message); // 礼物消息
        void onTurnTableMessage(ChatRoomMessage message);  // 转盘消息处理

        void onBroadcastMessage(ChatRoomMessage message); // 直播广播消息

        void onNobilityMessage(ChatRoomMessage message); // 开通贵族身份消息
    }

    /**
     * Supplies the profile read by type 101 local messages, so it must be called before any type
     * 101 send.
     */
    public void setUserInfo (GiftModel user, String turnTableUserId) { // 用户信息
        this.user = user;
        this.turnTableUserId = turnTableUserId;
    }

    /**
     * Reused across turntable sends; only its data list is replaced, at send time.
     */
    private LiveZhunPanModel zhunPanModel = new LiveZhunPanModel(); // 礼物转盘
    /**
     * Only stores the values. They are read when a type 4 message is sent, and zhunPanModel is
     * filled at that point.
     */
    public void setTurnTableData(LiveRoomAllViewModel.DataEntity.GiftListEntity giftListEntity, ArrayList<LiveZhunPanModel.DataEntity> contents, int count, boolean isGame) {
        turnTableGift = giftListEntity;
        zhunPanList = contents;
        turnTableCount = count;
        turnTableIsGame = isGame;
    }

}
