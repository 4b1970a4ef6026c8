// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.chatroom.ChatRoomService: chat rooms kept in
// memory (room info, members, message history). A room exists once someone enters it; the entering
// user becomes an online member. Messages this user sends are kept in the room and, as with the
// SDK, not echoed back; receiveMessage / receiveNotification / kickOut / changeOnlineStatus are the
// stand-in's entry for the other side (tests).
package com.netease.nimlib.sdk.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomService {
    public static final int CODE_UNLOGIN = 1000;      // 未登录 IM
    public static final int CODE_NOT_IN_ROOM = 13002; // 不在聊天室内
    public static final int CODE_BLACKLISTED = 13003; // 在黑名单中
    public static final int CODE_MUTED = 13004;       // 被禁言
    public static final int CODE_ROOM_MUTED = 13006;  // 全体禁言

    private static class Room {
        final ChatRoomInfo info;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final List<ChatRoomMessage> history = new ArrayList<>();

        Room(String roomId) {
            info = new ChatRoomInfo(roomId);
        }
    }

    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Integer> enterErrorCodes = new HashMap<>();

    private Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    private ChatRoomMember member(Room room, String account) {
        ChatRoomMember member = room.members.get(account);
        if (member == null) {
            member = new ChatRoomMember();
            member.setRoomId(room.info.getRoomId());
            member.setAccount(account);
            member.setMemberType(account.equals(room.info.getCreator()) ? MemberType.CREATOR : MemberType.GUEST);
            room.members.put(account, member);
        }
        return member;
    }

    private ChatRoomMember self(String roomId) {
        Room room = rooms.get(roomId);
        String account = NIMClient.getCurrentAccount();
        ChatRoomMember member = room == null || account == null ? null : room.members.get(account);
        return member != null && member.isOnline() ? member : null;
    }

    public synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String account = NIMClient.getCurrentAccount();
        Room room = room(data.getRoomId());
        int code = account == null ? CODE_UNLOGIN
                : room.members.containsKey(account) && room.members.get(account).isInBlackList() ? CODE_BLACKLISTED : 200;
        enterErrorCodes.put(data.getRoomId(), code == 200 ? 0 : code);
        if (code != 200) {
            return new AbortableFuture<>(null, code);
        }
        receiveNotification(data.getRoomId(), new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberIn,
                account, data.getNick(), account, data.getNick(), data.getNotifyExtension()));
        ChatRoomMember member = member(room, account);
        member.setAvatar(data.getAvatar());
        member.setExtension(data.getExtension());
        member.setUpdateTime(member.getEnterTime());
        int online = 0;
        for (ChatRoomMember m : room.members.values()) {
            online += m.isOnline() ? 1 : 0;
        }
        room.info.setOnlineUserCount(online);
        return new AbortableFuture<>(new EnterChatRoomResultData(data.getRoomId(), room.info, member), 200);
    }

    public synchronized void exitChatRoom(String roomId) {
        ChatRoomMember member = self(roomId);
        if (member != null) {
            member.setOnline(false);
        }
    }

    public synchronized int getEnterErrorCode(String roomId) {
        Integer code = enterErrorCodes.get(roomId);
        return code == null ? 0 : code;
    }

    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        ChatRoomMember sender = self(message.getSessionId());
        int code = sender == null ? CODE_NOT_IN_ROOM : sender.isMuted() ? CODE_MUTED
                : rooms.get(message.getSessionId()).info.isMute() && sender.getMemberType() != MemberType.CREATOR
                && sender.getMemberType() != MemberType.ADMIN ? CODE_ROOM_MUTED : 200;
        if (code != 200) {
            message.setStatus(MsgStatusEnum.fail);
            return InvocationFuture.failure(code);
        }
        message.setFromAccount(sender.getAccount());
        message.setFromNick(sender.getNick());
        message.setChatRoomMessageExtension(new ChatRoomMessageExtension(sender.getNick(), sender.getAvatar(),
                sender.getExtension(), sender.getUpdateTime()));
        message.setStatus(MsgStatusEnum.success);
        rooms.get(message.getSessionId()).history.add(message);
        return InvocationFuture.success(null);
    }

    public synchronized InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        ChatRoomMember member = member(room(option.getRoomId()), option.getAccount());
        member.setMuted(isAdd);
        notifyTarget(option, member, isAdd ? NotificationType.ChatRoomMemberMuteAdd : NotificationType.ChatRoomMemberMuteRemove);
        return InvocationFuture.success(member);
    }

    public synchronized InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        ChatRoomMember member = member(room(option.getRoomId()), option.getAccount());
        member.setInBlackList(isAdd);
        notifyTarget(option, member, isAdd ? NotificationType.ChatRoomMemberBlackAdd : NotificationType.ChatRoomMemberBlackRemove);
        if (isAdd && member.isOnline()) {
            member.setOnline(false);
            if (member.getAccount().equals(NIMClient.getCurrentAccount())) {
                kickOut(option.getRoomId(), ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED);
            }
        }
        return InvocationFuture.success(member);
    }

    private void notifyTarget(MemberOption option, ChatRoomMember target, NotificationType type) {
        ChatRoomMember operator = self(option.getRoomId());
        receiveNotification(option.getRoomId(), new ChatRoomNotificationAttachment(type,
                operator == null ? null : operator.getAccount(), operator == null ? null : operator.getNick(),
                target.getAccount(), target.getNick(), null));
    }

    /** Online members: ONLINE_NORMAL = fixed members by update time, GUEST = guests by enter time; newest first, before time (0 = now). */
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, final MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> found = new ArrayList<>();
        for (ChatRoomMember member : room(roomId).members.values()) {
            long t = type == MemberQueryType.GUEST ? member.getEnterTime() : member.getUpdateTime();
            if (member.isOnline() && (member.getMemberType() == MemberType.GUEST) == (type == MemberQueryType.GUEST)
                    && (time == 0 || t < time)) {
                found.add(member);
            }
        }
        Collections.sort(found, new Comparator<ChatRoomMember>() {
            @Override
            public int compare(ChatRoomMember a, ChatRoomMember b) {
                return type == MemberQueryType.GUEST ? Long.compare(b.getEnterTime(), a.getEnterTime())
                        : Long.compare(b.getUpdateTime(), a.getUpdateTime());
            }
        });
        return InvocationFuture.success(found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found);
    }

    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> found = new ArrayList<>();
        for (String account : accounts) {
            if (room(roomId).members.containsKey(account)) {
                found.add(room(roomId).members.get(account));
            }
        }
        return InvocationFuture.success(found);
    }

    /** The room's messages before startTime (0 = now), newest first. */
    public synchronized InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        List<ChatRoomMessage> found = new ArrayList<>();
        List<ChatRoomMessage> history = room(roomId).history;
        for (int i = history.size() - 1; i >= 0 && found.size() < limit; i--) {
            if (startTime == 0 || history.get(i).getTime() < startTime) {
                found.add(history.get(i));
            }
        }
        return InvocationFuture.success(found);
    }

    /** Stand-in entry: a message from another member arrives in the room. */
    public synchronized void receiveMessage(ChatRoomMessage message) {
        Room room = room(message.getSessionId());
        ChatRoomMember sender = message.getFromAccount() == null ? null : room.members.get(message.getFromAccount());
        if (sender != null && message.getChatRoomMessageExtension() == null) {
            message.setFromNick(sender.getNick());
            message.setChatRoomMessageExtension(new ChatRoomMessageExtension(sender.getNick(), sender.getAvatar(),
                    sender.getExtension(), sender.getUpdateTime()));
        }
        message.setDirect(TextUtils.equals(message.getFromAccount(), NIMClient.getCurrentAccount()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        room.history.add(message);
        List<ChatRoomMessage> messages = new ArrayList<>(1);
        messages.add(message);
        NIMClient.getService(ChatRoomServiceObserver.class).receiveMessage.notify(messages);
    }

    /** Stand-in entry: a room notification arrives; members entering or leaving are kept in the room. */
    public synchronized void receiveNotification(String roomId, ChatRoomNotificationAttachment attachment) {
        Room room = room(roomId);
        NotificationType type = attachment.getType();
        if (type == NotificationType.ChatRoomMemberIn) {
            ChatRoomMember member = member(room, attachment.getOperator());
            member.setNick(attachment.getOperatorNick());
            member.setExtension(attachment.getExtension());
            member.setOnline(true);
            member.setEnterTime(System.currentTimeMillis());
        } else if (type == NotificationType.ChatRoomMemberExit || type == NotificationType.ChatRoomMemberKicked) {
            String gone = type == NotificationType.ChatRoomMemberExit ? attachment.getOperator()
                    : attachment.getTargets().isEmpty() ? null : attachment.getTargets().get(0);
            if (room.members.containsKey(gone)) {
                room.members.get(gone).setOnline(false);
            }
        } else if (type == NotificationType.ChatRoomClose) {
            room.info.setValid(false);
        } else if (type == NotificationType.ChatRoomRoomMuted || type == NotificationType.ChatRoomRoomDeMuted) {
            room.info.setMute(type == NotificationType.ChatRoomRoomMuted);
        }
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.notification, null);
        message.setFromAccount(attachment.getOperator());
        message.setAttachment(attachment);
        receiveMessage(message);
    }

    /** Stand-in entry: this user is put out of the room (by a manager, blacklist, room closed...). */
    public synchronized void kickOut(String roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason reason) {
        ChatRoomMember member = self(roomId);
        if (member != null) {
            member.setOnline(false);
        }
        NIMClient.getService(ChatRoomServiceObserver.class).kickOut.notify(new ChatRoomKickOutEvent(roomId, reason));
    }

    /** Stand-in entry: this user's connection to the room changes (e.g. NET_BROKEN). */
    public void changeOnlineStatus(String roomId, StatusCode status) {
        NIMClient.getService(ChatRoomServiceObserver.class).onlineStatus.notify(new ChatRoomStatusChangeData(status, roomId));
    }
}
