package unnamed;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 贴图消息附件
 */
public class StickerAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
