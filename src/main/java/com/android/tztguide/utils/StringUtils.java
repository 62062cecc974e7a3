/*
 * A string made only of spaces, such as " ", is not empty here.
 */
package com.android.tztguide.utils;

public class StringUtils {

    //null 或空串
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
