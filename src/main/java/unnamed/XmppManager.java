package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.ChatMessage;
import com.alvetia.lovehotel.model.SessionMessage;
import com.alvetia.lovehotel.model.XMPPBody;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.sm.StreamManagementException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.DefaultParticipantStatusListener;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.xdata.Form;

import java.util.ArrayList;

/**
 * 旧版 XMPP 聊天的连接入口。
 * 以当前登录用户的账号（UserInfoDao "account"）和服务器发给该用户的 IM token（"im_token"）登录 XMPP 服务器；
 * 服务器地址取系统属性 lovehotel.xmpp.host / lovehotel.xmpp.port / lovehotel.xmpp.domain（默认本机），
 * 聊天室在 conference.域名 上。应用里的单聊对象是对方账号，聊天室是房间名，发送时补全为 JID。
 * 收到的单聊、群聊消息存入本地消息表和会话表，再以广播通知聊天界面和消息列表。
 */
public class XmppManager {

    public static final String HOST_PROPERTY = "lovehotel.xmpp.host";
    public static final String PORT_PROPERTY = "lovehotel.xmpp.port";
    public static final String DOMAIN_PROPERTY = "lovehotel.xmpp.domain";

    private static final XmppManager INSTANCE = new XmppManager();

    private XMPPTCPConnection connection;
    /** 当前连接登录的账号 */
    private String account;

    public static XmppManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        XMPPTCPConnection current = connection;
        return current != null && current.isAuthenticated();
    }

    /**
     * 以当前登录用户连接并登录（已登录则不再连接）；会阻塞，在子线程调用
     *
     * @return 是否已登录
     */
    public synchronized boolean connect() {
        String user = UserInfoDao.getUserString("account");
        if (isConnected() && TextUtils.equals(user, account)) {
            return true;
        }
        disconnect();
        if (TextUtils.isEmpty(user)) {
            return false;
        }
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setHost(System.getProperty(HOST_PROPERTY, AppConstants.XMPP_HOST))
                .setPort(Integer.parseInt(System.getProperty(PORT_PROPERTY, String.valueOf(AppConstants.XMPP_PORT))))
                .setServiceName(domain())
                .setUsernameAndPassword(user, UserInfoDao.getUserString("im_token"))
                .setResource("android")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                .build();
        XMPPTCPConnection newConnection = new XMPPTCPConnection(config);
        newConnection.setUseStreamManagement(true);
        newConnection.addConnectionListener(connectionListener);
        newConnection.addAsyncStanzaListener(chatListener, MessageTypeFilter.CHAT);
        try {
            newConnection.connect();
            newConnection.login();
        } catch (Exception e) {
            ToastUtil.log("xmpp 登录失败：" + e);
            newConnection.disconnect();
            broadcast(new Intent("com.alvetia.lovehotel.action.xmpp.notconnected"));
            return false;
        }
        connection = newConnection;
        account = user;
        return true;
    }

    /** 断开连接 */
    public synchronized void disconnect() {
        if (connection != null) {
            connection.removeConnectionListener(connectionListener);
            connection.disconnect();
            connection = null;
            account = null;
        }
    }

    /** 加入聊天室；连不上服务器或加入失败时返回 null */
    public MultiUserChat joinChatRoom(String user, String roomJid, String nickname, int historyCount, boolean persistent) {
        if (!connect()) {
            return null;
        }
        MultiUserChat room = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomAddress(roomJid));
        room.addMessageListener(roomListener);
        room.addParticipantStatusListener(participantListener);
        if (room.isJoined()) {
            return room;
        }
        DiscussionHistory history = new DiscussionHistory();
        history.setMaxStanzas(historyCount);
        try {
            // 以账号作为房间里的昵称，成员列表据此向服务器查询成员资料
            if (room.createOrJoin(user, null, history, connection.getPacketReplyTimeout())) {
                // 新建的房间：提交房间名和是否持久后才对他人开放
                Form form = room.getConfigurationForm().createAnswerForm();
                form.setAnswer("muc#roomconfig_roomname", nickname);
                form.setAnswer("muc#roomconfig_persistentroom", persistent);
                room.sendConfigurationForm(form);
            }
            // 房间里已有成员的出席先于自己的到达：等自己出现在成员里，成员列表才完整
            long end = System.currentTimeMillis() + connection.getPacketReplyTimeout();
            while (room.getOccupant(room.getRoom() + "/" + user) == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } catch (Exception e) {
            ToastUtil.log("加入房间失败：" + roomJid + " " + e);
            return null;
        }
        return room;
    }

    /** 加入讨论组；连不上服务器或加入失败时返回 null */
    public MultiUserChat joinGroup(String user, String groupJid, String nickname, int historyCount, boolean persistent) {
        return joinChatRoom(user, groupJid, nickname, historyCount, persistent);
    }

    /** 房间里成员的昵称（occupant 地址 room@service/nick 的 nick 部分） */
    public ArrayList<String> getRoomMembers(MultiUserChat room) {
        ArrayList<String> names = new ArrayList<String>();
        for (String occupant : room.getOccupants()) {
            names.add(occupant.substring(occupant.indexOf('/') + 1));
        }
        return names;
    }

    /**
     * 发送消息。服务器用流管理（XEP-0198）确认收到时把该消息交给 listener；
     * 服务器不支持流管理时，等待同一 id 的回执（如聊天室的回显），超时交给 exceptionCallback。
     */
    public void sendStanza(Stanza stanza, StanzaFilter replyFilter, StanzaListener listener,
                           ExceptionCallback exceptionCallback)
            throws SmackException.NotConnectedException, XMPPException {
        XMPPTCPConnection current = connection;
        if (current == null || !current.isAuthenticated()) {
            throw new SmackException.NotConnectedException();
        }
        boolean room = stanza instanceof Message && ((Message) stanza).getType() == Message.Type.groupchat;
        String to = stanza.getTo();
        if (to != null && to.indexOf('@') < 0) {
            stanza.setTo(room ? roomAddress(to) : to + "@" + domain());
        }
        // 发送方由服务器按登录的账号填写
        stanza.setFrom(null);
        if (current.isSmEnabled() && replyFilter.accept(stanza)) {
            try {
                current.addStanzaIdAcknowledgedListener(stanza.getStanzaId(), listener);
                current.sendStanza(stanza);
                return;
            } catch (StreamManagementException.StreamManagementNotEnabledException e) {
                // 流管理刚失效：按回执方式发送
            }
        }
        current.sendStanzaWithResponseCallback(stanza, new AndFilter(replyFilter, new StanzaIdFilter(stanza)),
                listener, exceptionCallback);
    }

    public void leaveRoom(MultiUserChat room) {
        if (room == null) {
            return;
        }
        try {
            room.leave();
        } catch (SmackException.NotConnectedException e) {
            ToastUtil.log("离开房间失败：未连接");
        }
    }

    private static String domain() {
        return System.getProperty(DOMAIN_PROPERTY, AppConstants.XMPP_DOMAIN);
    }

    private static String roomAddress(String room) {
        return room.indexOf('@') < 0 ? room + "@conference." + domain() : room;
    }

    private static String localPart(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    private static void broadcast(Intent intent) {
        Context context = AlvetiaApplication.getInstance();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    private final AbstractConnectionListener connectionListener = new AbstractConnectionListener() {
        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            broadcast(new Intent("com.alvetia.lovehotel.action.xmpp.connected"));
        }

        @Override
        public void connectionClosed() {
            broadcast(new Intent("com.alvetia.lovehotel.action.xmpp.notconnected"));
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            broadcast(new Intent("com.alvetia.lovehotel.action.xmpp.notconnected"));
        }
    };

    /** 单聊消息：发送方是对方账号 */
    private final StanzaListener chatListener = new StanzaListener() {
        @Override
        public void processPacket(Stanza packet) {
            String sender = localPart(packet.getFrom());
            onMessage((Message) packet, sender, sender, false);
        }
    };

    /** 聊天室消息：来自 room@service/昵称，昵称是发送方账号；自己发出的回显在发送时已保存 */
    private final MessageListener roomListener = new MessageListener() {
        @Override
        public void processMessage(Message message) {
            String from = message.getFrom();
            int slash = from.indexOf('/');
            String sender = slash < 0 ? "" : from.substring(slash + 1);
            if (slash < 0 || TextUtils.equals(sender, account)) {
                return;
            }
            onMessage(message, sender, localPart(from), true);
        }
    };

    /** 有人进入或离开聊天室 */
    private final DefaultParticipantStatusListener participantListener = new DefaultParticipantStatusListener() {
        @Override
        public void joined(String participant) {
            Intent intent = new Intent("com.alvetia.lovehotel.action.xmpp.mul.join");
            intent.putExtra("nickname", participant.substring(participant.indexOf('/') + 1));
            broadcast(intent);
        }

        @Override
        public void left(String participant) {
            Intent intent = new Intent("com.alvetia.lovehotel.action.xmpp.mul.left");
            intent.putExtra("nickname", participant.substring(participant.indexOf('/') + 1));
            broadcast(intent);
        }
    };

    /**
     * 收到一条聊天消息：和聊天界面保存自己发出的消息一样存入消息表和会话表，再广播
     *
     * @param chatWith 会话对象：单聊为对方账号，群聊为房间名
     */
    private void onMessage(Message message, String sender, String chatWith, boolean room) {
        XMPPBody body = new JsonParser().fromJson(message.getBody(), XMPPBody.class);
        if (body == null || body.getData() == null) {
            return;
        }
        XMPPBody.Data data = body.getData();
        String user = account;
        String time = TextUtils.isEmpty(data.getTime()) ? TimeUtil.getTime() : data.getTime();
        String chatType = room ? Message.Type.groupchat.toString() : Message.Type.chat.toString();

        ChatMessage entity = new ChatMessage();
        entity.setStanaID(message.getStanzaId());
        entity.setUserID(user);
        entity.setFrom(sender);
        entity.setTo(chatWith);
        if (room) {
            entity.setGroupID(chatWith);
            entity.setGroupName(data.getGroupName());
            entity.setGroupAvatar(data.getGroupAvatar());
        }
        entity.setTime(time);
        entity.setContent(data.getContent());
        if (data.getContentType() != 0) {
            entity.setFilePath(data.getContent());
        }
        entity.setContentType(data.getContentType());
        entity.setSendState(0);
        entity.setBurnState(data.getBurnState());
        entity.setBurnTime(data.getBurnTime());
        entity.setRecordTime(data.getRecordTime());
        // 消息来源--》对方发来的消息
        entity.setMsgFrom(1);
        // 未读（阅后即焚的消息点开后才标为已读 0）
        entity.setReadState(1);
        entity.setOs("android");
        entity.setChatType(chatType);
        entity.setAvatar(data.getAvatar());
        entity.setNickName(data.getNickName());
        entity.setId((int) ChatMessageDao.insertMessage(AlvetiaApplication.getInstance().getDatabase(), entity));

        SessionMessage session = new SessionMessage();
        session.setOs("android");
        session.setTime(time);
        session.setUserID(user);
        session.setFrom(user);
        session.setTo(chatWith);
        session.setContentType(data.getContentType());
        if (room) {
            // 群聊拼接用户昵称和消息文本，如：张三: 今晚去哪玩？
            session.setContent(data.getNickName() + ": " + data.getContent());
            session.setNickName(data.getGroupName());
            session.setAvatar(data.getGroupAvatar());
        } else {
            session.setContent(data.getContent());
            session.setNickName(data.getNickName());
            session.setAvatar(data.getAvatar());
        }
        session.setChatType(chatType);
        session.setMessageType(102);
        session.setSendState(0);
        session.setMsgFrom(1);
        session.setBurnState(data.getBurnState());
        SessionMessage old = SessionMessageDao.find(AlvetiaApplication.getInstance().getDatabase(), user, chatWith);
        if (old != null) {
            session.setUnReadAmout(old.getUnReadAmout() + 1);
            SessionMessageDao.update(AlvetiaApplication.getInstance().getDatabase(), session);
        } else {
            session.setUnReadAmout(1);
            SessionMessageDao.insert(AlvetiaApplication.getInstance().getDatabase(), session);
        }

        Intent chatIntent = new Intent(room ? "com.alvetia.lovehotel.action.chat.muc"
                : "com.alvetia.lovehotel.action.chat.single");
        chatIntent.putExtra("Message", entity);
        broadcast(chatIntent);
        Intent sessionIntent = new Intent("com.alvetia.lovehotel.action.xmpp.session");
        sessionIntent.putExtra("Message", session);
        broadcast(sessionIntent);
        broadcast(new Intent("com.alvetia.lovehotel.action.xmpp.received"));
    }
}
