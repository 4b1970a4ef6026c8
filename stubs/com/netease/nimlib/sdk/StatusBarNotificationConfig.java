// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.StatusBarNotificationConfig (in-memory IM stand-in).
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public String notificationSound;
    public boolean vibrate = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
}
