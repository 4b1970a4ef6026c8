// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.attachment.MsgAttachment (in-memory IM stand-in).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
