/*
 * Holds one merchant case entry: an id, a description and a cover image URL, plus a hasMore flag;
 * only the description and the flag can be changed after creation.
 */
package com.android.tztguide.https.bean;

/**
 * 商户案例
 */
public class AnliListBin {
    private int id;
    private String imageDesc;
    //封面图
    private String imageMain;
    //有图片时为 true
    private boolean hasMore;

    public int getId() {
        return id;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public String getImageMain() {
        return imageMain;
    }
}
