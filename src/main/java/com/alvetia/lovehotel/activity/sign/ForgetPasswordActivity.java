/*
 * Runs the password-reset screen, where the user enters a phone number, an SMS code and a new
 * password. onCreate posts a request for the user-agreement link and wires the views, three text
 * watchers and one shared click listener. Tapping send-code checks the phone, fetches an app key
 * over GET and, on success, hands it to the inherited requestValidateCode with a 60-second
 * countdown. Tapping submit checks the code and the password rules before calling the inherited
 * checkValidateCode. Both requests share one HttpManager, which is reconfigured before each
 * request and released in onDestroy.
 */
package com.alvetia.lovehotel.activity.sign;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.model.APPKEYModel;
import com.alvetia.lovehotel.model.AboutModel;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.AppVersionHelper;
import unnamed.BitmapUtils;
import unnamed.ScreenUtil;
import unnamed.CommonUtils;
import unnamed.PasswordValidator;
import unnamed.TextLimitWatcher;

/**
 * 忘記密碼界面
 */
public class ForgetPasswordActivity extends SignBaseActivity implements View.OnClickListener {
    //背景
    private Bitmap backgroundBitmap;
    /**
     * Shows backgroundBitmap, which bindViews decodes and onDestroy recycles.
     */
    private ImageView rootImage;
    private Context activityContext = ForgetPasswordActivity.this;
    /**
     * Passed unchanged to requestValidateCode as the countdown length once an app key arrives.
     */
    private int countdownSeconds = 60;
    //頁面類型，"0" 為註冊
    private String pageType = "1";
    /**
     * Replaced by each parsed reply in agreementCallback; only its user-agreement link is kept.
     */
    private AboutModel response = new AboutModel();
    private AboutModel.DataEntity data = new AboutModel.DataEntity();
    //密碼顯示狀態
    private boolean passwordVisible = true;
    /**
     * Reused by requestValidateCodeHeaders, which clears it first so that repeated send-code taps
     * do not keep stale entries.
     */
    private ArrayMap<String, String> headers = new ArrayMap<>();
    /**
     * Obtained in onCreate and set to null in onDestroy; requestValidateCodeHeaders fetches it
     * again if it finds null.
     */
    private HttpManager httpHelper;
    //用戶協議链接
    private String agreementUrl;
    //驗證碼有關的key
    private String appKey;
    /**
     * Filled by submitForm; sendCodeCallback later reads mobile, so it must be set before the
     * app-key request is sent, which submitForm does.
     */
    private String mobile, password, code;

    /**
     * Keeps the submit button in step with the form and shows the clear icon only when the phone
     * field has text.
     */
    private TextWatcher mobileWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence mobile, int arg1, int arg2, int arg3) {
            // The button turns yellow with dark text only when all three trimmed fields are
            // non-empty; a password of only spaces counts as empty, so the button stays gray.
            if (TextUtils.isEmpty(passwordInput.getText().toString().trim()) || TextUtils.isEmpty(mobileInput.getText().toString().trim()) || TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                registView.setBackgroundResource(R.drawable.bg_gray_no_fillet_btn);
                registView.setTextColor(ContextCompat.getColor(activityContext, R.color.color_ffffff));
            } else {
                registView.setBackgroundResource(R.drawable.bg_ffde00_no_fillet);
                registView.setTextColor(ContextCompat.getColor(activityContext, R.color.color_333333));
            }
            // The clear icon is hidden when the phone field holds only whitespace.
            if (TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
                deleteView.setVisibility(View.INVISIBLE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };
    /**
     * Only updates the submit button, using the same three-field rule as the other watchers so
     * that editing any field refreshes it.
     */
    private TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence mobile, int arg1, int arg2, int arg3) {
            if (TextUtils.isEmpty(passwordInput.getText().toString().trim()) || TextUtils.isEmpty(mobileInput.getText().toString().trim()) || TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                registView.setBackgroundResource(R.drawable.bg_gray_no_fillet_btn);
                registView.setTextColor(ContextCompat.getColor(activityContext, R.color.color_ffffff));
            } else {
                registView.setBackgroundResource(R.drawable.bg_ffde00_no_fillet);
                registView.setTextColor(ContextCompat.getColor(activityContext, R.color.color_333333));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };
    /**
     * Besides the button state, toggles the eye icon and caps the password at 15 characters.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence mobile, int arg1, int arg2, int arg3) {
            if (TextUtils.isEmpty(passwordInput.getText().toString().trim()) || TextUtils.isEmpty(mobileInput.getText().toString().trim()) || TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                registView.setBackgroundResource(R.drawable.bg_gray_no_fillet_btn);
                registView.setTextColor(ContextCompat.getColor(activityContext, R.color.color_ffffff));
            } else {
                registView.setBackgroundResource(R.drawable.bg_ffde00_no_fillet);
                registView.setTextColor(ContextCompat.getColor(activityContext, R.color.color_333333));
            }
            // The eye icon stays hidden while the password field is empty or blank.
            if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                eyeView.setVisibility(View.INVISIBLE);
            } else {
                eyeView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Pasting 18 characters shows the limit toast, and delete(15, 18) keeps the first 15;
            // this matches the upper bound in submitForm.
            if (editable.length() > 15) {
                Logger.showToast(activityContext, getResources().getString(R.string.forget_password_toast5) + "15" + getResources().getString(R.string.forget_password_toast6));
                editable.delete(15, editable.length());
                if (editable == null || passwordInput == null) {
                    return;
                }
                // setText fires the watchers again, but the length is now 15, so this branch does
                // not run again; the cursor is then moved to the end.
                passwordInput.setText(editable);
                passwordInput.setSelection(passwordInput.length());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(R.color.color_000000);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        setPageNameTag(getResources().getString(R.string.forget_password_page));
        //初始化http請求
        httpHelper = HttpManager.getInstance(activityContext);
        // Must come after httpHelper is assigned because it uses it; bindViews must run before
        // updateTitle, which writes titleView and registView.
        setupRegisterRequest();
        bindViews();
        updateTitle();
    }

    /**
     * 更新title
     */
    private void updateTitle() {
        // pageType "0" selects the registration labels; any other value, including the initial
        // "1", selects the forgot-password labels.
        if ("0".equals(pageType)) {
            titleView.setText(AppInfo.getLoginTitle());
            registView.setText(getResources().getString(R.string.regist));
        } else {
            titleView.setText(getResources().getString(R.string.forget_password));
            registView.setText(getResources().getString(R.string.forget_password_ok));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; bindViews registers this listener on six views.
        switch (v.getId()) {
            case R.id.tv_sendcode:
                //隐藏軟鍵盤
                ScreenUtil.hideSoftInput(sendCodeView, activityContext);
                requestSmsCode();
                break;
            case R.id.tv_agreement:
                //隐藏軟鍵盤
                ScreenUtil.hideSoftInput(agreementView, activityContext);
                //用web跳轉
                Intent intent = new Intent(activityContext, AdvanceWebActivity.class);
                intent.putExtra("url", agreementUrl);
                intent.putExtra("titel", getResources().getString(R.string.regist_protocol));
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                mobileInput.setText("");
                break;
            case R.id.iv_eye:
                //隐藏軟鍵盤
                ScreenUtil.hideSoftInput(eyeView, activityContext);
                // passwordVisible says which transform the next tap applies: true shows plain text
                // with the open-eye icon, false restores masking; the flag flips after every tap.
                if (passwordVisible) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeView.setImageResource(R.mipmap.ic_eye_poen);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeView.setImageResource(R.mipmap.ic_eye_close);
                }
                passwordVisible = !passwordVisible;
                passwordInput.postInvalidate();
                // Puts the cursor at the end again, because changing the transformation method
                // leaves it elsewhere.
                passwordInput.setSelection(passwordInput.getText().toString().trim().length());
                break;
            case R.id.tv_regist:
                //隐藏軟鍵盤
                ScreenUtil.hideSoftInput(registView, activityContext);
                register();
                break;
            default:
                break;
        }
    }

    /**
     * 獲取短信驗證碼
     */
    private void requestSmsCode() {
        // Sending a code and submitting share submitForm; false runs only the phone check and then
        // the app-key request.
        submitForm(false);
    }

    /**
     * 执行註冊操作
     */
    private void register() {
        submitForm(true);
    }

    /**
     * 判斷并执行註冊操作
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void submitForm(boolean registerFromPhone) {
        // The phone is checked first on both paths, so an invalid number blocks both sending a
        // code and submitting.
        mobile = mobileInput.getText().toString().trim();

        // 验证手机号
        if (!CommonUtils.isValidPhone(activityContext, mobile)) {
            return;
        }
        if (registerFromPhone) {
            // The password is not trimmed, unlike mobile and code, so spaces count toward the
            // length and character checks.
            password = passwordInput.getText().toString();
            code = codeInput.getText().toString().trim();

            // 验证验证码
            if (!CommonUtils.isValidVerifyCode(activityContext, code)) {
                return;
            }
            // The checks run in order: code, empty, invalid characters, fewer than 6, more than
            // 15, too simple; the first failure shows one toast and stops. For example, "abc"
            // fails the minimum with toast2 + "6" + digit.
            if (TextUtils.isEmpty(password)) {
                Logger.showToast(activityContext, getResources().getString(R.string.forget_password_input));
                return;
            }
            if (PasswordValidator.hasInvalidCharacters(password)) {
                Logger.showToast(activityContext, getResources().getString(R.string.forget_password_toast1));
                return;
            }
            if (password.length() < 6) {
                Logger.showToast(activityContext, getResources().getString(R.string.forget_password_toast2) + "6" + getResources().getString(R.string.digit));
                return;
            }
            if (password.length() > 15) {
                Logger.showToast(activityContext, getResources().getString(R.string.forget_password_toast3) + "15" + getResources().getString(R.string.digit));
                return;
            }
            if (PasswordValidator.isTooSimple(password)) {
                Logger.showToast(activityContext, getResources().getString(R.string.forget_password_toast4));
                return;
            }
            // For any pageType other than "0", the checked values go to the inherited
            // checkValidateCode.
            if ("0".equals(pageType)) {
                return;
            } else {
                checkValidateCode(activityContext, mobile, password, code);
            }
        } else {
            requestValidateCodeHeaders();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each input is tested on its own, and the keyboard is hidden for every field the touch
        // falls outside.
        if (!isTouchInView(mobileInput, event)) {
            ScreenUtil.hideSoftInput(mobileInput, activityContext);
        }
        if (!isTouchInView(passwordInput, event)) {
            ScreenUtil.hideSoftInput(passwordInput, activityContext);
        }
        if (!isTouchInView(codeInput, event)) {
            ScreenUtil.hideSoftInput(codeInput, activityContext);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 獲取用戶協議链接
     */
    private void setupRegisterRequest() {
        // This local map shadows the headers field, so the map used by the send-code request is
        // not touched.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("token", "");
        headers.put("version", String.valueOf(new AppVersionHelper(activityContext).getVersionCode()));
        headers.put("uid", "");
        headers.put("AppType", AppInfo.getAppType());
        headers.put("Channel", ScreenUtil.getChannel(activityContext));
        // The helper is shared between this POST and the app-key GET, so headers and method are
        // set again before every request.
        httpHelper.setHeadersInitialized(true);
        httpHelper.setHeaders(headers);
        httpHelper.setMethod(HttpManager.HttpMethod.POST);
        httpHelper.request(ApiUrls.accountConfigAbout, agreementCallback);
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled only if it has not been already, then nulled so it is not reused.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            System.gc();
            backgroundBitmap = null;
        }
        // Releasing and nulling the helper means a late send-code path would fetch a new instance
        // rather than reuse this one.
        if (httpHelper != null) {
            httpHelper.release();
            httpHelper = null;
        }
        super.onDestroy();
    }

    /**
     * 控件初始化
     */
    private void bindViews() {
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        passwordInput = (EditText) findViewById(R.id.et_password);
        codeInput = (EditText) findViewById(R.id.et_code);
        sendCodeView = (TextView) findViewById(R.id.tv_sendcode);
        titleView = (TextView) findViewById(R.id.tv_title);
        registView = (TextView) findViewById(R.id.tv_regist);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        eyeView = (ImageView) findViewById(R.id.iv_eye);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        backView = (ImageView) findViewById(R.id.iv_back);
        rootImage = (ImageView) findViewById(R.id.img_root);
        // Kept in a field so that onDestroy can recycle it.
        backgroundBitmap = BitmapUtils.decodeResource(this, R.mipmap.bg_login_compressed);
        rootImage.setImageBitmap(backgroundBitmap);

        // The watchers are added only after every input is found, because each watcher reads all
        // three fields.
        mobileInput.addTextChangedListener(mobileWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        registView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        eyeView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * 获取發送驗證碼所需的key
     */
    private void requestValidateCodeHeaders() {
        // The map is cleared or created, so each send-code tap starts from the same six headers.
        if (headers != null) {
            headers.clear();
        } else {
            headers = new ArrayMap<>();
        }
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("token", "");
        headers.put("version", String.valueOf(new AppVersionHelper(activityContext).getVersionCode()));
        headers.put("uid", "");
        headers.put("AppType", AppInfo.getAppType());
        headers.put("Channel", ScreenUtil.getChannel(activityContext));
        // Covers the case where onDestroy has already set the helper to null.
        if (httpHelper == null) {
            httpHelper = HttpManager.getInstance(activityContext);
        }
        httpHelper.setHeadersInitialized(true);
        httpHelper.setHeaders(headers);
        // Switches the shared helper to GET; the reply goes to sendCodeCallback.
        httpHelper.setMethod(HttpManager.HttpMethod.GET);
        httpHelper.request(ApiUrls.sysAppKeyV4, sendCodeCallback);
    }

    private TextView sendCodeView;
    private TextView registView;
    private TextView agreementView;
    private TextView titleView;
    private EditText mobileInput;
    private EditText passwordInput;
    private EditText codeInput;
    private ImageView eyeView;
    private ImageView deleteView;
    private ImageView backView;
    private TopBarView topBar;
    private TextLimitWatcher helper;
    /**
     * Stores the user-agreement link from the config request; failure and no-network replies are
     * ignored, so agreementUrl keeps its previous value.
     */
    private DataCallback agreementCallback = new DataCallback() {
        @Override
        public void getDataSuccess(int what, String msg) {
            response = new AboutModel();
            GsonUtils jsonParser = new GsonUtils();
            response = jsonParser.fromJson(msg, AboutModel.class);
            // Only resultCode 1000 is accepted; a null parse or another code leaves data and
            // agreementUrl unchanged.
            if (response != null && 1000 == response.getResultCode()) {
                data = response.getData();
                agreementUrl = data.getUserAgreement();
            }
        }

        @Override
        public void getDataFail(int what, String msg) {
        }

        @Override
        public void notNet(int what) {
        }
    };
    /**
     * Continues the send-code flow: on success it asks for the SMS code with the key, otherwise it
     * shows a failure toast.
     */
    private DataCallback sendCodeCallback = new DataCallback() {
        @Override
        public void getDataSuccess(int what, String msg) {
            APPKEYModel response = new GsonUtils().fromJson(msg, APPKEYModel.class);
            // On 1000 the data string is the app key; the button is relabeled as sending and
            // turned yellow before requestValidateCode receives mobile, countdownSeconds (60),
            // pageType and the key.
            if (response != null && response.getResultCode() == 1000) {
                appKey = response.getData();
                sendCodeView.setText(getResources().getString(R.string.forget_password_sending));
                sendCodeView.setBackgroundResource(R.drawable.bg_ffde00_no_fillet_half_r);
                requestValidateCode(activityContext, sendCodeView, mobile, countdownSeconds, pageType, appKey);
            } else {
                // A null parse or a code other than 1000 gives the same code-failure toast as
                // getDataFail; notNet shows the network-failure text instead.
                mFailTextToast(what, getString(R.string.code_failure));
            }
        }

        @Override
        public void getDataFail(int what, String msg) {
            mFailTextToast(what, getString(R.string.code_failure));
        }

        @Override
        public void notNet(int what) {
            mFailTextToast(what, getString(R.string.network_failure));
        }
    };
}
