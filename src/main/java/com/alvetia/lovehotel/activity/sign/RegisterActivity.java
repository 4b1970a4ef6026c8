/*
 * Runs the registration screen where the user types a phone number and asks for a verification
 * code. On creation it sends two requests through one shared HttpManager: one fetches the user
 * agreement link (POST) and one fetches an app key (GET). Because headers and method live on that
 * manager, each request sets them right before it calls request. Tapping next checks the number,
 * needs the app key (fetching it again if missing), then posts a send-code request. A success
 * opens SendCodeActivity with request code 1017, and its result can put a phone number back into
 * the field.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.model.APPKEYModel;
import com.alvetia.lovehotel.model.AboutModel;
import com.alvetia.lovehotel.model.Base;

import java.util.SortedMap;
import java.util.TreeMap;

import unnamed.AppInfo;
import unnamed.ApiUrls;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.AppVersionHelper;
import unnamed.BitmapUtils;
import unnamed.TimeUtil;
import unnamed.ScreenUtil;
import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.SignUtils;

/**
 * @des 输入手机号
 */

public class RegisterActivity extends SignBaseActivity implements View.OnClickListener {
    /**
     * Alias of this activity, used as the Context for toasts, intents, keyboard hiding and the
     * HTTP manager.
     */
    private Context context = RegisterActivity.this;
    private EditText phoneEditText;
    private TextView nextButton;
    private TextView titleView;
    private ImageView backView;
    private String phoneNumber;
    /**
     * Replaced by the parsed body of each send-code response and cleared in onDestroy.
     */
    private Base baseResult = new Base();
    private HttpManager httpRequest;
    private ImageView deleteView;
    private AboutModel aboutModel = new AboutModel();//后台返回数据的最外层
    private AboutModel.DataEntity aboutData = new AboutModel.DataEntity();//内部对象
    /**
     * Stays null until the agreement request returns result code 1000; it is then passed to the
     * agreement web page and to SendCodeActivity.
     */
    private String userAgreement;
    /**
     * Set only by appKeyCallback on result code 1000; while it is empty, tapping next fetches it
     * again instead of sending a code.
     */
    private String appKey;
    private TextView agreementView;
    private String currentTime;
    /**
     * Becomes true after the first send-code response with code 1000; later, a response whose
     * message equals register_toast2 still opens the code screen.
     */
    private boolean codeSent = false;
    private ImageView rootImage;
    private Bitmap backgroundBitmap;
    private ArrayMap<String, String> headerMap = new ArrayMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(R.color.color_000000);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setPageNameTag(getString(R.string.register_page));
        // Must be set before loadAgreement, which uses httpRequest with no null check.
        httpRequest = HttpManager.getInstance(context);
        // The agreement and app-key requests go out back to back, so each one sets its own headers
        // and method on the shared manager just before calling request.
        loadAgreement();
        loadAppKey();
        initViews();
    }

    @Override
    protected void onResume() {
        // sendVerifyCode changes the label to the checking text, and some success paths leave it
        // that way, so coming back to this screen restores the normal next label.
        nextButton.setText(getString(R.string.next_text));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager and drops the reference; callbacks that run after this point do not
        // use httpRequest.
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        // Recycles the background decoded in initViews, unless it is already recycled.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            System.gc();
            backgroundBitmap = null;
        }
        baseResult = null;
        aboutModel = null;
        aboutData = null;
        headerMap = null;
    }

    /**
     * 获取用户注册协议
     */
    private void loadAgreement() {
        // Token and uid are sent as empty strings; version comes from the app's version code;
        // AppType and Channel come from helper utilities.
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headerMap.put("token", "");
        headerMap.put("version", String.valueOf(new AppVersionHelper(context).getVersionCode()));
        headerMap.put("uid", "");
        headerMap.put("AppType", AppInfo.getAppType());
        headerMap.put("Channel", ScreenUtil.getChannel(context));
        // Header flag, headers and POST are applied to the manager as state, and the request right
        // after picks them up.
        httpRequest.setHeadersInitialized(true);
        httpRequest.setHeaders(headerMap);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        httpRequest.request(ApiUrls.accountConfigAbout,
                agreementCallback);
    }

    private void loadAppKey() {
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headerMap.put("token", "");
        headerMap.put("version", String.valueOf(new AppVersionHelper(context).getVersionCode()));
        headerMap.put("uid", "");
        headerMap.put("AppType", AppInfo.getAppType());
        headerMap.put("Channel", ScreenUtil.getChannel(context));
        // Gets the manager again if it was cleared, so a call from onNextClick still has one.
        if (this.httpRequest == null) {
            this.httpRequest = HttpManager.getInstance(context);
        }
        this.httpRequest.setHeadersInitialized(true);
        this.httpRequest.setHeaders(headerMap);
        // Unlike the agreement call, the app key is fetched with GET.
        this.httpRequest.setMethod(HttpManager.HttpMethod.GET);
        this.httpRequest.request(ApiUrls.sysAppKeyV4, appKeyCallback);
    }

    private DataCallback agreementCallback = new DataCallback() {
        @Override
        public void notNet(int requestCode) {
        }

        @Override
        public void getDataSuccess(int requestCode, String result) {
            if (aboutModel == null) {
                aboutModel = new AboutModel();
            }
            GsonUtils jsonUtil = new GsonUtils();
            // aboutModel is overwritten by the parsed body and may become null, which the next
            // check guards against.
            aboutModel = jsonUtil.fromJson(result, AboutModel.class);
            // 1000 is the success code checked on every response in this screen; other codes leave
            // userAgreement unchanged.
            if (aboutModel != null && 1000 == aboutModel.getResultCode()) {
                aboutData = aboutModel.getData();
                userAgreement = aboutData.getUserAgreement();
            }
        }

        @Override
        public void getDataFail(int requestCode, String result) {
        }
    };

    /**
     * 获取应用秘钥
     */
    private DataCallback appKeyCallback = new DataCallback() {
        @Override
        public void notNet(int requestCode) {
        }

        @Override
        public void getDataSuccess(int requestCode, String result) {
            GsonUtils jsonHelper = new GsonUtils();
            // If the body does not parse or the code is not 1000, appKey keeps its previous value.
            APPKEYModel baseString = jsonHelper.fromJson(result, APPKEYModel.class);
            if (null != baseString && baseString.getResultCode() == 1000) {
                appKey = baseString.getData();
            }
        }

        @Override
        public void getDataFail(int requestCode, String result) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                phoneEditText.setText("");
                break;
            case R.id.tv_agreement:
                ScreenUtil.hideKeyboard(agreementView, context);
                Intent protocolIntent = new Intent(context, AdvanceWebActivity.class);
                // The url extra is null if the agreement has not loaded yet; the title goes under
                // the key "titel" as written.
                protocolIntent.putExtra("url", userAgreement);
                protocolIntent.putExtra("titel", getString(R.string.regist_protocol));
                startActivity(protocolIntent);
                break;
            case R.id.tv_next:
                onNextClick();
                break;
            default:
                break;
        }
    }

    private void onNextClick() {
        // Trimmed before validation, so " 123 " is checked and sent as "123".
        phoneNumber = phoneEditText.getText().toString().trim();
        if (CommonUtils.isValidPhone(context, phoneNumber)) {
            // With no app key, the user sees a failure toast and a new key request starts; they
            // must tap next again after it arrives.
            if (TextUtils.isEmpty(appKey)) {
                Logger.showToast(context, "验证码发送失败，请重试");
                loadAppKey();
            } else {
                checkAndSendCode();
            }
        }
    }

    private void checkAndSendCode() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // "0" is the ValidateType sent with the code request and also used when building the
            // ValidateKEY.
            sendVerifyCode(context, phoneNumber, "0");
        }
    }

    private String buildSignature() {
        SortedMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("APPKEY_mobile", appKey);
        signParams.put("ValidateType", 0);
        String sign = SignUtils.createSign(signParams);
        return sign;
    }

    public void sendVerifyCode(final Context context, String cellphone, String type) {
        // The button is disabled and relabelled while the request runs; each callback enables it
        // again.
        nextButton.setText(getString(R.string.register_check_phone));
        nextButton.setEnabled(false);
        httpRequest = HttpManager.getInstance(context);
        postDataMap = new ArrayMap<>();
        postDataMap.put("Mobile", cellphone);
        postDataMap.put("ValidateType", type);
        // Joins app key, phone and type with underscores, for example key K, phone 123 and type 0
        // give "K_123_0", then passes it to SignUtils.encrypt and upper-cases the result.
        postDataMap.put("ValidateKEY", SignUtils.encrypt(appKey + "_" + cellphone + "_" + type).toUpperCase());
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headerMap.put("token", "");
        headerMap.put("version", String.valueOf(new AppVersionHelper(context).getVersionCode()));
        headerMap.put("uid", "");
        headerMap.put("AppType", AppInfo.getAppType());
        headerMap.put("Channel", ScreenUtil.getChannel(context));
        httpRequest.setHeadersInitialized(true);
        httpRequest.setHeaders(headerMap);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        httpRequest.requestWithParams(ApiUrls.sysSendValidateCodeV4, postDataMap, new DataCallback() {
            @Override
            public void notNet(int requestCode) {
                mFailTextToast(requestCode, getString(R.string.network_failure));
                nextButton.setText(getString(R.string.next_text));
                nextButton.setEnabled(true);
            }

            @Override
            public void getDataSuccess(int requestCode, String result) {
                baseResult = new Base();
                // The button is enabled at once, but on the two paths that open SendCodeActivity
                // the label keeps the checking text until onResume resets it.
                nextButton.setEnabled(true);
                try {
                    GsonUtils jsonUtil = new GsonUtils();
                    baseResult = jsonUtil.fromJson(result, Base.class);
                    // A body that parses to null shows register_toast1 and restores the label.
                    if (baseResult == null) {
                        mFailTextToast(0, getString(R.string.register_toast1));
                        nextButton.setText(getString(R.string.next_text));
                    } else if (1000 == baseResult.getResultCode()) {
                        Intent intent = new Intent(context, SendCodeActivity.class);
                        intent.putExtra("CELLPHONE", phoneNumber);
                        intent.putExtra("USERAGREEMENT", userAgreement);
                        currentTime = TimeUtil.getCurrentTime();
                        // An empty time from TimeUtil is normalized to "" so the extra is never
                        // null.
                        if (TextUtils.isEmpty(currentTime)) {
                            currentTime = "";
                        }
                        intent.putExtra("CURRENTTIME", currentTime);
                        startActivityForResult(intent, 1017);
                        codeSent = true;
                    } else if (TextUtils.equals(baseResult.getMessage(), getString(R.string.register_toast2)) && codeSent) {
                        Intent intent = new Intent(context, SendCodeActivity.class);
                        intent.putExtra("CELLPHONE", phoneNumber);
                        intent.putExtra("USERAGREEMENT", userAgreement);
                        currentTime = TimeUtil.getCurrentTime();
                        if (TextUtils.isEmpty(currentTime)) {
                            currentTime = "";
                        }
                        intent.putExtra("CURRENTTIME", currentTime);
                        startActivityForResult(intent, 1017);
                    } else {
                        // Any other response shows the server's message and restores the label.
                        Logger.showToast(context, baseResult.getMessage());
                        nextButton.setText(getString(R.string.next_text));
                    }
                } catch (Exception e) {
                    // A parse exception is only printed; the button is already enabled, and the
                    // label stays at the checking text.
                    e.printStackTrace();
                }
            }

            @Override
            public void getDataFail(int requestCode, String result) {
                // On failure the button is reset with no message shown, unlike the no-network
                // case, which shows a toast.
                nextButton.setText(getString(R.string.next_text));
                nextButton.setEnabled(true);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //如果点的不是输入框则隐藏软键盘
        if (!isTouchInView(phoneEditText, event)) {
            // isTouchInView is not defined in this class; the keyboard is hidden only for touches
            // outside the phone field.
            ScreenUtil.hideKeyboard(phoneEditText, context);
        }
        return super.onTouchEvent(event);
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.et_cellphone);
        nextButton = (TextView) findViewById(R.id.tv_next);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_back);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        rootImage = (ImageView) findViewById(R.id.img_root);
        // The decoded background is kept in a field so onDestroy can recycle it.
        backgroundBitmap = BitmapUtils.decodeResource(this, R.mipmap.bg_login_compressed);
        rootImage.setImageBitmap(backgroundBitmap);
        // The watcher keeps the next button style and delete icon in step with the field contents.
        phoneEditText.addTextChangedListener(phoneTextWatcher);
        titleView.setText(AppInfo.getAppName());
        nextButton.setOnClickListener(this);
        // The title has no case in onClick, so a tap on it falls to default and does nothing.
        titleView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        backView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1017:
                // Data and extras may be absent, for example if the user backs out, so both are
                // checked before reading CELLPHONE.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        phoneNumber = bundle.getString("CELLPHONE");
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            phoneEditText.setText(phoneNumber);
                            // Puts the cursor after the restored number.
                            phoneEditText.setSelection(phoneEditText.getText().toString().trim().length());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s; the two branches cover non-empty and empty, so
            // the else-if test always holds when it is reached.
            boolean mobileNotEmpty = !TextUtils.isEmpty(phoneEditText.getText().toString().trim());
            if (mobileNotEmpty) {
                // A non-empty field gets the yellow background with dark text; an empty one gets
                // gray with white text.
                nextButton.setBackgroundResource(R.drawable.bg_ffde00_no_fillet);
                nextButton.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            } else if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                nextButton.setBackgroundResource(R.drawable.bg_gray_no_fillet_btn);
                nextButton.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            }
            if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                // INVISIBLE hides the delete icon but keeps its layout space, so the field does
                // not shift as text appears.
                deleteView.setVisibility(View.INVISIBLE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
