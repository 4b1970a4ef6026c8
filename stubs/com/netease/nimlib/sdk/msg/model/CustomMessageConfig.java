// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.model.CustomMessageConfig (in-memory IM stand-in).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
