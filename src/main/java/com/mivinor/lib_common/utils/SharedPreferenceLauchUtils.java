package com.mivinor.lib_common.utils;

import android.content.Context;

/**
 * Launch-time flags (the privacy consent) in their own file "app_launch", so clearInfo() on logout
 * does not bring the consent dialog back.
 */
public class SharedPreferenceLauchUtils {
    private static final String FILE_NAME = "app_launch";

    private SharedPreferenceLauchUtils() {
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
