/*
 * Holds app-wide constants (intent extra keys, web page URLs, chat server settings, paging and
 * limit values, request codes) plus mutable static flags for login, push, location and main-screen
 * state. The flags are plain static fields shared across the process; each setter just assigns its
 * field, and callers may also read or write the public fields directly. Nothing here is persisted,
 * so every flag returns to its initializer when the process restarts.
 */
package unnamed;

public class AppConstants {

    public static final String SHARE_QQ = "QQ";
    public static final String SHARE_WEIXIN = "WEIXIN";
    public static final String SHARE_WEIBO = "WEIBO";
    /**
     * The key string is "titel", not "title", so the sender and the reader must both use this
     * constant rather than a literal.
     */
    public static final String EXTRA_TITLE = "titel";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_STORE = "store";
    public static final String EXTRA_HOT = "hot";
    public static final String EXTRA_URL = "url";
    public static final String FEEDBACK_TITLE = "反馈";
    public static final String FEEDBACK_ASSISTANT_TITLE = "反馈小助手";
    public static final String HELP_URL = "http://h5.app.example/Help/Index";
    public static final String TEXT_LIST_URL = "http://h5.app.example/Text/List.html";
    public static final String RECHARGE_URL = "http://h5.app.example/Text/Recharge.html";
    public static final String WITHDRAWAL_URL = "http://h5.app.example/Text/Withdrawal.html";
    public static final String SETTLEMENT_URL = "http://h5.app.example/Text/Settlement.html";
    public static final String LIVE_URL = "http://h5.app.example/Text/Live.html";
    /**
     * Same address as SETTLEMENT_URL, so both constants open the same page.
     */
    public static final String SETTLEMENT_DETAIL_URL = "http://h5.app.example/Text/Settlement.html";
    public static final String XMPP_HOST = "127.0.0.1";
    public static final String BENEFITS_URL = "http://h5.app.example/Text/Benefits.html";
    public static final String INCOME_URL = "http://h5.app.example/Text/Income.html";
    public static final String LABOR_URL = "http://h5.app.example/Text/Labor.html";
    public static final String MONITORING_URL = "http://h5.app.example/Text/Monitoring.html";

    public static final String SERVICE_PHONE_SHORT = "18305";
    public static final String SERVICE_HOTLINE = "12318305";

    public static final String XMPP_DOMAIN = "localhost";
    /**
     * 5222 is the standard XMPP client port.
     */
    public static final int XMPP_PORT = 5222;
    /**
     * Built from XMPP_DOMAIN at class load, giving "conference.localhost".
     */
    public static final String CONFERENCE_DOMAIN = "conference." + XMPP_DOMAIN;

    public static final int RETRY_COUNT = 6;
    public static final int RETRY_INTERVAL_SECONDS = 15;
    public static final int MAX_IMAGE_COUNT = 200;
    public static final int MAX_UPLOAD_BYTES = 2000;
    public static final int PAGE_SIZE = 20;
    public static final int PAGE_SIZE_SMALL = 6;
    public static final int MAX_NICKNAME_LENGTH = 11;
    public static final int REQUEST_CODE_PHOTO = 78;
    public static final int GRID_COLUMNS = 2;
    public static final int MAX_SELECTION = 10;
    public static final int LIST_COLUMNS = 2;
    public static final int THUMBNAIL_SIZE = 15;
    public static final int DEFAULT_PAGE = 1;
    public static final int CACHE_SIZE = 20;
    public static final int CACHE_DAYS = 30;
    public static final String EXTRA_HOTEL_ID = "HOTEL_ID";
    public static final String EXTRA_HOTEL_NAME = "HOTEL_NAME";
    public static final String EXTRA_PMS_HOTEL_ID = "PMS_HOTELID";
    public static final String EXTRA_HOTEL_IMAGE = "HOTEL_IMAGE";
    public static final int REQUEST_CODE_LOGIN = 1001;
    public static final String PAY_TYPE_KEY = "pay";
    public static final String DEFAULT_FLAG = "0";

    public static final int REQUEST_CODE_SCAN = 77;
    /**
     * Not final: these four flags change at runtime through the setters below.
     */
    public static boolean loginRequired = false;
    public static boolean pushEnabled = false;
    public static boolean autoLogin = false;
    public static boolean locationEnabled = false;

    /**
     * currentTabIndex starts at 0 while defaultTabIndex starts at 1, so the two differ until
     * something assigns one of them.
     */
    public static int currentTabIndex = 0;
    public static int defaultTabIndex = 1;

    public static boolean isLoginRequired() {
        return loginRequired;
    }

    /**
     * Writes loginRequired only; setNeedLogin further down writes the separate needLogin field,
     * and isLoginRequired never reads that one.
     */
    public static void setLoginRequired(boolean aloginRequired) {
        loginRequired = aloginRequired;
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
    }

    public static void setPushEnabled(boolean aPushEnabled) {
        pushEnabled = aPushEnabled;
    }

    public static boolean isAutoLogin() {
        return autoLogin;
    }

    public static void setAutoLogin(boolean aautoLogin) {
        autoLogin = aautoLogin;
    }

    public static boolean isLocationEnabled() {
        return locationEnabled;
    }

    public static void setLocationEnabled(boolean alocationEnabled) {
        locationEnabled = alocationEnabled;
    }

    // 性别取值：0 女，1 男
    public static final int FEMALE = 0;
    public static final int MALE = 1;

    // 登录与主界面状态
    public static boolean loggedIn = false;
    /**
     * From needLogin down to firstEnterFree the fields have setters but no getters here, so
     * readers use the public fields directly.
     */
    public static boolean needLogin = false;
    public static boolean mainShown = false;
    public static boolean showGenderButton = false;
    public static boolean genderChosen = false;
    public static boolean unknown = false;
    public static boolean chosen = false;
    public static boolean selected = false;
    public static boolean confirmed = false;
    public static boolean cityChanged = false;
    public static boolean firstEnterFree = false;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean aLoggedIn) {
        loggedIn = aLoggedIn;
    }

    /** 退出登录 */
    public static void setLoggedOut(boolean loggedOut) {
        // Inverted: setLoggedOut(true) stores loggedIn = false, and setLoggedOut(false) stores
        // true.
        loggedIn = !loggedOut;
    }

    public static void setNeedLogin(boolean aNeedLogin) {
        needLogin = aNeedLogin;
    }

    /** 主界面已打开（由主界面设置） */
    public static void setMainShown(boolean aMainShown) {
        mainShown = aMainShown;
    }

    public static boolean isMainShown() {
        return mainShown;
    }

    /**
     * Returns the same mainShown field as isMainShown, so the two always agree.
     */
    public static boolean isMainReady() {
        return mainShown;
    }

    public static void setShowGenderButton(boolean show) {
        showGenderButton = show;
    }

    public static void setGenderChosen(boolean aChosen) {
        genderChosen = aChosen;
    }

    public static void setUnknown(boolean aUnknown) {
        unknown = aUnknown;
    }

    public static void setChosen(boolean aChosen) {
        chosen = aChosen;
    }

    public static void setSelected(boolean aSelected) {
        selected = aSelected;
    }

    public static void setConfirmed(boolean aConfirmed) {
        confirmed = aConfirmed;
    }

    public static void setCityChanged(boolean changed) {
        cityChanged = changed;
    }

    public static void setFirstEnterFree(boolean free) {
        firstEnterFree = free;
    }

}
