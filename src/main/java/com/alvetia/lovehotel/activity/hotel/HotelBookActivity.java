/*
 * A booking search form. The user picks a city through a city picker opened for a result, picks
 * check-in and check-out dates in date picker dialogs, and may enter a keyword; Search then opens
 * HotelListActivity with those values. The date dialog listeners and the location callback are
 * separate objects given this activity, and they reach its dates, stay length, city, address and
 * text views through the static access methods. Search is allowed only when stayDays is at least 1
 * and cityId is non-empty, and cityId is set only by the city picker's result. Tapping the
 * position text asks for fine location permission and, once it is granted, starts LocationHelper.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.GetHotelMemberModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.CheckInDateListener;
import unnamed.CheckOutDateListener;
import unnamed.CallPermissionCallback;
import unnamed.HotelBookLocationCallback;
import unnamed.LocationDao;
import unnamed.DatePickerDialog;
import unnamed.LoadingDialogManager;
import unnamed.HttpRequest;
import unnamed.LocationHelper;
import unnamed.ToastUtil;
import unnamed.PermissionRequester;

public class HotelBookActivity extends BaseActivity implements View.OnClickListener {

    // 界面视图
    private TopBarView topBar;
    private TextView placeText;// 地点
    private TextView comeDateText;// 入住日期
    private TextView leaveDateText;// 离店日期
    private TextView bookDayText;// 预订天数
    private TextView keywordText;// 关键字搜索
    private TextView positionText;
    private Button searchButton;// 搜索按钮
    private Button phoneButton;

    /**
     * Starts empty and is passed to the check-in picker as its initial value, so the dialog opens
     * on the last chosen date.
     */
    private String checkInDate = "";// 入住时间
    private String checkOutDate = "";// 离店时间
    private String cityName = "";
    private String address = "";
    private String keyword = "";// 关键字
    /**
     * Stays empty until the city picker returns, even though placeText is pre-filled with the
     * stored city, so a search right after opening is refused until a city is picked.
     */
    private String cityId = "";
    /**
     * Defaults to 0, which blocks Search until it is set through accessSetStayDays.
     */
    private int stayDays;// 停留天数

    private String phoneNumber;
    private LocationHelper locationHelper;//定位工具

    // 网络请求相关
    private HttpRequest requestManager;
    private GetHotelMemberModel memberModel = new GetHotelMemberModel();
    // 用户信息类
    private UserInfoModel.Data userInfo = new UserInfoModel.Data();
    private String userId;
    private String memberName;

    // Accessors used by the listener and callback classes
    public static int accessSetStayDays(HotelBookActivity activity, int stayDays) {
        activity.stayDays = stayDays;
        return stayDays;
    }

    public static String accessCityName(HotelBookActivity activity) {
        return activity.cityName;
    }

    public static String accessSetCityName(HotelBookActivity activity, String cityName) {
        activity.cityName = cityName;
        return cityName;
    }

    public static TextView accessLeaveDateText(HotelBookActivity activity) {
        return activity.leaveDateText;
    }

    public static String accessSetCheckInDate(HotelBookActivity activity, String checkInDate) {
        activity.checkInDate = checkInDate;
        return checkInDate;
    }

    public static String accessCheckOutDate(HotelBookActivity activity) {
        return activity.checkOutDate;
    }

    public static String accessSetAddress(HotelBookActivity activity, String address) {
        activity.address = address;
        return address;
    }

    public static TextView accessComeDateText(HotelBookActivity activity) {
        return activity.comeDateText;
    }

    public static String accessSetCheckOutDate(HotelBookActivity activity, String checkOutDate) {
        activity.checkOutDate = checkOutDate;
        return checkOutDate;
    }

    public static TextView accessBookDayText(HotelBookActivity activity) {
        return activity.bookDayText;
    }

    public static int accessStayDays(HotelBookActivity activity) {
        return activity.stayDays;
    }

    public static String accessAddress(HotelBookActivity activity) {
        return activity.address;
    }

    public static void accessRequestLocation(HotelBookActivity activity) {
        activity.requestLocation();
    }

    public static TextView accessPlaceText(HotelBookActivity activity) {
        return activity.placeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotelbook);
        setPageNameTag("酒店预订列表");

        // 初始化请求
        requestManager = HttpRequest.getInstance(this);
        // No request is sent on creation; this screen only sets up its views and waits for input.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.cancelRequests();
            requestManager = null;
        }
    }

    void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("酒店预订");
        topBar.getBtRight().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_hotel_order, 0, 0, 0);
        topBar.getBtRight().setText("订单");
        topBar.setRightButtonOnClickListener(this);
        topBar.setLeftButtonOnClickListener(this);
        searchButton = (Button) findViewById(R.id.bt_search);

        bookDayText = (TextView) findViewById(R.id.tv_book_day);
        placeText = (TextView) findViewById(R.id.tv_place);
        leaveDateText = (TextView) findViewById(R.id.tv_leave_date);
        comeDateText = (TextView) findViewById(R.id.tv_come_date);
        positionText = (TextView) findViewById(R.id.tv_position);
        keywordText = (TextView) findViewById(R.id.tvKeyword);
        // The place text is seeded from the stored location's city field, but this does not set
        // cityId.
        placeText.setText(LocationDao.getLocationField("city"));
        searchButton.setOnClickListener(this);
        comeDateText.setOnClickListener(this);
        leaveDateText.setOnClickListener(this);
        comeDateText.setOnClickListener(this);
        positionText.setOnClickListener(this);
        placeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored references rather than by id.
        if (v == topBar.getBtLeft()) {
            finish();
        } else if (v == topBar.getBtRight()) {
            startActivity(new Intent(this, HotelOrderActivity.class));
        } else if (v == searchButton) {// 开始搜索按钮
            // The date check comes before the city check, so with stayDays at 0 the user is asked
            // for dates even if no city has been picked.
            if (stayDays >= 1) {
                if (TextUtils.isEmpty(cityId)) {
                    ToastUtil.show(this, "所选城市没有符合的酒店");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, HotelListActivity.class);
                    // These extra keys ("CITY_ID", "startDate", "endState", "keyString") must
                    // match the keys HotelListActivity reads.
                    intent.putExtra("CITY_ID", cityId);
                    intent.putExtra("startDate", checkInDate);
                    intent.putExtra("endState", checkOutDate);
                    // The keyword is read from the text view at the moment of the tap, not kept in
                    // sync while typing.
                    keyword = keywordText.getText().toString();
                    intent.putExtra("keyString", keyword);
                    startActivity(intent);
                }
            } else {
                ToastUtil.show(this, "请选择入住和离店时间");
            }
        } else if (v == placeText) {
            Intent intent = new Intent();
            intent.setClass(this, CityActiviy.class);
            // Request code 10000 is the one onActivityResult checks before reading the chosen
            // city.
            startActivityForResult(intent, 10000);
        } else if (v == comeDateText) {// 入住日期
            // Opens preselected on the current checkInDate, which is empty on first use.
            new DatePickerDialog(this, "请选择住店时间", "", new CheckInDateListener(this), checkInDate, 0, 1, 0).show();
        } else if (v == leaveDateText) {
            // The check-out picker opens only once the check-in text is non-empty; otherwise the
            // user is asked to choose a check-in date first.
            if (!TextUtils.isEmpty(comeDateText.getText().toString())) {
                new DatePickerDialog(this, "请选择离店时间", "", new CheckOutDateListener(this), checkOutDate, 0, 1, 0).show();
            } else {
                ToastUtil.show(this, "请选择住店时间");
            }
        } else if (v == positionText) {
            // The callback object receives this activity, and on a grant requestLocation runs; the
            // activity's own onRequestPermissionsResult also calls requestLocation for request
            // code 77.
            PermissionRequester.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, "需要获取定位权限", false, new CallPermissionCallback(this));
        }
    }

    // 开启定位请求
    private void requestLocation() {
        // The loading dialog is shown before location starts, and the callback receives this
        // activity.
        LoadingDialogManager.show(this, "正在获取位置...", 0); // 显示dialog
        locationHelper = LocationHelper.getInstance(this);
        locationHelper.setLocationCallback(new HotelBookLocationCallback(this));
        locationHelper.startLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request code or a null Intent leaves the previous city and
        // cityId unchanged.
        if (requestCode == 10000 && resultCode == RESULT_OK && data != null) {
            placeText.setText(data.getStringExtra("city"));
            // If the extra is missing this is null, and TextUtils.isEmpty treats null as empty, so
            // Search stays blocked.
            cityId = data.getStringExtra("cityid");
            ToastUtil.log("cityid = " + cityId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // For request code 77, a grant starts location and a denial shows a toast; all other
            // codes are passed to the superclass.
            case 77:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else {
                    ToastUtil.show(this, "定位权限被拒绝");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
