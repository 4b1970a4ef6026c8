/*
 * Runs the login screen: phone-number and password sign-in, a guest entry, and third-party sign-in
 * through QQ, WeChat or Weibo. onCreate registers loginReceiver for the finishlogin broadcast,
 * then initViews finds and wires the views and initData fills them from stored user data. A
 * provider tap starts ThirdPartyLogin, and the result comes back as that broadcast. The receiver
 * posts the profile to the server, saves the returned user and calls loginNim. On IM success,
 * navigateAfterLogin opens the main screen or a profile-completion prompt. The loginInfo flags are
 * saved through LoginInfoDao after these outcomes, and the provider icons are re-enabled in
 * onResume and on several failure branches.
 */
package com.alvetia.lovehotel.activity.sign;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.LoginInfoModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.model.UserTagsListViewModel;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
import unnamed.LoadingDialogManager;
import unnamed.SimpleDialog;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.ThirdPartyLogin;
import unnamed.AppVersionHelper;
import unnamed.BitmapUtils;
import unnamed.ScreenUtil;
import unnamed.CommonUtils;
import unnamed.TextValidator;
import unnamed.StatusBarHelper;
import unnamed.NotificationConfig;
import unnamed.UserSession;

/**
 * 登录界面
 */
public class LoginActivity extends SignBaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself so anonymous callbacks and the receiver can reach it, since inside
     * them `this` is the inner class.
     */
    private Context context = this;
    /**
     * The profile-completion prompt built in navigateAfterLogin; it is kept in a field so its own
     * callbacks can dismiss it and onDestroy can cancel it.
     */
    private SimpleDialog dialog;
    /**
     * Reused by onClick and gotoRegister for each screen they start.
     */
    private Intent intent;
    private RelativeLayout.LayoutParams logoLayoutParams;
    private TimerTask timerTask;
    /**
     * Screen width in pixels; initViews sizes the logo from it, so it must be set before initViews
     * runs, as onCreate does.
     */
    private int screenWidth;
    /**
     * Obtained lazily on the first provider tap, shared by all three providers, and nulled in
     * onDestroy.
     */
    private UMShareAPI shareApi;
    private ImageView weixinLoginIcon;
    private ImageView weiboLoginIcon;
    private ImageView qqLoginIcon;
    /**
     * Loaded from the stored "is_third_login" flag; when true, the stored account and password are
     * not prefilled in initData or onResume.
     */
    private boolean isThirdLogin = false;
    /**
     * Created on the first third-party result, reused for later attempts, and released in
     * onDestroy.
     */
    private HttpManager thirdLoginRequest;
    private UserInfoModel.Data userData = new UserInfoModel.Data();
    /**
     * The initial instance is replaced in onCreate by the stored record; the receiver queries
     * again if it is null before setting first-login flags on it.
     */
    private LoginInfoModel loginInfo = new LoginInfoModel();
    /**
     * mobile and password start as the stored values and are overwritten by doLogin with the
     * current input, so onResume refills the fields with the last attempt.
     */
    private String mobile, password, account, location;
    /**
     * While true, the password is masked and the next eye tap reveals it; onClick flips it after
     * each tap.
     */
    private boolean isPasswordVisible = true;
    /**
     * Taken from the broadcast's Platform extra; "2" is logged as QQ, "3" as Weibo and any other
     * value as WeChat.
     */
    private String platform;
    /**
     * Decoded in initData and recycled in onDestroy.
     */
    private Bitmap backgroundBitmap;
    private ImageView rootImage;
    private TextView loginButton, registerButton, forgetPasswordButton, freeButton;
    private EditText mobileInput, passwordInput;
    private ImageView eyeIcon, clearMobileIcon, backIcon, logoIcon;

    /**
     * Read from the launching intent in onCreate before initViews, which shows or hides the back
     * icon from it.
     */
    private boolean isBackButtonVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(R.color.color_000000);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The outer listener removes itself on the first layout pass, so it runs once. The inner
        // listener it adds is never removed, so it runs on every later layout pass and applies the
        // status bar height whenever the measured height is above zero.
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        final StatusBarHelper statusBarHeightUtils = new StatusBarHelper(context);
                        ((Activity) context).getWindow().getDecorView().getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // 判断状态栏高度是否大于0
                                        if (statusBarHeightUtils
                                                .getStatusBarHeight(((Activity) context).getWindow().getDecorView()) > 0) {
                                            // 设置状态栏高度
                                            statusBarHeightUtils.applyStatusBarHeight();
                                        }
                                    }
                                });
                    }
                });

        // Must come before initViews, which divides this width to size the logo.
        this.screenWidth = ScreenUtil.getScreenWidth((Activity) this.context);
        this.loginInfo = LoginInfoDao.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());



        // Defaults to false, so the back icon stays hidden unless the caller asks for it.
        isBackButtonVisible = getIntent().getBooleanExtra("isVisibilityBackBtn", false);

        //获取需要监听的广播
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach loginReceiver, which needs Provider and OpenId
        // extras to continue.
        filter.addAction("com.alvetia.lovehotel.activity.finishlogin");
        //注册Receiver(监听器)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a runtime receiver must state whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }

        // initViews must run first because initData writes into the views it finds.
        initViews();
        initData();
    }

    /**
     * NIM登录
     *
     * @param account    账号
     * @param loginToken 登录token
     */
    private void loginNim(final String account, final String loginToken) {
        Logger.log("ThirdLogin>>>>>" + "account=" + account);
        LoginInfo info = new LoginInfo(account, loginToken);
        // This is the last step of third-party login; the loading dialog is dismissed on failure,
        // on exception, and on both branches of navigateAfterLogin after success.
        NimUIKit.doLogin(info, new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                handleLoginSuccess((LoginInfo) param);
            }

            public void handleLoginSuccess(LoginInfo param) {
                // Registers the push account with the stored Token, the app version name and the
                // app type before the IM credentials are saved.
                if (context != null) {
                    // 配置推送的account
                    NotificationConfig.setPushAccount(account, UserInfoDao.getUserString("Token"),
                            String.valueOf(new AppVersionHelper(context).getVersionName()), AppInfo.getAppType());
                }
                // 保存云信账号 和 token
                UserSession.setAccount(account);
                // Both the IM account and token are stored in UserSession before navigation, so
                // later screens can read them.
                UserSession.setToken(loginToken);
                // 初始化消息提醒配置
                initNotificationConfig();
                // 根据昵称、头像、生日和标签判断是否需要完善资料
                navigateAfterLogin();
            }

            @Override
            public void onFailed(int code) {
                LoadingDialogManager.dismiss();
                // Codes 302 and 404 show the localized failure text; any other code is shown raw,
                // e.g. 500 gives "登录失败: 500".
                if (code == 302 || code == 404) {
                    Logger.showToast(context, getResources().getString(R.string.login_failed));
                } else {
                    Logger.showToast(context, "登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                LoadingDialogManager.dismiss();
                Logger.showToast(context, getResources().getString(R.string.login_exception));
            }
        });
    }


    /**
     * 登录成功后决定是否进入完善信息页
     */
    private void navigateAfterLogin() {
        // The three profile fields that, together with the personal tag count, decide whether the
        // profile is complete.
        String nickname = UserInfoDao.getUserString("nickname");
        String avatar = UserInfoDao.getUserString("avatar");
        String birthday = UserInfoDao.getUserString("birthday");

        // Number of tags in the "personal" group; it stays 0 when the tag list, its groups or that
        // group is missing.
        int num = 0;

        UserTagsListViewModel.TagListEntity tagList = UserInfoDao.loadUserInfo(AlvetiaApplication.getInstance().getDatabase()).getTagList();
        if (tagList!=null&&tagList.getGroups()!=null&&tagList.getGroups().size()>0){
            for (int i = 0;i<tagList.getGroups().size();i++){
                // If several groups carry the "personal" code, the last one's tag count wins
                // because num is overwritten.
                if (TextUtils.equals("personal",tagList.getGroups().get(i).getGroupCode())){
                    num = tagList.getGroups().get(i).getTags().size();
                }
            }
        }


        //登录成功后判断这些用户信息是否完善，完善则跳过完善信息页
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(UserInfoDao.getUserString("avatar")) && !TextUtils.isEmpty(UserInfoDao.getUserString("birthday")) && num == 3) {
            this.loginInfo.setIsFirstlogin(false);//不是第一次登录
            this.loginInfo.setIsFirstenterFree(false);//是从登陆页面进来的
            LoginInfoDao.saveLoginInfo(this.loginInfo);
            // When a session is already active and the main screen is showing, broadcasts tell the
            // existing screens to refresh instead of starting MainActivity again.
            if (AppConstants.isLoggedIn() && AppConstants.isMainShown()) {
                LoadingDialogManager.dismiss();
                uploadDeviceToken();//云信推送
                sendBroadcast(new Intent("com.alvetia.lovehotel.activity.free.upMy"));// 跳转到我的页面
                sendBroadcast(new Intent("com.alvetia.lovehotel.activity.login.userextend"));// 跳转到我的页面
            } else {
                LoadingDialogManager.dismiss();
                //进入到首页
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // The login screen closes only in the complete-profile branch; in the prompt branch it
            // stays open beneath the dialog.
            finish();
        } else {
            // 提示完善个人信息
            LoadingDialogManager.dismiss();
            // The first-login flag is saved as true, so an incomplete profile is treated as a
            // first login again.
            this.loginInfo.setIsFirstlogin(true);
            LoginInfoDao.saveLoginInfo(this.loginInfo);
            // load_toast2 is the default hint; load_toast3 is used only when the three text fields
            // are filled but the tag count is not 3. For example, all fields with 1 tag gives
            // load_toast3, and an empty nickname gives load_toast2.
            String hint = context.getString(R.string.load_toast2);

            if (num != 3) {
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(birthday)) {
                    hint = context.getString(R.string.load_toast3);
                }
            }
            // yesClick only dismisses and leaves the user on this screen; noClick dismisses and
            // opens UserEditActivity.
            dialog = new SimpleDialog(context, new SimpleDialog.DialogCallback() {
                @Override
                public void yesClick(int index) {
                    dialog.dismiss();
                }

                @Override
                public void noClick() {
                    dialog.dismiss();
                    Intent intent = new Intent(context, UserEditActivity.class);
                    context.startActivity(intent);
                }
            }, "", hint, context.getString(R.string.no), context.getString(R.string.yes));
            dialog.setCanceledOnTouchOutside(false);
            // Avoids showing a dialog window for an activity that is already finishing.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the form when returning from other screens, with the same 11-character rule as
        // initData.
        if (!this.isThirdLogin) {
            if (!TextUtils.isEmpty(this.mobile) && this.mobile.length() == 11) {
                mobileInput.setText(this.mobile);
            }
            if (!TextUtils.isEmpty(this.password)) {
                passwordInput.setText(this.password);
            }
        }

        // Provider taps disable their icon to stop repeated launches; returning from the
        // provider's screen resumes this activity and makes them tappable again.
        this.qqLoginIcon.setEnabled(true);
        this.weixinLoginIcon.setEnabled(true);
        this.weiboLoginIcon.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }


        this.shareApi = null;
        this.userData = null;

        // Recycles the background decoded in initData; recycleImageView and the empty layout then
        // detach the view tree that referenced it.
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            System.gc();
            this.backgroundBitmap = null;
        }

        recycleImageView(rootImage);

        setContentView(R.layout.layout_empty);

        System.gc();

        // Unregisters the receiver that onCreate registered, so it is not left registered after
        // the activity is destroyed.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        if (this.dialog != null) {
            this.dialog.cancel();
            this.dialog = null;
        }
        // The request object is released and dropped so a later third-party result cannot reuse
        // it.
        if (this.thirdLoginRequest != null) {
            this.thirdLoginRequest.release();
            this.thirdLoginRequest = null;
        }
        super.onDestroy();
    }


    private void initData() {
        this.backgroundBitmap = BitmapUtils.loadBitmap(this, R.mipmap.bg_login_compressed);
        rootImage.setImageBitmap(backgroundBitmap);
        // The stored flag and credentials decide what is prefilled; a stored password is put into
        // the field as text.
        this.isThirdLogin = UserInfoDao.getUserFlag("is_third_login");
        this.mobile = UserInfoDao.getUserString("account");
        this.password = UserInfoDao.getUserString("password");
        if (!isThirdLogin) {
            // Only an 11-character stored account is prefilled, which matches the length doLogin
            // requires.
            if (!TextUtils.isEmpty(this.mobile) && this.mobile.length() == 11) {
                mobileInput.setText(this.mobile);
            }
            if (!TextUtils.isEmpty(this.password)) {
                passwordInput.setText(this.password);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; every view handled here was given this listener in initViews.
        switch (v.getId()) {
            case R.id.tv_login:// 登录
                ScreenUtil.hideKeyboard(loginButton, context);
                doLogin();
                break;
            case R.id.tv_registed:// 注册
                ScreenUtil.hideKeyboard(registerButton, context);
                gotoRegister();
                break;
            case R.id.tv_forget_password:// 忘记密码
                ScreenUtil.hideKeyboard(forgetPasswordButton, context);
                intent = new Intent(context, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_free:// 随便转转
                // Guest entry saves a user record with UserID "0", no provider and not
                // third-party. It marks loginInfo as first entry in free mode, then opens
                // MainActivity and closes this screen.
                uploadDeviceToken();
                userData = new UserInfoModel.Data();
                userData.setUserID("0");            //随便转转使用的UserID
                userData.setIsThirdLogin(false);
                userData.setProvider("");
                AnalyticsHelper.onProfileSignIn(userData.getUserID());
                // rank_time is looked up by user ID before saving, so the stored value is kept
                // across the overwrite.
                userData.setRank_time(UserInfoDao.getRankTime(userData.getUserID()));
                UserInfoDao.saveUserInfo(AlvetiaApplication.getInstance().getDatabase(), this.userData);

                this.loginInfo.setIsFirstenter(true);
                this.loginInfo.setIsFirstlogin(false);//登录后第一次进来
                this.loginInfo.setIsFirstenterFree(true);//  标记是免费试用页面进来
                LoginInfoDao.saveLoginInfo(this.loginInfo);


                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_login_qq:// QQ登录
                if (shareApi == null) {
                    shareApi = UMShareAPI.get(context);
                }
                // The icon stays disabled until onResume or a receiver failure branch enables it
                // again.
                qqLoginIcon.setEnabled(false);
                new ThirdPartyLogin(context, SHARE_MEDIA.QQ, shareApi);
                break;
            case R.id.iv_login_weixin:// 微信登录
                if (shareApi == null) {
                    shareApi = UMShareAPI.get(context);
                }
                // Without WeChat installed, a toast is shown and the method returns before the
                // icon is disabled or the login starts.
                if (!CommonUtils.isWeChatInstalled(LoginActivity.this)) {
                    Logger.showToast(LoginActivity.this, getString(R.string.login_toast1));
                    return;
                }
                weixinLoginIcon.setEnabled(false);
                new ThirdPartyLogin(context, SHARE_MEDIA.WEIXIN, shareApi);
                break;
            case R.id.iv_login_weibo:// 微博登录
                if (shareApi == null) {
                    shareApi = UMShareAPI.get(context);
                }
                weiboLoginIcon.setEnabled(false);
                new ThirdPartyLogin(context, SHARE_MEDIA.SINA, shareApi);
                break;
            case R.id.iv_eye:
                ScreenUtil.hideKeyboard(eyeIcon, context);
                // While masked, the tap shows plain text with the open-eye icon; otherwise it
                // masks again with the closed-eye icon.
                if (isPasswordVisible) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeIcon.setImageResource(R.mipmap.ic_eye_poen);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeIcon.setImageResource(R.mipmap.ic_eye_close);
                }
                isPasswordVisible = !isPasswordVisible;
                passwordInput.postInvalidate();
                // Puts the cursor at the length of the trimmed text after the display change.
                passwordInput.setSelection(passwordInput.getText().toString().trim().length());
                break;
            case R.id.iv_delete:
                // Clearing the text fires mobileTextWatcher, which hides this clear icon.
                mobileInput.setText("");
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 去注册
     */
    private void gotoRegister() {
        // 注册
        intent = new Intent(context, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * 登录步骤
     */
    private void doLogin() {
        // The mobile number is trimmed, but the password is not, so spaces count toward its length
        // and character checks.
        mobile = mobileInput.getText().toString().trim();
        password = passwordInput.getText().toString();
        // The checks run in order and stop at the first failure, which shows a toast and sends
        // nothing. For example, "23456789012" has 11 characters but does not start with 1, so it
        // gets login_toast2; a 5-character password gets login_toast3 followed by "6".
        if (TextUtils.isEmpty(mobile)) {
            Logger.showToast(context, getString(R.string.edit_account));
        } else if (mobile.length() != 11) {
            Logger.showToast(context, getString(R.string.login_toast2));
        } else if (!"1".equals(mobile.substring(0, 1))) {
            Logger.showToast(context, getString(R.string.login_toast2));
        } else if (TextUtils.isEmpty(password)) {
            Logger.showToast(context, getString(R.string.edit_password));
        } else if (TextValidator.hasIllegalChars(this.password)) {
            Logger.showToast(context, getString(R.string.forget_password_toast1));
        } else if (password.length() < 6) {
            Logger.showToast(context,
                    getString(R.string.login_toast3) + "6" + getString(R.string.digit));
        } else if (password.length() > 15) {
            Logger.showToast(context,
                    getString(R.string.login_toast4) + "15" + getString(R.string.digit));
        } else if (TextValidator.isIllegalPassword(password)) {
            Logger.showToast(context, getString(R.string.login_toast5));
        } else {
            // 进行登录
            loginByPassword(mobile, this.password, "");
        }
    }

    private void initViews() {
        rootImage = (ImageView) findViewById(R.id.img_root);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        passwordInput = (EditText) findViewById(R.id.et_password);
        loginButton = (TextView) findViewById(R.id.tv_login);
        registerButton = (TextView) findViewById(R.id.tv_registed);
        freeButton = (TextView) findViewById(R.id.tv_free);
        forgetPasswordButton = (TextView) findViewById(R.id.tv_forget_password);
        qqLoginIcon = (ImageView) findViewById(R.id.iv_login_qq);
        weixinLoginIcon = (ImageView) findViewById(R.id.iv_login_weixin);
        logoIcon = (ImageView) findViewById(R.id.iv_login_icon);
        weiboLoginIcon = (ImageView) findViewById(R.id.iv_login_weibo);
        eyeIcon = (ImageView) findViewById(R.id.iv_eye);
        clearMobileIcon = (ImageView) findViewById(R.id.iv_delete);
        backIcon = (ImageView) findViewById(R.id.iv_back);

        this.freeButton.setText(Html.fromHtml("随便逛逛"));
        this.registerButton.setText(AppInfo.getRegisterButtonText());

        // The logo is a square a quarter of the screen wide; for example, 1080 px gives 270 × 270.
        logoLayoutParams = new RelativeLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
        // Widths up to 480 get distance_50; all other widths, 720 included, get distance_60.
        if (screenWidth <= 480) {

            logoLayoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_50);
        } else if (screenWidth == 720) {

            logoLayoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_60);
        } else {
            logoLayoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_60);
        }
        logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoIcon.setLayoutParams(logoLayoutParams);

        if (isBackButtonVisible) {
            backIcon.setVisibility(View.VISIBLE);
        } else {
            backIcon.setVisibility(View.GONE);
        }


        // Each watcher shows its icon only while its field has non-blank text.
        this.mobileInput.addTextChangedListener(this.mobileTextWatcher);
        this.passwordInput.addTextChangedListener(passwordTextWatcher);

        this.loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.forgetPasswordButton.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        weixinLoginIcon.setOnClickListener(this);
        weiboLoginIcon.setOnClickListener(this);
        freeButton.setOnClickListener(this);

        eyeIcon.setOnClickListener(this);

        clearMobileIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    private TextWatcher mobileTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // INVISIBLE keeps the icon's space in the layout, and whitespace-only input counts as
            // empty because it is trimmed.
            if (TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
                clearMobileIcon.setVisibility(View.INVISIBLE);
            } else {
                clearMobileIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher passwordTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                eyeIcon.setVisibility(View.INVISIBLE);
            } else {
                eyeIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Input longer than 15 characters is cut to 15 with a toast; for example, pasting 18
            // characters keeps the first 15. The setText below fires this watcher again, but the
            // length is then 15, so it does not loop.
            if (s.length() > 15) {
                Logger.showToast(context, getString(R.string.forget_password_toast5) + "15" + getString(R.string.forget_password_toast6));
                s.delete(15, s.length());
                if (s != null && passwordInput != null) {
                    // Puts the shortened text back and moves the cursor to the end.
                    passwordInput.setText(s);
                    passwordInput.setSelection(passwordInput.length());
                }
            }
        }
    };

    /**
     * Handles the broadcast that carries a third-party sign-in result: it validates the extras,
     * posts them to the server, and continues to loginNim on success.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alvetia.lovehotel.activity.finishlogin")) {
                LoadingDialogManager.showCancelable(LoginActivity.this.context, getString(R.string.login_logging), 0, false);

                // loginInfo is queried again if it is null, because the failure branches below set
                // flags on it.
                if (loginInfo == null) {
                    loginInfo = LoginInfoDao.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());
                }

                String provider = intent.getStringExtra("Provider");
                String openid = intent.getStringExtra("OpenId");

                // Without both Provider and OpenId, nothing is sent; the icons are re-enabled and
                // an error toast is shown.
                if (TextUtils.isEmpty(provider) || TextUtils.isEmpty(openid)) {
                    qqLoginIcon.setEnabled(true);
                    weixinLoginIcon.setEnabled(true);
                    weiboLoginIcon.setEnabled(true);
                    LoadingDialogManager.dismiss();
                    Logger.showToast(LoginActivity.this.context, getString(R.string.load_toast4));
                } else {
                    String unionid = intent.getStringExtra("UnionId");
                    String nickname = intent.getStringExtra("NickName");
                    final String headimgurl = intent.getStringExtra("HeadImgUrl");
                    String sex = intent.getStringExtra("Sex");
                    String city = intent.getStringExtra("City");
                    String province = intent.getStringExtra("province");
                    String country = intent.getStringExtra("Country");
                    String deviceToken = AlvetiaApplication.getDeviceToken();
                    String deviceType = ScreenUtil.getDeviceType();
                    platform = intent.getStringExtra("Platform");

                    String sign = intent.getStringExtra("Sign");
                    String channel = ScreenUtil.getChannel(LoginActivity.this.context);//渠道号
                    String brand = ScreenUtil.getBrand();// 手机品牌
                    String mobileType = ScreenUtil.getMobileType();// 手机型号
                    String loginProvince = ScreenUtil.getLocationProvince();// 本次登录手机的省份
                    String loginCity = ScreenUtil.getLocationCity();// 本次登录手机的城市
                    String loginRegion = ScreenUtil.getLocationRegion();// 本次登录手机的区域

                    // The map is reused across attempts and cleared first, so keys such as
                    // IsGiveMember from an earlier attempt do not carry over.
                    if (postDataMap == null) {
                        postDataMap = new ArrayMap<>();
                    } else {
                        postDataMap.clear();
                    }
                    postDataMap.put("OpenId", openid);
                    // A missing UnionId is sent as an empty string; the other extras are put in as
                    // they arrive, including null.
                    postDataMap.put("UnionId", TextUtils.isEmpty(unionid) ? "" : unionid);
                    postDataMap.put("NickName", nickname);
                    postDataMap.put("HeadImgUrl", headimgurl);
                    postDataMap.put("Sex", sex);
                    postDataMap.put("City", city);
                    postDataMap.put("Province", province);
                    postDataMap.put("Country", country);
                    postDataMap.put("DeviceToken", deviceToken); // 设备ID
                    postDataMap.put("DeviceType", deviceType); // 设备类型
                    postDataMap.put("Platform", platform);
                    postDataMap.put("Sign", sign);
                    postDataMap.put("Channel", channel);
                    postDataMap.put("Brand", brand);
                    postDataMap.put("MobileType", mobileType);
                    postDataMap.put("LoginProvince", loginProvince);
                    postDataMap.put("LoginCity", loginCity);
                    postDataMap.put("LoginRegion", loginRegion);

                    // 定制渠道号
                    if (!TextUtils.isEmpty(ScreenUtil.getChannel(LoginActivity.this.context))) {
                        if (TextUtils.equals("_10006",ScreenUtil.getChannel(LoginActivity.this.context))) {
                            if (!TextUtils.isEmpty(String.valueOf(new AppVersionHelper(LoginActivity.this.context).getVersionName()))) {
                                if (TextUtils.equals("5.0.1",String.valueOf(new AppVersionHelper(LoginActivity.this.context).getVersionName()))||TextUtils.equals("5.1.0",String.valueOf(new AppVersionHelper(LoginActivity.this.context).getVersionName()))) {
                                    postDataMap.put("IsGiveMember", "1");
                                }
                            }
                        }
                    }


                    // token and uid are sent empty because no session exists yet at this point.
                    ArrayMap<String, String> headers = new ArrayMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    headers.put("token", "");
                    headers.put("version", String.valueOf(new AppVersionHelper(LoginActivity.this.context).getVersionName()));
                    headers.put("uid", "");
                    headers.put("AppType", AppInfo.getAppType());
                    headers.put("Channel", ScreenUtil.getChannel(LoginActivity.this.context));

                    if (thirdLoginRequest == null) {
                        thirdLoginRequest = HttpManager.getInstance(LoginActivity.this.context);
                    }
                    thirdLoginRequest.setHeadersInitialized(true);
                    thirdLoginRequest.setHeaders(headers);
                    thirdLoginRequest.setMethod(HttpManager.HttpMethod.POST);
                    // Sends the collected fields as a form POST to the third-party login endpoint;
                    // the callback handles no network, success and failure.
                    thirdLoginRequest.requestWithParams(ApiUrls.userThirdLoginV2, postDataMap,
                            new DataCallback() {
                                @Override
                                public void notNet(int flag) {
                                    // With no network, first login is flagged again and the icons
                                    // are re-enabled.
                                    LoadingDialogManager.dismiss();
                                    Logger.showToast(LoginActivity.this.context, getString(R.string.network_failure));
                                    if (loginInfo != null) {
                                        loginInfo.setIsFirstlogin(true);
                                        LoginInfoDao.saveLoginInfo(loginInfo);
                                    }
                                    qqLoginIcon.setEnabled(true);
                                    weixinLoginIcon.setEnabled(true);
                                    weiboLoginIcon.setEnabled(true);
                                }

                                @Override
                                public void getDataSuccess(int flag, String data) {
                                    // The loading dialog is closed as soon as any response
                                    // arrives, before parsing and before the IM login starts.
                                    LoadingDialogManager.dismiss();
                                    // Any exception while parsing or saving, including a null
                                    // model or data, falls to the catch below and is treated as a
                                    // failure.
                                    try {
                                        GsonUtils helper = new GsonUtils();
                                        UserInfoModel model = helper.fromJson(data, UserInfoModel.class);
                                        // 1000 is the only result code treated as success; any
                                        // other code shows the server's message and flags first
                                        // login again.
                                        if (1000 != model.getResultCode()) {
                                            Logger.showToast(LoginActivity.this.context, model.getMessage());

                                            loginInfo.setIsFirstlogin(true);
                                            LoginInfoDao.saveLoginInfo(loginInfo);
                                        } else {
                                            // On success the session flag is set and first login
                                            // is cleared before the user record is adjusted and
                                            // saved.
                                            AppConstants.setLoggedIn(true);
                                            loginInfo.setIsFirstlogin(false);
                                            LoginInfoDao.saveLoginInfo(loginInfo);
                                            // The saved third-party user gets an empty password,
                                            // the third-party flag, the provider's avatar URL and
                                            // the provider string.
                                            model.getData().setPassword("");//第三方登录保存密码为空
                                            model.getData().setIsThirdLogin(true);
                                            model.getData().setThriLoginAvatar(headimgurl);
                                            model.getData().setProvider("WEIXIN");

                                            // The stored city is used for analytics; when none is
                                            // stored, "火星" is logged instead.
                                            if (TextUtils.isEmpty(LocationDao.getLocationField("location_city"))) {
                                                location = "火星";
                                            } else {
                                                location = LocationDao.getLocationField("location_city");
                                            }

                                                if (TextUtils.equals("2", platform)) {// QQ登录
                                                    EventTracker.onEvent(LoginActivity.this.context, "Login_ver4", "QQ登录", location);
                                                    EventTracker.onEvent(LoginActivity.this.context, "Style_ver4", "登录", "QQ");
                                                } else if (TextUtils.equals("3", platform)) {// 微博登录
                                                    EventTracker.onEvent(LoginActivity.this.context, "Login_ver4", "微博登录", location);
                                                    EventTracker.onEvent(LoginActivity.this.context, "Style_ver4", "登录", "微博");
                                                } else {// 微信登录
                                                    EventTracker.onEvent(LoginActivity.this.context, "Login_ver4", "微信登录", location);
                                                    EventTracker.onEvent(LoginActivity.this.context, "Style_ver4", "登录", "微信");
                                                }

                                            // Sign-in analytics receive the account field and the
                                            // server's user ID.
                                            AnalyticsHelper.onProfileSignInWithProvider(account, model.getData().getUserID());
                                            model.getData().setRank_time(UserInfoDao.getRankTime(model.getData().getUserID()));
                                            UserInfoDao.saveUserInfo(AlvetiaApplication.getInstance().getDatabase(), model.getData());
                                            Logger.log("Login>>>>>LiveCode=" + model.getData().getLiveCode());

                                            //云信IM登录
                                            loginNim(model.getData().getUserID(), model.getData().getIMToken());

                                            qqLoginIcon.setEnabled(true);
                                            weixinLoginIcon.setEnabled(true);
                                            weiboLoginIcon.setEnabled(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.showToast(LoginActivity.this.context, getString(R.string.load_toast4));

                                        if (loginInfo != null) {
                                            loginInfo.setIsFirstlogin(true);
                                            LoginInfoDao.saveLoginInfo(loginInfo);
                                        }

                                        qqLoginIcon.setEnabled(true);
                                        weixinLoginIcon.setEnabled(true);
                                        weiboLoginIcon.setEnabled(true);
                                    }
                                }

                                @Override
                                public void getDataFail(int flag, String msg) {
                                    LoadingDialogManager.dismiss();
                                    Logger.showToast(LoginActivity.this.context, "登录失败");
                                    if (loginInfo != null) {
                                        loginInfo.setIsFirstlogin(true);
                                        LoginInfoDao.saveLoginInfo(loginInfo);
                                    }
                                    qqLoginIcon.setEnabled(true);
                                    weixinLoginIcon.setEnabled(true);
                                    weiboLoginIcon.setEnabled(true);
                                }
                            });
                }
            }
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击输入框以外的地方收起键盘

        if (!isTouchInView(mobileInput, event)) {
            ScreenUtil.hideKeyboard(mobileInput, this);
        }
        if (!isTouchInView(passwordInput, event)) {
            ScreenUtil.hideKeyboard(passwordInput, this);
        }

        return super.onTouchEvent(event);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen; the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
