/*
 * Gson-filled holder for the guide profile in the login response; only some fields have getters,
 * and Gson sets all of them through reflection.
 */
package com.android.tztguide.https.bean;

/**
 * 登录返回的导购信息
 */
public class GuideUserInfo {
    private int id;
    //融云 token
    private String token;
    private String imUserName;
    //手机号
    private String userName;
    private String nickName;
    private String userIcon;
    //评分
    private String guideScore;
    //二维码分享链接
    private String shareUrl;
    private int storeId;
    private String storeName;

    public String getToken() {
        return token;
    }

    public String getImUserName() {
        return imUserName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /**
     * Returns the score text as received; it is not parsed into a number.
     */
    public String getGuideScore() {
        return guideScore;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
