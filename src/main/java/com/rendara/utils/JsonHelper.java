package com.rendara.utils;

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
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
