// Stand-in for Umeng Analytics com.umeng.analytics.MobclickAgent (7.x API). The served
// com.umeng.sdk:analytics:7.5.3 jar does not load alone: it needs com.umeng.commonsdk (Umeng's
// common SDK, not declared in its pom) and reports to Umeng's servers. Statistics are dropped here.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void enableEncrypt(boolean enable) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
    }
}
