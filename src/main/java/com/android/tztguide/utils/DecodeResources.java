/*
 * Thin static wrappers over ContextCompat that return a color int or a Drawable for a resource id.
 */
package com.android.tztguide.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 读取资源里的颜色和图片
 */
public class DecodeResources {

    public static int Color(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static android.graphics.drawable.Drawable Drawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
