package com.mivinor.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The app's SharedPreferences (file "app_config"). MyApplication hands over the context once at
 * start, so callers pass only keys. A key that was never written reads back as null for text,
 * 0 for numbers and false for flags.
 */
public class SharedPreferenceUtils {
    private static final String FILE_NAME = "app_config";
    private static Context sContext;

    private SharedPreferenceUtils() {
    }

    /**
     * Called by MyApplication before anything reads or writes.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return sContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringData(String key) {
        return sp().getString(key, null);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void removeString(String key) {
        sp().edit().remove(key).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getIntData(String key) {
        return getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLongData(String key) {
        return sp().getLong(key, 0L);
    }

    /** A null value (e.g. no default building yet) removes the key, so it reads back as 0. */
    public static void putLong(String key, Long value) {
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putLong(key, value).apply();
        }
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * SharedPreferences has no short type, so shorts are kept as ints.
     */
    public static short getShort(String key, short defValue) {
        return (short) sp().getInt(key, defValue);
    }

    public static void putShort(String key, short value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Stores the value under the type it has: String, Integer, Long or Boolean. Any other object is
     * stored as its toString() text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void saveData(String key, Object value) {
        put(key, value);
    }

    /**
     * Parses JSON array text; null or empty text gives null.
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    /**
     * Removes every stored value (used on logout and account cancellation).
     */
    public static void clearInfo() {
        sp().edit().clear().apply();
    }
}
