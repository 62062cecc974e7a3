/*
 * Keeps one lazily created stack of open activities that callers push onto and remove from.
 */
package com.android.tztguide.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理打开着的 Activity
 */
public class AppDavikActivityMgr {

    private static AppDavikActivityMgr instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppDavikActivityMgr getScreenManager() {
        if (instance == null) {
            instance = new AppDavikActivityMgr();
        }
        return instance;
    }

    //入栈
    public void addActivity(Activity activity) {
        activityStack.push(activity);
    }

    //出栈
    public void removeActivity(Activity activity) {
        // Removes the first equal entry wherever it sits in the stack; removing an activity that
        // is not there leaves the stack unchanged.
        activityStack.remove(activity);
    }
}
