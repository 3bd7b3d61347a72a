/*
 * Click listener that passes a click on to forbidClick only when more than MIN_DELAY_TIME ms have
 * passed since the last click it let through; clicks in between are dropped.
 */
package com.mivinor.lib_common.listener;

import android.view.View;

/**
 * 防止按钮被连续点击，初始化监听
 */

public abstract class ForbidClickListener implements View.OnClickListener {
    /**
     * Per-instance state, so each listener throttles on its own; starting at 0 lets the first
     * click pass.
     */
    private long lastClickTime = 0;
    private static final int MIN_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Strictly greater than: with the last click at t, a click at t+1000 is dropped and one at
        // t+1001 passes. Dropped clicks do not restart the timer.
        if(currentTime - lastClickTime > MIN_DELAY_TIME){
            lastClickTime = currentTime;
            forbidClick(v);
        }
    }
    public abstract void forbidClick(View view);
}
