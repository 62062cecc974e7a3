/* Stand-in for XLHRatingBar (com.example.xlhratingbar_lib), not served by any registry:
   a row of star ImageViews, the first n of them selected. */
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class XLHRatingBar extends LinearLayout {

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** 星星个数 */
    public void setCountNum(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(android.R.drawable.btn_star_big_off);
            addView(star);
        }
    }

    /** 点亮前 selected 颗星 */
    public void setCountSelected(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            boolean on = i < selected;
            star.setSelected(on);
            star.setImageResource(on ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
