/*
 * Shows the about page for one of two app variants: on creation it starts a version check and an
 * about-info request, then fills the result label, the customer-service number and the agreement
 * and privacy links from the replies. Taps on the rows lead to an update session, web pages, the
 * app market or a phone call. requestCheckVersion must run before requestAboutInfo, because only
 * the former assigns httpRequest, which the latter then switches to POST with custom headers. The
 * static hasNewVersion flag is set by the version callback and by the update listener, and it
 * decides whether tapping the version row starts an update. Calling the service line goes through
 * a permission request, a confirmation dialog and a last permission check before the call intent
 * starts.
 */
package com.alvetia.lovehotel.activity.mine.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.AboutModel;
import com.alvetia.lovehotel.model.CheckVersionModel;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.MarketUtils;
import unnamed.AppInfo;
import unnamed.ApiUrls;
import unnamed.SimpleDialog;
import unnamed.AppVersionHelper;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.LogUtils;
import unnamed.PermissionRequester;
import unnamed.ScreenUtils;
import unnamed.SessionManager;

/**
 * 关于恋爱酒店和欢旅的界面
 */
public class AboutApplicationActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Activity context captured at construction and used for dialogs, toasts, colors and package
     * lookups.
     */
    private Context context = AboutApplicationActivity.this;
    private TextView resultText;
    private TextView phoneText;

    /**
     * Filled only by a successful about-info reply; until then both are null and are passed as
     * such in the web intents.
     */
    private String agreementUrl;
    private String privacyUrl;
    /**
     * Number shown in the dialog text and appended to the dial URI; failure paths replace it with
     * the aboutapplication_text4 string.
     */
    private String serviceTel;

    /**
     * Disabled at creation and enabled only by a reply that carries a non-empty service number.
     */
    private RelativeLayout customerServiceLayout;
    private HttpManager httpRequest;

    private SimpleDialog callDialog;

    /**
     * Static, so it is shared by every instance and kept for the life of the process; onCreate
     * does not reset it, so a true value from an earlier visit enables the update tap before the
     * new check replies.
     */
    public static boolean hasNewVersion = false;

    // 检查新版本回调监听
    DataCallback checkVersionListener = new DataCallback() {
        // Every failure path here shows the same check-version result text and leaves
        // hasNewVersion as it was.
        @Override
        public void notNet(int requestCode) {
            LogUtils.logError("网络错误");
            resultText.setText(getString(R.string.about_application_check_version_result));
        }

        @Override
        public void getDataSuccess(int requestCode, String resultJson) {
            GsonUtils gsonUtils = new GsonUtils();
            CheckVersionModel checkVersionModel = gsonUtils.fromJson(resultJson,CheckVersionModel.class);
            if (checkVersionModel == null) {
                resultText.setText(getString(R.string.about_application_check_version_result));
            } else {
                if(checkVersionModel.getData() != null
                        && checkVersionModel.getResultCode() == 1000) {
                    CheckVersionModel.DataEntity dataEntity = checkVersionModel.getData();
                    // Compares the server's integer version with the installed version code; for
                    // example, server 42 against installed 41 shows the update text, while 41 or
                    // lower shows the no-update text.
                    if(dataEntity.getVersion() > ScreenUtils.getVersionCode(context)){
                        //有版本更新
                        if(!TextUtils.isEmpty(dataEntity.getVersionName())) {
                            // The version name is appended to the prefix string when present;
                            // otherwise the generic update text is used.
                            resultText.setText(getString(R.string.aboutapplication_text3) + dataEntity.getVersionName());
                        }else {
                            resultText.setText(getString(R.string.aboutapplication_text2));
                        }
                        resultText.setTextColor(ContextCompat.getColor(context, R.color.color_EF6200));
                        // The only place the check sets the flag; no path in this callback sets it
                        // back to false.
                        hasNewVersion = true;
                    }else {
                        //没有版本更新
                        resultText.setText(getString(R.string.about_application_check_version_result));
                    }
                }else {
                    resultText.setText(getString(R.string.about_application_check_version_result));
                }
            }
        }

        @Override
        public void getDataFail(int requestCode, String failMessage) {
            LogUtils.logError("检测版本出错");
            resultText.setText(getString(R.string.about_application_check_version_result));
        }
    };

    //请求获取关于信息
    private DataCallback aboutInfoListener = new DataCallback() {

        @Override
        public void notNet(int requestCode) {
            // With no network the default number is shown and the row stays disabled, so the call
            // dialog cannot open.
            mFailTextToast(requestCode,getString(R.string.network_failure));
            serviceTel = getString(R.string.aboutapplication_text4);
            phoneText.setText(serviceTel);
            customerServiceLayout.setEnabled(false);
        }

        @Override
        public void getDataSuccess(int requestCode, String resultJson) {
            AboutModel aboutModel = new AboutModel();
            GsonUtils gsonUtils = new GsonUtils();
            // The parsed model replaces the placeholder instance; null means the reply could not
            // be parsed.
            aboutModel = gsonUtils.fromJson(resultJson, AboutModel.class);

            if(aboutModel == null){
                // The default number is shown, but the row keeps the enabled state it had, which
                // after onCreate is disabled.
                serviceTel = getString(R.string.aboutapplication_text4);
                phoneText.setText(serviceTel);
                return;
            }else if(1000 != aboutModel.getResultCode()){
                // A result code other than 1000 shows the server message as a toast and leaves
                // links and number unchanged.
                mFailTextToast(aboutModel.getResultCode(), aboutModel.getMessage());
            }else{

                // Dereferenced without a null check, so a reply with code 1000 must carry data.
                AboutModel.DataEntity dataEntity = aboutModel.getData();
                agreementUrl = dataEntity.getUserAgreement();
                privacyUrl = dataEntity.getPrivacyPolicy();
                serviceTel = dataEntity.getServiceTel();
                // For an empty number only serviceTel gets the default text; the label and the
                // row's enabled state are not touched in this branch.
                if(TextUtils.isEmpty(serviceTel)) {//给个电话
                    serviceTel = getString(R.string.aboutapplication_text4);
                }else{
                    customerServiceLayout.setEnabled(true);
                    phoneText.setText(serviceTel);
                }
            }
        }

        @Override
        public void getDataFail(int requestCode, String failMessage) {
            // The failure message is ignored and an empty string is passed instead.
            mFailTextToast(requestCode,"");
            serviceTel = getString(R.string.aboutapplication_text4);
            phoneText.setText(serviceTel);
            customerServiceLayout.setEnabled(false);
        }
    };

    //拨打电话监听
    SimpleDialog.DialogCallback callDialogListener = new SimpleDialog.DialogCallback() {
        // yesClick does nothing; noClick is the callback that places the call.
        @Override
        public void yesClick(int requestCode) {

        }

        @Override
        public void noClick() {
            //拨打电话
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(getString(R.string.aboutapplication_text5) + serviceTel));
            // ACTION_CALL needs CALL_PHONE, so the grant is checked again at call time; without it
            // the method returns silently.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }
    };
    // 更新的回调
    private SessionManager.SessionListener updateListener = new SessionManager.SessionListener() {
        // A clears the flag, while B and C keep it true, so another tap on the version row starts
        // a new SessionManager.
        @Override
        public void onStatusA() {
            resultText.setText(getString(R.string.aboutapplication_text6));
            hasNewVersion = false;
        }

        @Override
        public void onStatusB() {
            resultText.setText(getString(R.string.aboutapplication_text7));
            hasNewVersion = true;
        }

        @Override
        public void onStatusC() {
            resultText.setText(getString(R.string.aboutapplication_text8));
            hasNewVersion = true;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_application);

        initTopBar();
        // App type "0" selects one page tag; any other value selects the other.
        if("0".equals(AppInfo.getAppType())){
            setPageNameTag("关于欢旅界面");
        }else{
            setPageNameTag("关于恋爱酒店界面");
        }
        findViewById(R.id.check_version).setOnClickListener(this);
        findViewById(R.id.protocol).setOnClickListener(this);
        findViewById(R.id.clause).setOnClickListener(this);
        findViewById(R.id.score).setOnClickListener(this);
        customerServiceLayout = findViewById(R.id.customer_service_phone);
        customerServiceLayout.setOnClickListener(this);
        // Stays disabled until the about-info reply provides a number.
        customerServiceLayout.setEnabled(false);
        resultText = findViewById(R.id.check_version_result);
        phoneText = findViewById(R.id.tv_cell);
        View line = findViewById(R.id.line_view);
        RelativeLayout score = findViewById(R.id.score);

        TextView code = findViewById(R.id.version_code);
        // Shows "Ver." followed by the installed version name.
        code.setText("Ver." + ScreenUtils.getVersionName(AboutApplicationActivity.this));

        // Order matters: requestCheckVersion assigns httpRequest, which requestAboutInfo uses
        // without assigning it.
        requestCheckVersion();
        requestAboutInfo();
    }

    /**
     * 初始化 TopBar
     *
     */
    public void initTopBar(){
        // The title comes from AppInfo.getAppName, the left button finishes the activity, and the
        // divider line is hidden.
        TopBarView topBarView = findViewById(R.id.top_view);
        topBarView.setTitleVisible(View.VISIBLE);
        topBarView.setTitileText(AppInfo.getAppName());
        topBarView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutApplicationActivity.this.finish();
            }
        });
        topBarView.setViewLineVisible(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_version:
                //检测版本
                if(hasNewVersion){
                    // A new SessionManager is built on each tap while the flag is true; when it is
                    // false the tap does nothing.
                    final SessionManager sessionManager = new SessionManager(AboutApplicationActivity.this);
                    sessionManager.setShowDialog(true);
                    sessionManager.setListener(updateListener);
                }
                break;
            case R.id.protocol:
                //用户协议
                Intent protocolIntent = new Intent();
                protocolIntent.setClass(this, AdvanceWebActivity.class);
                protocolIntent.putExtra("url", agreementUrl);
                // The extras use the keys "url" and "titel" as spelled; the same keys are used for
                // the privacy page below.
                protocolIntent.putExtra("titel",getString(R.string.about_application_protocol_text));
                startActivity(protocolIntent);
                break;
            case R.id.clause:
                //隐私条款
                Intent clauseIntent = new Intent();
                clauseIntent.setClass(this, AdvanceWebActivity.class);
                clauseIntent.putExtra("url", privacyUrl);
                clauseIntent.putExtra("titel",getString(R.string.privacy_policy));
                startActivity(clauseIntent);
                break;
            case R.id.score:
                //打分
                new MarketUtils();
                // The market intent is tried first; if no activity can handle it, the market URL
                // from AppInfo is opened with a view intent.
                Intent intent = MarketUtils.getMarketIntent(context);
                if (MarketUtils.isIntentAvailable(context, intent)) {
                    startActivity(intent);
                }else{
                    //进入拉起浏览器激活搜索
                    Uri uri = Uri.parse(AppInfo.getMarketUrl());
                    Intent intentBuy = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intentBuy);
                }
                break;
            case R.id.customer_service_phone:
                //客服电话
                callDialog = new SimpleDialog(context,callDialogListener,"",getString(R.string.aboutapplication_dialog1) + serviceTel,getString(R.string.cancel),getString(R.string.aboutapplication_dialog2));
                // The dialog is built before the permission request so that both onGranted and
                // onRequestPermissionsResult can show it; each tap replaces the previous dialog
                // reference.
                PermissionRequester.requestPermission(context,Manifest.permission.CALL_PHONE,
                        getString(R.string.aboutapplication_toast1),
                        true,
                        new PermissionRequester.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                if (!isFinishing()) {
                                    callDialog.show();
                                }
                            }

                            @Override
                            public void onRetry() {
                                LogUtils.showToast(context,getString(R.string.aboutapplication_toast2));
                            }
                        });

                break;
        }
    }

    /**
     * 查询新的版本
     *
     */
    private void requestCheckVersion() {
        // The manager is stored in the field for requestAboutInfo and onDestroy; this request is a
        // GET with platformId set to "0".
        httpRequest = HttpManager.getInstance(context);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.request(ApiUrls.sysCheckVersion + "?platformId=" + "0", checkVersionListener);
    }


    /**
     * 请求关于信息
     *
     */
    private void requestAboutInfo(){
        // The headers carry an empty token and uid, the installed version code, the app type and
        // the channel; setHeadersInitialized(true) is called before setHeaders.
        ArrayMap<String, String> headerParamsMap = new ArrayMap<>();
        headerParamsMap.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headerParamsMap.put("token", "");
        AppVersionHelper deviceInfo = new AppVersionHelper(context);
        headerParamsMap.put("version", String.valueOf(deviceInfo.getVersionCode()));
        headerParamsMap.put("uid", "");
        headerParamsMap.put("AppType", AppInfo.getAppType());
        headerParamsMap.put("Channel", ScreenUtils.getChannel(context));
        httpRequest.setHeadersInitialized(true);
        httpRequest.setHeaders(headerParamsMap);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        httpRequest.request(ApiUrls.accountConfigAbout,aboutInfoListener);
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 77: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (!isFinishing()) {
                        // The dialog is shown only when the first result is granted and the
                        // activity is not finishing; request codes other than 77 go to super.
                        callDialog.show();
                    }
                } else {
                    // 权限被拒绝
                    LogUtils.showToast(context, getString(R.string.aboutapplication_toast2));
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismiss and cancel run only while the dialog is showing.
        if(callDialog != null && callDialog.isShowing()){
            callDialog.dismiss();
            callDialog.cancel();
        }
        if(httpRequest != null){
            // The manager is released and the field nulled in onDestroy, before super.onDestroy
            // runs.
            httpRequest.release();
            httpRequest = null;
        }
        super.onDestroy();
    }
}
