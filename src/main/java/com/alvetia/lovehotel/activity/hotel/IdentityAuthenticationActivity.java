/*
 * Verifies a hotel guest by room number and the last four characters of an identity number, then
 * opens the hotel service page. The hotel comes from the intent, but typing in the autocomplete
 * field waits 500 ms after the last change, searches hotels by keyword, and maps a picked
 * suggestion back to its hotel codes. Confirm checks the fields in a fixed order and then sends a
 * GET to the PMS validation endpoint. On success, the guest data, hotel ids, room and service list
 * are forwarded to HotelServiceActivity. One HttpManager instance serves the privacy-policy,
 * search and validation requests, and each request sets its method and header mode first.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.AboutModel;
import com.alvetia.lovehotel.model.ByKeywordGetHotel;
import com.alvetia.lovehotel.model.HotelServiceModel;
import com.alvetia.lovehotel.model.PMSGuestInfoModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.LocationDao;
import unnamed.LoadingDialogManager;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.AppVersionHelper;
import unnamed.ScreenUtil;
import unnamed.TextLimitWatcher;

/**
 * 页面类型 ：身份验证页面。
 */
public class IdentityAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private TopBarView topBar;
    private AutoCompleteTextView hotelNameInput;
    private TextView modifyText ,privacyPolicyText;
    private Context context = this;
    private EditText roomInput, identityInput;
    private ImageView clearButton;
    private Button confirmButton;
    private HttpManager httpRequest;
    /**
     * Replaced by the validation response and forwarded as GuestInfo.
     */
    private PMSGuestInfoModel.DataEntity guestInfo = new PMSGuestInfoModel.DataEntity();
    private String hotelName;
    /**
     * PMS hotel id used in the validation query; hotelCode is the id checked for zero and
     * forwarded as hotelID.
     */
    private int pmsHotelId;
    private int hotelCode;
    private String roomNo, idNo;
    private List<ByKeywordGetHotel.DataEntity> hotels = new ArrayList<>();
    private Handler handler = new Handler();
    private ArrayAdapter<String> hotelAdapter;
    /**
     * suggestedHotels and suggestedNames are kept in the same order, so a picked name's index
     * finds its hotel.
     */
    private List<ByKeywordGetHotel.DataEntity> suggestedHotels = new ArrayList<>();
    private List<String> suggestedNames = new ArrayList<>();
    /**
     * Null until the about request succeeds; until then the privacy link only shows a toast.
     */
    private String privacyPolicyUrl;
    private AboutModel aboutModel = new AboutModel();
    private AboutModel.DataEntity aboutData = new AboutModel.DataEntity();
    private HotelServiceModel.DataEntity serviceData = new HotelServiceModel.DataEntity();
    private List<HotelServiceModel.DataEntity> services = new ArrayList<>();
    /**
     * Index into services given by the caller and forwarded unchanged.
     */
    private int servicePosition;
    private TextLimitWatcher inputLimitWatcher;
    private LoadingAnimationView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identitya_authentication);
        setPageNameTag("身份验证界面");
        // getExtras() is dereferenced directly, so this page must be started with an extras
        // bundle.
        hotelName = getIntent().getExtras().getString("hotelName");
        hotelCode = getIntent().getExtras().getInt("hotelID", 0);
        pmsHotelId = getIntent().getExtras().getInt("PMSHotelID", 0);
        servicePosition = getIntent().getExtras().getInt("position", 0);
        // Unchecked cast of the serialized list; a null result is treated by initViews as a load
        // failure.
        services = (List<HotelServiceModel.DataEntity>) getIntent().getExtras().getSerializable("Services");
        initViews();
        // Created after initViews; the name watcher only searches after a 500 ms delay, by which
        // time this is set.
        httpRequest = HttpManager.getInstance(this);
        // Starts loading the privacy-policy URL as soon as the page opens.
        requestPrivacyPolicy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending search first keeps it from running after cancelRequest nulls
        // httpRequest.
        handler.removeCallbacks(searchRunnable);
        cancelRequest();
    }

    /**
     * 初始化页面View 和添加事件绑定
     */
    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.identityauthentication_text1));
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hotelNameInput = (AutoCompleteTextView) findViewById(R.id.tv_hotel_name);
        modifyText = (TextView) findViewById(R.id.tv_modify);
        privacyPolicyText = (TextView) findViewById(R.id.tv_privacy_policy);
        roomInput = (EditText) findViewById(R.id.et_service_room);
        identityInput = (EditText) findViewById(R.id.et_identity);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        clearButton = (ImageView) findViewById(R.id.iv_cancel);
        // Attaches a TextLimitWatcher to the identity field with a limit of 4 and a toast string;
        // confirm still checks separately for exactly 4 characters.
        inputLimitWatcher = new TextLimitWatcher(context, identityInput, 4, TextLimitWatcher.LimitType.LIMIT_TEXT_LENGHT, getString(R.string.identityauthentication_toast1));
        identityInput.addTextChangedListener(inputLimitWatcher);
        privacyPolicyText.setOnClickListener(this);
        modifyText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // The initial name is set before the watcher is attached, so it neither resets hotelCode
        // nor starts a search.
        hotelNameInput.setText(hotelName);
        hotelNameInput.addTextChangedListener(hotelNameWatcher);
        hotelNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds the picked string in suggestedNames by reference; those are the same
                // String objects given to the adapter, so the matching index in suggestedHotels
                // yields the chosen hotel and its codes.
                Object item = parent.getItemAtPosition(position);
                for (int i = 0; i < suggestedNames.size(); i++) {
                    if (suggestedNames.get(i) == item) {
                        ByKeywordGetHotel.DataEntity hotel = suggestedHotels.get(i);
                        pmsHotelId = hotel.getPMSHotelID();
                        hotelName = hotel.getHotelName();
                        hotelCode = hotel.getHotelCode();
                        break;
                    }
                }
            }
        });
        // Suggestions appear after a single typed character.
        hotelNameInput.setThreshold(1);
        // Places the cursor at the end of the prefilled name.
        hotelNameInput.setSelection(hotelNameInput.length());
        loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);
        loadingView.setLoadingViewVisible(View.VISIBLE);
        // A null or empty services list shows a load failure whose button closes the page, since
        // that list is what gets forwarded on success.
        if (services != null && services.size() > 0) {
            loadingView.setLoadingViewVisible(View.GONE);
        } else {
            mFailLoadToast(0, "", loadingView, backClickListener);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the modify text does nothing.
        if (view == modifyText) {
            // 修改点击事件
        } else if (view == confirmButton) {
            // 调用PMS 酒店获取房间入住人信息
            ScreenUtil.hideSoftInput(confirmButton, context);
            // hotelCode is 0 when the intent gave none or after the name was edited without
            // picking a suggestion, so a suggestion must be picked first.
            if (hotelCode == 0) { // 判断酒店id 是否为0
                Logger.showToast(this, getString(R.string.identityauthentication_toast3));
            } else { // 判断房间号合法性
                // The room number is trimmed, so only inner spaces reach the space check below.
                roomNo = roomInput.getText().toString().trim();
                if (TextUtils.isEmpty(roomNo)) {
                    Logger.showToast(this, getString(R.string.identityauthentication_toast4));
                } else {
                    // 判断身份证尾号是否合法
                    idNo = identityInput.getText().toString();
                    // The identity text is not trimmed and must be exactly 4 characters; "12 3"
                    // passes this check but fails the space check.
                    if (4 != idNo.length()) {
                        Logger.showToast(this, getString(R.string.identityauthentication_toast5));
                    } else {
                        // 调用PMS身份验证接口
                        if (idNo.contains(" ") || roomNo.contains(" ")) {
                            Logger.showToast(this, getString(R.string.identityauthentication_toast6));
                        } else {
                            // The loading dialog stays up until one of guestInfoCallback's methods
                            // dismisses it.
                            LoadingDialogManager.show(context, getString(R.string.identityauthentication_toast7), 0);
                            httpRequest.setHeadersInitialized(false);
                            httpRequest.setMethod(HttpManager.HttpMethod.GET);
                            // The query uses pmsHotelId rather than hotelCode, plus the identity
                            // digits and room number, e.g. hotelID=7&idNo=1234&roomNo=808.
                            httpRequest.request(ApiUrls.pmsValidate + "?" + "hotelID=" + pmsHotelId + "&" + "idNo="
                                    + idNo + "&" + "roomNo=" + roomNo, guestInfoCallback);
                        }
                    }
                }
            }
        } else if (view == privacyPolicyText) {
            // The URL is only known after aboutCallback succeeds.
            if (!TextUtils.isEmpty(privacyPolicyUrl)) {
                Intent intent = new Intent();
                intent.setClass(context, AdvanceWebActivity.class);
                intent.putExtra("url", privacyPolicyUrl);
                // The key spelled "titel" is passed as is to AdvanceWebActivity.
                intent.putExtra("titel", getString(R.string.privacy_policy));
                startActivity(intent);
            } else {
                Logger.showToast(context, getString(R.string.identityauthentication_toast8));
            }
        } else if (view == clearButton) {
            // Clearing the text fires hotelNameWatcher, which hides the clear button.
            hotelNameInput.setText("");
        }
    }

    /**
     * 服务入口获取房间入住人信息回调<br>
     * 获取入住人房间信息，跳转【酒店服务】。
     */
    DataCallback guestInfoCallback = new DataCallback() {
        @Override
        public void notNet(int i) {
            // Each callback method first dismisses the loading dialog opened on confirm.
            LoadingDialogManager.dismiss();
            mFailTextToast(i, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int i, String s) {
            LoadingDialogManager.dismiss();
            GsonUtils jsonHelper = new GsonUtils();
            PMSGuestInfoModel guestInfoModel = jsonHelper.fromJson(s, PMSGuestInfoModel.class);
            // An unparsable response gives a generic failure toast.
            if (null == guestInfoModel) {
                mFailTextToast(0, "");
                return;
            }
            int resultCode = guestInfoModel.getResultCode();
            // Only result code 1000 proceeds; the bundle carries the hotel ids, name, room, guest
            // data, and the services list and position passed into this page.
            if (resultCode == 1000) { // 获取房间入住人信息成功
                guestInfo = guestInfoModel.getData();
                Intent intent = new Intent(context, HotelServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("hotelID", hotelCode);
                bundle.putInt("PMSHotelID", pmsHotelId);
                bundle.putString("hotelName", hotelName);
                bundle.putString("roomNo", roomNo);
                bundle.putSerializable("GuestInfo", guestInfo);
                bundle.putSerializable("service", (Serializable) services);
                bundle.putInt("position", servicePosition);
                intent.putExtras(bundle);
                startActivity(intent);
            } else { // 获取房间入住人信息失败
                // Any other code shows the server's message.
                mFailTextToast(guestInfoModel.getResultCode(), guestInfoModel.getMessage());
            }
        }

        @Override
        public void getDataFail(int i, String s) {
            LoadingDialogManager.dismiss();
            mFailTextToast(i, "");
        }
    };

    /**
     * 监听酒店名称改变事件
     */
    TextWatcher hotelNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Empty input only hides the clear button and starts no search.
            if (TextUtils.isEmpty(hotelNameInput.getText().toString().trim())) { // 判断输入框是否为空
                clearButton.setVisibility(View.GONE);
            } else { // 酒店搜索

                // Typing resets hotelCode to 0, so confirm is refused until a suggestion is picked
                // and onItemClick sets it again.
                hotelCode = 0;
                hotelName = hotelNameInput.getText().toString().trim();
                // Each change cancels the pending search and reschedules it, so typing "ab"
                // quickly sends one search for "ab" 500 ms after the last key.
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 500);
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 延迟执行的搜索任务
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the field again when it runs, so the search uses the latest text.
            searchHotel(hotelNameInput.getText().toString().trim());
        }
    };

    /**
     * 根据关键字获取酒店接口返回数据处理
     */
    DataCallback hotelSearchCallback = new DataCallback() {
        @Override
        public void notNet(int i) {
            Logger.debug("by key get hotel 网络错误");
        }

        @Override
        public void getDataSuccess(int i, String s) {
            GsonUtils jsonHelper = new GsonUtils();
            final ByKeywordGetHotel byKeywordGetHotel = jsonHelper.fromJson(s, ByKeywordGetHotel.class);
            // A null parse shows a failure toast, while network errors and request failures are
            // only logged.
            if (null == byKeywordGetHotel) {
                mFailTextToast(0, "");
                return;
            } else {
                int resultCode = byKeywordGetHotel.getResultCode();
                if (resultCode == 1000) { // 根据关键字获取酒店
                    hotels = byKeywordGetHotel.getData();
                    // Suggestions change only when the search returns result 1000 with at least
                    // one hotel; otherwise the old list stays.
                    if (hotels != null && hotels.size() > 0) {
                        updateHotelSuggestions(hotels);
                    }
                }
            }
        }

        @Override
        public void getDataFail(int i, String s) {
            Logger.debug("by key get hotel 获取酒店失败");
        }
    };

    private DataCallback aboutCallback = new DataCallback() {
        @Override
        public void notNet(int i) {
            mFailTextToast(i, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int i, String s) {
            // The parsed response replaces the model; a null parse shows a failure toast.
            aboutModel = new AboutModel();
            GsonUtils jsonHelper = new GsonUtils();
            aboutModel = jsonHelper.fromJson(s, AboutModel.class);
            if (null == aboutModel) {
                mFailTextToast(0, "");
                return;
            }
            int resultCode = aboutModel.getResultCode();
            // Only result 1000 stores the privacy-policy URL.
            if (1000 == resultCode) { // 获取关于我们成功
                aboutData = aboutModel.getData();
                privacyPolicyUrl = aboutData.getPrivacyPolicy();
            }
        }

        @Override
        public void getDataFail(int i, String s) {
            mFailTextToast(i, "");
        }
    };

    /**
     * Passed to the load-failure view so its button closes the page.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    public void searchHotel(String key) {
        // The shared helper still holds settings from earlier requests, so header mode and method
        // are reset before each search.
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        // Sends the keyword with the stored latitude and longitude and asks for the first page of
        // up to 1000 hotels.
        httpRequest.request(ApiUrls.hotelsGetHotelByKey + "?" + "key=" + key + "&latitude="
                + LocationDao.getLocationField("latitude") + "&longitude="
                + LocationDao.getLocationField("longitude") + "&pageIndex=1&pageSize=1000",
                hotelSearchCallback);
    }

    /**
     * 查询关于我页面地址
     */
    private void requestPrivacyPolicy() {
        // Unlike the other requests, this one builds its own header map with empty token and uid,
        // and sets header mode to initialized before passing it in.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("token", "");
        headers.put("version", String.valueOf(new AppVersionHelper(context).getVersionCode()));
        headers.put("uid", "");
        headers.put("AppType", AppInfo.getAppType());
        headers.put("Channel", ScreenUtil.getChannel(context));
        httpRequest.setHeadersInitialized(true);
        httpRequest.setHeaders(headers);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        httpRequest.request(ApiUrls.accountConfigAbout, aboutCallback);
    }

    /**
     * 根据酒店列表更新酒店选项
     *
     * @param hotels
     */
    private void updateHotelSuggestions(List<ByKeywordGetHotel.DataEntity> hotels) {
        // Builds the names in the same order as hotels so positions line up.
        List<String> hotelSuggestions = new ArrayList<>();
        for (int i = 0; i < hotels.size(); i++) {
            hotelSuggestions.add(hotels.get(i).getHotelName());
        }
        // Both lists are copied, so later changes to the response list cannot shift the index
        // match in onItemClick.
        suggestedHotels = new ArrayList<>(hotels);
        suggestedNames = new ArrayList<>(hotelSuggestions);
        // A new adapter is created and set on every successful search.
        hotelAdapter = new ArrayAdapter<>(context, R.layout.item_simple_dropdown, hotelSuggestions);
        hotelNameInput.setAdapter(hotelAdapter);
        hotelAdapter.notifyDataSetChanged();
    }

    /**
     * Releases and nulls the shared helper; onDestroy calls it after removing the pending search.
     */
    public void cancelRequest() {
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard for each input field that, by isTouchInView, the touch fell outside
        // of.
        if (!isTouchInView(identityInput, event)) {
            ScreenUtil.hideSoftInput(identityInput, context);
        }
        if (!isTouchInView(roomInput, event)) {
            ScreenUtil.hideSoftInput(roomInput, context);
        }
        return super.onTouchEvent(event);
    }

}
