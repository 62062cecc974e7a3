/*
 * Lets the banner widget load each slide image through the project's Glide helper, center-cropped
 * to fill the given view.
 */
package com.android.tztguide.utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.tztguide.utils.glide.GlideUtils;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        GlideUtils.getInstance().loadImageViewCenterCrop(context, path, imageView);
    }
}
