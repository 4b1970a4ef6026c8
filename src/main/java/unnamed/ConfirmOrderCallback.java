package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreCheckOrderActivity;
import com.alvetia.lovehotel.model.ConfirmOrderModel;

/** 订单确认: 提交订单返回，购物车需刷新，弹出支付框 */
public class ConfirmOrderCallback extends HttpCallback {

    private final SpecialtyStoreCheckOrderActivity activity;

    public ConfirmOrderCallback(SpecialtyStoreCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.dismiss();
        ConfirmOrderModel model = new JsonParser().parse(result, ConfirmOrderModel.class);
        if (model == null || model.getResultCode() != 1000 || model.getData() == null) {
            onFailure(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
            return;
        }
        AppPreferences.getInstance(activity).putBoolean("isUpdateShoppingCat", true);
        SpecialtyStoreCheckOrderActivity.setPayOrder(activity, model);
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialogManager.dismiss();
        activity.mFailTextToast(code, message);
    }
}
