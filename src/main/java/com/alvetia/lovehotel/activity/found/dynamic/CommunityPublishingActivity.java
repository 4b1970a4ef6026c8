/*
 * Composes and publishes a post to the hotel circle, made of text, photos and one associated
 * hotel. onCreate caches the stored location and wires the views. It then asks the server for a
 * single nearby hotel, sets up the photo grid and the exit dialog. The user can pick another hotel
 * through NearByHotelListActivity, and onActivityResult stores its name, id and coordinates.
 * Tapping the right top-bar button disables it and runs publish, which validates the form and
 * posts the fields with the photos and auth headers to UploadCallback. Back and the left button
 * open a confirmation dialog instead of leaving at once.
 */
package com.alvetia.lovehotel.activity.found.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.NearByHotelListModel;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppVersionHelper;
import unnamed.EventTracker;
import unnamed.ConfirmDialog;
import unnamed.ContentFocusListener;
import unnamed.DensityUtil;
import unnamed.ExitDialogListener;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.LoadingDialogManager;
import unnamed.LocationDao;
import unnamed.NearbyCallback;
import unnamed.UserInfoDao;
import unnamed.TextLimitWatcher;
import unnamed.ToastUtil;
import unnamed.UploadCallback;

/**
 * 类描述：酒店圈发布
 */
public class CommunityPublishingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Activity reference used as the Context for requests, toasts, dialogs and intents.
     */
    private Context context = CommunityPublishingActivity.this;

    private HttpRequest requestManager;

    private TopBarView topBar;
    private EditText contentEditText;
    private View photosView;
    private RelativeLayout nearbyHotelLayout;
    private TextView nearbyHotelText;
    private TextLimitWatcher textLimitWatcher;
    private ConfirmDialog exitDialog; // 退出确定

    private String content;
    private List<String> photoUrls = new ArrayList<>();

    /**
     * Auth headers; rebuilt on every publish from the stored token, user id and app version code.
     */
    private ArrayMap<String, String> headers = new ArrayMap<>();
    /**
     * Form fields shared by the random-hotel request and the publish request; requestRandomHotel
     * replaces the map, and publish adds its fields to the current one.
     */
    private ArrayMap<String, String> formParams = new ArrayMap<>();

    private int photoPadding; // 图片间隔
    private int photoSpacing; // 图片距离两边Margin
    private int photoColumns; // 图片网格列数

    private String hotelName;
    /**
     * Stays 0 until a hotel result supplies one, since getInt defaults to 0.
     */
    private int hotelId;
    private NearByHotelListModel nearbyModel = new NearByHotelListModel();
    private List<NearByHotelListModel.DataEntity> hotelList = new ArrayList<>();
    /**
     * Request code tagging the hotel-picker result in onActivityResult.
     */
    private static final int REQUEST_NEARBY_HOTEL = 0x007b;

    private String latitude; //纬度（缓存）
    private String longitude; //经度（缓存）
    private String updateLatitude; //纬度
    private String updateLongitude; //经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_publishing);
        setPageNameTag("发布酒店圈帖子界面");

        requestManager = HttpRequest.getInstance(context);

        latitude = LocationDao.getLocationField("latitude");
        longitude = LocationDao.getLocationField("longitude");
        // The post's coordinates start as the cached location and are replaced only by a picked
        // hotel's coordinates.
        updateLatitude = latitude;
        updateLongitude = longitude;
        bindViews();

        initPhotoPicker();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setAddPhotoType("添加照片(酒店圈)");
    }

    private void initPhotoPicker() {
        // Runs in onCreate after the cached latitude and longitude are set, so the random-hotel
        // query carries them.
        requestRandomHotel();

        photosView.setVisibility(View.VISIBLE);

        // 得到图片左右间距，放在photoModule函数外部
        photoPadding = this.context.getResources().getDimensionPixelSize(
                R.dimen.distance_4);
        // 得到图片距离两侧距离
        photoSpacing = this.context.getResources().getDimensionPixelSize(
                R.dimen.distance_15);

        // 列数
        photoColumns = 4;

        // 图片模块
        photoModule(this.context, 6, photoPadding, photoSpacing, photoColumns);

        initExitDialog();

        // ContentFocusListener is built with this activity and reacts to focus changes of the text
        // box.
        contentEditText.setOnFocusChangeListener(new ContentFocusListener(this));
    }

    /**
     * 发布
     */
    private void publish() {
        photoUrls = new ArrayList<>();

        // Collects the trimmed URL of every photo in aDatas; those URLs are uploaded with the
        // form.
        for (int i = 0; i < aDatas.size(); i++) {
            photoUrls.add(aDatas.get(i).getUrl().trim());
        }
        content = contentEditText.getText().toString().trim();

        // A post needs text or at least one photo, and a hotel name. Each failed check re-enables
        // the publish button, which onClick disabled, so the user can retry.
        if (photoUrls.size() <= 0 && TextUtils.isEmpty(content)) {
            topBar.getBtRight().setEnabled(true);

            ToastUtil.showToast(context, "内容跟图片必须有一样不为空");
        } else if (TextUtils.isEmpty(hotelName)) {
            topBar.getBtRight().setEnabled(true);

            ToastUtil.showToast(context, "请选择附近的酒店");
        } else {
            LoadingDialogManager.show(context, "发布中...", 0);

            // The user id is sent both as a form field and as the uid header.
            formParams.put("UserID", UserInfoDao.getUserString("user_id"));
            formParams.put("Content", content);

            // 酒店圈
            if (TextUtils.isEmpty(hotelName)) {
                hotelName = "";
            }
            formParams.put("HotelID", String.valueOf(hotelId));
            formParams.put("HotelName", hotelName);
            formParams.put("Latitude", updateLatitude);
            formParams.put("Longitude", updateLongitude);

            headers = new ArrayMap<>();
            headers.put("token", UserInfoDao.getUserString("Token"));
            headers.put("version", String.valueOf(new AppVersionHelper(context).getVersionCode()));
            headers.put("uid", UserInfoDao.getUserString("user_id"));

            requestManager.setShowLoading(true);
            requestManager.setHeaders(headers);
            requestManager.setMethod(HttpRequest.HttpMethod.POST);
            // Sent with the loading spinner on; the response goes to uploadCallback.
            requestManager.postWithImages(ApiUrls.PUBLISH_POST, formParams, photoUrls, uploadCallback);
        }
    }

    /**
     * Built at construction with this activity, so it exists before any publish call.
     */
    HttpCallback uploadCallback = new UploadCallback(this);

    /**
     * 随机酒店
     */
    private void requestRandomHotel() {
        formParams = new ArrayMap<>();
        // Asks for one hotel (page 1, size 1) near the cached location; nearbyCallback handles the
        // reply.
        formParams.put("IsRandom", "0");
        formParams.put("latitude", latitude);
        formParams.put("longitude", longitude);
        formParams.put("pageIndex", "1");
        formParams.put("pageSize", "1");

        // 不显示进度框
        requestManager.setShowLoading(false);

        requestManager.setMethod(HttpRequest.HttpMethod.POST);
        requestManager.post(ApiUrls.RANDOM_HOTEL, formParams, nearbyCallback);
    }


    private HttpCallback nearbyCallback = new NearbyCallback(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLeft:
                if (exitDialog != null) {
                    exitDialog.show();
                }
                break;
            case R.id.btRight:
                DensityUtil.onViewClicked(topBar.getBtRight(), context);
                // Disabled before publish() runs so repeated taps do not send the post twice.
                topBar.getBtRight().setEnabled(false);
                publish();
                break;

            case R.id.rl_nearbyhotel:
                EventTracker.onEvent(context, "Near", "动态", "选择位置(发布酒店圈)");
                DensityUtil.onViewClicked(nearbyHotelLayout, context);
                Intent intent = new Intent(context, NearByHotelListActivity.class);
                // The picked hotel comes back through onActivityResult under REQUEST_NEARBY_HOTEL.
                startActivityForResult(intent, REQUEST_NEARBY_HOTEL);
                break;
            default:
                break;
        }
    }

    private void bindViews() {
        contentEditText = (EditText) findViewById(R.id.et_text);
        photosView = findViewById(R.id.view_photos);

        nearbyHotelLayout = (RelativeLayout) findViewById(R.id.rl_nearbyhotel);
        nearbyHotelText = (TextView) findViewById(R.id.tv_nearbyhotel);

        // Limits the post text to 2000 characters and shows the given message when the limit is
        // hit.
        textLimitWatcher = new TextLimitWatcher(context, contentEditText, 2000, TextLimitWatcher.LimitType.LIMIT_TEXT_LENGHT, "字数不能超过2000个汉字");
        contentEditText.addTextChangedListener(textLimitWatcher);

        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_back, 0, 0, 0);
        topBar.getBtRight().setVisibility(View.VISIBLE);
        topBar.getBtRight().setText("发布");
        topBar.getBtRight().setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
        topBar.getBtRight().setBackgroundColor(ContextCompat.getColor(this, R.color.color_00000000));

        topBar.setTitleVisible(View.GONE);

        topBar.getBtLeft().setOnClickListener(this);
        topBar.getBtRight().setOnClickListener(this);
        nearbyHotelLayout.setOnClickListener(this);
    }

    private void initExitDialog() {
        // Confirmation shown on Back or the left button; ExitDialogListener receives the user's
        // choice.
        exitDialog = new ConfirmDialog(this, new ExitDialogListener(this), "", "确定取消发布?", "取消", "确定");
        exitDialog.setTitleVisible(View.VISIBLE);
        exitDialog.setMessageVisible(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Drops the photo list and closes the dialog so the destroyed activity's views are not
        // kept open. Pending requests are cancelled as well.
        aDatas = null;

        if (exitDialog != null) {
            exitDialog.cancel();
            exitDialog = null;
        }

        if (requestManager != null) {
            requestManager.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back while the dialog exists keeps the activity open until the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK && exitDialog != null) {
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // A touch outside the text box passes that box to DensityUtil.onViewClicked, as the button
        // clicks do for their own views.
        if (!isTouchInView(contentEditText, me)) {
            DensityUtil.onViewClicked(contentEditText, context);
        }
        return super.onTouchEvent(me);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_NEARBY_HOTEL:
                // -1 is Activity.RESULT_OK; a cancelled picker or a missing Intent leaves the
                // current hotel and coordinates unchanged.
                if (-1 == resultCode && data != null) {
                    Bundle bundle = data.getExtras();
                    hotelName = bundle.getString("HotelName");
                    hotelId = bundle.getInt("HotelID", 0);
                    // The extras keys are spelled "UpdataLatitude" and "UpdataLongitude", so the
                    // picker must use the same spelling.
                    updateLatitude = bundle.getString("UpdataLatitude");
                    updateLongitude = bundle.getString("UpdataLongitude");

                    ToastUtil.logDebug("hotelName = " + hotelName);

                    // The fields are stored even when one is empty, but the label changes only
                    // when the name and both coordinates are present.
                    if (!TextUtils.isEmpty(hotelName) && !TextUtils.isEmpty(updateLatitude) && !TextUtils.isEmpty(updateLongitude)) {
                        nearbyHotelText.setText("附近酒店：" + hotelName);
                    }
                }
                break;

            default:
                break;
        }
    }
}
