package com.mivinor.lib_common.utils;

import android.util.Log;

/**
 * App-wide logging under one tag, so all of the app's lines can be filtered together.
 */
public class LogUtils {
    private static final String TAG = "mivinor";

    private LogUtils() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
