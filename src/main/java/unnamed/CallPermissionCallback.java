package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelBookActivity;

/** 酒店预订: 权限获得后开始定位 */
public class CallPermissionCallback implements PermissionRequester.PermissionCallback {

    private final HotelBookActivity activity;

    public CallPermissionCallback(HotelBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        HotelBookActivity.accessRequestLocation(activity);
    }

    @Override
    public void onRetry() {
        ToastUtil.show(activity, "定位权限被拒绝");
    }
}
