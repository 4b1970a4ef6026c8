/*
 * Base activity for the account screens: phone-and-password login, SMS validation-code requests
 * with a resend countdown, phone registration, password reset and change, and a token refresh for
 * third-party accounts. The password login and the refresh both send their responses through
 * handleLoginResult, then loginImAccount (the NIM IM login), then onLoginSucceeded, which saves
 * the user and chooses where to go next. Each request method clears and refills the shared
 * requestHelper, postDataMap and headers fields before it sends. The callbacks read loginInfoModel
 * and isFirstLogin, which were loaded when the request started. For the countdown, CountdownTask
 * ticks on a Timer thread and hands each tick to handler, which updates sendCodeButton; onDestroy
 * tears all of this down.
 */
package com.alvetia.lovehotel.activity.sign;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.LoginInfoModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.model.UserTagsListViewModel;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnalyticsHelper;
import unnamed.EventTracker;
import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.AppConstants;
import unnamed.LocationDao;
import unnamed.LoginInfoDao;
import unnamed.UserInfoDao;
import unnamed.GiftConfirmDialog;
import unnamed.SimpleDialog;
import unnamed.LoadingDialogManager;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.AppVersionHelper;
import unnamed.TimeUtil;
import unnamed.ScreenUtil;
import unnamed.SignUtils;
import unnamed.AppPreferences;
import unnamed.NotificationConfig;
import unnamed.UserSession;
import unnamed.Md5Utils;
import unnamed.PermissionRequester;

public class  SignBaseActivity extends BaseActivity {

    /**
     * Drives the SMS resend countdown. A new Timer is created on each successful code request, and
     * it is cancelled when the countdown drops below 1 or in onDestroy.
     */
    private Timer timer;
    private CountdownTask countdownTask;
    /**
     * Seconds left before a new code can be requested. CountdownTask decrements it on the Timer
     * thread, and handler reads it to label the button.
     */
    private int countdown;
    /**
     * The allowTime of the last code request, copied back into countdown when a countdown
     * finishes.
     */
    private int initialCountdown;
    /**
     * The button passed to the most recent requestValidateCode call. A second call replaces it, so
     * handler only updates the latest button.
     */
    private TextView sendCodeButton;
    /**
     * Shared HttpManager from getInstance. Each request method sets its header mode and HTTP
     * method again before sending, because an earlier call may have changed them.
     */
    private HttpManager requestHelper;
    private SimpleDialog loadingDialog;
    /**
     * Copied from the stored LoginInfoModel when a login or refresh starts. When true, a loading
     * dialog is shown and failures stay on this screen. When false, failures redirect to
     * LoginActivity.
     */
    private boolean isFirstLogin = true;
    /**
     * Parsed response of the validation-code request.
     */
    private Base baseResult;
    /**
     * Persisted login flags. Login, registration and refresh reload this from the database, and
     * every outcome writes its first-login flag back through LoginInfoDao.
     */
    private LoginInfoModel loginInfoModel= new LoginInfoModel();
    /**
     * Filled when the READ_PHONE_STATE grant arrives, either in registerByPhone's callback or in
     * onRequestPermissionsResult. registerByPhone sends whatever value this field holds when it
     * builds its request.
     */
    private String deviceToken="";
    /**
     * Request headers, rebuilt from scratch by each method that sends explicit headers.
     */
    private  ArrayMap<String, String> headers = new ArrayMap<>();
    /**
     * login with phone and password
     */
    public void loginByPassword( String phone,final String password, final String from) {
        // The stored first-login flag is read before anything is shown, because it decides whether
        // the blocking dialog appears and how failures are handled later.
        requestHelper = HttpManager.getInstance(SignBaseActivity.this);
        loginInfoModel = LoginInfoDao.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());
        isFirstLogin = loginInfoModel.isFirstlogin();
        if (isFirstLogin) {
            LoadingDialogManager.showCancelable(SignBaseActivity.this, getString(R.string.login_logging), 0, false);
        }

        // Reuses the parameter map after clearing the previous request's keys. If nothing has
        // created it yet, or onDestroy nulled it, a new one is made.
        if (postDataMap != null) {
            postDataMap.clear();
        } else {
            postDataMap = new ArrayMap<>();
        }

        postDataMap.put("Mobile", phone);
        // Only the request value goes through SignUtils.encryptPassword. The unchanged argument
        // travels on to handleLoginResult, and that is what onLoginSucceeded stores with the user
        // record.
        postDataMap.put("Password", SignUtils.encryptPassword(password));
        postDataMap.put("DeviceToken", AlvetiaApplication.getDeviceToken());
        postDataMap.put("DeviceType", ScreenUtil.getDeviceType());
        postDataMap.put("Channel", ScreenUtil.getChannel(SignBaseActivity.this));
        postDataMap.put("Brand", ScreenUtil.getBrand());
        postDataMap.put("MobileType", ScreenUtil.getMobileType());
        postDataMap.put("Province", ScreenUtil.getProvince());
        postDataMap.put("City", ScreenUtil.getCity());
        postDataMap.put("Region", ScreenUtil.getRegion());

        if (headers != null) {
            headers.clear();
        } else {
            headers = new ArrayMap<String, String>();
        }
        // token and uid are sent empty on this pre-login request. requestValidateCode,
        // registerByPhone and checkValidateCode build the same header set.
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("token", "");
        headers.put("version", String.valueOf(new AppVersionHelper(SignBaseActivity.this).getVersionCode()));
        headers.put("uid", "");
        headers.put("AppType", AppInfo.getAppType());
        headers.put("Channel", ScreenUtil.getChannel(SignBaseActivity.this));

        // With true, the helper is handed this explicit header map. changePassword and
        // autoLoginThirdParty pass false and set no map.
        requestHelper.setHeadersInitialized(true);
        requestHelper.setHeaders(headers);
        requestHelper.setMethod(HttpManager.HttpMethod.POST);

        requestHelper.requestWithParams(ApiUrls.userLoginV2, postDataMap, new DataCallback() {
            @Override
            public void notNet(int vlaue) {
                if (isFirstLogin) {
                    LoadingDialogManager.dismiss();
                }
                if(!isFirstLogin){//非第一次
                    gotoLogin(SignBaseActivity.this);
                }

                mFailTextToast(vlaue,getString(R.string.network_failure));
                // Saving the flag as true means the next loginByPassword shows the dialog and
                // keeps the user on this screen if it fails.
                loginInfoModel.setIsFirstlogin(true);
                LoginInfoDao.saveLoginInfo(loginInfoModel);
            }

            @Override
            public void getDataSuccess(int vlaue, String result) {
                // A delivered response can still be a rejection, so handleLoginResult checks
                // ResultCode. The empty authorType selects the phone-login branch of
                // onLoginSucceeded.
                handleLoginResult(result,password,from,"");
            }

            @Override
            public void getDataFail(int vlaue, String result) {
                if(isFirstLogin){
                    LoadingDialogManager.dismiss();
                }

                mFailTextToast(vlaue,"");

                if(!isFirstLogin){//非第一次
                    gotoLogin(SignBaseActivity.this);
                }
                loginInfoModel.setIsFirstlogin(true);
                LoginInfoDao.saveLoginInfo(loginInfoModel);
            }
        });
    }

    /**
     * Parses the login or refresh response. Only ResultCode 1000 moves on to the IM login.
     * Otherwise the dialog is closed on a first login; on a returning login the user goes to
     * LoginActivity only when from is "loadActivity". Example: autoLoginThirdParty passes
     * "loadActivity", so a rejected refresh with a stored first-login flag of false ends on the
     * login screen.
     */
    private void handleLoginResult(String result,final String password, String from,String authorType){
        try {
            final UserInfoModel userInfoModel = new GsonUtils().fromJson(result, UserInfoModel.class);

            if (userInfoModel != null && 1000 == userInfoModel.getResultCode()) {
                loginImAccount(password,from,authorType,userInfoModel);
            } else {
                if(isFirstLogin){
                    LoadingDialogManager.dismiss();
                }else{
                    if("loadActivity".equals(from)){
                        gotoLogin(SignBaseActivity.this);
                    }
                }
                mFailTextToast(userInfoModel.getResultCode(),userInfoModel.getMessage());
                loginInfoModel.setIsFirstlogin(true);
                LoginInfoDao.saveLoginInfo(loginInfoModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if(isFirstLogin){
                LoadingDialogManager.dismiss();
            }else if("loadActivity".equals(from)){
                gotoLogin(SignBaseActivity.this);
            }
            loginInfoModel.setIsFirstlogin(true);
            LoginInfoDao.saveLoginInfo(loginInfoModel);
        }
    }

    /**
     * Reached only from the IM login success callback. A non-empty authorType marks a third-party
     * login: the password is blanked, the provider is recorded and per-provider events are sent.
     * "QQ" and "WEIBO" have their own branches, and any other non-empty value takes the last
     * branch.
     */
    private void onLoginSucceeded(final String password, final String from,String authorType,UserInfoModel userInfoModel){
        AppConstants.setLoggedIn(true);
        if (!TextUtils.isEmpty(authorType)){
            userInfoModel.getData().setPassword("");
            userInfoModel.getData().setIsThirdLogin(true);
            userInfoModel.getData().setProvider(authorType);
            String provider;
            AnalyticsHelper.onProfileSignInWithProvider(authorType,userInfoModel.getData().getUserID());
            // Events carry the stored location city, or a fixed label when none is stored.
            String strCity = !TextUtils.isEmpty(LocationDao.getLocationField("location_city")) ? LocationDao.getLocationField("location_city") : "火星";
            if ("QQ".equals(authorType)){
                provider = "QQ";
                EventTracker.onEvent(this,"Login_ver4","QQ登录",strCity);
            }else if("WEIBO".equals(authorType)){
                provider = "微博";
                EventTracker.onEvent(this,"Login_ver4","微博登录",strCity);
            }else {
                provider = "微信";
                EventTracker.onEvent(this,"Login_ver4","微信登录",strCity);
            }
            EventTracker.onEvent(this,"Style_ver4","登录",provider);

        }else {
            userInfoModel.getData().setPassword(password);
            userInfoModel.getData().setIsThirdLogin(false);
            userInfoModel.getData().setProvider("");
            AnalyticsHelper.onProfileSignIn(userInfoModel.getData().getUserID());
            String strCity = !TextUtils.isEmpty(LocationDao.getLocationField("location_city")) ? LocationDao.getLocationField("location_city") : "火星";
            EventTracker.onEvent(SignBaseActivity.this, "Login_ver4", "手机号登录", strCity);
            EventTracker.onEvent(SignBaseActivity.this,"Style_ver4","登录","手机号");

        }
        // The rank time kept locally for this user id replaces whatever the response carried,
        // before the record is saved.
        userInfoModel.getData().setRank_time(UserInfoDao.getRankTime(userInfoModel.getData().getUserID()));
        Logger.info(">>>超级管理员 = " + userInfoModel.getData().isAdmin());
        UserInfoDao.saveUserInfo(AlvetiaApplication.getInstance().getDatabase(), userInfoModel.getData());

        // The loading dialog only exists on a first login, so only then is there one to close.
        if (isFirstLogin) {
            LoadingDialogManager.dismiss();
        }
        // Profile completeness is read back from the freshly saved record, not from the response
        // object.
        String nickname = UserInfoDao.getUserString("nickname");
        String imgUrl = UserInfoDao.getUserString("avatar");
        String birthday = UserInfoDao.getUserString("birthday");
        int preferenceSize = 0;
        // Counts the tags in the group coded "personal". If several groups have that code, the
        // last one wins.
        UserTagsListViewModel.TagListEntity tagListEntity = userInfoModel.getData().getTagList();
        if (tagListEntity!= null && tagListEntity.getGroups() != null && tagListEntity.getGroups().size() > 0){
            for (int i =0 ; i < tagListEntity.getGroups().size(); i ++){
                if (TextUtils.equals("personal",tagListEntity.getGroups().get(i).getGroupCode())){
                    preferenceSize = tagListEntity.getGroups().get(i).getTags().size();
                }
            }
        }

        // The profile counts as complete only with a nickname, avatar, birthday and exactly 3
        // personal tags. Example: all three fields filled but 2 tags gives the load_toast3 text,
        // while a missing nickname gives load_toast2 whatever the tag count.
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(imgUrl)
                || TextUtils.isEmpty(birthday) || preferenceSize != 3) {

            // An incomplete profile keeps the first-login flag true, so the next login shows the
            // dialog again.
            loginInfoModel.setIsFirstlogin(true);
            LoginInfoDao.saveLoginInfo(loginInfoModel);
            String text = getString(R.string.load_toast2);
            if (preferenceSize != 3 && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(birthday)){
                text = getString(R.string.load_toast3);
            }else{
                text = getString(R.string.load_toast2);
            }
            // yesClick closes the prompt and, in the "loadActivity" flow, routes to LoginActivity.
            // noClick opens UserEditActivity so the profile can be completed.
            loadingDialog = new SimpleDialog(SignBaseActivity.this, new SimpleDialog.DialogCallback(){
                @Override
                public void yesClick(int index) {
                    loadingDialog.dismiss();

                    if ("loadActivity".equals(from)) {
                        gotoLogin(SignBaseActivity.this);
                    }
                }

                @Override
                public void noClick() {
                    loadingDialog.dismiss();
                    Intent intent = new Intent(SignBaseActivity.this, UserEditActivity.class);
                    startActivity(intent);
                }
            }, "", text, getString(R.string.no), getString(R.string.yes));
            loadingDialog.setCanceledOnTouchOutside(false);
            // The dialog is not shown once the activity is finishing, because its window is going
            // away.
            if(!isFinishing()){
                loadingDialog.show();
            }

        } else {
            // With a complete profile, both first-time flags are cleared and saved.
            loginInfoModel.setIsFirstlogin(false);
            loginInfoModel.setIsFirstenterFree(false);
            LoginInfoDao.saveLoginInfo(loginInfoModel);

            // When the main screen is already marked ready, the broadcasts refresh the profile
            // view and trigger the daily reward check, and finishing returns to the previous
            // screen. Otherwise MainActivity is started fresh.
            if(AppConstants.isLoggedIn() && AppConstants.isMainReady()){
                Logger.info(">>登录>> 回到原界面");

                mFailTextToast(userInfoModel.getResultCode(),userInfoModel.getMessage());
                sendBroadcast(new Intent("com.alvetia.lovehotel.activity.free.upMy"));

                Logger.info(">>>登录时调用检测每日登录奖励,游客登录返回原界面时调用，因为重新打开APP时已经在main的onCreate实现了");
                sendBroadcast(new Intent("com.alvetia.lovehotel.activity.login.userextend"));//检测每日登录奖励

                finish();
            }else{
                Logger.info(">>登录>> 跳转到主界面");
                Intent intent = new Intent(SignBaseActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every existing activity, so Back
                // cannot return to the sign-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                System.gc();
            }
        }
    }

    /**
     * 请求验证码
     * @param context:上下文
     * @param button:按钮
     * @param mobile; 手机号码
     * @param allowTime:重新获取验证码的倒计时总秒数
     * @param key:验证类型
     * @param des：参与ValidateKEY计算的前缀
     */
    public void requestValidateCode(final Context context,final TextView button, String mobile, int allowTime, String key, final String des) {
        if(TextUtils.isEmpty(des)){
            Logger.toast(context,"验证码发送失败");
        }
        if (requestHelper == null) {
            requestHelper = HttpManager.getInstance(SignBaseActivity.this);
        }

        // 主要与状态按钮进行交互
        countdown = allowTime;//发送短信验证码时倒计时
        initialCountdown = allowTime;//倒计时初始值
        sendCodeButton = button;//发送验证码
        sendCodeButton.setEnabled(false);

        if (postDataMap != null) {
            postDataMap.clear();
        } else {
            postDataMap = new ArrayMap<>();
        }

        postDataMap.put("Mobile", mobile);
        postDataMap.put("ValidateType", key);
        // ValidateKEY is the MD5 string from Md5Utils, upper-cased, of des, mobile and key joined
        // by underscores. Example: des "X", mobile "13800000000" and key "1" hash the text
        // "X_13800000000_1".
        postDataMap.put("ValidateKEY", Md5Utils.md5(des + "_" + mobile + "_" + key).toUpperCase());

        if (headers != null) {
            headers.clear();
        } else {
            headers = new ArrayMap<String, String>();
        }

        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("token", "");
        headers.put("version", String.valueOf(new AppVersionHelper(SignBaseActivity.this).getVersionCode()));
        headers.put("uid", "");
        headers.put("AppType", AppInfo.getAppType());
        headers.put("Channel", ScreenUtil.getChannel(SignBaseActivity.this));

        requestHelper.setHeadersInitialized(true);
        requestHelper.setHeaders(headers);
        requestHelper.setMethod(HttpManager.HttpMethod.POST);
        requestHelper.requestWithParams(ApiUrls.sysSendValidateCodeV4, postDataMap, new DataCallback() {
            @Override
            public void notNet(int vlaue) {
                mFailTextToast(vlaue,getString(R.string.network_failure));
                button.setText(getString(R.string.send_code_text5));
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.bg_ffde00_no_fillet_half_r);
                button.setTextColor(ContextCompat.getColor(context,R.color.color_333333));

            }

            @Override
            public void getDataSuccess(int vlaue, String result) {
                baseResult = new Base();
                try {
                    GsonUtils jsonHelper = new GsonUtils();
                    baseResult = jsonHelper.fromJson(result, Base.class);
                    // The server message is toasted whenever it is present, on success as well as
                    // on failure.
                    if (!TextUtils.isEmpty(baseResult.getMessage())){
                        mFailTextToast(baseResult.getResultCode(),baseResult.getMessage());
                    }
                    // The task runs at once and then every 1000 ms. Each tick decrements before
                    // the label is shown, so with allowTime 60 the first label reads 59. The tick
                    // at about 59 s brings the count to 0 and re-enables the button.
                    if (1000 == baseResult.getResultCode()) {
                        button.setBackgroundResource(R.drawable.bg_orange_no_fillet_half_btn);
                        button.setTextColor(ContextCompat.getColor(context,R.color.color_ffffff));
                        countdownTask = new CountdownTask();
                        timer = new Timer();
                        timer.schedule(countdownTask, 0, 1000);
                    }else {
                        button.setText(getString(R.string.send_code_text5));
                        button.setEnabled(true);
                        button.setBackgroundResource(R.drawable.bg_ffde00_no_fillet_half_r);
                        button.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getDataFail(int vlaue, String result) {
                mFailTextToast(vlaue,"");
                button.setText(getString(R.string.send_code_text5));
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.bg_ffde00_no_fillet_half_r);
                button.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
            }

        });
    }


    /**
     * register with phone
     */
    public void registerByPhone(final Context context, String phone, final String password, String vaiCode, final String from) {
        PermissionRequester.requestPermission(context, Manifest.permission.READ_PHONE_STATE, "",false, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                deviceToken = AlvetiaApplication.getDeviceToken();
            }

            @Override
            public void onRetry() {
                Logger.toast(context,getString(R.string.sign_base_toast1));
            }
        });

        loginInfoModel = LoginInfoDao.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());
        requestHelper = HttpManager.getInstance(SignBaseActivity.this);
        // Unlike loginByPassword, the loading dialog here is always shown.
        LoadingDialogManager.show(SignBaseActivity.this, getString(R.string.sign_base_toast2), 0);

        if (postDataMap != null) {
            postDataMap.clear();
        } else {
            postDataMap = new ArrayMap<>();
        }

        postDataMap.put("Mobile", phone);
        postDataMap.put("Password", password);
        postDataMap.put("ValidateCode", vaiCode);
        postDataMap.put("DeviceToken", deviceToken);
        postDataMap.put("DeviceType", ScreenUtil.getDeviceType());
        postDataMap.put("Channel", ScreenUtil.getChannel(context));
        postDataMap.put("Brand", ScreenUtil.getBrand());
        postDataMap.put("MobileType", ScreenUtil.getMobileType());
        postDataMap.put("Province", ScreenUtil.getProvince());
        postDataMap.put("City", ScreenUtil.getCity());
        postDataMap.put("Region", ScreenUtil.getRegion());
        // IsGiveMember is added only when the channel is "_10006" and the version-code string
        // equals the literal compared below.
        if (!TextUtils.isEmpty(ScreenUtil.getChannel(context)) && TextUtils.equals("_10006",ScreenUtil.getChannel(context))){
            if (!TextUtils.isEmpty(String.valueOf(new AppVersionHelper(context).getVersionCode())) && TextUtils.equals("5.0.1",String.valueOf(new AppVersionHelper(context).getVersionCode()))){
                postDataMap.put("IsGiveMember","1");
            }
        }

        if (headers != null) {
            headers.clear();
        } else {
            headers = new ArrayMap<String, String>();
        }
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("token", "");
        headers.put("version", String.valueOf(new AppVersionHelper(SignBaseActivity.this).getVersionCode()));
        headers.put("uid", "");
        headers.put("AppType", AppInfo.getAppType());
        headers.put("Channel", ScreenUtil.getChannel(SignBaseActivity.this));

        requestHelper.setHeadersInitialized(true);
        requestHelper.setHeaders(headers);
        requestHelper.setMethod(HttpManager.HttpMethod.POST);

        requestHelper.requestWithParams(ApiUrls.userRegisterV2, postDataMap, new DataCallback() {
            @Override
            public void notNet(int vlaue) {
                LoadingDialogManager.dismiss();
                mFailTextToast(vlaue,getString(R.string.network_failure));
                loginInfoModel.setIsFirstlogin(true);
                LoginInfoDao.saveLoginInfo(loginInfoModel);
            }

            @Override
            public void getDataSuccess(int vlaue, String result) {
                final UserInfoModel userInfoModel = new GsonUtils().fromJson(result, UserInfoModel.class);
                LoadingDialogManager.dismiss();
                if(1000 ==  userInfoModel.ResultCode){

                    String strCity = !TextUtils.isEmpty(LocationDao.getLocationField("location_city")) ? LocationDao.getLocationField("location_city") : "火星";
                    EventTracker.onEvent(SignBaseActivity.this, "Register_ver4", "手机号", strCity);
                    EventTracker.onEvent(context,"Style_ver4","注册","手机号");

                    userInfoModel.getData().setPassword(password);
                    userInfoModel.getData().setIsThirdLogin(false);

                    loginInfoModel.setIsFirstlogin(false);
                    LoginInfoDao.saveLoginInfo(loginInfoModel);
                    userInfoModel.getData().setRank_time(UserInfoDao.getRankTime(userInfoModel.getData().getUserID()));
                    UserInfoDao.saveUserInfo(AlvetiaApplication.getInstance().getDatabase(), userInfoModel.getData());

                    Intent intent = new Intent(SignBaseActivity.this, UserEditActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("AAA","aaa");
                    intent.putExtra("CURRENTTIME",TimeUtil.getCurrentTime());
                    startActivity(intent);
                }else{

                    // A rejected registration keeps the first-login flag true.
                    loginInfoModel.setIsFirstlogin(true);
                    LoginInfoDao.saveLoginInfo(loginInfoModel);
                    mFailTextToast(userInfoModel.ResultCode,userInfoModel.getMessage());

                }
            }

            @Override
            public void getDataFail(int vlaue, String result) {
                LoadingDialogManager.dismiss();
                mFailTextToast(vlaue,"");

                loginInfoModel.setIsFirstlogin(true);
                LoginInfoDao.saveLoginInfo(loginInfoModel);
            }
        });
    }

    /**
     * check validate code
     * @param context
     * @param phone
     * @param password
     * @param vaiCode
     */
    public void checkValidateCode(final Context context,String phone, String password, String vaiCode) {
        LoadingDialogManager.show(SignBaseActivity.this, getString(R.string.sign_base_toast3), 0);
        requestHelper = HttpManager.getInstance(SignBaseActivity.this);
        if (postDataMap != null) {
            postDataMap.clear();
        } else {
            postDataMap = new ArrayMap<>();
        }

        postDataMap.put("Mobile", phone);
        postDataMap.put("Password", password);
        postDataMap.put("ValidateCode", vaiCode);

        if (headers != null) {
            headers.clear();
        } else {
            headers = new ArrayMap<String, String>();
        }
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("token", "");
        headers.put("version", String.valueOf(new AppVersionHelper(SignBaseActivity.this).getVersionCode()));
        headers.put("uid", "");
        headers.put("AppType", AppInfo.getAppType());
        headers.put("Channel", ScreenUtil.getChannel(SignBaseActivity.this));

        requestHelper.setHeadersInitialized(true);
        requestHelper.setHeaders(headers);
        requestHelper.setMethod(HttpManager.HttpMethod.POST);

        requestHelper.requestWithParams(ApiUrls.userResetPassword, postDataMap, new DataCallback() {
            @Override
            public void notNet(int vlaue) {
                LoadingDialogManager.dismiss();
                mFailTextToast(vlaue,getString(R.string.network_failure));
            }

            @Override
            public void getDataSuccess(int vlaue, String result) {
                // The dialog is closed only after parsing, so a parse exception skips that dismiss
                // call.
                UserInfoModel userInfoModel = new UserInfoModel();
                try {
                    GsonUtils jsonHelper = new GsonUtils();
                    userInfoModel = jsonHelper.fromJson(result, UserInfoModel.class);
                    LoadingDialogManager.dismiss();
                    if (1000 == userInfoModel.ResultCode){
                        // Outside touches cannot close the dialog, and the bottom area is hidden,
                        // so confirming is the way forward. It is shown only while the activity is
                        // not finishing.
                        final GiftConfirmDialog confirmDialog = new GiftConfirmDialog(SignBaseActivity.this,getString(R.string.sign_base_text1),R.mipmap.ic_password_popup,new GiftConfirmDialog.GiftConfirmListener(){
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(SignBaseActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.setBottomVisibility(View.GONE);
                        if(!isFinishing()){
                            confirmDialog.show();
                        }
                    }else{
                        mFailTextToast(userInfoModel.ResultCode,userInfoModel.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getDataFail(int vlaue, String result) {
                LoadingDialogManager.dismiss();
                mFailTextToast(vlaue,"");
            }
        });
    }

    /**
     * modify password
     * @param context
     * @param phone
     * @param old
     * @param newP
     */
    public void changePassword(final Context context,String phone, String old, String newP) {
        requestHelper = HttpManager.getInstance(SignBaseActivity.this);
        LoadingDialogManager.show(SignBaseActivity.this, getString(R.string.sign_base_toast3), 0);

        if (postDataMap != null) {
            postDataMap.clear();
        } else {
            postDataMap = new ArrayMap<>();
        }

        postDataMap.put("Mobile", phone);
        postDataMap.put("OldPassword", old);
        postDataMap.put("NewPassword", newP);
        // ConfirmPassword repeats newP, so the two values sent always match.
        postDataMap.put("ConfirmPassword", newP);

        DataCallback dataCallback = new DataCallback() {
            @Override
            public void notNet(int vlaue) {
                LoadingDialogManager.dismiss();
                mFailTextToast(vlaue,getString(R.string.network_failure));
            }

            @Override
            public void getDataSuccess(int vlaue, String result) {
                UserInfoModel userInfoModel = new UserInfoModel();
                try {
                    GsonUtils jsonHelper = new GsonUtils();
                    userInfoModel = jsonHelper.fromJson(result, UserInfoModel.class);
                    LoadingDialogManager.dismiss();
                    if (1000 == userInfoModel.ResultCode) {
                        mFailTextToast(userInfoModel.ResultCode,userInfoModel.getMessage());
                        Intent intent = new Intent(SignBaseActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        mFailTextToast(userInfoModel.ResultCode,userInfoModel.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getDataFail(int vlaue, String result) {
                LoadingDialogManager.dismiss();
                mFailTextToast(vlaue,"");
            }
        };

        // Passes false and sets no header map, unlike the pre-login requests above.
        requestHelper.setHeadersInitialized(false);
        requestHelper.setMethod(HttpManager.HttpMethod.POST);
        requestHelper.requestWithParams(ApiUrls.userChangePassword, postDataMap, dataCallback);
    }

    /**
     * 自动登录
     */
    public void autoLoginThirdParty(final Context context, final String provider) {
        loginInfoModel = LoginInfoDao.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());
        requestHelper = HttpManager.getInstance(SignBaseActivity.this);
        isFirstLogin = loginInfoModel.isFirstlogin();
        if (postDataMap != null) {
            postDataMap.clear();
        } else {
            postDataMap = new ArrayMap<>();
        }
        postDataMap.put("uid", UserInfoDao.getUserString("user_id"));
        AlvetiaApplication.getDeviceToken();

        requestHelper.setHeadersInitialized(false);
        requestHelper.setMethod(HttpManager.HttpMethod.GET);
        requestHelper.requestWithParams(ApiUrls.userRefreshToken, postDataMap, new DataCallback() {
            @Override
            public void notNet(int vlaue) {
                // The flag is saved as true before the redirect check, and the check still uses
                // the value loaded at the start.
                mFailTextToast(vlaue,getString(R.string.network_failure));
                loginInfoModel.setIsFirstlogin(true);
                LoginInfoDao.saveLoginInfo(loginInfoModel);
                if(!isFirstLogin){//非第一次
                    gotoLogin(SignBaseActivity.this);
                }
            }

            @Override
            public void getDataSuccess(int vlaue, String result) {
                Logger.info("三方登录且是自动登录时。getDataSuccess");
                Logger.info("三方登录且是自动登录时 >> result = " + result);
                AppPreferences preferences = AppPreferences.getPreferences(SignBaseActivity.this);
                preferences.putString("UPLOADDEVICETOKEN","1");
                handleLoginResult(result,"","loadActivity",provider);
            }

            @Override
            public void getDataFail(int vlaue, String result) {
                mFailTextToast(vlaue,"");
                if(!isFirstLogin){//非第一次
                    gotoLogin(SignBaseActivity.this);
                }
                loginInfoModel.setIsFirstlogin(true);
                LoginInfoDao.saveLoginInfo(loginInfoModel);
            }
        });
    }

    /**
     * 跳转登录
     */
    private void gotoLogin(Context context){
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Handle处理发送短信倒计时功能
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    sendCodeButton.setText(countdown + getString(R.string.send_code_text6));
                    if(countdown < 1){
                        timer.cancel();
                        timer.purge();
                        sendCodeButton.setText(getString(R.string.send_code_text5));
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setBackgroundResource(R.drawable.bg_ffde00_no_fillet_half_r);
                        sendCodeButton.setTextColor(ContextCompat.getColor(SignBaseActivity.this,R.color.color_333333));
                        countdown = initialCountdown;
                    }else{
                        sendCodeButton.setText(countdown + getString(R.string.send_code_text6));
                        sendCodeButton.setBackgroundResource(R.drawable.bg_orange_no_fillet_half_btn);
                        sendCodeButton.setTextColor(ContextCompat.getColor(SignBaseActivity.this,R.color.color_ffffff));
                    }

                    break;
            }
        }
    };


    /**
     * 短信验证码倒计时
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            countdown--;
            handler.sendEmptyMessage(1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if(countdownTask != null){
            countdownTask.cancel();
            countdownTask = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (postDataMap != null) {
            postDataMap.clear();
            postDataMap = null;
        }
        if(requestHelper != null){
            requestHelper.release();
            requestHelper = null;
        }
        if(headers != null){
            headers.clear();
            headers = null;
        }

    }

    /**
     * Signs in to NIM with the response's user id and IM token. When data is null, it only logs.
     * On success, it saves the notification settings and session ids, then calls onLoginSucceeded.
     * Codes 302 and 404 show the login_failed string; any other code is shown as a number.
     */
    private void loginImAccount(final String password,final String from,final String authorType,final UserInfoModel userInfoModel) {
        if (userInfoModel.getData() == null) {
            Logger.debug("userInfoModel.getData()>>>>null");
        } else {
            final String account = userInfoModel.getData().getUserID();
            final  String token = userInfoModel.getData().getIMToken();
            Logger.info(">>>啊啊啊 ======132434====="+userInfoModel.getData().getAlbums().toString());
            Logger.debug("Login>>>>>account=" + account);
            Logger.debug("Login>>>>>LiveCode=" + userInfoModel.getData().getLiveCode());
            NimUIKit.doLogin(new LoginInfo(account, token), new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    onLoginInfo((LoginInfo) param);
                }

                public void onLoginInfo(LoginInfo param) {
                    Logger.debug("logininfo getAccount>>> = " + param.getAccount() + " >>>getAppKey = " + param.getAppKey());
                    NotificationConfig.saveConfig(account, UserInfoDao.getUserString("Token"), String.valueOf(new AppVersionHelper(SignBaseActivity.this).getVersionCode()), AppInfo.getAppType());
                    UserSession.setUserId(account);
                    UserSession.setImToken(token);
                    initNotificationConfig();
                    onLoginSucceeded(password, from,authorType, userInfoModel);
                }

                @Override
                public void onFailed(int code) {
                    LoadingDialogManager.dismiss();
                    if (code == 302 || code == 404) {
                        Logger.toast(SignBaseActivity.this, getResources().getString(R.string.login_failed));
                    } else {
                        Logger.toast(SignBaseActivity.this, "登录失败: " + code);
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    LoadingDialogManager.dismiss();
                    Logger.toast(SignBaseActivity.this, getResources().getString(R.string.login_exception));
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 77:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    deviceToken = AlvetiaApplication.getDeviceToken();
                } else {
                    Logger.toast(this, getString(R.string.sign_base_toast1));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

}
