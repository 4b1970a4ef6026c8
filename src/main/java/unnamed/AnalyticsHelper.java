/*
 * Wraps the Umeng MobclickAgent analytics calls behind static methods, so callers never use the
 * SDK directly. initAnalytics applies the global settings once. The remaining methods pass
 * lifecycle, page, account and process-exit events to the SDK unchanged.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计接口
 */
public class AnalyticsHelper {

    /**
     * 统计分析以及统计相关默认设置
     */
    public static void initAnalytics(Context context, boolean DEBUG) {
        // 设置友盟自定义场景
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // DEBUG controls SDK debug logging here. In the last call of this method it also decides
        // whether the SDK captures uncaught exceptions, which happens only when DEBUG is false.
        MobclickAgent.setDebugMode(DEBUG);
        // Automatic per-Activity duration tracking is switched off, so page durations come only
        // from paired onPageStart and onPageEnd calls.
        MobclickAgent.openActivityDurationTrack(false);
        // 设置session的时间间隔，单位为毫秒
        MobclickAgent.setSessionContinueMillis(30 * 1000);
        // 设置对日志信息进行加密
        MobclickAgent.enableEncrypt(true);
        // 非调试模式下由友盟捕获未处理的异常
        MobclickAgent.setCatchUncaughtExceptions(!DEBUG);
    }

    /**
     * 放在每个Activity的onResume方法
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * 放在每个Activity的onPause方法
     */
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 页面级统计
     * <p/>
     * 页面级别统计，仅仅适用于Activity/Fragment。请不要在自定义View内使用该页面级统计方法。
     * 对于整个应用程序而言，每一个Activtiy所调用的两个方法“onPageStart”和“onPageEnd”中的参数必须严格的一一对应，
     * 否则无法保证页面时长的统计。
     */
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * 页面级统计
     */
    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 账号登出统计
     */
    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 账号登录统计
     */
    public static void onProfileSignIn(String uId) {
        MobclickAgent.onProfileSignIn(uId);
    }

    /**
     * 带账号来源的登录统计
     */
    public static void onProfileSignInWithProvider(String provider, String uId) {
        // Works like onProfileSignIn but also records which provider the account came from;
        // provider comes first, matching the SDK's argument order.
        MobclickAgent.onProfileSignIn(provider, uId);
    }

    /**
     * kill进程数据收集
     */
    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
