package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json对象（getInt、getString 等取值）
 */
public class JsonObject extends JSONObject {

    public JsonObject(String json) throws JSONException {
        super(json);
    }
}
