package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;

/** 酒店订单确认: 支付授权返回，交给微信/支付宝 */
public class HotelPayCallback extends HttpCallback {

    private final HotelOrderSumbitActivity activity;

    public HotelPayCallback(HotelOrderSumbitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.dismiss();
        PayLauncher.pay(activity, activity.handler, HotelOrderSumbitActivity.getPayType(activity), result);
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialogManager.dismiss();
        activity.mFailTextToast(code, message);
    }
}
