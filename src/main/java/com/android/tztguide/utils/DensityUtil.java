/*
 * Converts between dp and pixels using the application's display density, and reads the default
 * display's height and width through the window manager. Each method fetches what it needs through
 * MyApplication.getInstane() on every call.
 */
package com.android.tztguide.utils;

import android.content.Context;
import android.view.WindowManager;

import com.android.tztguide.MyApplication;

public class DensityUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        // If the density lookup throws, the dp value is returned truncated and unscaled, and the
        // stack trace is printed.
        int result;
        try {
            float scale = MyApplication.getInstane().getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel,
            // e.g. 11dp at density 1.5 gives 16.5 + 0.5 = 17.
            result = (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            result = (int) dpValue;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(float pxValue) {
        // Unlike dip2px, there is no fallback here, so a failing lookup propagates to the caller.
        float scale = MyApplication.getInstane().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 获得屏幕的高度
     */
    public static int screenHeigh() {
        WindowManager wm = (WindowManager) MyApplication.getInstane().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public static int screenWidth() {
        WindowManager wm = (WindowManager) MyApplication.getInstane()
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

}
