// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.SystemMessageService (in-memory IM stand-in):
// no friend/team system messages arrive in memory, so there is no unread count to reset.
package com.netease.nimlib.sdk.msg;

public class SystemMessageService {
    public void resetSystemMessageUnreadCount() {
    }
}
