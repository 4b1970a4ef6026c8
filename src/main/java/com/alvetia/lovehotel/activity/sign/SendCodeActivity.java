/*
 * Runs the second step of phone sign-up: it shows the target number, lets the user enter the
 * texted code and a new password, and submits them. A countdown starts as soon as the screen
 * opens. A TimerTask decrements remainingSeconds once a second on a background thread and posts a
 * message to timerHandler, which updates the send-code button on the main thread. Tapping
 * send-code first fetches a key from ApiUrls.sysAppKeyV4; requestCallback then passes the returned
 * data and the current remainingSeconds to requestValidateCode. Both text watchers keep the
 * confirm button's look in step with whether both fields are filled.
 */
package com.alvetia.lovehotel.activity.sign;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.model.APPKEYModel;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.AppVersionHelper;
import unnamed.BitmapUtils;
import unnamed.TimeUtil;
import unnamed.ScreenUtil;
import unnamed.CommonUtils;
import unnamed.PasswordUtils;

/**
 * 发送验证码
 */
public class SendCodeActivity extends SignBaseActivity implements View.OnClickListener {
    private Context context = this;
    private TopBarView topBar;

    /**
     * Decoded in bindViews and recycled in onDestroy, so the image lives exactly as long as the
     * screen.
     */
    private Bitmap backgroundBitmap;
    private ImageView rootImage;

    private EditText codeEdit;
    private TextView sendCodeButton;
    private EditText passwordEdit;
    private TextView confirmButton, titleText;
    private ImageView deleteIcon, eyeIcon, backIcon;
    private TextView agreementText;
    private String agreementUrl;
    private String hintText, verifyToken;
    private SpannableString hintSpan;
    /**
     * sendType is passed unchanged to every requestValidateCode call, and nothing in this class
     * reassigns it.
     */
    private String requestId, code, password, sendType = "0";
    private String cellphone, currentTime;
    private HttpManager httpClient;
    /**
     * Means "the next eye tap will reveal the text", not "the text is visible now"; starting at
     * true makes the first tap show the password in plain text.
     */
    private boolean passwordVisible = true;
    /**
     * Written by CountdownTask on the timer thread and read and reset by timerHandler on the main
     * thread; it returns to totalSeconds once it drops below 1.
     */
    private int remainingSeconds = 60;
    private int totalSeconds = 60;
    private ArrayMap<String, String> headers = new ArrayMap<>();
    /**
     * Handles only the key request made by requestSendCode; a network failure, a failed call or a
     * result code other than 1000 each end in a toast.
     */
    private DataCallback requestCallback = new DataCallback() {

        @Override
        public void notNet(int reqid) {
            mFailTextToast(reqid, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int reqid, String jsonData) {
            APPKEYModel model = new GsonUtils().fromJson(jsonData, APPKEYModel.class);
            if (model != null && model.getResultCode() == 1000) {
                // The data field of the response is kept as verifyToken and forwarded at once, so
                // the code request is made only after the key call succeeds.
                verifyToken = model.getData();
                sendCodeButton.setText(getString(R.string.forget_password_sending));
                sendCodeButton.setBackgroundResource(R.drawable.bg_orange_no_fillet_half_btn);
                // Receives the seconds left on the running countdown, not a fresh 60, because the
                // timer is never restarted here.
                requestValidateCode(context, sendCodeButton, cellphone, remainingSeconds, sendType, verifyToken);
            } else {
                mFailTextToast(reqid, getString(R.string.code_failure));
            }
        }

        @Override
        public void getDataFail(int reqid, String failData) {
            mFailTextToast(reqid, getString(R.string.code_failure));
        }
    };
    private Timer timer;
    private CountdownTask countdownTask;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so view updates from timer ticks happen on the UI thread.
     */
    Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // The first tick runs at once and has already decremented, so the button reads
                    // 59 first; after the 60th tick the value is 0, which ends the countdown and
                    // re-enables the button.
                    if (remainingSeconds < 1) {
                        timer.cancel();
                        timer.purge();
                        sendCodeButton.setText(getString(R.string.send_code_text5));
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setBackgroundResource(R.drawable.bg_ffde00_no_fillet_half_r);
                        // Resets the counter so any later countdown would start from the full 60
                        // seconds again.
                        remainingSeconds = totalSeconds;
                    } else {
                        sendCodeButton.setText(remainingSeconds + getString(R.string.send_code_text6));
                        sendCodeButton.setBackgroundResource(R.drawable.bg_orange_no_fillet_half_btn);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The confirm button turns highlighted only when both fields hold non-whitespace text;
            // a field of spaces alone still counts as empty.
            if (TextUtils.isEmpty(passwordEdit.getText().toString().trim()) == false && TextUtils.isEmpty(codeEdit.getText().toString().trim()) == false) {
                confirmButton.setBackgroundResource(R.drawable.bg_ffde00_no_fillet);
                confirmButton.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            } else if (TextUtils.isEmpty(passwordEdit.getText().toString().trim()) || TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                confirmButton.setBackgroundResource(R.drawable.bg_gray_no_fillet_btn);
                confirmButton.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            }
            // Shows the clear icon only while the code field has non-blank text; it is INVISIBLE
            // rather than GONE, so the layout does not shift.
            if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                deleteIcon.setVisibility(View.INVISIBLE);
            } else {
                deleteIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same highlight rule as the code watcher, so typing in either field updates the
            // confirm button.
            if (TextUtils.isEmpty(passwordEdit.getText().toString().trim()) == false && TextUtils.isEmpty(codeEdit.getText().toString().trim()) == false) {
                confirmButton.setBackgroundResource(R.drawable.bg_ffde00_no_fillet);
                confirmButton.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            } else if (TextUtils.isEmpty(passwordEdit.getText().toString().trim()) || TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                confirmButton.setBackgroundResource(R.drawable.bg_gray_no_fillet_btn);
                confirmButton.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            }
            if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                eyeIcon.setVisibility(View.INVISIBLE);
            } else {
                eyeIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Caps the password at 15 characters. For example, a 16th typed character triggers the
            // toast and delete(15, 16), leaving 15. The setText that follows re-enters this
            // watcher, but the length is then 15, so the cap cannot recurse.
            if (editable.length() > 15) {
                Logger.showToast(context, getString(R.string.forget_password_toast5) + "15" + getString(R.string.forget_password_toast6));
                editable.delete(15, editable.length());
                if (editable != null && passwordEdit != null) {
                    passwordEdit.setText(editable);
                    // Without this, setText would leave the cursor at the start of the field.
                    passwordEdit.setSelection(passwordEdit.length());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the base class sees the colour during its own setup.
        setStatusBarColor(R.color.color_000000);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendcode);
        setPageNameTag(getString(R.string.send_code_page));
        Intent intent = getIntent();
        cellphone = intent.getStringExtra("CELLPHONE");
        currentTime = intent.getStringExtra("CURRENTTIME");
        agreementUrl = intent.getStringExtra("USERAGREEMENT");
        // Taken once when the screen opens and never read again in this class.
        requestId = TimeUtil.now();
        // Must come before showPhoneHint and startCountdown, since both write to views that
        // bindViews looks up.
        bindViews();
        showPhoneHint();
        // The countdown starts on opening, before any send-code tap.
        startCountdown();
    }

    private void showPhoneHint() {
        if (!TextUtils.isEmpty(cellphone)) {
            hintText = getString(R.string.send_code_text1) + cellphone + getString(R.string.send_code_text2);
            hintSpan = new SpannableString(hintText);
            // Colours the range from offset 2 up to 2 plus the phone number's length. For an
            // 11-digit number that is [2, 13), which covers the number only if send_code_text1 is
            // exactly two characters long.
            hintSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_27D7B0)), 2, cellphone.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(hintSpan);
        } else {
            titleText.setText(getString(R.string.send_code_text3));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                returnToCaller();
                break;
            case R.id.tv_ok:
                ScreenUtil.hideSoftInput(confirmButton, context);
                validateAndSubmit();
                break;
            case R.id.tv_sendcode:
                ScreenUtil.hideSoftInput(sendCodeButton, context);
                onSendCodeClick();
                break;
            case R.id.tv_agreement:
                ScreenUtil.hideSoftInput(agreementText, context);
                Intent intent = new Intent(context, AdvanceWebActivity.class);
                intent.putExtra("url", agreementUrl);
                intent.putExtra("titel", getString(R.string.regist_protocol));
                startActivity(intent);
                break;
            case R.id.iv_eye:
                ScreenUtil.hideSoftInput(eyeIcon, context);
                // Swaps between plain and masked display without touching the text, then flips the
                // flag so the next tap does the opposite.
                if (passwordVisible) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeIcon.setImageResource(R.mipmap.ic_eye_poen);
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeIcon.setImageResource(R.mipmap.ic_eye_close);
                }
                passwordVisible = !passwordVisible;
                passwordEdit.postInvalidate();
                // Places the cursor at the trimmed length, so with trailing spaces it lands before
                // them rather than at the very end.
                passwordEdit.setSelection(passwordEdit.getText().toString().trim().length());
                break;
            case R.id.iv_delete:
                ScreenUtil.hideSoftInput(deleteIcon, context);
                codeEdit.setText("");
                break;
            default:
                break;
        }
    }

    private void onSendCodeClick() {
        // Without a phone number, no network call is made and only a toast is shown.
        if (!TextUtils.isEmpty(cellphone)) {
            requestSendCode();
        } else {
            Logger.showToast(context, getString(R.string.send_code_text4));
        }
    }

    //发送验证码
    private void requestSendCode() {
        // The headers map is rebuilt on every request, so values from an earlier call cannot carry
        // over.
        if (headers != null) {
            headers.clear();
        } else {
            headers = new ArrayMap<>();
        }
        if (httpClient == null) httpClient = HttpManager.getInstance(context);
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("token", "");

        int phoneVersion = new AppVersionHelper(context).getVersionCode();
        headers.put("version", String.valueOf(phoneVersion));
        headers.put("uid", "");
        headers.put("AppType", AppInfo.getAppType());
        headers.put("Channel", ScreenUtil.getChannel(context));
        // The shared HttpManager instance is given these headers and set to GET before the
        // request; the reply goes to requestCallback.
        httpClient.setHeadersInitialized(true);
        httpClient.setHeaders(headers);
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        httpClient.request(ApiUrls.sysAppKeyV4, requestCallback);
    }

    private void startCountdown() {
        // With no phone number, the button keeps its default state and no timer is created, so no
        // countdown messages are ever posted.
        if (!TextUtils.isEmpty(cellphone)) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(getString(R.string.forget_password_sending));
            sendCodeButton.setBackgroundResource(R.drawable.bg_ffde00_no_fillet_half_r);
            countdownTask = new CountdownTask();
            timer = new Timer();
            // A delay of 0 and a period of 1000 ms give one tick immediately and then one tick per
            // second until timerHandler cancels it.
            timer.schedule(countdownTask, 0, 1000);
        } else {
            Logger.showToast(context, getString(R.string.send_code_text4));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from reaching the handler after the views are gone.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            System.gc();
            backgroundBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Checks run in a fixed order: phone, code, then the password rules. Each check either toasts
     * or returns, so only the first problem is reported. Only input that passes every check
     * reaches registerByPhone.
     */
    private void validateAndSubmit() {
        if (!CommonUtils.isValidPhone(context, cellphone)) {
            return;
        }
        code = codeEdit.getText().toString().trim();
        if (!CommonUtils.isValidVerifyCode(context, code)) {
            return;
        }
        // Unlike the code, the password is not trimmed, so leading or trailing spaces are left for
        // containsInvalidChars and the length checks to judge.
        password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Logger.showToast(context, getString(R.string.edit_password));
        } else if (PasswordUtils.containsInvalidChars(password)) {
            Logger.showToast(context, getString(R.string.forget_password_toast1));
        } else if (password.length() < 6) {
            Logger.showToast(context, getString(R.string.forget_password_toast2) + "6" + getString(R.string.digit));
        } else if (password.length() > 15) {
            Logger.showToast(context, getString(R.string.forget_password_toast3) + "15" + getString(R.string.digit));
        } else if (PasswordUtils.isWeakPassword(password)) {
            Logger.showToast(context, getString(R.string.forget_password_toast4));
        } else {
            registerByPhone(context, cellphone, password, code, TimeUtil.now());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each field is checked separately, so a touch inside one field still hides the keyboard
        // if it was opened for the other.
        if (!isTouchInView(codeEdit, event)) {
            ScreenUtil.hideSoftInput(codeEdit, context);
        }
        if (!isTouchInView(passwordEdit, event)) {
            ScreenUtil.hideSoftInput(passwordEdit, context);
        }
        return super.onTouchEvent(event);
    }

    private void bindViews() {
        rootImage = (ImageView) findViewById(R.id.img_root);
        backgroundBitmap = BitmapUtils.loadCompressedBitmap(this, R.mipmap.bg_login_compressed);
        rootImage.setImageBitmap(backgroundBitmap);
        titleText = (TextView) findViewById(R.id.tv_title);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeButton = (TextView) findViewById(R.id.tv_sendcode);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        eyeIcon = (ImageView) findViewById(R.id.iv_eye);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        confirmButton = (TextView) findViewById(R.id.tv_ok);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        agreementText = (TextView) findViewById(R.id.tv_agreement);

        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        codeEdit.addTextChangedListener(codeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The phone number is returned whenever back is pressed. super.onKeyDown still runs
        // afterwards, for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToCaller();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnToCaller() {
        Intent data = new Intent();
        // Gives the calling screen its phone number back with RESULT_OK, whether the user left by
        // the back icon or the back key.
        data.putExtra("CELLPHONE", cellphone);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A new instance is needed for each schedule, because a TimerTask cannot be scheduled twice.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // Only decrements and signals; every check of the value and every view change is left
            // to timerHandler on the main thread.
            remainingSeconds--;
            Message msg = new Message();
            //将要传递的参数用Message存储起来
            msg.what = 1;
            //参数what作为标志
            timerHandler.sendMessage(msg);
        }
    }
}
