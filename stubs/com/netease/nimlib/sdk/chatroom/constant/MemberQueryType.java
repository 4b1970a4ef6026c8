// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.chatroom.constant.MemberQueryType (in-memory IM stand-in):
// ONLINE_NORMAL = online fixed members (creator, admins, normal, limited), GUEST = online guests.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL, ONLINE_NORMAL, GUEST
}
