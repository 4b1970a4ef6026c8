package unnamed;

import org.json.JSONException;

/**
 * Gson解析器（同 GsonUtils），另加 parse 别名和解析成 JsonObject
 */
public class JsonParser extends GsonUtils {

    public <T> T parse(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }

    public static JsonObject parse(String json) throws JSONException {
        return new JsonObject(json);
    }
}
