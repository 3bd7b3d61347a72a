package com.mivinor.lib_common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App information (not the BLE packet helpers of CommonUtils).
 */
public class CommonUtil {

    private CommonUtil() {
    }

    /**
     * The versionCode of this app's manifest, 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
