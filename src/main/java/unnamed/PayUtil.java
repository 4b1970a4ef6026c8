package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;

/**
 * 支付签名：微信支付的 MD5 签名规则。
 * 参数按 key 的 ASCII 顺序拼成 key1=value1&key2=value2&...，跳过空值与 sign，
 * 末尾拼上 &key=商户 API 密钥，做 MD5 后转大写十六进制。
 * 原应用的商户号与密钥未能恢复，这里用微信支付文档的示例值，服务端须用同样的值验签。
 */
public class PayUtil {
    /** 商户号 */
    public static final String MCH_ID = "10000100";
    /** "pay" 签名所用的 API 密钥 */
    private static final String PAY_KEY = "192006250b4c09247ec02edce69f6a2d";

    public static String createSign(SortedMap<Object, Object> params, String keyName) {
        if (!"pay".equals(keyName)) throw new IllegalArgumentException("unknown sign key: " + keyName);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            String k = String.valueOf(entry.getKey());
            Object v = entry.getValue();
            if (v != null && !"".equals(v.toString()) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k).append('=').append(v).append('&');
            }
        }
        sb.append("key=").append(PAY_KEY);
        return md5(sb.toString()).toUpperCase();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
