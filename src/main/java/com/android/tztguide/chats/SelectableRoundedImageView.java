/*
 * Draws an ImageView's content clipped to a rounded rectangle whose corner radius follows the
 * current width.
 */
package com.android.tztguide.chats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角头像：按宽度的 1/8 作圆角裁剪后再绘制图片
 */
public class SelectableRoundedImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 80 px gives radius 10. The path and rect are reused across draws, and
        // clipping before super.onDraw trims the image itself.
        float radius = getWidth() / 8f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
