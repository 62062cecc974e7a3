/*
 * Gson-filled holder for one guide of the same store: id, nickname and avatar URL.
 */
package com.android.tztguide.https.bean;

/**
 * 同店的导购
 */
public class Guide {
    private int id;
    private String nickName;
    private String userIcon;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
