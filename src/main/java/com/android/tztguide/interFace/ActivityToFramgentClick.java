package com.android.tztguide.interFace;

/**
 * Activity 通知当前页面的 Fragment 处理点击
 */
public interface ActivityToFramgentClick {
    void onActivityToFragmentClick();
}
