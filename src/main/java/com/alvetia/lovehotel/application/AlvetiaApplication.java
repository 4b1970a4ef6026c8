/*
 * Sets up process-wide services when the app starts: push, analytics, share keys and the NetEase
 * IM SDK. It also holds shared state: a static singleton, a lazily opened database, a cached
 * thread pool and the last known location. onCreate first sets up push, analytics and sharing,
 * resets the live-streaming flag and initialises NIMClient in every process. Only in the main
 * process does it then add the UI kit, the message filter, the notification toggle and a
 * custom-notification observer. A custom notification whose JSON id is 2 is re-broadcast inside
 * the package as a JPush message-received intent.
 */
package com.alvetia.lovehotel.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.custom.DefalutUserInfoProvider;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AnalyticsHelper;
import unnamed.ShareConfig;
import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ProcessUtils;
import unnamed.DatabaseHelper;
import unnamed.UserInfoDao;
import unnamed.PositionLocationProvider;
import unnamed.AppVersionHelper;
import unnamed.CommonUtils;
import unnamed.AppPreferences;
import unnamed.NotificationConfig;
import unnamed.UserSession;
import unnamed.NotificationSettings;
import unnamed.TeamChatLauncher;
import unnamed.JsonParser;
import unnamed.JsonObject;

public class AlvetiaApplication extends Application {

    /**
     * Set as the first step of onCreate; getInstance and getDeviceToken read it, so both see null
     * if called before onCreate has run.
     */
    private static AlvetiaApplication instance;
    /**
     * Created on first use by getDatabaseHelper and kept for the life of the process.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Single writable handle opened on first use by getDatabase and then reused by every caller.
     */
    private SQLiteDatabase database;

    /**
     * Shared pool that creates threads on demand and reuses idle ones; it is public so other
     * classes can submit work to it.
     */
    public ExecutorService threadPool = Executors.newCachedThreadPool();
    public String latitude;// 定位：纬度（依次为 纬度、经度、城市、地址、区、省、国家、城市编码、区域编码、街道、门牌号）
    public String longitude;// 经度
    public String city;
    public String address;
    public String district;
    public String province;
    public String country;
    public String cityCode;
    public String adCode;
    public String street;
    public String streetNumber;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // before any SDK setup; it needs the base context that super has just attached.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Assigned before any SDK setup so that code reached from the steps below can already use
        // getInstance.
        instance = this;
        JPushInterface.setDebugMode(AppInfo.isDebug());
        JPushInterface.init(this);
        AnalyticsHelper.initAnalytics(this, AppInfo.isLogEnabled());
        ShareConfig.setWeixinConfig(AppInfo.getWeixinAppId(), AppInfo.getWeixinSecret());
        ShareConfig.setQQConfig(AppInfo.getQqAppId(), AppInfo.getQqAppKey());
        ShareConfig.setWeiboConfig(AppInfo.getWeiboAppKey(), AppInfo.getWeiboSecret());
        NotificationConfig.init(this);
        // 进程刚启动时没有在推流：1 = 直播已停止且资源已释放（进入直播间前要检查）
        AppPreferences.getInstance(this).put("livestreamingstopfinished", 1);
        // Runs in every process; the login info is null when no stored account or password exists.
        NIMClient.init(this, buildLoginInfo(), buildSdkOptions());
        // Only the process named after the package gets the UI kit, the filter, the notification
        // toggle and the observer; other app processes skip them.
        if (isMainProcess()) {
            initUiKit();
            registerMessageFilter();
            NIMClient.toggleNotification(NotificationSettings.isNotifyEnabled());
            observeCustomNotifications(true);
        }
        super.onCreate();
    }

    /**
     * Prefers the current JPush registration ID over the cached one. Example: stored "A" and JPush
     * "B" gives "B", which is stored and returned; an empty JPush ID also triggers a fresh read
     * that overwrites the cache.
     */
    public static String getDeviceToken() {
        AppPreferences preferences = AppPreferences.getInstance(instance);
        String deviceToken = preferences.getString("DeviceToken");
        String jpushDeviceToken = JPushInterface.getRegistrationID(instance);
        Logger.debug("deviceToken、jpushDeviceToken---》" + deviceToken + " " + jpushDeviceToken);
        if (TextUtils.isEmpty(jpushDeviceToken)
                || !jpushDeviceToken.equals(deviceToken)) {
            deviceToken = JPushInterface.getRegistrationID(instance);
            preferences.putString("DeviceToken", deviceToken);
        }
        return deviceToken;
    }

    public static AlvetiaApplication getInstance() {
        return instance;
    }

    /**
     * synchronized so two threads calling at once cannot each build a helper.
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(getApplicationContext());
        }
        return this.databaseHelper;
    }

    /**
     * Same lock as getDatabaseHelper; getWritableDatabase may create or upgrade the schema on the
     * first call, so that work happens once.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = getDatabaseHelper().getWritableDatabase();
        }
        return database;
    }

    /**
     * Overwrites all eleven location fields in one call, in the order given on the latitude field.
     */
    public void setLocation(String latitude, String longitude, String city,
                            String address, String district, String province,
                            String country, String cityCode, String adCode,
                            String street, String streetNumber) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
        this.district = district;
        this.province = province;
        this.country = country;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    // 账号或密码为空时返回 null
    private LoginInfo buildLoginInfo() {
        String account = UserSession.getAccount();
        String token = UserSession.getPassword();
        LoginInfo info = null;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // Registration only happens when both credentials exist. It uses the lower-cased
            // account, the stored Token, the app version code as text and the channel, before the
            // login info is built.
            NotificationConfig.register(account.toLowerCase(), UserInfoDao.getUserString("Token"), String.valueOf(
                    (new AppVersionHelper(this)).getVersionCode()), AppInfo.getChannel());
            info = new LoginInfo(account, token);
        }
        return info;
    }

    /**
     * A status-bar config saved by the user wins. Otherwise the default from buildStatusBarConfig
     * is used and saved, so later starts find a user config.
     */
    private SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = buildStatusBarConfig();
        StatusBarNotificationConfig userConfig = NotificationSettings.getStatusBarConfig();
        if (userConfig == null) {
            NotificationSettings.setStatusBarConfig(config);
        } else {
            config = userConfig;
        }
        options.statusBarNotificationConfig = config;
        // SDK files go under the external storage root, then a folder named after the package,
        // then "nim".
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/nim";
        options.databaseEncryptKey = "NETEASE";
        options.preloadAttach = true;
        // Thumbnail size matches the UI kit's largest image edge, so preloaded thumbnails fit the
        // message cells.
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        options.userInfoProvider = new DefalutUserInfoProvider(this);
        // Uses the notifier defined below, whose hooks both return null.
        options.messageNotifierCustomization = messageNotifier;
        options.sessionReadAck = true;
        return options;
    }

    /**
     * Defaults: tapping the notification opens MainActivity, and the LED blinks green, on 1000 ms
     * and off 1500 ms. NotificationConfig.applyStatusBar may still change the config before it is
     * returned.
     */
    private StatusBarNotificationConfig buildStatusBarConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.mipmap.ic_launcher;
        config.notificationSound = "android.resource://com.alvetia.nim/raw/msg.wav";
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        NotificationConfig.applyStatusBar(config);
        return config;
    }

    /**
     * Compares the current process name with the package name; a process such as "pkg:remote"
     * fails the check.
     */
    public boolean isMainProcess() {
        return getPackageName().equals(ProcessUtils.getProcessName(this));
    }

    private void registerMessageFilter() {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Filtering only applies while the setting is on and the message has an
                // attachment. Text messages always pass.
                if (NotificationSettings.isFilterEnabled() && message.getAttachment() != null) {
                    // A team update is ignored if any updated field is ICON. Example: a change to
                    // both name and icon is dropped, while a name-only change is kept.
                    if (message.getAttachment() instanceof UpdateTeamAttachment) {
                        Map<TeamFieldEnum, Object> field = ((UpdateTeamAttachment) message.getAttachment()).getUpdatedFields();
                        for (Map.Entry<TeamFieldEnum, Object> entry : field.entrySet()) {
                            if (entry.getKey() == TeamFieldEnum.ICON) {
                                return true;
                            }
                        }
                    } else if (message.getAttachment() instanceof AVChatAttachment) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Both hooks return null for every message, whatever the nick.
     */
    private MessageNotifierCustomization messageNotifier = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null;
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null;
        }
    };

    /**
     * Called only in the main process, after NIMClient.init, because the UI kit builds on the
     * initialised SDK.
     */
    private void initUiKit() {
        NimUIKit.init(this);
        NimUIKit.setLocationProvider(new PositionLocationProvider());
        NimUIKit.setSessionListener(sessionListener);
        TeamChatLauncher.init();
    }

    /**
     * Avatar taps and user-info taps both open the profile of the account involved; a long press
     * on an avatar does nothing.
     */
    private SessionEventListener sessionListener = new SessionEventListener() {

        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            CommonUtils.openUserProfile(context, message.getFromAccount());
        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {

        }

        @Override
        public void onUserInfoClicked(Context context, String accId) {
            CommonUtils.openUserProfile(context, accId);
        }
    };

    /**
     * The flag goes straight to the SDK: true subscribes the observer created here.
     */
    private void observeCustomNotifications(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                handleCustomNotification(customNotification);
            }

            /**
             * 处理自定义通知：id 为 2 时把 data 作为 JPush 消息广播出去。
             */
            public void handleCustomNotification(CustomNotification customNotification) {
                String content = customNotification.getContent();
                try {
                    // Content that is not JSON, or that has no int id, throws inside the try, and
                    // that notification is dropped without a trace.
                    JsonObject json = JsonParser.parse(content);
                    if (json.getInt("id") == 2) {
                        Intent intent = new Intent();
                        intent.setAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
                        // setPackage keeps the broadcast inside this app, so only its own
                        // receivers for the JPush action get it.
                        intent.setPackage(AlvetiaApplication.this.getPackageName());
                        Bundle bundle = new Bundle();
                        // The "data" string goes under JPush's EXTRA_EXTRA key, so receivers built
                        // for JPush custom messages read it the same way.
                        bundle.putString(JPushInterface.EXTRA_EXTRA, json.getString("data"));
                        intent.putExtras(bundle);
                        AlvetiaApplication.this.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                }
            }
        }, register);
    }


}
