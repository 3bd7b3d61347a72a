// Small stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): only the member this app calls; records nothing.
package com.umeng.analytics;

import android.content.Context;

/** Event reporting; accepted and ignored, nothing leaves the process. */
public class MobclickAgent {

    public static void onEvent(Context context, String eventID) {
    }
}
