// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.constant.SessionTypeEnum (in-memory IM stand-in).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team, System, ChatRoom
}
