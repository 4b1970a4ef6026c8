/*
 * Builds the screen for publishing an activity. The user enters a title, start and end times, a
 * place, a cost type, an optional participant limit, details and at least one photo, and these go
 * out as a POST with files. onCreate wires the top bar and views, then initData fills defaults
 * from the intent, the first cached nearby hotel and the current clock. Click handlers, two
 * date-picker callbacks, the place-picker result and a text watcher keep fields such as costType,
 * limitCount, hotelName and the coordinates in step with the views. submitActivity checks those
 * fields in a fixed order, fills requestParams and disables the publish button until
 * submitCallback reports back.
 */
package com.alvetia.lovehotel.activity.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.NearHotelModel;
import com.alvetia.lovehotel.model.PublishActivityModel;
import com.alvetia.lovehotel.view.TopBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.EventTracker;
import unnamed.ApiConstants;
import unnamed.SimpleDialog;
import unnamed.DatePickerDialog;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.UserInfoDao;
import unnamed.LoadingDialogManager;
import unnamed.LocationDao;
import unnamed.LogUtils;
import unnamed.NearHotelDao;
import unnamed.ScreenUtils;
import unnamed.TextLimitWatcher;
import unnamed.CommonUtils;

/**
 * Handles every click itself through onClick, which compares the clicked view against each known
 * view or top-bar button.
 */
public class PublishActivitiesActivity extends BaseActivity implements
        View.OnClickListener {
    private Context context = PublishActivitiesActivity.this;
    private TopBarView topBar;
    private View photosView;
    private EditText titleInput;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView placeView;
    private TextView changePlaceView;
    private ImageView minusView;
    private ImageView plusView;
    private RadioGroup costGroup;
    private RadioButton freeButton;
    private RadioButton aaButton;
    private RadioButton originatorButton;
    private RadioButton joinButton;
    private EditText contentInput;
    private EditText limitCountInput;
    private HttpManager requestHelper;

    private int photoSpacing; // 条目的间距
    private int photoPadding; // 左右padding的宽度
    private int photoColumns; // 列数

    // 费用类型
    private String costType = "Free";

    private HashMap<String, String> extraParams = new HashMap<String, String>();

    /**
     * Read from the intent extra "ACTIVITE_ID" (0 when absent) and sent to the server as
     * ActivityType.
     */
    private int activityId;
    private String activityName;
    private String hotelName;
    private String hotelAddress;
    private double latitude;
    private double longitude;
    /**
     * Taken from the first cached nearby hotel, and set to 0 once a place comes back from the
     * place picker.
     */
    private int hotelId;
    /**
     * Participant limit, where 0 means unlimited; only limitCountWatcher assigns it, so it always
     * mirrors the text field after clamping.
     */
    private int limitCount;
    private DatePickerDialog startTimeDialog;
    private DatePickerDialog endTimeDialog;
    private SimpleDateFormat dateFormat;
    private TextLimitWatcher titleLimitWatcher, contentLimitWatcher;
    // 图片路径
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * Holds the last start time picked in the dialog, in the same "yyyy-MM-dd HH:mm" shape that
     * dateFormat parses.
     */
    private String startTimeText = "";
    private String endTimeText = "";
    private SimpleDialog exitDialog;
    /**
     * Reused across publish attempts and cleared before each fill, so a retry after a failure
     * never carries stale keys.
     */
    private ArrayMap<String, String> requestParams = new ArrayMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_activities);
        requestHelper = HttpManager.getInstance(context);
        // Views must exist before initData runs, because initData writes into titleInput, the time
        // views and changePlaceView.
        initTopBar();
        initViews();
        initData();
        setPageNameTag("发布活动编辑界面");
    }

    @Override
    protected void onDestroy() {
        // Releases the HTTP helper and dismisses any open picker, so no callback or window
        // outlives the activity.
        if (requestHelper != null) {
            requestHelper.release();
            requestHelper = null;
        }
        if (startTimeDialog != null) {
            startTimeDialog.dismiss();
            startTimeDialog = null;
        }
        if (endTimeDialog != null) {
            endTimeDialog.dismiss();
            endTimeDialog = null;
        }
        super.onDestroy();
    }

    private void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitileText("发布活动");
        topBar.setRightButtonText("发布");
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setRightButtonVisible(View.VISIBLE);
        topBar.setRightButtonOnClickListener(this);
        topBar.setLeftButtonOnClickListener(this);
    }

    private void initViews() {
        photosView = (View) findViewById(R.id.view_photos);
        titleInput = (EditText) findViewById(R.id.et_activity_title);
        startTimeView = (TextView) findViewById(R.id.tv_start_date);
        endTimeView = (TextView) findViewById(R.id.tv_end_date);
        placeView = (TextView) findViewById(R.id.tv_activity_place);
        changePlaceView = (TextView) findViewById(R.id.tv_change_place);
        costGroup = (RadioGroup) findViewById(R.id.rg_cost);
        freeButton = (RadioButton) findViewById(R.id.rb_free);
        aaButton = (RadioButton) findViewById(R.id.rb_aa);
        originatorButton = (RadioButton) findViewById(R.id.rb_originator);
        joinButton = (RadioButton) findViewById(R.id.rb_join);
        contentInput = (EditText) findViewById(R.id.et_activity_content);
        minusView = (ImageView) findViewById(R.id.iv_common_minus);
        plusView = (ImageView) findViewById(R.id.iv_common_plus);
        limitCountInput = (EditText) findViewById(R.id.edit_limit_Count);
        // 限制人数输入范围
        limitCountInput.addTextChangedListener(limitCountWatcher);

        // Caps the title at 20 characters and the details below at 2000; submitActivity separately
        // enforces the minimum lengths.
        titleLimitWatcher = new TextLimitWatcher(context, titleInput, 20,
                TextLimitWatcher.LimitType.LIMIT_TEXT_LENGHT, "活动主题不可超过20个字");
        titleInput.addTextChangedListener(titleLimitWatcher);

        contentLimitWatcher = new TextLimitWatcher(context, contentInput, 2000,
                TextLimitWatcher.LimitType.LIMIT_TEXT_LENGHT, "活动详情不可超过2000个字");
        contentInput.addTextChangedListener(contentLimitWatcher);

        placeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        changePlaceView.setOnClickListener(this);
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);

        costGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // Maps the checked radio button to the server's CostType string; costType
                    // starts as "Free" so it has a value before any change.
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == freeButton.getId()) {
                            costType = "Free";
                        } else if (checkedId == aaButton.getId()) {
                            costType = "AA";
                        } else if (checkedId == originatorButton.getId()) {
                            costType = "PayBySponsor";
                        } else if (checkedId == joinButton.getId()) {
                            costType = "PayByParticipants";
                        }
                    }
                });
    }

    private void initData() {

        photosView.setVisibility(View.VISIBLE);
        // 初始化间距类型的值
        photoSpacing = context.getResources().getDimensionPixelSize(
                R.dimen.distance_4);
        photoPadding = context.getResources().getDimensionPixelSize(
                R.dimen.distance_15);
        photoColumns = 4;
        photoModule(context, 6, photoSpacing, photoPadding, photoColumns);

        // The activity name passed in becomes the title hint, and submitActivity uses it as the
        // title when the input is left empty.
        activityId = getIntent().getIntExtra("ACTIVITE_ID", 0);
        activityName = getIntent().getStringExtra("ACTIVITE_NAME");
        titleInput.setHint(activityName);

        requestHelper = HttpManager.getInstance(context);
        List<NearHotelModel.DataEntity> moBeans = NearHotelDao.queryNearHotels();
        // Only the first cached nearby hotel is used as the default place; with an empty cache the
        // place fields stay unset and submit will ask the user to pick one.
        if (moBeans != null && moBeans.size() > 0) {
            hotelName = moBeans.get(0).getHotelName();
            hotelAddress = moBeans.get(0).getAddress();
            latitude = moBeans.get(0).getLatitude();
            longitude = moBeans.get(0).getLongitude();
            hotelId = moBeans.get(0).getHotelID();
        }
        // The place label is filled only when name, address and both coordinates are present,
        // matching the checks in submitActivity.
        if (!TextUtils.isEmpty(hotelName) && !TextUtils.isEmpty(hotelAddress)
                && latitude != 0 && longitude != 0) {
            changePlaceView.setText(moBeans.get(0).getHotelName());
        }

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        startTimeView.setText(dateFormat.format(new Date(System
                .currentTimeMillis())));
        // The default end is two hours after now: 2 * 60 * 60 * 1000 = 7,200,000 ms, so a 10:00
        // start gets 12:00.
        endTimeView.setText(dateFormat.format(new Date(System
                .currentTimeMillis() + 2 * 60 * 60 * 1000)));

        initExitDialog();
    }

    private void initExitDialog() {
        // yesClick only closes the dialog and keeps the form; noClick closes it and finishes the
        // activity, discarding the entry.
        exitDialog = new SimpleDialog(context, new SimpleDialog.DialogCallback() {
            @Override
            public void yesClick(int flag) {
                exitDialog.dismiss();
            }

            @Override
            public void noClick() {
                exitDialog.dismiss();
                finish();
            }
        }, "", "确定取消发布活动?", "取消", "确定");
        exitDialog.setLine2Visibility(View.VISIBLE);
        exitDialog.setLine3Visibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        // Hides the keyboard before validating, so toasts and the loading dialog are not hidden
        // behind it.
        if (v == topBar.getBtRight()) {
            ScreenUtils.hideSoftInput(topBar.getBtRight(), context);
            // 发布活动
            submitActivity();
        }

        if (v == topBar.getBtLeft()) { // 返回弹框提示
            // The isFinishing check avoids showing a dialog on an activity that is being torn
            // down.
            if (exitDialog != null && !isFinishing()) {
                exitDialog.show();
            }
        }

        if (v == startTimeView) { // 开始时间
            // A new picker is built on each click and opened at the time currently shown, so it
            // always starts from the displayed value.
            startTimeDialog = new DatePickerDialog(this, "请选择时间", "",
                    startTimeCallback, startTimeView.getText().toString(),
                    0, 2, 1);
            if (!isFinishing()) {
                startTimeDialog.show();
            }
        }

        if (v == endTimeView) { // 结束时间
            // An end time can only be chosen once a start time is shown, because the end callback
            // measures against it.
            if (TextUtils.isEmpty(startTimeView.getText().toString())) {
                LogUtils.showToast(context, "请选择活动开始时间！");
                return;
            }
            if (TextUtils.isEmpty(endTimeView.getText().toString())) {
                endTimeDialog = new DatePickerDialog(this, "请选择时间", "",
                        endTimeCallback, endTimeView.getText().toString(),
                        0, 2, 1);
            } else {
                endTimeDialog = new DatePickerDialog(this, "请选择时间", "",
                        endTimeCallback, endTimeView.getText().toString(),
                        0, 2, 1);
            }
            if (!isFinishing()) {
                endTimeDialog.show();
            }
        }

        if (v == changePlaceView) { // 更改活动地点
            ScreenUtils.hideSoftInput(changePlaceView, context);
            // Request code 1016 must match the check in onActivityResult, or the chosen place is
            // ignored.
            startActivityForResult(new Intent(this,
                    ActivityPlaceSelectActivity.class), 1016);
        }

        if (v == minusView) {
            ScreenUtils.hideSoftInput(minusView, context);
            // Sets text instead of the field directly; limitCountWatcher then updates limitCount.
            // From 0, minus writes "-1", which the watcher turns back into an empty field and 0.
            limitCountInput.setText(String.valueOf(limitCount - 1));
        }

        if (v == plusView) {
            ScreenUtils.hideSoftInput(plusView, context);
            limitCountInput.setText(String.valueOf(limitCount + 1));
        }

        if (v == placeView) {
            ScreenUtils.hideSoftInput(placeView, context);
        }

    }

    /**
     * Accepts a start time only if it is not earlier than now, then moves the end time to two
     * hours after it.
     */
    DatePickerDialog.DateSelectListener startTimeCallback = new DatePickerDialog.DateSelectListener() {
        @Override
        public void onDateSelected(String year, String month, String date,
                                   String hour, String minute, String postion) {
            Date now;
            try {
                now = new Date();
                startTimeText = year + "-" + month + "-" + date + " " + hour
                        + ":" + minute;
                // Now is formatted to whole minutes before comparison with a gap of 0, so picking
                // the current minute is accepted.
                if (isTimeGapValid(dateFormat.format(now), startTimeText, 0)) {
                    startTimeView.setText(startTimeText);
                    // Overwrites any earlier end time; for example a 14:30 start sets the end to
                    // 16:30.
                    endTimeView
                            .setText(dateFormat.format(dateFormat.parse(
                                    startTimeText)
                                    .getTime() + 60 * 60 * 1000 * 2));
                } else {
                    LogUtils.showToast(context, "开始时间不能小于当前时间");
                    // Returning here leaves the picker open so the user can choose again.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a valid pick or after an exception in parsing; in both cases the
            // picker closes.
            startTimeDialog.dismiss();
            startTimeDialog.cancel();
        }

        @Override
        public void onCancel() {
        }
    };

    DatePickerDialog.DateSelectListener endTimeCallback = new DatePickerDialog.DateSelectListener() {
        @Override
        public void onDateSelected(String year, String month, String date,
                                   String hour, String minute, String postion) {
            // Compared against the start text on screen, not startTimeText, so the default start
            // from initData also counts.
            if (!isTimeGapValid(startTimeView.getText().toString(), year + "-"
                    + month + "-" + date + " " + hour + ":" + minute, 60)) {
                LogUtils.showToast(context, "结束时间不能小于开始时间");
                return;
            }
            endTimeText = year + "-" + month + "-" + date + " " + hour + ":"
                    + minute;
            endTimeView.setText(endTimeText);
            endTimeDialog.dismiss();
            endTimeDialog.cancel();
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled picker, keeps the current place.
        if (requestCode == 1016 && resultCode == Activity.RESULT_OK) {
            hotelName = data.getStringExtra("buildName");
            hotelAddress = data.getStringExtra("address");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            // HotelID is sent as 0 for a place picked here; the name, address and coordinates come
            // from the result extras.
            hotelId = 0;

            changePlaceView.setText(hotelName);
        }
    }

    /**
     * 发布活动
     *
     */
    private void submitActivity() {
        // Rebuilt from aDatas on each attempt, with paths trimmed, so removed photos are not sent
        // again.
        imagePaths.clear();
        for (int i = 0; i < aDatas.size(); i++) {
            imagePaths.add(aDatas.get(i).getPath().trim());
        }
        if (imagePaths.size() == 0) {
            LogUtils.showToast(this, "至少带一张图片");
            return;
        } else {
            // An empty title falls back to the hint; a typed title must have at least two
            // characters after trimming, so "  a " is rejected.
            if (titleInput.getText().toString().length() == 0) {
                activityName = titleInput.getHint().toString();
            } else {
                if (titleInput.getText().toString().trim().length() < 2) {
                    LogUtils.showToast(this, "活动主题至少两个字");
                    return;
                } else {
                    activityName = titleInput.getText().toString().trim();
                }
            }
            if (TextUtils.isEmpty(startTimeView.getText().toString())) {
                LogUtils.showToast(this, "请输入活动开始时间");
                return;
            }
            if (TextUtils.isEmpty(endTimeView.getText().toString())) {
                LogUtils.showToast(this, "请输入活动结束时间");
                return;
            }
            // A gap of 0 lets the end equal the start; only an end earlier than the start is
            // refused here.
            if (!isTimeGapValid(startTimeView.getText().toString(),
                    endTimeView.getText().toString(), 0)) {
                LogUtils.showToast(context, "结束时间不能小于开始时间");
                return;
            }
            if (TextUtils.isEmpty(hotelName)) {
                LogUtils.showToast(this, "请选择活动地点");
                return;
            }
            if (TextUtils.isEmpty(hotelAddress)) {
                LogUtils.showToast(this, "未获取到活动详细地址，请重新选择");
                return;
            }
            // Details are trimmed before counting, so five spaces do not meet the five-character
            // minimum.
            if (contentInput.getText().toString().trim().length() < 5) {
                LogUtils.showToast(this, "活动详情字数不能少于5字");
                return;
            }
            // A coordinate of exactly 0 counts as missing, as in initData and the place-picker
            // defaults.
            if (latitude == 0 || longitude == 0) {
                LogUtils.showToast(this, "获取地址经纬度失败，请重新选择");
                return;
            }
        }

        LoadingDialogManager.show(context, "正在发布...", 0);
        // Clearing the shared map keeps keys from a previous attempt out of this request.
        if (!requestParams.isEmpty()) {
            requestParams.clear();
        }

        requestParams.put("UserID", UserInfoDao.getUserString("user_id"));
        requestParams.put("Title", activityName);
        requestParams.put("Content", contentInput.getText().toString());
        requestParams.put("StartAt", startTimeView.getText().toString());
        requestParams.put("EndAt", endTimeView.getText().toString());
        requestParams.put("CostType", costType);
        requestParams.put("ActivityType", activityId + "");
        requestParams.put("HotelID", hotelId + "");
        requestParams.put("Address", hotelAddress);
        requestParams.put("BuildingName", hotelName);
        // Sends 0 when no limit was entered, since the watcher sets limitCount to 0 for an empty
        // field.
        requestParams.put("LimitUserCount", limitCount + "");
        requestParams.put("Latitude", latitude + "");
        requestParams.put("Longitude", longitude + "");
        requestHelper.setHeadersInitialized(false);
        requestHelper.setMethod(HttpManager.HttpMethod.POST);
        requestHelper.requestWithFiles(ApiConstants.activitiesNewActivity,
                requestParams, imagePaths, submitCallback);
        // Disabled after the request starts to block double submits; each of the three callbacks
        // enables it again.
        topBar.getBtRight().setEnabled(false);
    }

    // 提交活动接口
    DataCallback submitCallback = new DataCallback() {

        @Override
        public void notNet(int failTimes) {
            topBar.getBtRight().setEnabled(true);
            LoadingDialogManager.dismiss();
            mFailTextToast(failTimes, "网络连接失败");
        }

        @Override
        public void getDataSuccess(int failTimes, String result) {
            topBar.getBtRight().setEnabled(true);
            LoadingDialogManager.dismiss();
            GsonUtils gson = new GsonUtils();
            PublishActivityModel bean = gson.fromJson(result,
                    PublishActivityModel.class);
            // A response that parses to null is reported as a generic failure, and the activity
            // stays open.
            if (bean == null) {
                mFailTextToast(0, "");
                return;
            }
            // Only result code 1000 counts as success; any other code shows the server message and
            // keeps the form.
            if (bean.getResultCode() != 1000) {
                mFailTextToast(bean.getResultCode(), bean.getMessage());
            } else {
                // 发布成功后发送广播
                final String PUBLISH_ACTIVITY_SUCCESS = "com.alvetia.lovehotel.action.punish.activity.success";
                // Tells other screens that an activity was published, passing flag 1.
                Intent intent = new Intent(PUBLISH_ACTIVITY_SUCCESS);
                intent.putExtra("flag", 1);
                sendBroadcast(intent);

                //发布活动时候动态数+1
                Intent intentDynamic = new Intent();
                intentDynamic.setAction("com.alvetia.lovehotel.activity.dynamiccount.all");
                // The stored count is incremented before the broadcast is sent, so receivers that
                // read it see the new value.
                int num = UserInfoDao.getUserInt("dynamiccount") + 1;
                UserInfoDao.updateUserField("dynamiccount", num);
                sendBroadcast(intentDynamic);

                EventTracker.onEvent(PublishActivitiesActivity.this,
                        "Dynamic_ver4", "活动", "发布活动");
                // The tracked region uses the stored location city, or the fixed label "火星" when
                // none is stored.
                String cityName = "";
                if (!TextUtils.isEmpty(LocationDao
                        .getLocationField("location_city"))) {
                    cityName = LocationDao.getLocationField("location_city");
                } else {
                    cityName = "火星";
                }
                EventTracker.onEvent(PublishActivitiesActivity.this,
                        "Dynamic_ver4", "活动发布_地区", cityName);
                mFailTextToast(bean.getResultCode(), "发布活动成功");
                // Level and experience are saved only when the response carries data; finish then
                // runs either way.
                if (bean.getData() != null) {
                    CommonUtils.saveUserLevelInfo(context, bean.getData().getUserExperience(), bean.getData().getUserDiffer(), bean.getData().getUserMoney(), bean.getData().getUserLevel(), bean.getData().getNextLevel());
                }
                finish();
            }
        }

        @Override
        public void getDataFail(int failTimes, String result) {
            topBar.getBtRight().setEnabled(true);
            LoadingDialogManager.dismiss();
            mFailTextToast(failTimes, "");
        }
    };

    /**
     * Keeps limitCount and the field within 0..100000, with empty meaning unlimited.
     */
    private TextWatcher limitCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field means no limit, so limitCount becomes 0 and the hint shows "不限制".
            if (TextUtils.isEmpty(limitCountInput.getText().toString())) {
                limitCount = 0;
                limitCountInput.setHint("不限制");
            } else {
                limitCount = Integer.valueOf(limitCountInput.getText()
                        .toString());
                // Calling setText from here runs this watcher again. Typing "0" clears the field,
                // and the second pass takes the empty branch.
                if (limitCount < 1) {
                    limitCount = 0;
                    limitCountInput.setText("");
                    limitCountInput.setHint("不限制");
                } else if (limitCount > 100000) {
                    limitCountInput.setText("100000");
                }
            }
            // Keeps the cursor at the end after the text is rewritten.
            limitCountInput.setSelection(limitCountInput.length());
            LogUtils.debug("limitCount:" + limitCount);
        }
    };

    // 判断结束时间与开始时间的间隔是否不小于minGap
    private boolean isTimeGapValid(String beginTime, String endTime,
                                   long minGap) {
        // Parses both strings with dateFormat and compares the difference in milliseconds with
        // minGap. From 10:00 to 12:00 the gap is 7,200,000, which passes a minGap of 0. A parse
        // failure leaves the result false, so a malformed time is treated as invalid.
        boolean res = false;
        try {
            long begin = dateFormat.parse(beginTime).getTime();
            long end = dateFormat.parse(endTime).getTime();
            long gap = end - begin;
            LogUtils.debug("时间间隔--》" + gap);
            if (gap >= minGap) {
                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击界面空白处使键盘消失
        if (isTouchInView(titleInput, event)) {
        } else {
            ScreenUtils.hideSoftInput(titleInput, context);
        }
        if (isTouchInView(contentInput, event)) {
        } else {
            ScreenUtils.hideSoftInput(contentInput, context);
        }
        if (isTouchInView(limitCountInput, event)) {
        } else {
            ScreenUtils.hideSoftInput(limitCountInput, context);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same confirm dialog as the top-bar back button and consumes the
        // event; without a dialog, default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitDialog != null) {
                exitDialog.show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
