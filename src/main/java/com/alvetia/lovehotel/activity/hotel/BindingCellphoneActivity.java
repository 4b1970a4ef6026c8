/*
 * Runs the screen where a signed-in user binds a phone number by entering the number, an SMS code
 * and a password. On create it fetches the user agreement link, and clicks then lead either to a
 * code request or to the bind request. Both go through validateAndProceed, which checks the inputs
 * before any network call. Requesting a code takes two steps: sendVerifyCode first fetches an app
 * key, and its callback then calls requestValidateCode with the number that was entered. One
 * HttpManager instance is shared by all requests, so each request sets its own headers and method
 * on it before sending.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.sign.SignBaseActivity;
import com.alvetia.lovehotel.model.APPKEYModel;
import com.alvetia.lovehotel.model.AboutModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.UserInfoDao;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.AppVersionHelper;
import unnamed.ScreenUtil;
import unnamed.CommonUtils;

/**
 * 绑定手机页面
 */
public class BindingCellphoneActivity extends SignBaseActivity implements
        View.OnClickListener {

    /**
     * Holds the activity itself and is used as the Context for toasts, keyboard hiding, intents
     * and the HTTP client.
     */
    private Context appContext = this;

    private EditText mobileInput;
    private EditText codeInput;
    private EditText passwordInput;
    private TextView sendCodeButton;
    private TextView submitButton;
    /**
     * The next three fields are filled by validateAndProceed on each click; sendCodeCallback later
     * reads mobile, so it holds the number as it was when the button was pressed.
     */
    private String mobile;
    private String password;
    private String validateCode;
    /**
     * Set only by agreementCallback when the config request returns 1000; until then it is null
     * and is passed to the web screen as is.
     */
    private String userAgreement;

    /**
     * Key returned by the sysAppKeyV4 request and handed to requestValidateCode for the code
     * request that follows.
     */
    private String appKey;

    /**
     * Reused by sendVerifyCode, which clears and refills it on every send so no old entries
     * remain.
     */
    private ArrayMap<String, String> headers = new ArrayMap<>();

    private TextView agreementButton;

    private HttpManager httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindingcellphone);
        // The client must exist before loadUserAgreement runs, because that method sends a request
        // at once.
        httpClient = HttpManager.getInstance(appContext);
        initViews();
        loadUserAgreement();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released and set to null here; sendVerifyCode and loadUserAgreement fetch a new instance
        // if they find it null.
        if (httpClient != null) {
            httpClient.release();
            httpClient = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard first; the code request starts only if validateAndProceed accepts
            // the phone number.
            case R.id.tv_sendcode: {// 发送验证码
                ScreenUtil.hideSoftInput(sendCodeButton, appContext);
                requestSendCode();
            }

            break;
            case R.id.tv_ok:// 提交
                ScreenUtil.hideSoftInput(submitButton, appContext);
                submitBinding();
                break;
            case R.id.tv_agreement:// 用户协议
                ScreenUtil.hideSoftInput(submitButton, appContext);
                ScreenUtil.hideSoftInput(agreementButton, appContext);
                Intent intent = new Intent(appContext,
                        AdvanceWebActivity.class);
                // The agreement link may still be null if the config request has not succeeded
                // yet.
                intent.putExtra("url", this.userAgreement);
                intent.putExtra("titel", getString(R.string.about_application_protocol_text));
                startActivity(intent);
                break;
            case R.id.btLeft:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestSendCode() {
        validateAndProceed(false);
    }

    /**
     * 点击提交，验证手机号码及密码是否合法，并进行修改绑定手机号的请求
     */
    private void submitBinding() {
        validateAndProceed(true);
    }

    /**
     * 验证表单及约定是否合法 isSubmitButton：提交按钮为true  验证码按钮为false
     */
    private void validateAndProceed(boolean isSubmitButton) {
        mobile = mobileInput.getText().toString().trim();
        // If the phone check fails, neither request is sent.
        if (CommonUtils.isValidPhone(appContext, mobile)) {
            if (isSubmitButton) {// 提交
                password = passwordInput.getText().toString().trim();
                validateCode = codeInput.getText().toString().trim();
                if (CommonUtils.isValidVerifyCode(appContext, validateCode)) {
                    if (TextUtils.isEmpty(password)) {
                        Logger.showToast(appContext, getString(R.string.forget_password_input));
                    } else if (password.length() < 6) {
                        Logger.showToast(appContext, getString(R.string.forget_password_toast2) + "6" + getString(R.string.digit));
                    } else if (password.length() > 15) {
                        Logger.showToast(appContext, getString(R.string.forget_password_toast3) + "15" + getString(R.string.digit));
                    } else {
                        bindMobile();
                    }
                }
            } else {// 验证码
                sendVerifyCode();
            }
        }
    }

    /**
     * Sets up the top bar with only the back button and a title, finds the form views and makes
     * this activity the click handler for all buttons.
     */
    private void initViews() {
        TopBarView topView = (TopBarView) findViewById(R.id.top_view);
        topView.getBtLeft().setVisibility(View.VISIBLE);

        topView.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_back, 0, 0, 0);

        topView.getBtRight().setVisibility(View.INVISIBLE);
        topView.setTitleVisible(View.VISIBLE);
        topView.setTitileText(getString(R.string.bindingcellphone_text1));
        // Clicks on the back button reach onClick as btLeft and close the screen.
        topView.getBtLeft().setOnClickListener(this);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        codeInput = (EditText) findViewById(R.id.et_code);
        passwordInput = (EditText) findViewById(R.id.et_password);// 密码
        sendCodeButton = (TextView) findViewById(R.id.tv_sendcode);
        submitButton = (TextView) findViewById(R.id.tv_ok);
        agreementButton = (TextView) findViewById(R.id.tv_agreement);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreementButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸位置不在输入框内时，对该输入框做处理
        if (!isTouchInView(mobileInput, event)) {
            ScreenUtil.hideSoftInput(mobileInput, appContext);
        }
        if (!isTouchInView(passwordInput, event)) {
            ScreenUtil.hideSoftInput(passwordInput, appContext);
        }
        if (!isTouchInView(codeInput, event)) {
            ScreenUtil.hideSoftInput(codeInput, appContext);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 绑定手机号码
     */
    private void bindMobile() {
        // Because the client is shared, headers and method left by the agreement or app key
        // request must be reset here before the POST.
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.POST);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mobile", mobile);
        params.put("pwd", password);
        params.put("validateCode", validateCode);
        // The body carries the number, the password and the SMS code, all trimmed by
        // validateAndProceed.
        httpClient.requestWithParams(ApiUrls.userFillUserInfo, params, bindCallback);

    }

    // 绑定手机回调
    private DataCallback bindCallback = new DataCallback() {
        @Override
        public void notNet(int resultCode) {
            mFailTextToast(resultCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int resultCode, String trim) {
            UserInfoModel mDetailBean = new GsonUtils().fromJson(trim, UserInfoModel.class);
            if (mDetailBean != null) {
                // 1000 is the success code; the server message is shown for success and failure
                // alike.
                if (1000 == mDetailBean.getResultCode()) {
                    UserInfoModel.Data mData = mDetailBean.getData();
                    mFailTextToast(mDetailBean.getResultCode(), mDetailBean.getMessage());
                    // The stored mobile is updated and the screen closes only when the reply
                    // includes a non-empty number; otherwise the user stays on the form.
                    if (mData != null && !TextUtils.isEmpty(mData.getMobile())) {
                        UserInfoDao.updateUserField("mobile", mData.getMobile());
                        finish();
                    }
                } else {
                    mFailTextToast(mDetailBean.getResultCode(), mDetailBean.getMessage());
                }
            } else {
                // A reply that does not parse is reported with result code 0 and a generic link
                // error.
                mFailTextToast(0, getString(R.string.link_error));
            }

        }

        @Override
        public void getDataFail(int resultCode, String errorMsg) {
            mFailTextToast(resultCode, getString(R.string.link_error));
        }

    };

    /**
     * 获取用户协议
     */
    private void loadUserAgreement() {
        // This local map hides the headers field, so the agreement request does not touch the map
        // sendVerifyCode reuses.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("token", "");
        headers.put("version", String.valueOf(new AppVersionHelper(appContext).getVersionCode()));
        headers.put("uid", "");
        headers.put("AppType", AppInfo.getAppType());
        headers.put("Channel", ScreenUtil.getChannel(appContext));
        if (httpClient == null) {
            httpClient = HttpManager.getInstance(this);
        }
        // Marks the headers as set so the client sends the map given next instead of its own.
        httpClient.setHeadersInitialized(true);
        httpClient.setHeaders(headers);
        httpClient.setMethod(HttpManager.HttpMethod.POST);
        httpClient.request(ApiUrls.accountConfigAbout, agreementCallback);

    }

    // 请求用户协议
    private DataCallback agreementCallback = new DataCallback() {
        @Override
        public void notNet(int resultCode) {
            mFailTextToast(resultCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int resultCode, String trim) {
            AboutModel mDetailBean = new AboutModel();
            // The new AboutModel above is replaced at once by the parsed result, which may be
            // null.
            mDetailBean = new GsonUtils().fromJson(trim, AboutModel.class);
            if (mDetailBean != null) {
                // On failure the user sees the server message, and userAgreement stays as it was.
                if (1000 == mDetailBean.getResultCode()) {
                    AboutModel.DataEntity mData = mDetailBean.getData();
                    userAgreement = mData.getUserAgreement();
                } else {
                    mFailTextToast(mDetailBean.getResultCode(),
                            mDetailBean.getMessage());
                }
            }

        }

        @Override
        public void getDataFail(int resultCode, String errorMsg) {
            mFailTextToast(resultCode, getString(R.string.link_error));
        }

    };

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // The field map is emptied rather than replaced, so it holds only the entries added below.
        if (null != headers) {
            headers.clear();
        } else {
            headers = new ArrayMap<>();
        }
        if (null == httpClient) {
            httpClient = HttpManager.getInstance(appContext);
        }
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("token", "");
        headers.put("version", String.valueOf(new AppVersionHelper(appContext).getVersionCode()));
        headers.put("uid", "");
        headers.put("AppType", AppInfo.getAppType());
        headers.put("Channel", ScreenUtil.getChannel(appContext));
        if (null == httpClient) {
            httpClient = HttpManager.getInstance(this);
        }
        httpClient.setHeadersInitialized(true);
        httpClient.setHeaders(headers);
        // The app key is fetched with GET, unlike the two POST requests.
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        httpClient.request(ApiUrls.sysAppKeyV4, sendCodeCallback);
    }

    // 请求发送验证码
    private DataCallback sendCodeCallback = new DataCallback() {
        @Override
        public void notNet(int resultCode) {
            mFailTextToast(resultCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int resultCode, String trim) {
            APPKEYModel mDetailBean = new GsonUtils().fromJson(trim, APPKEYModel.class);
            if (mDetailBean != null) {
                if (1000 == mDetailBean.getResultCode()) {
                    // Only after the key arrives is the actual code request sent, with the number
                    // saved at click time; the button text changes to show the send is under way.
                    appKey = mDetailBean.getData();
                    sendCodeButton.setText(getString(R.string.forget_password_sending));
                    requestValidateCode(appContext, sendCodeButton, mobile, 59, "3", appKey);// type=3
                } else {
                    // This branch and the failure paths all show the same code-failure message,
                    // whatever the server said.
                    mFailTextToast(resultCode, getString(R.string.code_failure));
                }
            } else {
                mFailTextToast(resultCode, getString(R.string.code_failure));
            }

        }

        @Override
        public void getDataFail(int resultCode, String errorMsg) {
            mFailTextToast(resultCode, getString(R.string.code_failure));
        }
    };

}
