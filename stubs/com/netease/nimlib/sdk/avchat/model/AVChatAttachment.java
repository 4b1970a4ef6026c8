// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.avchat.model.AVChatAttachment (in-memory IM stand-in;
// no audio/video calls here).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return null;
    }
}
