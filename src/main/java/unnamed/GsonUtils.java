/*
 * Wraps one shared Gson instance to turn JSON text into objects or lists and objects back into
 * JSON; single-object parsing returns null on failure, while list parsing lets exceptions
 * propagate.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Gson解析器
 *
 */
public class GsonUtils {
    private Gson gson;

    public GsonUtils() {
        gson = new Gson();
    }

    /**
     * 字符串转对象，解析失败返回null
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        T object = null;
        try {
            object = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * 字符串转集合
     */
    public <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        // Builds an array type of classOfT, because a bare Class cannot carry a List's element
        // type.
        Type listType = TypeToken.getArray(classOfT).getType();

        T[] array = gson.fromJson(json, listType);
        // The resulting list is fixed-size and backed by the array, so add or remove throw
        // UnsupportedOperationException.
        List<T> list = Arrays.asList(array);

        return list;
    }

    /**
     * 对象转字符串
     */
    public <T> String toJson(Object types) {
        return gson.toJson(types);
    }
}
