// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.MsgService: the in-memory local message
// store. Recent contacts (last message and unread count per session) are computed from it.
// receiveMessage / receiveCustomNotification are the stand-in's entry for the other side (tests).
// A session set as the chatting one (the open chat screen) gets no unread count.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "nim_msg_chatting_account_none";

    private final Map<String, IMMessage> byUuid = new HashMap<>();
    private final Map<String, List<IMMessage>> bySession = new HashMap<>();
    private String chattingKey;
    private final Map<String, IMMessage> lastBySession = new HashMap<>();
    private final Map<String, Integer> unreadBySession = new HashMap<>();
    private final List<IMMessageFilter> filters = new ArrayList<>();
    private final List<CustomNotification> sentNotifications = new ArrayList<>();

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        message.setStatus(MsgStatusEnum.success);
        store(message, notify);
        return InvocationFuture.success(null);
    }

    /** A message this user sends: it becomes its session's last message, with no unread count. */
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.success);
        String key = key(message.getSessionId(), message.getSessionType());
        byUuid.put(message.getUuid(), message);
        sessionMessages(key).add(message);
        lastBySession.put(key, message);
        if (!unreadBySession.containsKey(key)) {
            unreadBySession.put(key, 0);
        }
        notifyChanged(key);
        return InvocationFuture.success(null);
    }

    /** Stand-in entry: a message sent to this user by someone else arrives. */
    public synchronized void receiveMessage(IMMessage message) {
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        if (NIMClient.getService(FriendService.class).isInBlackList(message.getFromAccount())) {
            return;
        }
        for (IMMessageFilter filter : filters) {
            if (filter.shouldIgnore(message)) {
                return;
            }
        }
        if (message.getFromNick() != null) {
            NIMClient.getService(UserService.class).saveUserInfo(message.getFromAccount(), message.getFromNick());
        }
        store(message, true);
        List<IMMessage> received = new ArrayList<>(1);
        received.add(message);
        NIMClient.getService(MsgServiceObserve.class).receiveMessage.notify(received);
    }

    private void store(IMMessage message, boolean notify) {
        String key = key(message.getSessionId(), message.getSessionType());
        byUuid.put(message.getUuid(), message);
        sessionMessages(key).add(message);
        lastBySession.put(key, message);
        int unread = unreadBySession.containsKey(key) ? unreadBySession.get(key) : 0;
        if ((message.getConfig() == null || message.getConfig().enableUnreadCount) && !key.equals(chattingKey)) {
            unread++;
        }
        unreadBySession.put(key, unread);
        if (notify) {
            notifyChanged(key);
        }
    }

    private List<IMMessage> sessionMessages(String key) {
        List<IMMessage> messages = bySession.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            bySession.put(key, messages);
        }
        return messages;
    }

    private void notifyChanged(String key) {
        List<RecentContact> changed = new ArrayList<>(1);
        changed.add(new RecentContact(lastBySession.get(key), unreadBySession.get(key)));
        NIMClient.getService(MsgServiceObserve.class).recentContact.notify(changed);
    }

    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> recents = new ArrayList<>();
        for (Map.Entry<String, IMMessage> entry : lastBySession.entrySet()) {
            recents.add(new RecentContact(entry.getValue(), unreadBySession.get(entry.getKey())));
        }
        Collections.sort(recents, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return recents;
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (int unread : unreadBySession.values()) {
            total += unread;
        }
        return total;
    }

    public synchronized void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
        String key = key(sessionId, sessionType);
        Integer unread = unreadBySession.get(key);
        if (unread != null && unread > 0) {
            unreadBySession.put(key, 0);
            notifyChanged(key);
        }
    }

    /** The session's messages, oldest first. */
    public synchronized List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType) {
        return new ArrayList<>(sessionMessages(key(sessionId, sessionType)));
    }

    /** The session the user is chatting in (MSG_CHATTING_ACCOUNT_NONE: none); its unread count is cleared. */
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingKey = MSG_CHATTING_ACCOUNT_NONE.equals(account) ? null : key(account, sessionType);
        if (chattingKey != null) {
            clearUnreadCount(account, sessionType);
        }
    }

    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> messages = new ArrayList<>();
        for (String uuid : uuids) {
            if (byUuid.containsKey(uuid)) {
                messages.add(byUuid.get(uuid));
            }
        }
        return messages;
    }

    public synchronized void registerIMMessageFilter(IMMessageFilter filter) {
        filters.add(filter);
    }

    public synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        notification.setFromAccount(NIMClient.getCurrentAccount());
        sentNotifications.add(notification);
        return InvocationFuture.success(null);
    }

    /** Stand-in entry: the custom notifications this user sent (what the other side would get). */
    public synchronized List<CustomNotification> getSentCustomNotifications() {
        return new ArrayList<>(sentNotifications);
    }

    /** Stand-in entry: a custom notification from someone else arrives. */
    public void receiveCustomNotification(CustomNotification notification) {
        NIMClient.getService(MsgServiceObserve.class).customNotification.notify(notification);
    }
}
