package com.mivinor.lib_common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mivinor.lib_common.MyApplication;

/**
 * Short toasts on the application context. One Toast is kept, so a new message replaces the one on
 * screen and cancel() removes it. Calls from other threads are posted to the main thread, because
 * lock and network code may report from a worker thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showToast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancel();
            sToast = Toast.makeText(MyApplication.Companion.get(), msg, Toast.LENGTH_SHORT);
            sToast.show();
        } else {
            MAIN.post(() -> showToast(msg));
        }
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
