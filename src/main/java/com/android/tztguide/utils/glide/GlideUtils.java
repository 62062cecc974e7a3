/*
 * Wraps Glide request chains so callers load an image from any source object into an ImageView
 * with one call. Each method builds and starts one request from its context, path and target. The
 * methods differ only in the options they set: placeholder, error image, disk cache strategy,
 * thumbnail, cross-fade and transformation (centre crop, circle or blur). The error image comes
 * either from a drawable decoded through DecodeResources or from a resource id. Callers reach the
 * methods through one lazily created shared instance, which is the class's only state.
 */
package com.android.tztguide.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.android.tztguide.R;
import com.android.tztguide.utils.DecodeResources;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideUtils {

    public static GlideUtils instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static GlideUtils getInstance() {
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }

    public void loadImageView(Context mContext, Object path, ImageView mImageView) {
        // Sets only a cross-fade and an error drawable, so no placeholder is shown and the cache
        // strategy is Glide's default.
        Glide.with(mContext).load(path).crossFade().error(DecodeResources.Drawable(mContext, R.mipmap.error)).into(mImageView);
    }

    public void loadImageViewBitmap(Context mContext, Object path, ImageView mImageView) {
        // asBitmap decodes the source as a static bitmap, so an animated GIF shows only its first
        // frame. DiskCacheStrategy.ALL keeps both the original data and the resized result on
        // disk.
        Glide.with(mContext)
                .load(path)
                .asBitmap()
                .placeholder(R.mipmap.zw)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(DecodeResources.Drawable(mContext, R.mipmap.error))
                .into(mImageView);
    }

    /***
     * 加载网络图片
     */
    public void loadImageViewNetwork(
            Context mContext,
            Object path,
            ImageView mImageView) {
        // Disk-caches both the source and the resized result, shows the placeholder until the 10%
        // thumbnail or the full image arrives, then cross-fades it in.
        Glide.with(mContext).load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(DecodeResources.Drawable(mContext, R.mipmap.error))
                .placeholder(R.mipmap.zw)//图片展示之前的状态
                .thumbnail(0.1f)//该方法中接受一个 0 到 1 之间的 float 参数，
                // 表示缩略图大小占原始图大小的比例 上面的例子表示：缩略图大小为原始图大小的 10%
                .crossFade()
                .into(mImageView);
    }

    public void loadImageViewCenterCrop(Context mContext, Object path, ImageView mImageView) {
        // Same request as loadImageViewNetwork, except centerCrop scales the image to fill the
        // view and crops whatever overflows.
        Glide.with(mContext).load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .error(DecodeResources.Drawable(mContext, R.mipmap.error))
                .placeholder(R.mipmap.zw)//图片展示之前的状态
                .thumbnail(0.1f)//该方法中接受一个 0 到 1 之间的 float 参数，
                // 表示缩略图大小占原始图大小的比例 上面的例子表示：缩略图大小为原始图大小的 10%
                .crossFade()
                .into(mImageView);
    }

    /***
     * 加载圆角图片
     */
    public void loadRoundImageView(Context context, String imgUrl, ImageView imageView) {
        //加载圆角图片
        Glide.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.loading_round)//图片展示之前的状态
                .thumbnail(0.1f)//该方法中接受一个 0 到 1 之间的 float 参数，
                // 表示缩略图大小占原始图大小的比例 上面的例子表示：缩略图大小为原始图大小的 10%
                .transform(new GlideCircleTransform(context))//设置变换
                .crossFade()
                .error(R.mipmap.record_icon)
                .into(imageView);
    }

    /**
     * Same chain as loadRoundImageView, but the caller passes the error image's resource id
     * instead of the fixed one.
     */
    public void loadRoundImageViewAndError(Context context, String imgUrl, ImageView imageView, int errorImg) {
        //加载圆角图片
        Glide.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.loading_round)//图片展示之前的状态
                .thumbnail(0.1f)//该方法中接受一个 0 到 1 之间的 float 参数，
                // 表示缩略图大小占原始图大小的比例 上面的例子表示：缩略图大小为原始图大小的 10%
                .transform(new GlideCircleTransform(context))//设置变换
                .crossFade()
                .error(errorImg)
                .into(imageView);
    }

    /***
     * 普通圆角头像
     */
    public void loadNomalRoundImageView(Context context, Object imgUrl, ImageView imageView) {
        // Applies only the circle transformation, with no placeholder, error image, thumbnail or
        // explicit cache strategy.
        Glide.with(context).load(imgUrl).transform(new GlideCircleTransform(context)).into(imageView);
    }

    /***
     * 通过自定义变换实现图片的模糊效果
     */
    public void loadBlurImageView(Context context, Object imgUrl, ImageView imageView, int radius) {
        // The caller's radius is handed straight to BlurTransformation. bitmapTransform applies
        // that blur as the request's transformation. On failure the error resource is shown, and
        // the placeholder fills the view while loading.
        Glide.with(context)
                .load(imgUrl)
                .error(R.mipmap.headbkbk)//加载失败
                .thumbnail(0.1f)//该方法中接受一个 0 到 1 之间的 float 参数，
                // 表示缩略图大小占原始图大小的比例 上面的例子表示：缩略图大小为原始图大小的 10%
                .bitmapTransform(new BlurTransformation(context, radius))
                .placeholder(R.mipmap.zw)//空图加载
                .into(imageView);
    }
}
