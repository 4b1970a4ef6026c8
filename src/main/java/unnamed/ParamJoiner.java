package unnamed;

import android.support.v4.util.ArrayMap;

import java.util.Map;
import java.util.TreeMap;

/**
 * 参数按key排序后拼成 k=v&k=v（用于签名）
 */
public class ParamJoiner {

    public static String join(ArrayMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
