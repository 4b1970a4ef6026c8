package unnamed;

import android.text.TextUtils;

import com.alvetia.lovehotel.activity.hotel.HotelBookActivity;
import com.amap.api.location.AMapLocation;

/** 酒店预订: 定位结果填入城市 */
public class HotelBookLocationCallback implements LocationCallback {

    private final HotelBookActivity activity;

    public HotelBookLocationCallback(HotelBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(AMapLocation location) {
        LoadingDialogManager.dismiss();
        if (location == null || location.getErrorCode() != 0) {
            ToastUtil.show(activity, "定位失败");
            return;
        }
        HotelBookActivity.accessSetCityName(activity, location.getCity());
        HotelBookActivity.accessSetAddress(activity, location.getAddress());
        String city = HotelBookActivity.accessCityName(activity);
        HotelBookActivity.accessPlaceText(activity).setText(TextUtils.isEmpty(city)
                ? HotelBookActivity.accessAddress(activity) : city);
    }
}
