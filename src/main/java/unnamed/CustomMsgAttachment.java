package unnamed;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件，会话列表显示它的摘要
 */
public class CustomMsgAttachment implements MsgAttachment {

    public static class Content {
        private String digest;

        public Content(String digest) {
            this.digest = digest;
        }

        public String getDigest() {
            return digest;
        }
    }

    private final Content content;

    public CustomMsgAttachment(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    @Override
    public String toJson(boolean send) {
        return new Gson().toJson(content);
    }
}
