package com.mivinor.lib_common.utils.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities, so one screen can close others (a class of them, or all).
 * Activities add themselves when created and leave through finishActivity when destroyed.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it unless it is already finishing.
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity of this class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
