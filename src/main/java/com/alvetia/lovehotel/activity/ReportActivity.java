/*
 * A report screen: it reads the target's ID and report location from the launching intent, fetches
 * the list of report categories with a GET request, and turns each category into a radio button.
 * Checking a button records its view ID, which is the category's server ID. Pressing submit maps
 * that ID back to a category code and posts it, the user ID, target and location, together with
 * the file paths held in aDatas, as one multipart-style request. A server ResultCode of 1000
 * counts as success in both callbacks. The submit button stays disabled until at least one
 * category has loaded.
 */
package com.alvetia.lovehotel.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.ReportTypeModel;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.SimpleDialog;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.UserInfoDao;
import unnamed.LoadingDialogManager;
import unnamed.LogUtils;
import unnamed.ScreenUtils;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup reportTypeGroup;

    /**
     * Starts empty and is replaced by the server's list on a successful load, so submitReport does
     * nothing until then.
     */
    private List<ReportTypeModel.DataEntity> reportTypes = new ArrayList<>();

    private TopBarView topBar;
    private int photoSpacing;
    private int photoPadding;
    private int photoColumns;
    private HttpManager requestManager;
    /**
     * Holds the code of the last category that matched selectedId and is not cleared between
     * submits.
     */
    private String reportType;

    private String targetId;
    /**
     * Stays 0 until a button is checked, so before any selection only a category whose ID is 0
     * would match in submitReport.
     */
    private int selectedId;
    private String selectedText;
    private SimpleDialog successDialog;
    private String reportLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setPageNameTag(getString(R.string.report_page));
        requestManager = HttpManager.getInstance(this);

        Intent intent = getIntent();
        // Both extras may be null if the caller left them out; they are sent as they are in the
        // submit map.
        targetId = intent.getStringExtra("targetID");
        reportLocation = intent.getStringExtra("reportLocation");
        initViews();
        initTopBar();
        initReportTypeListener();
        loadReportTypes();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void initViews() {
    }

    private void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.VISIBLE);
        topBar.setRightButtonText(getString(R.string.submit));
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.share_report_report));
        topBar.getBtLeft().setOnClickListener(this);
        topBar.getBtRight().setOnClickListener(this);
        // Kept disabled until reportTypeCallback adds at least one category, so submit cannot run
        // before reportTypes is filled.
        topBar.getBtRight().setEnabled(false);
        topBar.setViewLineVisible(View.GONE);

        reportTypeGroup = (RadioGroup) findViewById(R.id.rg_tag);
        photoSpacing = getResources().getDimensionPixelSize(R.dimen.distance_4);
        photoPadding = getResources().getDimensionPixelSize(R.dimen.distance_15);
        photoColumns = 4;
        // Called with the spacing and padding in pixels from dimension resources and a fixed
        // column count of 4.
        photoModule(this, 6, photoSpacing, photoPadding, photoColumns);
    }

    /**
     * The annotation only silences lint for API 17 calls; the listener body itself uses none.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initReportTypeListener() {
        reportTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                try {
                    // Works because each button's view ID was set to its category ID when it was
                    // created; the catch covers a lookup that finds no button, since the cast
                    // result is used straight away.
                    RadioButton temp = (RadioButton) findViewById(checkedId);
                    selectedId = temp.getId();
                    selectedText = temp.getText().toString();
                    LogUtils.debug("tempButton id = " + selectedId);
                    LogUtils.debug("tempButton content = " + selectedText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadReportTypes() {
        requestManager.setMethod(HttpManager.HttpMethod.GET);
        requestManager.request(ApiUrls.reportsTypes, reportTypeCallback);

    }

    DataCallback reportTypeCallback = new DataCallback() {
        @Override
        public void notNet(int connectStatus) {
            mFailTextToast(connectStatus, getString(R.string.network_failure));
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void getDataSuccess(int connectStatus, String responseString) {
            // A null model covers an unparsable body; a parsed body with another ResultCode shows
            // the server's message instead.
            ReportTypeModel reportTypeModel = new GsonUtils().fromJson(
                    responseString, ReportTypeModel.class);
            if (reportTypeModel == null) {
                mFailTextToast(connectStatus, getString(R.string.load_data_failure));
            } else {
                if (reportTypeModel.getResultCode() == 1000) {
                    reportTypes = reportTypeModel.getData();
                    if (reportTypes != null && reportTypes.size() > 0) {
                        for (int i = 0; i < reportTypes.size(); i++) {
                            RadioButton radioButton = new RadioButton(ReportActivity.this);
                            // Using the server ID as the view ID lets the checked-change listener
                            // and submitReport recover the category from the checked button.
                            radioButton.setId(reportTypes.get(i).getID());
                            radioButton.setBackgroundResource(R.drawable.bg_list);
                            radioButton.setCompoundDrawablePadding(20);
                            // A transparent button drawable hides the standard radio circle, and
                            // the check drawable is drawn at the end side instead; the relative
                            // variant needs API 17, hence the annotation.
                            radioButton.setButtonDrawable(android.R.color.transparent);
                            radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.btn_radio_check, 0);
                            // The padding of 15 dp and the height of 50 dp are converted to pixels
                            // with ScreenUtils.dip2px for the current screen density.
                            radioButton.setPadding(ScreenUtils.dip2px(ReportActivity.this, 15), 0, ScreenUtils.dip2px(ReportActivity.this, 15), 0);
                            radioButton.setText(reportTypes.get(i).getReportTypeName());
                            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                            radioButton.setTextColor(ContextCompat.getColor(ReportActivity.this, R.color.color_000000));
                            radioButton.setChecked(false);
                            reportTypeGroup.addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(ReportActivity.this, 50));
                        }
                        // Reached only when the list has at least one entry, so an empty list
                        // leaves submit disabled.
                        topBar.getBtRight().setEnabled(true);
                    }
                } else {
                    mFailTextToast(connectStatus, reportTypeModel.getMessage());
                }
            }
        }

        @Override
        public void getDataFail(int connectStatus, String responseString) {
            mFailTextToast(connectStatus, "");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLeft:
                finish();
                break;
            case R.id.btRight:
                submitReport();
                break;
        }
    }

    private void submitReport() {
        // The loop keeps the last entry whose ID equals selectedId. If none matches, reportType
        // keeps its previous value, which is null on the first attempt and triggers the toast.
        if (reportTypes != null && reportTypes.size() > 0) {
            for (int i = 0; i < reportTypes.size(); i++) {
                if (selectedId == reportTypes.get(i).getID()) {
                    reportType = reportTypes.get(i).getReportType();
                }
            }

            if (TextUtils.isEmpty(reportType)) {
                LogUtils.showToast(this, getString(R.string.report_toast1));
            } else {
                LoadingDialogManager.show(ReportActivity.this, getString(R.string.is_submitting), 0);
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("reportType", reportType);
                // The user ID is read from stored user info at submit time, not when the screen
                // opened.
                map.put("userID", UserInfoDao.getUserString("user_id"));
                map.put("targetID", targetId);
                map.put("reportLocation", this.reportLocation);
                List<String> files = new ArrayList<>();
                // Each path is trimmed of surrounding whitespace before upload; an empty aDatas
                // sends no files.
                for (int i = 0; i < aDatas.size(); i++) {
                    String path = aDatas.get(i).getPath().trim();
                    files.add(path);
                }
                // The shared request manager was last set to GET by loadReportTypes, so the method
                // must be switched before each upload.
                requestManager.setMethod(HttpManager.HttpMethod.POST);
                requestManager.requestWithFiles(ApiUrls.reportsReport, map, files, submitCallback);
            }
        }
    }

    DataCallback submitCallback = new DataCallback() {
        @Override
        public void notNet(int connectStatus) {
            LoadingDialogManager.dismiss();
            mFailTextToast(connectStatus, "");
        }

        @Override
        public void getDataSuccess(int connectStatus, String responseString) {
            try {
                LoadingDialogManager.dismiss();
                JSONObject jsonObject = new JSONObject(responseString);
                // optInt returns 0 when the key is missing, so a response without ResultCode takes
                // the error branch.
                if (jsonObject.optInt("ResultCode") == 1000) {
                    successDialog = new SimpleDialog(ReportActivity.this, new SimpleDialog.DialogCallback() {
                        @Override
                        public void yesClick(int clickId) {

                        }

                        @Override
                        public void noClick() {
                            finish();
                        }
                    }, getString(R.string.report_toast2), getString(R.string.report_toast3), "", getString(R.string.text_ok));
                    // Not cancelable, so back or outside taps cannot dismiss it; the user must
                    // press its button.
                    successDialog.setCancelable(false);
                    // Skips show() if the activity is already finishing, since attaching a dialog
                    // window to a closing activity can fail.
                    if (!isFinishing()) {
                        successDialog.show();
                    }
                } else {
                    mFailTextToast(connectStatus, jsonObject.optString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int connectStatus, String responseString) {
            LoadingDialogManager.dismiss();
            mFailTextToast(connectStatus, "");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            // Releasing and nulling the manager here stops it from outliving the activity; the
            // success dialog is cancelled too so its window does not leak.
            requestManager.release();
            requestManager = null;
        }
        if (successDialog != null) {
            successDialog.cancel();
            successDialog = null;
        }
    }
}
