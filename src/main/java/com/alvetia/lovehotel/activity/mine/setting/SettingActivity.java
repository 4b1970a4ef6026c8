/*
 * Builds the settings screen, a list whose rows and click meanings depend on whether the user is
 * in free browsing mode (isFree) or logged in. Row clicks open sub-screens, share the app, open
 * the app store or run a reachability check. Switch toggles for stranger, mystery and invisible
 * modes update the locally stored user field first and then post the change to the server. Sharing
 * fetches share data once, caches it in shareModel, and passes it through the main-thread handler
 * and the share dialog. Logout calls the server and, on result code 1000, resets login state and
 * restarts at the login screen.
 */
package com.alvetia.lovehotel.activity.mine.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.LoginInfoModel;
import com.alvetia.lovehotel.model.ShareModel;
import com.alvetia.lovehotel.view.TopBarView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.AnalyticsHelper;
import unnamed.DataCallback;
import unnamed.AppInfo;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.NetworkChecker;
import unnamed.ApiUrls;
import unnamed.SettingsAdapter;
import unnamed.AppConstants;
import unnamed.LoginInfoDao;
import unnamed.UserInfoDao;
import unnamed.LoadingDialogManager;
import unnamed.ShareDialog3;
import unnamed.SimpleDialog;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ShareContentModel;
import unnamed.MarketUtils;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity {

    /**
     * Kept as the activity itself; used for inflating the list footer in initViews.
     */
    private Context context = this;

    private ListView listView;
    private SettingsAdapter settingAdapter;
    private TextView logoutText;

    private SimpleDialog logoutDialog;

    /**
     * Cancelled and cleared in onPause; the paid-mode share row checks it so a showing dialog
     * blocks a second share.
     */
    private ShareDialog3 loadingDialog;
    /**
     * 分享内容实体类
     */
    private ShareContentModel shareContent = new ShareContentModel();
    /**
     * Cache of the last share response; share reuses it while its data is non-null and otherwise
     * fetches again.
     */
    private ShareModel shareModel = new ShareModel();

    private HttpManager netRequest;
    private TopBarView topBar;

    /**
     * Runs one UrlChecker per address in testNetworkLinks; a cached pool lets all six checks run
     * at once.
     */
    private ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Number of URL checks still running; set up in testNetworkLinks and counted down by each
     * UrlChecker under the activity's lock.
     */
    private int checkCount = 0;
    /**
     * Written by worker threads when any URL fails and read on the UI thread after the last check,
     * hence volatile.
     */
    private volatile boolean allReachable = true;

    //listView的点击监听
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // In free mode the list holds only array entry 0 and entries from 7 on, so free positions
        // map onto paid ones: 1 to 7 (share), 2 to 8 (rate), 3 to 9 (network check), 4 to 10 and 5
        // to 11 (about). Positions 0 and 4 send the user to login instead of opening a screen.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isFree()) {//免费浏览模式
                if (position == 0 || position == 4) {
                    toLogin();
                } else if (position == 1) {//--推荐给朋友--
                    share();//分享
                } else if (position == 2) {//--给个好评--
                    openAppStore();//给个好评
                } else if (position == 3) {
                    testNetworkLinks();//检测网络连接
                } else if (position == 5) {//关于应用
                    Intent about = new Intent(SettingActivity.this, AboutApplicationActivity.class);
                    startActivity(about);
                }
            } else {//收费
                if (position == 7 || position == 8 || position == 9 || position == 10 || position == 11) {
                } else if (isFree()) {
                    toLogin();
                    return;
                }

                if (position == 0) {//账户管理
                    Intent accountManager = new Intent(SettingActivity.this, AccountManageActivity.class);
                    startActivity(accountManager);
                } else if (position == 1) {//--系统消息设置--
                    Intent liveNotice = new Intent(SettingActivity.this, LiveNoticeActivity.class);
                    startActivity(liveNotice);
                } else if (position == 2) {//黑名单
                    Intent blackList = new Intent(SettingActivity.this, BlackListActivity.class);
                    startActivity(blackList);
                } else if (position == 3) {//--免打扰模式--
                    Intent msgRemind = new Intent(SettingActivity.this, MessageRemindActivity.class);
                    startActivity(msgRemind);
                } else if (position == 7) {//--推荐给朋友--
                    if (loadingDialog == null || !loadingDialog.isShowing()) {//防止快速点击重复dialog
                        share();//分享
                    }
                } else if (position == 8) {//--给个好评--
                    openAppStore();//给个好评
                } else if (position == 9) {
                    testNetworkLinks();//检测网络连接
                } else if (position == 10) {//--意见反馈--
                    Intent suggestion = new Intent(SettingActivity.this, HelpAndFeedbackActivity.class);
                    startActivity(suggestion);
                } else if (position == 11) {//--关于应用--
                    Intent about = new Intent(SettingActivity.this, AboutApplicationActivity.class);
                    startActivity(about);
                }
            }
        }
    };

    /**
     * 开关状态变化的监听
     */
    private SettingsAdapter.OnSwitchListener switchListener = new SettingsAdapter.OnSwitchListener() {
        @Override
        public void onSwitchStateChange(boolean open, int position) {
            // Any toggle while in free mode only leads to login. Otherwise positions 4, 5 and 6
            // are the stranger, mystery and invisible switches.
            if (isFree()) {
                toLogin();
            } else if (position == 4) {
                setStrangerMode(open);
            } else if (position == 5) {
                setMysteryMode(open);
            } else if (position == 6) {
                Logger.debug(">>>>>>onSwitchStateChange = " + open);
                // The local field is written before the request, so requestCallback reads the new
                // value back. Turning the switch on stores 0 and sends isInvisible=true.
                UserInfoDao.updateUserField("invisible", Integer.valueOf(open ? 0 : 1));
                netRequest.setShowLoading(false);
                netRequest.setMethod(HttpManager.HttpMethod.POST);
                netRequest.request(ApiUrls.userSiteInvisible + "?isInvisible=" + open, requestCallback);
            }
        }
    };

    /**
     * 隐身设置的回调接口
     */
    private DataCallback requestCallback = new DataCallback() {
        @Override
        public void notNet(int errorcode) {
            mFailTextToast(errorcode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int code, String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // ResultCode 1000 is treated as success here and in every other callback of this
                // screen. The toast is picked from the invisible flag stored just before the
                // request.
                if (jsonObject.optInt("ResultCode") == 1000) {
                    if (UserInfoDao.getUserFlag("invisible")) {
                        mFailTextToast(jsonObject.optInt("ResultCode"), getString(R.string.accountmanage_toast3));
                    } else {
                        mFailTextToast(jsonObject.optInt("ResultCode"), getString(R.string.accountmanage_toast4));
                    }
                } else {
                    // On any other code the server's Message text is shown.
                    mFailTextToast(jsonObject.optInt("ResultCode"), jsonObject.optString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int errorcode, String msg) {
            mFailTextToast(errorcode, "");
        }
    };

    /**
     * Created on the main thread, so callbacks from any thread can post here to touch UI. what 0
     * dismisses the loading dialog and what 1 shows the authorization-failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoadingDialogManager.dismiss();
                    break;
                case 1:
                    Logger.showToast(SettingActivity.this,
                            SettingActivity.this.getResources().getString(
                                    R.string.authorize_fail));
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private DataCallback shareCallback = new DataCallback() {

        @Override
        public void notNet(int errorcode) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void getDataSuccess(int code, String result) {
            handler.sendEmptyMessage(0);
            GsonUtils jsonHelper = new GsonUtils();
            // Replaces the cached model even when parsing fails, so a bad response leaves
            // shareModel null or data-less and the next share fetches again.
            shareModel = jsonHelper.fromJson(result, ShareModel.class);
            if (shareModel != null && shareModel.getResultCode() == 1000 && shareModel.getData() != null) {
                // 跳转到分享界面
                showShareDialog();
            } else {
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void getDataFail(int errorcode, String msg) {
            handler.sendEmptyMessage(0);
            // Both messages go to the same queue, so the loading dialog closes before the failure
            // toast appears.
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setPageNameTag("设置界面");

        netRequest = HttpManager.getInstance(this);
        initViews();

        // Paired with unregisterReceiver in onDestroy; the broadcast rebuilds the list when login
        // state changes while this screen is open.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alvetia.lovehotel.activity.free.upMy");
        registerReceiver(uploadReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so the footer text follows a login or logout done on another
        // screen.
        if (isFree()) {
            logoutText.setText(getString(R.string.login));
        } else {
            logoutText.setText(getString(R.string.out_login));
        }

    }

    @Override
    protected void onPause() {
        // Cleared so the paid-mode share guard does not see a stale dialog after returning.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (logoutDialog != null) {
            if (logoutDialog.isShowing()) {
                logoutDialog.dismiss();
            }
            logoutDialog = null;
        }
        // netRequest is set to null after release; fetchShareData creates a new instance if it
        // runs later.
        if (netRequest != null) {
            netRequest.release();
            netRequest = null;
        }
        unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    /**
     * 用户注销信息状态刷新
     */
    private BroadcastReceiver uploadReceiver = new BaseBrocastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the rows with the same filter as initViews and switches the adapter's
            // simple mode to match the new login state.
            if (intent.getAction().equals("com.alvetia.lovehotel.activity.free.upMy")) {
                List<String> items = new ArrayList<String>();
                String[] stringsArray;
                if ("0".equals(AppInfo.getAppType()))
                    stringsArray = getResources().getStringArray(R.array.setting_list_names1);
                else stringsArray = getResources().getStringArray(R.array.setting_list_names2);
                // Example: a twelve-entry array gives all twelve rows when logged in, and entries
                // 0, 7, 8, 9, 10 and 11 (six rows) in free mode.
                for (int i = 0; i < stringsArray.length; i++) {
                    if (isFree()) {//免费浏览模式下的布局
                        if (i == 0 || i >= 7)
                            items.add(stringsArray[i]);
                    } else {//用户登录状态下的布局
                        items.add(stringsArray[i]);
                    }
                }
                settingAdapter.setItems(items);
                settingAdapter.setSimpleMode(isFree());
                settingAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.setting_text1));
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<String> items = new ArrayList<String>();
        String[] stringsArray;
        // AppInfo.getAppType "0" selects the first names array; any other value, including null,
        // selects the second.
        if ("0".equals(AppInfo.getAppType()))
            stringsArray = getResources().getStringArray(R.array.setting_list_names1);
        else stringsArray = getResources().getStringArray(R.array.setting_list_names2);
        for (int i = 0; i < stringsArray.length; i++) {
            if (isFree()) {//免费浏览模式下的布局
                if (i == 0 || i >= 7)
                    items.add(stringsArray[i]);
            } else {//用户登录状态下的布局
                items.add(stringsArray[i]);
            }
        }
        listView = (ListView) findViewById(R.id.list);
        listView.setDividerHeight(0);
        // Switch states are loaded into the adapter before it is attached, so the first draw shows
        // stored values.
        settingAdapter = new SettingsAdapter(this, items, isFree());
        settingAdapter.setOnSwitchListener(switchListener);
        initInvisibleSwitch();
        initMysterySwitch();
        initStrangerSwitch();
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(settingAdapter);
        // Footer text is set in onResume; its click logs in when free and asks to confirm logout
        // otherwise.
        View footView = LayoutInflater.from(context).inflate(R.layout.item_setting_quit, null);
        logoutText = (TextView) footView.findViewById(R.id.tv_quit);
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFree()) {
                    toLogin();
                } else {
                    showLogoutDialog();
                }
            }
        });
        listView.addFooterView(footView);

    }

    /**
     * 打开应用商店中app的页面
     */
    private void openAppStore() {
        try {
            new MarketUtils();
            // Uses the market app if some activity resolves the intent, otherwise opens the store
            // URL with ACTION_VIEW. Any exception, such as no app handling the URL, is ignored and
            // nothing is shown.
            Intent marketIntent = MarketUtils.getMarketIntent(this);
            if (MarketUtils.isIntentAvailable(this, marketIntent)) {
                startActivity(marketIntent);
            } else {
                Uri uri = Uri.parse(AppInfo.getMarketUrl());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (Exception e) {
        }
    }

    /**
     * url集合检测
     */
    private synchronized void testNetworkLinks() {
        // Reset before each run so a new check starts from zero pending and all reachable.
        checkCount = 0;
        allReachable = true;
        // Checks six fixed addresses, raising checkCount once per address before each is queued.
        for (int i = 0; i < 6; i++) {
            String url = "";
            checkCount++;
            if (i == 0)
                url = FileUtils.imageUrl;
            else if (i == 1)
                url = FileUtils.uploadUrl;
            else if (i == 2)
                url = FileUtils.apiUrl;
            else if (i == 3)
                url = FileUtils.chatUrl;
            else if (i == 4)
                url = FileUtils.webUrl;
            else if (i == 5)
                url = FileUtils.baseUrl;
            // The method holds the activity's lock, and UrlChecker decrements inside the same
            // lock, so no checker can bring the count to zero before all six are queued.
            threadPool.execute(new UrlChecker(url));
        }
    }

    /**
     * 地址检索
     */
    class UrlChecker implements Runnable {
        private String url;

        public UrlChecker(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // An empty address is not tested and counts as reachable.
            if (!TextUtils.isEmpty(url)) {
                if (!FileUtils.isUrlReachable(url)) {
                    allReachable = false;
                }
            }
            synchronized (SettingActivity.this) {
                // Only the checker that brings the count to zero posts the result, so one toast
                // appears per run.
                if (--checkCount == 0) {
                    // 全部地址检索完后提示结果
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean netUseful = NetworkChecker.isNetworkAvailable(SettingActivity.this);
                            // Success needs every URL reachable and the device network up; either
                            // failing gives the second toast.
                            if (allReachable && netUseful) {
                                Logger.showToast(SettingActivity.this, getString(R.string.setting_toast1));
                            } else {
                                Logger.showToast(SettingActivity.this, getString(R.string.setting_toast2));
                            }
                        }
                    });
                }
            }
            Looper.myLooper().quit();
            Looper.loop();
        }
    }

    /**
     * 初始化隐身开关
     */
    private void initInvisibleSwitch() {
        // Free users have no stored flags, so the switches keep the adapter defaults.
        if (!isFree()) {
            settingAdapter.setInvisibleOpen(UserInfoDao.getUserFlag("invisible"));
        }
    }

    /**
     * 初始化神秘人开关
     */
    private void initMysterySwitch() {
        if (!isFree()) {
            settingAdapter.setMysteryOpen(UserInfoDao.getUserFlag("is_mystery"));
        }
    }

    /**
     * 设置神秘人模式
     */
    private void setMysteryMode(boolean open) {
        // The stored value and the sent value are opposite: turning on stores 0 and sends
        // isMystery=1. The null callback means the server result is not checked or shown.
        UserInfoDao.updateUserField("is_mystery", open ? 0 : 1);
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("uid", getUserID());
        params.put("isMystery", String.valueOf(!open ? 0 : 1));
        netRequest.setShowLoading(false);
        netRequest.setMethod(HttpManager.HttpMethod.POST);
        netRequest.requestWithParams(ApiUrls.userSiteMysteryV4, params, null);
    }

    /**
     * 初始化陌生人开关
     */
    private void initStrangerSwitch() {
        if (!isFree()) {
            settingAdapter.setStrangerOpen(UserInfoDao.getUserFlag("is_stranger"));
        }
    }

    /**
     * 设置陌生人模式
     */
    private void setStrangerMode(boolean open) {
        // Same pattern as setMysteryMode: turning on stores 0 and sends isStranger=1 with no
        // callback.
        UserInfoDao.updateUserField("is_stranger", open ? 0 : 1);
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("uid", getUserID());
        params.put("isStranger", String.valueOf(!open ? 0 : 1));
        netRequest.setShowLoading(false);
        netRequest.setMethod(HttpManager.HttpMethod.POST);
        netRequest.requestWithParams(ApiUrls.userSiteStrangerV4, params, null);
    }

    /**
     * 注销dialog
     */
    public void showLogoutDialog() {
        // yesClick only closes the dialog; noClick sends the logout request, then closes and
        // clears the field.
        logoutDialog = new SimpleDialog(this, new SimpleDialog.DialogCallback() {

            @Override
            public void yesClick(int type) {
                logoutDialog.cancel();
                logoutDialog = null;
            }

            @Override
            public void noClick() {
                requestLogout();
                if (logoutDialog != null) {
                    logoutDialog.cancel();
                    logoutDialog = null;
                }
            }
        }, "", getString(R.string.setting_dialog1), getString(R.string.cancel), getString(R.string.public_ok));
        // Skipped while the activity is finishing, since showing a dialog for a closing window can
        // throw.
        if (!isFinishing())
            logoutDialog.show();
    }

    /**
     * 注销接口
     */
    private void requestLogout() {
        DataCallback logoutCallback = new DataCallback() {
            @Override
            public void notNet(int errorcode) {
                mFailTextToast(errorcode, getString(R.string.network_failure));
            }

            @Override
            public void getDataSuccess(int code, String result) {
                try {
                    GsonUtils jsonHelper = new GsonUtils();
                    Base info = jsonHelper.fromJson(result, Base.class);
                    // A response that cannot be parsed shows the generic failure toast with code
                    // 0.
                    if (info == null) {
                        mFailTextToast(0, "");
                        return;
                    }
                    // On success the analytics profile and IM session are ended and the
                    // AppConstants flags cleared before the login info is rewritten.
                    if (1000 == info.getResultCode()) {
                        AnalyticsHelper.onProfileSignOff();
                        stopNimIM();
                        AppConstants.setSelected(false);
                        AppConstants.setConfirmed(false);
                        LoginInfoModel loginInfo = LoginInfoDao.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());
                        // Marks the next login as a first login for the stored login record.
                        loginInfo.setIsFirstenterFree(false);// 自己设定为非第一次进入免费
                        loginInfo.setIsFirstlogin(true);
                        LoginInfoDao.saveLoginInfo(loginInfo);

                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, this one
                        // included, so back does not return to settings.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Logger.showToast(SettingActivity.this, getString(R.string.setting_toast3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getDataFail(int errorcode, String msg) {
                mFailTextToast(errorcode, "");
            }
        };
        netRequest.setShowLoading(false);
        netRequest.setMethod(HttpManager.HttpMethod.GET);
        netRequest.request(ApiUrls.userLogout, logoutCallback);
    }

    /**
     * 分享应用
     */
    private void share() {
        // Reuses cached share data; otherwise shows a loading dialog and fetches after 600 ms on
        // the main thread.
        if (shareModel != null && shareModel.getData() != null) {
            showShareDialog();
        } else {
            LoadingDialogManager.show(SettingActivity.this,
                    getResources().getString(R.string.authorizeing),
                    0);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    fetchShareData(); // 获取分享数据
                }
            }, 600);
        }
    }

    /**
     * 获取分享数据
     */
    private void fetchShareData() {
        // Can run after onDestroy because of the delayed post in share, when netRequest has been
        // released and set to null.
        if (netRequest == null) {
            netRequest = HttpManager.getInstance(this);
        }

        netRequest.setShowLoading(false);
        netRequest.setMethod(HttpManager.HttpMethod.GET);
        netRequest.request(ApiUrls.shareAppShare, shareCallback);
    }

    /**
     * 显示分享的dialog
     */
    private void showShareDialog() {
        if (!isFinishing()) {
            // 获取分享所需的参数
            String url = UserInfoDao.getUserString("shareh5");
            // The user's stored share link is used first; an empty or missing one falls back to
            // the app default.
            if (TextUtils.isEmpty(url)) {
                url = AppInfo.getDefaultShareUrl();
            }
            String title = shareModel.getData().getTitle();
            String content = shareModel.getData().getContent();
            shareContent.setTitle(title);
            shareContent.setContent(content);
            String image = shareModel.getData().getImage();
            // A null or empty image becomes "", so the share content never holds a null image.
            if (TextUtils.isEmpty(image)) {
                shareContent.setImage("");
            } else {
                shareContent.setImage(image);
            }
            shareContent.setUrl(url);

            BaseActivity.ShareDialogListener shareListener = new BaseActivity.ShareDialogListener(4651, content, UserInfoDao.getUserString("nickname"), shareContent.getImage(), title, shareContent, 2);
            showShareAndReportDialog(shareContent, shareListener, UserInfoDao.getUserString("user_id"), 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards results to the Umeng share SDK so it can finish third-party share or login
            // flows; its exceptions are logged and ignored.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
