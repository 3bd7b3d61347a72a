package com.mivinor.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

/**
 * Screen and system-bar sizes in pixels, and the phone-number check used at login.
 */
public class DeviceUtils {
    /**
     * Mainland mobile numbers: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private DeviceUtils() {
    }

    /**
     * The system's status_bar_height dimension, 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /**
     * Height the navigation bar takes from the window: the real display height less the height
     * the app may use, so 0 when no navigation bar is shown.
     */
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
