/*
 * Gson-filled holder for one case image, exposing its URL and description.
 */
package com.android.tztguide.https.bean;

/**
 * 案例里的一张图片
 */
public class AnLiDeteailBin {
    private int id;
    private String imageUrl;
    private String imageDesc;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageDesc() {
        return imageDesc;
    }
}
