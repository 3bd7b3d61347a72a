package com.mivinor.lib_common.utils;

import com.google.gson.Gson;

/**
 * Parses response JSON into beans (Gson: keys are the beans' field names).
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Returns null for a null or empty json.
     */
    public static <T> T getResponseObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
