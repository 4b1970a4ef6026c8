package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;

import java.util.Map;

/** 酒店订单确认: 支付宝结果 */
public class HotelOrderHandler extends Handler {

    private final HotelOrderSumbitActivity activity;

    public HotelOrderHandler(HotelOrderSumbitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != PaymentHelper.ALIPAY_RESULT || activity.isFinishing()) {
            return;
        }
        if ("9000".equals(((Map) msg.obj).get("resultStatus"))) {
            HotelOrderSumbitActivity.showResultDialog(activity, "支付成功");
        } else {
            ToastUtil.show(activity, "支付未完成");
        }
    }
}
