package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼一个 json 对象的键值，toString() 得到 json 文本
 */
public class JsonParams {

    private final JSONObject json = new JSONObject();

    public JsonParams put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
