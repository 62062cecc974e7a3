/*
 * Glide transformation that blurs a bitmap with a sliding-window box blur. It runs over every row
 * into a temp buffer, then over every column back into the pixel array, and puts the result in a
 * bitmap taken from Glide's pool.
 */
package com.android.tztguide.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 模糊变换: 横向再纵向各做一次盒式模糊
 */
public class BlurTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;
    private int mRadius;

    public BlurTransformation(Context context, int radius) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        // A negative radius is clamped to 0, which makes each window one pixel wide and copies the
        // image unchanged.
        mRadius = Math.max(0, radius);
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        //横向: height 行, 每行 width 个像素; 纵向: width 列, 每列 height 个像素
        boxBlur(pixels, temp, height, width, width, 1, mRadius);
        // The two arrays swap roles between passes, so reads never hit a pixel already overwritten
        // in the same pass.
        boxBlur(temp, pixels, width, height, 1, width, mRadius);

        Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        // The pool may have no matching bitmap; setPixels below overwrites every pixel of
        // whichever bitmap ends up being used.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    /**
     * 一个方向上的盒式模糊: 每个像素取前后 radius 个像素的平均值(滑动窗口求和)
     *
     * @param lines     行(列)数
     * @param len       每行(列)的像素数
     * @param lineStep  相邻两行(列)起点的下标差
     * @param step      行(列)内相邻像素的下标差
     */
    private static void boxBlur(int[] in, int[] out, int lines, int len, int lineStep, int step, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            // Each channel is summed separately; alpha uses >>> so the top byte stays unsigned.
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            //窗口先装入 [0, radius-1]
            for (int i = 0; i < Math.min(radius, len); i++) {
                int p = in[base + i * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
                count++;
            }
            // The window is [i-radius, i+radius] cut to the line's bounds. For example, radius 2
            // over 5 pixels gives counts 3, 4, 5, 4, 3, so edge pixels average fewer neighbors.
            for (int i = 0; i < len; i++) {
                int enter = i + radius;
                if (enter < len) {
                    int p = in[base + enter * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int leave = i - radius - 1;
                if (leave >= 0) {
                    int p = in[base + leave * step];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    count--;
                }
                out[base + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    @Override
    public String getId() {
        // Glide uses this id to tell transformations apart when caching, so it includes the
        // radius.
        return "BlurTransformation(radius=" + mRadius + ")";
    }
}
