package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreCheckOrderActivity;

/** 订单确认: 选定支付方式后请求支付授权 */
public class PayDialogListener implements PayDialog.PayListener {

    private final SpecialtyStoreCheckOrderActivity activity;

    public PayDialogListener(SpecialtyStoreCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPay(int payType, String orderId, double price) {
        SpecialtyStoreCheckOrderActivity.requestPayAuthorization(activity, payType, orderId, price);
    }
}
