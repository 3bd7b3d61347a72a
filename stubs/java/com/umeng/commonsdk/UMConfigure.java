// Small stand-in for the UMeng common SDK (com.umeng.commonsdk.UMConfigure): only the members this app calls; sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

/** Analytics start-up; accepted and ignored, nothing leaves the process. */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
