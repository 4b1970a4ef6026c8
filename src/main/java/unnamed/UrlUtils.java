package unnamed;

import android.support.v4.util.ArrayMap;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * url参数的解析与编码
 */
public class UrlUtils {

    /** 解析 k=v&k=v 参数串（值按UTF-8解码），没有"="的部分忽略（如json） */
    public static ArrayMap<String, String> parseParams(String query) {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), decode(pair.substring(i + 1)));
            }
        }
        return map;
    }

    /** 解析url中"?"后的参数 */
    public static ArrayMap<String, String> parseUrlParams(String url) {
        int i = url == null ? -1 : url.indexOf('?');
        return parseParams(i < 0 ? null : url.substring(i + 1));
    }

    /** 参数值按UTF-8编码 */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** 把拼接进url的空格、中文等非法字符按UTF-8转义，其余保持不变 */
    public static String escapeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int c = url.codePointAt(i);
            String ch = new String(Character.toChars(c));
            i += ch.length();
            if (c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append(ch);
            } else {
                sb.append(encode(ch).replace("+", "%20"));
            }
        }
        return sb.toString();
    }
}
