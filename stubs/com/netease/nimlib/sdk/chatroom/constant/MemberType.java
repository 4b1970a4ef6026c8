// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.chatroom.constant.MemberType (in-memory IM stand-in).
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    UNKNOWN, GUEST, LIMITED, NORMAL, CREATOR, ADMIN
}
