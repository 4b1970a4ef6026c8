// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.constant.MsgTypeEnum (in-memory IM stand-in).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, location, notification, custom
}
