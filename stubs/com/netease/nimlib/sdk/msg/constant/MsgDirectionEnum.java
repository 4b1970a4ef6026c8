// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum (in-memory IM stand-in).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
