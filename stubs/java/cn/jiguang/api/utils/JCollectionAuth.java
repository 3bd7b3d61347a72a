// Small stand-in for JCore (cn.jiguang.api.utils.JCollectionAuth): only the member this app calls; collects nothing.
package cn.jiguang.api.utils;

import android.content.Context;

/** The data-collection consent switch; this stand-in collects nothing either way. */
public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
    }
}
