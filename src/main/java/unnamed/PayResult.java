package unnamed;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的 Map，resultStatus 为 9000 表示支付成功）
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult != null) resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
