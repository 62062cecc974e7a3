/*
 * Reads and writes strings in the private preferences file named by FILE_NAME. The file is fetched
 * through the Application instance on every call, so this class works only after
 * MyApplication.onCreate has run.
 */
package com.android.tztguide.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.tztguide.MyApplication;

/**
 * 本地保存的键值(登录信息等)
 */
public class SPUtils {

    private static final String FILE_NAME = "tztguide";

    private SharedPreferences getSp() {
        return MyApplication.getInstane().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    //没有保存过时返回 ""
    public String getString(String key) {
        return getSp().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background.
        getSp().edit().putString(key, value).apply();
    }

    //清空所有保存的数据
    public void clear() {
        getSp().edit().clear().apply();
    }
}
