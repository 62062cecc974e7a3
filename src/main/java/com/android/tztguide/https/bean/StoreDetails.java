/*
 * Gson-filled holder for a store's detail page: name, score, phone, category, address, hours and a
 * list of banner image entries.
 */
package com.android.tztguide.https.bean;

import java.util.List;

/**
 * 商户详情
 */
public class StoreDetails {
    /**
     * The store id arrives as a String here, unlike the int ids of the other beans.
     */
    private String id;
    private String storeName;
    //商户评分
    private double storeScore;
    private String storeTel;
    //经营范围
    private String categoryName;
    private String storeAddress;
    //营业时间, 可能为 null
    private String businessHours;
    //轮播图
    private List<StoreImageListBean> storeImageList;

    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public double getStoreScore() {
        return storeScore;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    /**
     * Null when the JSON has no image list; each entry wraps a single image URL.
     */
    public List<StoreImageListBean> getStoreImageList() {
        return storeImageList;
    }

    public static class StoreImageListBean {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
