package com.mivinor.lib_common.utils.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Empties Glide's caches.
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    private GlideCacheUtil() {
    }

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * Clears the disk cache and the memory cache. Glide allows the disk cache to be cleared only
     * off the main thread and the memory cache only on it, so each part is moved to the thread it
     * needs.
     */
    public void clearImageAllCache(Context context) {
        Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
            Glide.get(appContext).clearMemory();
        } else {
            Glide.get(appContext).clearDiskCache();
            new Handler(Looper.getMainLooper()).post(() -> Glide.get(appContext).clearMemory());
        }
    }
}
