package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.model.XMPPBody;

import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.packet.Message;

/**
 * xmpp 消息发送出错（含超时）：标记发送失败
 */
public class SendExceptionCallback implements ExceptionCallback {

    private final ChattingActivity activity;
    private final XMPPBody body;
    private final int index;
    private final Message message;

    public SendExceptionCallback(ChattingActivity activity, XMPPBody body, int index, Message message) {
        this.activity = activity;
        this.body = body;
        this.index = index;
        this.message = message;
    }

    @Override
    public void processException(Exception exception) {
        activity.handleSendResult(message, 2, index, body.getData().getContentType());
    }
}
