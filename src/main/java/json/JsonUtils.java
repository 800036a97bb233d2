package json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

/**
 * Thin fastjson wrapper: the beans are written and read by their getters/setters, with
 * {@code @JSONField} names where the JSON key differs.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        // fastjson's defaults apply, so properties whose value is null are left out.
        return JSON.toJSONString(obj);
    }

    /**
     * Writes only the properties the filter lets through, with the given features.
     */
    public static String toJsonString(Object obj, SerializeFilter filter, SerializerFeature... features) {
        return JSON.toJSONString(obj, filter, features);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Malformed text throws fastjson's JSONException.
        return JSON.parseObject(json, clazz);
    }

    /**
     * Parses a JSON array into a list of the given element type.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // The element class is passed because generic types are erased at runtime.
        return JSON.parseArray(json, clazz);
    }

    /**
     * Parses into a generic type, such as a response envelope with its data type.
     */
    public static <T> T parseObject(String json, TypeReference<T> type) {
        // An anonymous TypeReference subclass keeps the full generic type, such as a list of
        // beans, which a Class can't express.
        return JSON.parseObject(json, type);
    }
}
