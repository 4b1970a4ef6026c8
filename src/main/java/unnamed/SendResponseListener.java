package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Stanza;

/**
 * 收到已发消息的回执：标记发送成功
 */
public class SendResponseListener implements StanzaListener {

    private final ChattingActivity activity;

    public SendResponseListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void processPacket(Stanza packet) {
        String stanzaId = packet.getStanzaId();
        for (int i = 0; i < activity.messages.size(); i++) {
            if (stanzaId != null && stanzaId.equals(activity.messages.get(i).getStanaID())) {
                activity.handleSendStateChange(stanzaId, 0, i);
                return;
            }
        }
    }
}
