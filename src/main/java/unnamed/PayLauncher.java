package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.AlPayModel;
import com.alvetia.lovehotel.model.WxPayModel;

/** 订单支付: 按支付方式(1 微信, 2 支付宝)解析授权结果并调起支付 */
public class PayLauncher {

    public static void pay(BaseActivity activity, Handler handler, int payType, String result) {
        JsonParser parser = new JsonParser();
        if (1 == payType) {
            WxPayModel model = parser.parse(result, WxPayModel.class);
            if (model == null || model.getResultCode() != 1000 || model.getData() == null) {
                activity.mFailTextToast(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
                return;
            }
            PaymentHelper.payWithWechat(activity, model.getData().getPayModel());
        } else {
            AlPayModel model = parser.parse(result, AlPayModel.class);
            if (model == null || model.getResultCode() != 1000 || model.getData() == null
                    || TextUtils.isEmpty(model.getData().getPayModel())) {
                activity.mFailTextToast(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
                return;
            }
            PaymentHelper.payWithAlipay(activity, handler, model.getData().getPayModel());
        }
    }
}
