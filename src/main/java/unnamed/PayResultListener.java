package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;

/** 酒店订单确认: 选定支付方式后请求支付授权 */
public class PayResultListener implements PayDialog.PayListener {

    private final HotelOrderSumbitActivity activity;

    public PayResultListener(HotelOrderSumbitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPay(int payType, String orderId, double price) {
        HotelOrderSumbitActivity.requestPayment(activity, payType, orderId, price);
    }
}
