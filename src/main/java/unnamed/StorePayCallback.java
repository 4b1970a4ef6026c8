package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreCheckOrderActivity;

/** 订单确认: 支付授权返回，交给微信/支付宝 */
public class StorePayCallback extends HttpCallback {

    private final SpecialtyStoreCheckOrderActivity activity;

    public StorePayCallback(SpecialtyStoreCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.dismiss();
        PayLauncher.pay(activity, activity.handler, SpecialtyStoreCheckOrderActivity.getPayType(activity), result);
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialogManager.dismiss();
        activity.mFailTextToast(code, message);
    }
}
