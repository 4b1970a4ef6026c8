package unnamed;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 白板消息附件
 */
public class WhiteboardAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
