package unnamed;

import android.text.TextUtils;

import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;
import com.alvetia.lovehotel.model.HotelOrderViewModel;

/** 酒店订单确认: 提交订单返回，记下订单号后弹出支付框 */
public class PostRequestCallback extends HttpCallback {

    private final HotelOrderSumbitActivity activity;

    public PostRequestCallback(HotelOrderSumbitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.dismiss();
        HotelOrderViewModel model = new JsonParser().parse(result, HotelOrderViewModel.class);
        if (model == null || model.getResultCode() != 1000 || model.getData() == null
                || TextUtils.isEmpty(model.getData().getHotelOrderNo())) {
            activity.mFailTextToast(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
            return;
        }
        HotelOrderSumbitActivity.setHotelOrderNo(activity, model.getData().getHotelOrderNo());
        HotelOrderSumbitActivity.showPayDialog(activity);
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialogManager.dismiss();
        activity.mFailTextToast(code, message);
    }
}
