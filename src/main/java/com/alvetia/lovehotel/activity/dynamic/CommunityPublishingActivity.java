/*
 * Builds and sends a hotel-circle post. On create it resolves the device coordinates, binds the
 * views and asks the server for the single closest hotel. If the coordinates are missing or the
 * lookup yields no named hotel, it falls back to the first of up to three stored footprints. The
 * chosen hotel (name, id, coordinates) is shared state that the hotel picker result can replace,
 * while the contact picker result grows a list of reminded users whose IDs are joined into atList.
 * Tapping send disables the send button and uploads the text and photo paths as a POST with files.
 * Every callback path re-enables the button, and success broadcasts the update and finishes the
 * screen.
 */
package com.alvetia.lovehotel.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.found.dynamic.NearByHotelListActivity;
import com.alvetia.lovehotel.activity.xmpp.ContactActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.FootprintListModel;
import com.alvetia.lovehotel.model.NearByHotelListModel;
import com.alvetia.lovehotel.model.PublishCommunityModel;
import com.alvetia.lovehotel.model.PulishDynamicReminModel;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.ApiUrls;
import unnamed.AppVersionHelper;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.DynamicRemindAdapter;
import unnamed.EventTracker;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.LoadingDialogManager;
import unnamed.LocationDao;
import unnamed.Logger;
import unnamed.OnItemClickListener;
import unnamed.RecyclerItemAnimator;
import unnamed.ScreenUtil;
import unnamed.SimpleDialog;
import unnamed.TextLimitWatcher;
import unnamed.UserInfoDao;

/**
 * 功能：发布酒店圈
 */
public class CommunityPublishingActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextLimitWatcher textLimitWatcher;
    private EditText contentEdit;                    // 内容
    private HttpManager httpRequest;
    /**
     * atList holds the comma-joined user IDs of reminded contacts and is sent as ATList only when
     * non-empty.
     */
    private String content, hotelName, atList;       // 文字内容，附近酒店名
    private List<String> photoPaths = new ArrayList<>(); // 照片列表
    private ArrayMap<String, String> headers = new ArrayMap<>();
    private ArrayMap<String, String> params = new ArrayMap<>();
    /**
     * Last parsed nearby-hotel response; only the first entry of its data list is ever used.
     */
    private NearByHotelListModel nearbyHotelResponse = new NearByHotelListModel();
    private List<NearByHotelListModel.DataEntity> nearbyHotels = new ArrayList<>();
    /**
     * footprintList is the full stored footprint list; recentFootprints keeps at most its first
     * three entries, which feed both the default-hotel fallback and the hotel picker.
     */
    private ArrayList<FootprintListModel.DataEntity> footprintList = new ArrayList<>();
    private ArrayList<FootprintListModel.DataEntity> recentFootprints = new ArrayList<>();
    private RelativeLayout nearbyHotelLayout;
    private TextView nearbyHotelText;
    private View photosView;
    /**
     * hotelLatitude/hotelLongitude follow the currently selected hotel and are what the post
     * sends, while locationLatitude/locationLongitude keep the device coordinates handed to the
     * picker.
     */
    private String hotelLatitude, hotelLongitude, current_latitude, current_longitude, locationLatitude, locationLongitude;
    /**
     * hotelId stays 0 until a nearby hotel, footprint or picker result sets it.
     */
    private int photoSpanCount, photoMarginSmall, photoMarginLarge, hotelId;
    /**
     * True only when both coordinates came from the application's live values rather than the
     * stored fallback.
     */
    private boolean isLocationKnown;
    private int nearbyButtonType = 0;  // 附近酒店按钮状态，0为有效酒店，1为查询附近没有酒店或者网络连接异常
    private SimpleDialog exitDialog;
    private TopBarView topBarView;
    private RelativeLayout.LayoutParams remindLayoutParams;
    private RecyclerView remindList;
    private RelativeLayout remindLayout;
    private final int modeNone = 0;
    private final int modeSet = 1;
    private DynamicRemindAdapter remindAdapter;
    /**
     * Reminded contacts; onClick refuses to open the contact picker once this holds five entries.
     */
    private List<PulishDynamicReminModel> remindUsers = new ArrayList<>();
    private PulishDynamicReminModel remindUser = new PulishDynamicReminModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_publishing);
        setPageNameTag("发布酒店圈帖子界面");
        httpRequest = HttpManager.getInstance(context);
        // Order matters: loadLocation must fill hotelLatitude/hotelLongitude before initData
        // chooses between the network lookup and the fallback, and bindViews must run before
        // initData writes to the views.
        loadLocation();
        bindViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 功能: 加载经纬度;
     */
    private void loadLocation() {
        isLocationKnown = true;
        current_latitude = AlvetiaApplication.getInstance().latitude;
        // Falls back to the stored value when the live one is empty; a stored "0" is turned into
        // "", so initData treats the location as unknown and skips the nearby lookup.
        if (TextUtils.isEmpty(current_latitude)) {
            isLocationKnown = false;
            current_latitude = LocationDao.getLocationField("latitude");
            if (TextUtils.equals("0", current_latitude)) {
                current_latitude = "";
            }
        }
        current_longitude = AlvetiaApplication.getInstance().longitude;
        if (TextUtils.isEmpty(current_longitude)) {
            isLocationKnown = false;
            current_longitude = LocationDao.getLocationField("longitude");
            if (TextUtils.equals("0", current_longitude)) {
                current_longitude = "";
            }
        }
        // All three coordinate pairs start equal; afterwards only the hotel pair changes, so the
        // picker still gets the device position.
        hotelLatitude = current_latitude;
        hotelLongitude = current_longitude;
        locationLatitude = current_latitude;
        locationLongitude = current_longitude;
    }

    /**
     * 功能: 初始化数据;
     */
    private void initData() {
        // 先让按钮不可用，等网络获取后再显示酒店名
        nearbyHotelLayout.setClickable(false);
        nearbyHotelText.setText(getString(R.string.gethotellisting));
        nearbyHotelText.setTextColor(getResources().getColor(R.color.color_000000));
        // Copies at most three footprints: with 5 stored, max stays 3; with 2 stored, max becomes
        // 2.
        footprintList = UserInfoDao.loadUserInfo(AlvetiaApplication.getInstance().getDatabase()).getFootprintList();  // 获取足迹数据
        if (footprintList != null && footprintList.size() > 0) {
            int max = 3;
            if (footprintList.size() <= max) {
                max = footprintList.size();
            }
            for (int i = 0; i < max; i++) {
                recentFootprints.add(footprintList.get(i));
            }

        }
        // Both coordinates are needed for the lookup; otherwise the fallback runs at once, which
        // also makes the hotel row clickable again.
        if (!TextUtils.isEmpty(hotelLatitude) && !TextUtils.isEmpty(hotelLongitude)) {
            loadNearbyHotels();
        } else {
            useDefaultHotel();
        }
        photosView.setVisibility(View.VISIBLE);
        photoMarginSmall = context.getResources().getDimensionPixelSize(R.dimen.distance_4);
        photoMarginLarge = context.getResources().getDimensionPixelSize(R.dimen.distance_15);
        photoSpanCount = 4;
        photoModule(context, 6, photoMarginSmall, photoMarginLarge, photoSpanCount);
        initExitDialog();
    }

    /**
     * 功能: 初始化默认酒店;
     */
    private void useDefaultHotel() {
        nearbyHotelLayout.setClickable(true);
        // The first footprint is used only if its name and both coordinates are non-empty and
        // neither coordinate is "0.0"; otherwise the row shows a red prompt and type 1, which the
        // picker receives as NearbyhotelBtnType.
        if (recentFootprints != null &&
                recentFootprints.size() > 0 &&
                !TextUtils.isEmpty(recentFootprints.get(0).getHotelName()) &&
                !TextUtils.isEmpty(recentFootprints.get(0).getLongitude()) &&
                !TextUtils.equals("0.0", recentFootprints.get(0).getLongitude()) &&
                !TextUtils.isEmpty(recentFootprints.get(0).getLatitude()) &&
                !TextUtils.equals("0.0", recentFootprints.get(0).getLatitude())) {
            hotelName = recentFootprints.get(0).getHotelName();
            nearbyHotelText.setText(getString(R.string.communitypublishing_text1) + hotelName);
            nearbyHotelText.setTextColor(getResources().getColor(R.color.color_000000));
            hotelLongitude = String.valueOf(recentFootprints.get(0).getLongitude());
            hotelLatitude = String.valueOf(recentFootprints.get(0).getLatitude());
            hotelId = recentFootprints.get(0).getHotelCode();
            nearbyButtonType = 0;
        } else {
            nearbyHotelText.setText(getString(R.string.loaction_text2));
            nearbyHotelText.setTextColor(getResources().getColor(R.color.color_E00000));
            nearbyButtonType = 1;
        }
    }

    /**
     * 功能: 发布酒店圈帖子;
     */
    private void publishDynamic() {
        // Rebuilt from aDatas on every attempt, so a retry after failure does not duplicate paths.
        photoPaths = new ArrayList<>();
        for (int i = 0; i < aDatas.size(); i++) {
            photoPaths.add(aDatas.get(i).getPath().trim());
        }
        content = contentEdit.getText().toString().trim();
        // A post needs text or at least one photo; the send button is re-enabled because onClick
        // disabled it before calling here.
        if (photoPaths.size() <= 0 && TextUtils.isEmpty(content)) {
            topBarView.getBtRight().setEnabled(true);
            Logger.showToast(context, getString(R.string.communitypublishing_toast2));
            return;
        }
        // A hotel name is required; without one no request is made and the user gets a toast
        // instead.
        if (!TextUtils.isEmpty(hotelName)) {
            LoadingDialogManager.show(context, context.getResources().getString(R.string.sending), 0);
            // params still holds the nearby-hotel keys (latitude, pageIndex and so on), so it is
            // cleared to keep them out of the upload.
            if (params != null) {
                params.clear();
            } else {
                params = new ArrayMap<>();
            }
            params.put("UserID", UserInfoDao.getUserString("user_id"));
            params.put("Content", content);
            if (TextUtils.isEmpty(hotelName)) {
                hotelName = "";
            }
            params.put("HotelID", String.valueOf(hotelId));
            params.put("HotelName", hotelName);
            params.put("Latitude", hotelLatitude);
            params.put("Longitude", hotelLongitude);
            params.put("Address", "");
            if (!TextUtils.isEmpty(atList)) {
                params.put("ATList", atList);
            }
            // Headers, the header flag and the method are all set on the HttpManager before this
            // request, because the nearby lookup sets the header flag to false.
            headers = new ArrayMap<>();
            headers.put("token", UserInfoDao.getUserString("Token"));
            headers.put("version", String.valueOf(new AppVersionHelper(context).getVersionCode()));
            headers.put("uid", UserInfoDao.getUserString("user_id"));
            headers.put("AppType", AppInfo.getAppType());
            headers.put("Channel", ScreenUtil.getChannel(context));
            if (httpRequest == null) {
                httpRequest = HttpManager.getInstance(context);
            }
            httpRequest.setHeadersInitialized(true);
            httpRequest.setHeaders(headers);
            Logger.debug(">>>>headers = " + headers.keySet());
            httpRequest.setMethod(HttpManager.HttpMethod.POST);
            httpRequest.requestWithFiles(ApiUrls.dynamicsNew, params, photoPaths, sendCallback);
        } else {
            topBarView.getBtRight().setEnabled(true);
            Logger.showToast(context, getString(R.string.communitypublishing_toast1));
        }
    }

    DataCallback sendCallback = new DataCallback() {
        @Override
        public void notNet(int headerType) {
            LoadingDialogManager.dismiss();
            mFailTextToast(headerType, "");
            topBarView.getBtRight().setEnabled(true);
        }

        @Override
        public void getDataSuccess(int headerType, String json) {
            GsonUtils jsonHelper = new GsonUtils();
            PublishCommunityModel response = jsonHelper.fromJson(json, PublishCommunityModel.class);
            LoadingDialogManager.dismiss();
            // Result code 1000 is the only one treated as success; any other code shows the server
            // message and keeps the draft open.
            if (1000 == response.getResultCode()) {
                if (response.getData() != null) {
                    CommonUtils.saveUserLevelInfo(context, response.getData().getUserExperience(), response.getData().getUserDiffer(), response.getData().getUserMoney(), response.getData().getUserLevel(), response.getData().getNextLevel());
                }
                Intent dynamicSuccessIntent = new Intent();
                dynamicSuccessIntent.setAction("com.alvetia.lovehotel.action.punish.dyanmic.success");
                dynamicSuccessIntent.putExtra("isUpdata", 1);
                sendBroadcast(dynamicSuccessIntent);
                Intent countIntent = new Intent();
                countIntent.setAction("com.alvetia.lovehotel.activity.dynamiccount.all");
                // The stored post count is increased before the count broadcast goes out, so
                // receivers reading dynamiccount see the new value.
                UserInfoDao.updateUserField("dynamiccount", UserInfoDao.getUserInt("dynamiccount") + 1);
                sendBroadcast(countIntent);
                EventTracker.onEvent(context, "Dynamic_ver4", "酒店圈", "发布酒店圈");
                // Label used for the region event when no city is stored.
                String locationCityName = "火星";
                if (!TextUtils.isEmpty(LocationDao.getLocationField("location_city"))) {
                    locationCityName = LocationDao.getLocationField("location_city");
                }
                EventTracker.onEvent(context, "Dynamic_ver4", "酒店圈发布_地区", locationCityName);
                finish();
            } else {
                Logger.showToast(context, response.getMessage());
            }
            // Runs on both branches, so a rejected post can be sent again.
            topBarView.getBtRight().setEnabled(true);
        }

        @Override
        public void getDataFail(int headerType, String msg) {
            LoadingDialogManager.dismiss();
            mFailTextToast(headerType, "");
            topBarView.getBtRight().setEnabled(true);
        }
    };

    /**
     * 功能: 请求附近的酒店;
     */
    private void loadNearbyHotels() {
        params = new ArrayMap<>();
        params.put("latitude", hotelLatitude);
        params.put("longitude", hotelLongitude);
        params.put("pageIndex", "1");
        // Page 1 with size 1 asks for just the closest hotel, the only one this screen uses.
        params.put("pageSize", "1");
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(context);
        }
        // Unlike the upload, this request is made with the header flag off and sets no custom
        // headers.
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        httpRequest.requestWithParams(ApiUrls.hotelsNearByHotel, params, nearbyCallback);
    }

    private DataCallback nearbyCallback = new DataCallback() {
        @Override
        public void notNet(int headerType) {
            Logger.debug("网络连接失败");
            useDefaultHotel();
        }

        @Override
        public void getDataSuccess(int headerType, String json) {
            GsonUtils jsonHelper = new GsonUtils();
            nearbyHotelResponse = jsonHelper.fromJson(json, NearByHotelListModel.class);
            // Every outcome other than a first hotel with a name ends in useDefaultHotel, so the
            // hotel row becomes clickable whichever way the lookup ends.
            if (1000 == nearbyHotelResponse.getResultCode()) {
                nearbyHotels = nearbyHotelResponse.getData();
                if (nearbyHotels != null && nearbyHotels.size() > 0 && !TextUtils.isEmpty(nearbyHotels.get(0).getHotelName())) {
                    nearbyHotelLayout.setClickable(true);
                    hotelName = nearbyHotels.get(0).getHotelName();
                    nearbyHotelText.setText(getString(R.string.communitypublishing_text1) + hotelName);
                    nearbyHotelText.setTextColor(getResources().getColor(R.color.color_000000));
                    hotelLongitude = String.valueOf(nearbyHotels.get(0).getLongitude());
                    hotelLatitude = String.valueOf(nearbyHotels.get(0).getLatitude());
                    hotelId = nearbyHotels.get(0).getHotelID();
                    nearbyButtonType = 0;
                } else {
                    useDefaultHotel();
                }
            } else {
                useDefaultHotel();
            }
        }

        @Override
        public void getDataFail(int headerType, String msg) {
            Logger.debug("附近酒店数据加载失败");
            useDefaultHotel();
        }
    };

    /**
     * 功能: 刷新快捷的提醒栏
     */
    private void refreshRemindList() {
        if (remindUsers != null && remindUsers.size() > 0) {
            // The adapter is created on the first non-empty list and reused after that with the
            // new data.
            if (remindAdapter == null) {
                remindAdapter = new DynamicRemindAdapter(context, remindUsers);
                remindList.setAdapter(remindAdapter);
                remindAdapter.setClickListener(remindRemoveListener);
            } else {
                remindAdapter.setReminders(remindUsers);
                remindAdapter.notifyDataSetChanged();
            }
            // Width grows with the count: 4 dp plus 4 dp between items plus 35 dp per item, so 3
            // users give 4 + 8 + 105 = 117 dp, at a fixed 39 dp height.
            remindLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(context,
                    4 + (remindUsers.size() - 1) * 4 + remindUsers.size() * 35),
                    ScreenUtil.dip2px(context, 39.0F));
            remindLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            remindLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            remindLayoutParams.rightMargin = ScreenUtil.dip2px(context, 25.0F);
            remindList.setLayoutParams(remindLayoutParams);
            if (remindList.getVisibility() != View.VISIBLE) {
                remindList.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty list hides the strip entirely.
            remindList.setVisibility(View.GONE);
        }
    }

    /**
     * 移除提醒
     */
    private OnItemClickListener remindRemoveListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // 刷新界面
            if (remindUsers != null && remindUsers.size() > 0) {
                // Guards against a position that no longer exists in the list.
                if (position < remindUsers.size()) {
                    remindUsers.remove(position); // 删除该提醒
                    // Rebuilds atList with commas only between IDs; removing the last user leaves
                    // "", so ATList is then omitted when sending.
                    StringBuilder builder = new StringBuilder();
                    for (PulishDynamicReminModel user : remindUsers) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(user.getUserID());
                    }
                    atList = builder.toString();
                    refreshRemindList();
                }
            }

        }
    };

    /**
     * 功能：响应点击事件;
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btLeft:
                // The dialog exists only after initExitDialog and is not shown while the activity
                // is finishing.
                if (exitDialog != null && !isFinishing()) {
                    exitDialog.show();
                }
                break;
            case R.id.btRight:
                ScreenUtil.hideSoftInput(topBarView.getBtRight(), context);
                // Disabled first to block repeated taps; publishDynamic's early returns and all
                // sendCallback paths turn it back on.
                topBarView.getBtRight().setEnabled(false);
                publishDynamic();
                break;
            case R.id.rl_nearbyhotel:
                ScreenUtil.hideSoftInput(nearbyHotelLayout, context);
                intent = new Intent(context, NearByHotelListActivity.class);
                // The picker receives the current hotel id, the device coordinates rather than the
                // hotel's, whether the location was live, the recent footprints when any exist,
                // and the button state.
                intent.putExtra("selectHotelID", hotelId);
                intent.putExtra("hotelLatitude", locationLatitude);
                intent.putExtra("hotelLongitude", locationLongitude);
                intent.putExtra("isLocation", isLocationKnown);
                if (recentFootprints != null && recentFootprints.size() > 0) {
                    intent.putParcelableArrayListExtra("mFootprintDealList", recentFootprints);
                }
                intent.putExtra("NearbyhotelBtnType", nearbyButtonType);
                startActivityForResult(intent, 1003);
                break;
            case R.id.rl_remind:
                EventTracker.onEvent(context, "Dynamic_ver4", "艾特功能", "发布酒店圈");
                // Caps reminders at five: with five already chosen, a toast is shown and the
                // contact screen is not opened.
                if (remindUsers != null && remindUsers.size() >= 5) {
                    Logger.showToast(context, getString(R.string.community_publishing_remind1));
                    return;
                }
                intent = new Intent(context, ContactActivity.class);
                intent.putExtra("IS_REMIND", true);
                startActivityForResult(intent, 1004);
                break;
            default:
                break;
        }
    }

    /**
     * 查找控件;
     */
    private void bindViews() {
        contentEdit = (EditText) findViewById(R.id.et_text);
        photosView = findViewById(R.id.view_photos);
        nearbyHotelLayout = (RelativeLayout) findViewById(R.id.rl_nearbyhotel);
        nearbyHotelText = (TextView) findViewById(R.id.tv_nearbyhotel);
        // Limits the post text to 2000 characters, with a toast message built from the same
        // number.
        textLimitWatcher = new TextLimitWatcher(context, contentEdit, 2000, TextLimitWatcher.LimitType.LIMIT_TEXT_LENGHT, getString(R.string.words_can_not_exceed) + 2000 + getString(R.string.words));
        contentEdit.addTextChangedListener(textLimitWatcher);
        remindLayout = (RelativeLayout) findViewById(R.id.rl_remind);
        remindList = (RecyclerView) findViewById(R.id.rv_remind);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        remindList.setLayoutManager(linearLayoutManager);
        remindList.setItemAnimator(new RecyclerItemAnimator());
        // The strip's size is set from code in refreshRemindList rather than by its items.
        remindList.setHasFixedSize(true);
        topBarView = (TopBarView) findViewById(R.id.top_view);
        topBarView.getBtLeft().setVisibility(View.VISIBLE);
        topBarView.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
        topBarView.getBtRight().setVisibility(View.VISIBLE);
        topBarView.getBtRight().setText(getString(R.string.send1));
        topBarView.getBtRight().setBackgroundColor(ContextCompat.getColor(context, R.color.color_00000000));
        topBarView.setTitleVisible(0);
        topBarView.setTitileText("发布酒店圈");
        topBarView.getBtLeft().setOnClickListener(this);
        topBarView.getBtRight().setOnClickListener(this);
        nearbyHotelLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
    }

    /**
     * 功能: 初始化退出对话框
     */
    private void initExitDialog() {
        exitDialog = new SimpleDialog(context, new SimpleDialog.DialogCallback() {
            @Override
            public void yesClick(int i) {
                exitDialog.dismiss();
            }

            @Override
            public void noClick() {
                exitDialog.dismiss();
                finish();
            }
        }, "", getString(R.string.communitypublishing_dialog1), getString(R.string.cancel), getString(R.string.public_ok));
        exitDialog.setLine2Visibility(View.VISIBLE);
        exitDialog.setLine3Visibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Drops the photo list, cancels the dialog and releases the HTTP helper as the screen goes
        // away.
        aDatas = null;
        if (exitDialog != null) {
            exitDialog.cancel();
            exitDialog = null;
        }
        if (httpRequest != null) {
            httpRequest.release();
        }
        if (remindUsers != null) {
            remindUsers.clear();
            remindUsers = null;

        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted to ask for confirmation; returning true stops the default finish.
        // Without a dialog, or while finishing, the key is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && exitDialog != null && !isFinishing()) {
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the text box hides the keyboard.
        if (!isTouchInView(contentEdit, event)) {
            ScreenUtil.hideSoftInput(contentEdit, context);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundleLoad;
        switch (requestCode) {
            case 1003:
                if (RESULT_OK == resultCode && data != null) {
                    bundleLoad = data.getExtras();
                    String updataHotelName = bundleLoad.getString("HotelName");
                    int updataHotelID = bundleLoad.getInt("HotelID", 0);
                    String updataHotelLatitude = bundleLoad.getString("UpdataLatitude");
                    String updataHotelLongitude = bundleLoad.getString("UpdataLongitude");
                    // A picked hotel is accepted only with a name, non-empty coordinates that are
                    // not "0.0" and an id above 0; for example, a result with id 0 leaves the
                    // current hotel unchanged.
                    if (!TextUtils.isEmpty(updataHotelName) && !TextUtils.isEmpty(updataHotelLatitude) && !TextUtils.isEmpty(updataHotelLongitude) && !TextUtils.equals("0.0", updataHotelLatitude) && !TextUtils.equals("0.0", updataHotelLongitude) && updataHotelID > 0) {
                        Logger.info("hotelName = " + hotelName);
                        hotelName = updataHotelName;
                        hotelId = updataHotelID;
                        hotelLatitude = updataHotelLatitude;
                        hotelLongitude = updataHotelLongitude;
                        nearbyHotelText.setText(getString(R.string.communitypublishing_text1) + hotelName);
                        nearbyHotelText.setTextColor(getResources().getColor(R.color.color_000000));
                        nearbyButtonType = 0;
                    }
                }
                break;
            case 1004: // 联系人界面返回
                if (RESULT_OK == resultCode && data != null) {
                    String contanctId = data.getStringExtra("userID");
                    String contanctImage = data.getStringExtra("Avatar");
                    if (!TextUtils.isEmpty(contanctId)) {
                        if (remindUsers == null) {
                            remindUsers = new ArrayList<>();
                        }
                        boolean hadThis = false;
                        // A contact already in the list is ignored, so picking the same user twice
                        // adds nothing and skips the refresh.
                        if (remindUsers.size() > 0) {
                            for (int i = 0; i < remindUsers.size(); i++) {
                                if (TextUtils.equals(remindUsers.get(i).getUserID(), contanctId)) {
                                    hadThis = true;
                                }
                            }
                        }
                        if (!hadThis) {
                            remindUser = new PulishDynamicReminModel();
                            remindUser.setUserID(contanctId);
                            // A missing avatar is stored as "" rather than null.
                            if (!TextUtils.isEmpty(contanctImage)) {
                                remindUser.setAvater(contanctImage);
                            } else {
                                remindUser.setAvater("");
                            }
                            remindUsers.add(remindUser);
                            StringBuilder builder = new StringBuilder();
                            // Joins every ID with commas between them, e.g. users a and b give
                            // "a,b", which becomes the ATList parameter.
                            for (int i = 0; i < remindUsers.size(); i++) {
                                if (i == remindUsers.size() - 1) {
                                    builder.append(remindUsers.get(i).getUserID());
                                } else {
                                    builder.append(remindUsers.get(i).getUserID()).append(",");
                                }
                            }
                            atList = builder.toString();
                            builder.delete(0, builder.length());
                            refreshRemindList();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
