package com.rendara.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Null-safe Gson reads.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    /** The member as a string, or null when it is missing, null or not a primitive. */
    public static String getAsString(JsonObject object, String key) {
        // A null object gives null rather than an exception.
        JsonElement element = object == null ? null : object.get(key);
        // An explicit JSON null is not a primitive, so it gives null. Numbers and booleans come
        // back as text: 5 gives "5".
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    /** The member as an object, or null when it is missing or not an object. */
    public static JsonObject getJsonObject(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The member as an array, or null when it is missing or not an array. */
    public static JsonArray getJsonArray(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    /** The member as an int, or 0 when it is missing or not a number. */
    public static int getInt(JsonObject object, String key) {
        return getInt(object, key, 0);
    }

    /** The member as an int, or def when it is missing or not a number. */
    public static int getInt(JsonObject object, String key, int def) {
        JsonElement element = object == null ? null : object.get(key);
        try {
            // The number 1.5 gives 1, and the string "12" gives 12. The strings "1.5" and "abc",
            // and booleans, all throw NumberFormatException and give def.
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
