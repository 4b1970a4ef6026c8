// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.constant.MsgStatusEnum (in-memory IM stand-in).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail, read, unread
}
