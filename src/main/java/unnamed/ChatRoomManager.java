/*
 * Runs one user's session in a NIM chat room. enterRoom builds the entry request from values
 * stored in UserInfoDao and sends it. On success it keeps the room details, saves the user's own
 * member, registers the status and kick-out observers, and starts fetching members. Members arrive
 * in pages: fixed online members first, then guests. The anchor's entry is taken out of each page
 * and reported through onNobilityInfo, and the rest are merged into members and membersByAccount.
 * toggleMute and toggleBlacklist flip a member's flag on the server and swap the result into the
 * list. Results go to the single RoomEventListener from setListener, so it should be set before
 * enterRoom or the enter result is lost.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the state of one room at a time; each enterRoom overwrites roomId, and the status observer
 * compares incoming events against that id.
 */
public class ChatRoomManager {

    /**
     * Every call site checks for a null listener first, so each callback is skipped silently while
     * no listener is set.
     */
    public interface RoomEventListener {

        void onKicked();

        void onToast(String msg);

        /**
         * Fired only for the anchor's entry in a member page, with values read from that member's
         * extension map; missing keys fall back to 0, false and 1.
         */
        void onNobilityInfo(int roomNobilityLevel, boolean isMemberIsVIP, int nobility_level);

        /**
         * Receives the live members list itself after each merge or replacement, not a separate
         * list.
         */
        void onMembersChanged(List<ChatRoomMember> data);

        void onRoomInvalid();//房间已被解散

        /**
         * Called with true on enter success, before the room fields are stored, and with false for
         * every failure code; an exception calls nothing.
         */
        void onEnterResult(boolean enterResult);
    }

    /**
     * Caps one fetch sequence; the guest request asks for MAX_MEMBERS minus the online members
     * already kept, so 150 online members leave room for 1850 guests.
     */
    private static final int MAX_MEMBERS = 2000;

    /**
     * Receives a log call for the user's own member after entering and one call per member of each
     * fetched page.
     */
    private ChatRoomLogger adapter;
    private Context context;
    private View view;
    private ChatRoomInfo roomInfo;
    private String roomId;
    private String roomName;
    private String announcement;
    private String broadcastUrl;//聊天室直播的播放地址
    private String creator;//聊天室的创建者用户帐号
    private int onlineUserCount;//聊天室在线人数
    private boolean valid;//聊天室目前是否有效
    private boolean mute;//聊天室目前是否被全员禁言


    /**
     * Becomes true only after enter success and observer registration; the UNLOGIN branch reads it
     * so the enter error code is logged only for a room already entered.
     */
    private boolean entered = false;

    private RoomEventListener listener;

    // 在线成员
    private boolean onlineListDone = false;
    private long onlineCursor = 0; // 上次的分页查询结果最后一条的updateTime
    private long guestCursor = 0; // 游客
    /**
     * Order here is the order listeners see; membersByAccount maps each account to the instance
     * held in this list, so a repeated account replaces its entry instead of adding a second one.
     */
    private List<ChatRoomMember> members = new ArrayList<>();
    private Map<String, ChatRoomMember> membersByAccount = new ConcurrentHashMap<>();

    private AbortableFuture<EnterChatRoomResultData> enterFuture;

    /**
     * Registered and removed only through observeRoomEvents.
     */
    Observer<ChatRoomStatusChangeData> onlineStatusObserver = new Observer<ChatRoomStatusChangeData>() {

        @Override
        public void onEvent(ChatRoomStatusChangeData status) {
            onStatusChanged(status);
        }

        public void onStatusChanged(ChatRoomStatusChangeData data) {
            // Events for any other room id are dropped before any dialog, toast or log.
            if (!data.roomId.equals(roomId)) {
                // NOT THIS ROOM
                return;
            }
            // CONNECTING and LOGINING change the loading dialog text, NET_BROKEN shows a toast,
            // and LOGINED does nothing extra; every status of this room is still logged at the
            // end.
            if (data.status == StatusCode.CONNECTING) {
                // 正在连接
                DialogMaker.updateLoadingMessage("连接中...");
            } else if (data.status == StatusCode.LOGINING) {
                // 正在登录
                DialogMaker.updateLoadingMessage("登录中...");
            } else if (data.status == StatusCode.LOGINED) {
                // 已经登录
            } else if (data.status == StatusCode.UNLOGIN) {
                // 未连接，未登陆
                if (entered) {
                    ChatRoomService roomService = NIMClient.getService(ChatRoomService.class);
                    Logger.i("chat room enter error code:" + roomService.getEnterErrorCode(roomId));
                }
            } else if (data.status == StatusCode.NET_BROKEN) {
                // 网络不可用
                Logger.toast(context, "当前网络不可用");
            }
            Logger.d("chat room online status changed to " + data.status.name());
        }
    };

    /**
     * 监听聊天室被T事件
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            onKickOut(event);
        }

        // Only the blacklist and room-invalid reasons reach the listener, but every reason,
        // including any other, ends in exitRoom.
        public void onKickOut(ChatRoomKickOutEvent event) {
            Logger.i("被踢出聊天室，原因:" + event.getReason());
            // 被管理员T出房间 && 被加黑了
            if (listener != null && event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
                Logger.i("被管理员T出房间 被加黑了");
                listener.onKicked();
            }
            if (listener != null && event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                Logger.i("被管理员关闭 聊天室已经被解散");
                listener.onRoomInvalid();
            }
            exitRoom();
        }
    };

    /**
     * Before entering this holds the extension sent with the request; after success it is replaced
     * by the room's extension from the server, which may be null, and enterRoom then creates a new
     * map.
     */
    private Map<String, Object> roomExtension;
    private Map<String, Object> notifyExtension;
    /**
     * Members with this account are dropped from the member list and used for onNobilityInfo; it
     * is also compared with the stored user_id to set roomIsAnchor.
     */
    private String anchorAccount;

    private boolean reconnect;

    /**
     * When context is null no field is assigned, so view, adapter and anchorAccount stay null as
     * well.
     */
    public ChatRoomManager(Context context, ChatRoomLogger adapter, View view, String anchorAccount) {
        super();
        if (context != null) {
            this.context = context;
            this.view = view;
            this.adapter = adapter;
            this.anchorAccount = anchorAccount;
        }
    }

    /**
     * Resets entered, refills both extension maps from UserInfoDao, then calls enterChatRoomEx;
     * the result arrives later in the callback below, and the second argument 1 is handed to the
     * SDK as is.
     */
    public void enterRoom(String roomId, boolean reconnect) {
        this.roomId = roomId;
        this.reconnect = reconnect;
        this.entered = false;
        // A null map, as after a server extension of null, is recreated; otherwise the existing
        // map is emptied and refilled.
        if (roomExtension == null) {
            roomExtension = new HashMap<>();
        } else {
            roomExtension.clear();
        }
        if (notifyExtension == null) {
            notifyExtension = new HashMap<>();
        } else {
            notifyExtension.clear();
        }
        EnterChatRoomData data = new EnterChatRoomData(this.roomId);//进入聊天室
        data.setNick(UserInfoDao.getUserString("nickname"));//昵称
        data.setAvatar(UserInfoDao.getUserString("avatar"));//头像
        roomExtension.put("roomUserLevel", UserInfoDao.getUserInt("level"));//用户等级
        roomExtension.put("roomUserAvatar", UserInfoDao.getUserString("avatar"));//用户头像
        roomExtension.put("roomNobilityLevel", UserInfoDao.getUserInt("nobility_level"));//贵族等级
        roomExtension.put("roomUserXieyihao", 1);
        roomExtension.put("roomIsRobot", false);//机器人Key
        // Only a stored vip value of exactly 1 gives true; 0, 2 or any other value gives false.
        if (1 == UserInfoDao.getUserInt("vip")) {
            roomExtension.put("roomMemberIsVIP", true);//VIP
        } else {
            roomExtension.put("roomMemberIsVIP", false);//VIP
        }
        // roomIsAnchor is true only when anchorAccount is non-empty and equals the stored user_id;
        // an empty or null anchorAccount always gives false.
        if (!TextUtils.isEmpty(anchorAccount) && TextUtils.equals(anchorAccount, UserInfoDao.getUserString("user_id")))
            roomExtension.put("roomIsAnchor", true);
        else
            roomExtension.put("roomIsAnchor", false);
        if (UserInfoDao.getUserFlag("is_admin")) {
            roomExtension.put("roomIsAdmim", true);
        } else
            roomExtension.put("roomIsAdmim", false);
        roomExtension.put("roomAnchorTicket", UserInfoDao.getUserString("user_ticket"));
        data.setExtension(roomExtension);

        //notifyExtension:提供给第三方自定义字段，开发者可以在这里添加想要的扩展字段，SDK不处理，SDK会根据这个字段内容下发聊天室通知时带上对应的扩展字段
        notifyExtension.put("roomUserLevel", UserInfoDao.getUserInt("level"));//用户等级
        // Carries the same keys and values as roomExtension, so both maps must be kept in step
        // when a key is added.
        notifyExtension.put("roomUserAvatar", UserInfoDao.getUserString("avatar"));//用户头像
        notifyExtension.put("roomNobilityLevel", UserInfoDao.getUserInt("nobility_level"));
        notifyExtension.put("roomUserXieyihao", 1);
        notifyExtension.put("roomIsRobot", false);//机器人Key
        if (!TextUtils.isEmpty(anchorAccount) && TextUtils.equals(anchorAccount, UserInfoDao.getUserString("user_id")))
            notifyExtension.put("roomIsAnchor", true);
        else
            notifyExtension.put("roomIsAnchor", false);

        if (UserInfoDao.getUserFlag("is_admin")) {
            notifyExtension.put("roomIsAdmim", true);
        } else
            notifyExtension.put("roomIsAdmim", false);
        if (1 == UserInfoDao.getUserInt("vip")) {
            notifyExtension.put("roomMemberIsVIP", true);//VIP
        } else {
            notifyExtension.put("roomMemberIsVIP", false);//VIP
        }
        notifyExtension.put("roomAnchorTicket", UserInfoDao.getUserString("user_ticket"));
        data.setNotifyExtension(notifyExtension);


        Logger.i("加入聊天室 信息 getRoomId = " + data.getRoomId());
        Logger.i("加入聊天室 信息 getNick = " + data.getNick());
        Logger.i("加入聊天室 信息 getAvatar = " + data.getAvatar());
        // toString is safe to call here because both maps were filled and set on data just above.
        Logger.i("加入聊天室 信息 getExtension = " + data.getExtension().toString());
        Logger.i("加入聊天室 信息 getNotifyExtension = " + data.getNotifyExtension().toString());

        // The future is kept in enterFuture, and the callback below runs once with success,
        // failure or exception.
        enterFuture = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
        enterFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // The listener hears of success first; the room fields, own member and member list
                // are filled after it returns.
                if (listener != null) {
                    listener.onEnterResult(true); // 登录状态
                }
                Logger.i(">>>>>>result.getResCode = " + result.getResCode());
                Logger.i(">>>>>>result.getStatus = " + result.getStatus());
                // 进入成功
                roomInfo = result.getRoomInfo();

                Logger.i(">>>>>>roomInfo.getRoomId = " + roomInfo.getRoomId());
                roomName = roomInfo.getName();
                Logger.i(">>>>>>roomInfo.getName = " + roomName);
                announcement = roomInfo.getAnnouncement();
                Logger.i(">>>>>>roomInfo.getAnnouncement = " + announcement);
                broadcastUrl = roomInfo.getBroadcastUrl();
                Logger.i(">>>>>>roomInfo.getBroadcastUrl = " + broadcastUrl);
                creator = roomInfo.getCreator();
                Logger.i(">>>>>>roomInfo.getCreator = " + creator);
                valid = roomInfo.isValid();
                Logger.i(">>>>>>roomInfo.isValid = " + valid);
                onlineUserCount = roomInfo.getOnlineUserCount();
                Logger.i(">>>>>>roomInfo.getOnlineUserCount = " + onlineUserCount);
                mute = roomInfo.isMute();
                Logger.i(">>>>>>roomInfo.isMute = " + mute);
                // Replaces the map that was sent with the room's own extension; the next enterRoom
                // clears or recreates it before reuse.
                roomExtension = roomInfo.getExtension();
                if (roomExtension != null) {
                    Logger.i(">>>>>>roomInfo.getExtension = " + roomExtension.toString());
                } else {
                    Logger.i(">>>>>>roomInfo.getExtension = null");
                }

                ChatRoomMember member = result.getMember();
                // The member is tagged with the room id before it is logged and saved as the
                // user's own member in the cache.
                member.setRoomId(roomInfo.getRoomId());
                if (member.getExtension() != null) {
                    Logger.i(">>>>>>member.getExtension = " + member.getExtension().toString());
                } else {
                    Logger.i(">>>>>>member.getExtension = null");
                }
                // Index 0 marks the user's own member in the log.
                adapter.logMemberInfo(0, member);
                ChatRoomMemberCache.getInstance().saveMyMember(member); // 保存自己的信息
                // Observers are registered only after a successful entry; exitRoom does not remove
                // them, so callers unregister with observeRoomEvents(false).
                observeRoomEvents(true); // 监听聊天室在线状态、踢出事件
                ChatRoomManager.this.entered = true;
                // loadMembers resets all member state before the first page is requested.
                loadMembers(); // 拉取在线成员
            }

            @Override
            public void onFailed(int code) {
                if (listener != null) {
                    listener.onEnterResult(false); // 登录状态
                }
                Logger.e(">>>>>加入聊天室失败>>>code = " + code);
                // 失败，返回错误码
                if (code == 13003) {
                    if (listener != null) {
                        listener.onKicked();
                    }
                    exitRoom();
                } else if (code == 404) {
                    Logger.toast(context, "当前网络较差,请返回重试");
                } else if (code == 1000) {
                    Logger.toast(context, "当前网络较差,请返回重试");
                } else {
                    Logger.toast(context, "当前网络较差,请返回重试");
                }
            }

            @Override
            public void onException(Throwable exception) {
                // An exception is only logged; onEnterResult is not called on this path.
                Logger.i(">>>onException = enter chat room exception, e=" + exception.getMessage());
            }
        });
    }

    // 拉取在线成员
    private void loadMembers() {
        // resetMembers clears both cursors and sets onlineListDone to false, so fetching starts
        // from ONLINE_NORMAL with cursor 0.
        resetMembers();
        if (!onlineListDone) {
            // 固定在线成员
            Logger.i(">>>>>>>>>>>>>>拉取固定在线成员");
            requestMembers(MemberQueryType.ONLINE_NORMAL, onlineCursor, 0);
        } else {
            // 非固定成员
            Logger.i(">>>>>>>>>>>>>>拉取非固定成员");
            requestMembers(MemberQueryType.GUEST, guestCursor, 0);
        }
    }

    /**
     * time is the paging cursor and current is the number of members already kept; the request
     * limit is MAX_MEMBERS minus current, and the callback may chain one GUEST request.
     */
    private void requestMembers(MemberQueryType type, long time, final int current) {
        Logger.i("______________________getRoomMembers___________________________");
        ChatRoomMemberCache.getInstance().fetchRoomMembers(roomId, type, time, MAX_MEMBERS - current,
                new com.netease.nim.uikit.cache.SimpleCallback<List<ChatRoomMember>>() {

                    @Override
                    public void onResult(boolean success, List<ChatRoomMember> members) {
                        if (success) {
                            Logger.i("______________________success___________________________");
                            // Each member of the page is logged with its index in the page, before
                            // the anchor is removed.
                            if (members != null && members.size() > 0) {
                                for (int i = 0; i < members.size(); i++) {
                                    adapter.logMemberState(i, members.get(i));
                                }
                            }
                            // Every anchor match reports onNobilityInfo, but only the last
                            // matching index is removed from the page.
                            if (members != null && members.size() > 0) {//将主播信息剔除
                                int isMisMasterIndex = -1;//主播信息在集合中的位置
                                for (int i = 0; i < members.size(); i++) {
                                    if (TextUtils.equals(members.get(i).getAccount(), anchorAccount)) {
                                        if (listener != null) {
                                            if (members.get(i).getExtension() != null) {
                                                int roomNobilityLevel = 0;//主播在聊天室进入的贵族等级
                                                if (members.get(i).getExtension().get("roomNobilityLevel") != null) {
                                                    // The casts need the extension values to be Integer
                                                    // and Boolean; the null checks only cover missing
                                                    // keys.
                                                    roomNobilityLevel = (int) members.get(i).getExtension().get("roomNobilityLevel");
                                                }
                                                boolean isMemberIsVIP = false;//主播的VIP标示
                                                if (members.get(i).getExtension().get("roomMemberIsVIP") != null) {
                                                    isMemberIsVIP = (boolean) members.get(i).getExtension().get("roomMemberIsVIP");
                                                }
                                                // The default is 1 when roomUserLevel is missing,
                                                // and that key's value is passed as the third
                                                // argument, nobility_level.
                                                int nobility_level = 1;
                                                if (members.get(i).getExtension().get("roomUserLevel") != null) {
                                                    nobility_level = (int) members.get(i).getExtension().get("roomUserLevel");
                                                }
                                                listener.onNobilityInfo(roomNobilityLevel, isMemberIsVIP, nobility_level);
                                            }
                                        }
                                        isMisMasterIndex = i;
                                    }
                                }
                                if (isMisMasterIndex >= 0 && isMisMasterIndex < members.size()) {
                                    Logger.i(">>>当用户是主播的，不添加到观众头像列表里 isMisMasterIndex" + isMisMasterIndex);
                                    members.remove(isMisMasterIndex);
                                }
                            }
                            // updateMembers advances the cursor from this page and notifies the
                            // listener before any guest request starts.
                            updateMembers(members);
                            // An online page smaller than MAX_MEMBERS counts as complete: a page
                            // of 121 that held the anchor leaves 120 members, sets onlineListDone,
                            // and asks for 1880 guests; a full page of 2000 requests no guests,
                            // and a GUEST page never chains further.
                            if (type == MemberQueryType.ONLINE_NORMAL && members.size() < MAX_MEMBERS) {
                                onlineListDone = true;
                                requestMembers(MemberQueryType.GUEST, guestCursor, members.size());
                            }
                        } else {
                            // A failed page is only logged; members and cursors keep their earlier
                            // values.
                            Logger.e(">>>getRoomMembers 获取聊天室成员列表失败");
                        }
                    }
                });
    }

    // 更新成员
    private void updateMembers(List<ChatRoomMember> newMember) {
        // The cursor follows the last member of the page: updateTime while onlineListDone is still
        // false for the online page, enterTime once guest pages are being merged.
        for (ChatRoomMember m : newMember) {
            if (!onlineListDone) {
                onlineCursor = m.getUpdateTime();
            } else {
                guestCursor = m.getEnterTime();
            }
            // A repeated account has its old instance removed and the new one appended, so that
            // member moves to the end of the list.
            if (membersByAccount.containsKey(m.getAccount())) {
                members.remove(membersByAccount.get(m.getAccount()));
            }
            membersByAccount.put(m.getAccount(), m);
            members.add(m);
        }
        if (listener != null) {
            listener.onMembersChanged(members);
        }
    }

    // 监听聊天室在线状态、踢出事件
    public void observeRoomEvents(boolean observe) {
        // The one flag registers or unregisters both observers together.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatusObserver, observe);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, observe);

    }

    // 拉取成员最新信息后显示踢人菜单
    private void fetchMemberInfo(final ChatRoomMember member) {
        // Fetches fresh data for the member before showing the kick menu; on failure it logs and
        // shows a toast instead.
        ChatRoomMemberCache.getInstance().fetchMember(roomId, member.getAccount(), new com.netease.nim.uikit.cache.SimpleCallback<ChatRoomMember>() {
            @Override
            public void onResult(boolean success, ChatRoomMember member) {
                if (success) {
                    showKickDialog(member);
                } else {
                    Logger.i(">>>fetchMemberInfo 获取成员最新数据失败");
                    Logger.toast(context, "获取成员最新数据失败");
                }
            }
        });
    }

    /**
     * Returns without a dialog when the target is the creator or the user, or when the user's own
     * cached type is NORMAL, LIMITED or GUEST.
     */
    private void showKickDialog(final ChatRoomMember member) {
        // 只有自己不是普通成员、受限成员或游客时，才能对创建者以外的其他成员显示踢人
        if (member.getMemberType() == MemberType.CREATOR
                || member.getAccount().equals(UserSession.getAccount())
                || ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, UserSession.getAccount()).getMemberType() == MemberType.NORMAL
                || ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, UserSession.getAccount()).getMemberType() == MemberType.LIMITED
                || ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, UserSession.getAccount()).getMemberType() == MemberType.GUEST) {
            return;
        }
        CustomAlertDialog alertDialog = new CustomAlertDialog(context);
        alertDialog.addItem("踢人", new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
            }
        });
        // context is cast to Activity here, and the dialog is shown only while that activity is
        // not finishing.
        if (!((Activity) context).isFinishing()) {
            alertDialog.show();
        }
    }

    // 禁言
    private ChatRoomMember mutingMember = null;
    private boolean muted = false;

    /**
     * 开启/取消禁言
     */
    public void toggleMute(final String account, final String name) {
        // Looks up the account in members; if several entries match, the last one wins, and if
        // none match no request is sent.
        mutingMember = null;
        for (ChatRoomMember member : members) {
            if (member.getAccount().equals(account)) {
                mutingMember = member;
            }
        }
        if (mutingMember != null) {
            // muted holds the state before the request, and the request asks for the opposite; on
            // success muted is flipped so that it matches the server.
            muted = mutingMember.isMuted();
            Logger.i(">>>>>>LiveMembersManager>>>>setMuted11 = " + muted);
            final MemberOption option = new MemberOption(roomId, mutingMember.getAccount());
            NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(!muted, option)
                    .setCallback(new RequestCallback<ChatRoomMember>() {

                        @Override
                        public void onSuccess(ChatRoomMember member) {
                            Logger.toast(context, "设置成功");
                            muted = !muted;
                            Logger.i(">>>>>>LiveMembersManager>>>>setMuted22 设置成功 = " + muted);
                            if (context != null) {
                                // The broadcast carries the new mute state in the isMute extra.
                                Intent intent = new Intent("com.alvetia.lovehotel.activity.live.setmust");
                                intent.putExtra("isMute", muted);
                                context.sendBroadcast(intent);
                            }
                            // The listener toast is shown only when the member became muted, not
                            // when a mute was lifted.
                            if (muted) {
                                if (listener != null) {
                                    listener.onToast(name + "被禁言");
                                }
                            }
                            // The server's member is the source and the local instance is the
                            // target, so the local entry takes the new flags.
                            replaceMember(member, mutingMember);
                        }

                        @Override
                        public void onFailed(int code) {
                            Logger.e("set muted failed:" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Logger.e("set muted Exception");
                        }
                    });
        }
    }

    // 加入/移出黑名单
    private ChatRoomMember blacklistingMember = null;
    private boolean blacklisted = false;

    /**
     * Follows the same steps as toggleMute, using the blacklist flag: local lookup by account,
     * server request for the opposite state, then a flip and a replace on success.
     */
    public void toggleBlacklist(final String account, final String name) {
        blacklistingMember = null;
        for (ChatRoomMember member : members) {
            if (member.getAccount().equals(account)) {
                blacklistingMember = member;
            }
        }
        if (blacklistingMember != null) {
            blacklisted = blacklistingMember.isInBlackList();
            Logger.i(">>>>>>LiveMembersManager>>>>setPullblack11 = " + blacklisted);
            final MemberOption option = new MemberOption(roomId, blacklistingMember.getAccount());
            NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(!blacklisted, option)
                    .setCallback(new RequestCallback<ChatRoomMember>() {

                        @Override
                        public void onSuccess(ChatRoomMember member) {
                            Logger.toast(context, "设置成功");
                            // Flipped only on success, so a failed request leaves blacklisted at
                            // the state read before the call.
                            blacklisted = !blacklisted;
                            Logger.i(">>>>>>LiveMembersManager>>>>setPullblack22 设置成功 = " + blacklisted);
                            if (context != null) {
                                // The broadcast carries the new blacklist state in the isPullblack
                                // extra.
                                Intent intent = new Intent("com.alvetia.lovehotel.activity.live.setback");
                                intent.putExtra("isPullblack", blacklisted);
                                context.sendBroadcast(intent);
                            }
                            // The toast appears only when the member was added to the blacklist,
                            // not when removed.
                            if (blacklisted) {
                                if (listener != null) {
                                    listener.onToast(name + "被踢出房间");
                                }
                            }
                            replaceMember(member, blacklistingMember);
                        }

                        @Override
                        public void onFailed(int code) {
                            Logger.e("set black list failed:" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    });
        }
    }

    /**
     * Copies type, mute and blacklist flags from src onto dest, removes the entry whose account
     * matches src, and appends dest. When both share an account the removed entry is dest itself,
     * so it moves to the end. With no match, remove(null) leaves the list as it was and dest is
     * still appended. membersByAccount is not changed.
     */
    private void replaceMember(ChatRoomMember src, ChatRoomMember dest) {
        ChatRoomMember sourceMember = null;
        for (ChatRoomMember member : members) {
            if (member.getAccount().equals(src.getAccount())) {
                sourceMember = member;
            }
        }
        dest.setMemberType(src.getMemberType());
        dest.setMuted(src.isMuted());
        dest.setInBlackList(src.isInBlackList());
        members.remove(sourceMember);
        members.add(dest);
        if (listener != null) {
            listener.onMembersChanged(members);
        }
    }

    /**
     * Called before each full fetch so the cursors restart at 0 and the online pass runs first
     * again.
     */
    private void resetMembers() {
        onlineCursor = 0;
        guestCursor = 0;
        members.clear();
        membersByAccount.clear();
        onlineListDone = false;
    }

    /**
     * Leaves the room through the member cache using the current roomId; members, listener and
     * observers stay as they are.
     */
    public void exitRoom() {
        ChatRoomMemberCache.getInstance().exitRoom(roomId); // 退出聊天室
    }

    /**
     * Replaces any earlier listener; passing null silences every callback.
     */
    public void setListener(RoomEventListener listener) {
        this.listener = listener;
    }

}
