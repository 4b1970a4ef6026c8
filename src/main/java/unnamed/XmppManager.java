package unnamed;

import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.ArrayList;

/**
 * 旧版 XMPP 聊天的连接入口。应用已改用云信 IM，不再连接 XMPP 服务器，所以这里始终是未连接：
 * 加入房间得到 null，发送时抛出 NotConnectedException（聊天界面据此把消息标记为发送失败）。
 */
public class XmppManager {

    private static final XmppManager INSTANCE = new XmppManager();

    public static XmppManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    /** 加入聊天室；未连接时返回 null */
    public MultiUserChat joinChatRoom(String user, String roomJid, String nickname, int historyCount, boolean persistent) {
        return null;
    }

    /** 加入讨论组；未连接时返回 null */
    public MultiUserChat joinGroup(String user, String groupJid, String nickname, int historyCount, boolean persistent) {
        return null;
    }

    /** 房间里成员的昵称（occupant 地址 room@service/nick 的 nick 部分） */
    public ArrayList<String> getRoomMembers(MultiUserChat room) {
        ArrayList<String> names = new ArrayList<String>();
        for (String occupant : room.getOccupants()) {
            names.add(occupant.substring(occupant.indexOf('/') + 1));
        }
        return names;
    }

    public void sendStanza(Stanza stanza, StanzaFilter replyFilter, StanzaListener listener,
                           ExceptionCallback exceptionCallback)
            throws SmackException.NotConnectedException, XMPPException {
        throw new SmackException.NotConnectedException();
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
}
