package com.mivinor.lib_common.listener;

/**
 * Both methods can be called from background threads rather than the main thread. Declared in
 * Java so Kotlin listeners may take the message as String or String?.
 */
public interface OnOpenLockListener {
    void onSuccess();

    void onError(String msg);
}
