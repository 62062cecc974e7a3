/* Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), not served by any registry:
   sends nothing, only logs page resume/pause when debug mode is on. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onResume(Context context) {
        log("onResume", context);
    }

    public static void onPause(Context context) {
        log("onPause", context);
    }

    private static void log(String event, Context context) {
        if (debugMode) {
            Log.d(TAG, event + ": " + context.getClass().getSimpleName());
        }
    }
}
