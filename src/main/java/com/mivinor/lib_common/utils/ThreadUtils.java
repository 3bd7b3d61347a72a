package com.mivinor.lib_common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared background executor (not blankj's ThreadUtils, which runs on the UI thread).
 */
public enum ThreadUtils {
    INST;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Runs the task on a pool thread. It is submitted, not executed, so an exception thrown by the
     * task ends only that task and does not reach the thread's uncaught-exception handler.
     */
    public void execute(Runnable runnable) {
        executor.submit(runnable);
    }
}
