/*
 * Callback for a retry tap on BaseActivity's error page.
 */
package com.mivinor.lib_common.base;

public interface BaseLayoutInterface {
    void onErrorClickListener();

}
