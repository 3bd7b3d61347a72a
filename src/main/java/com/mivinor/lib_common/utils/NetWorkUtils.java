package com.mivinor.lib_common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivinor.lib_common.MyApplication;

/**
 * Connectivity checks on the application context, so callers pass no Context.
 */
public class NetWorkUtils {

    private NetWorkUtils() {
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.Companion.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same as isNetworkAvailable, and shows a toast when there is no network.
     */
    public static boolean isNetworkToast() {
        boolean available = isNetworkAvailable();
        if (!available) {
            ToastUtils.showToast("网络状态不佳，请检查您的网络");
        }
        return available;
    }
}
