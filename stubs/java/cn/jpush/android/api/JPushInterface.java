// Small stand-in for JPush (cn.jpush.android.api.JPushInterface): only the members this app calls; no push service, nothing leaves the process.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** Push registration and tags are accepted and ignored: there is no push service here. */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void cleanTags(Context context, int sequence) {
    }
}
