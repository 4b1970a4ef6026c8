// Stand-in for the app's PaymentHelper over the WeChat Pay and Alipay SDKs (billing; neither
// service can be had here). It answers unpaid: Alipay reports "6001" (user cancelled) to the
// handler and WeChat Pay sends no success broadcast. Only a test may make it answer paid.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class PaymentHelper {
    /** Alipay 结果消息的 what，与调用方的 Handler 约定 */
    public static final int ALIPAY_RESULT = 1001;
    private static boolean paidForTests;

    /** For tests only: make the next payments answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public static void payWithWechat(Context context, Object payModel) {
        // 微信支付成功时由支付回调页发出此广播（BaseBrocastReceiver.ACTION_PAY_SUCCESS）
        if (paidForTests) context.sendBroadcast(new Intent("com.alvetia.lovehotel.pay.success"));
    }

    public static void payWithAlipay(Context context, Handler handler, String orderInfo) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paidForTests ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paidForTests ? "" : "用户中途取消");
        handler.obtainMessage(ALIPAY_RESULT, result).sendToTarget();
    }
}
