package unnamed;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 阅后即焚消息附件
 */
public class SnapChatAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
