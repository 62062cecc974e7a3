/*
 * Shows one equal-width tab per ViewPager page in a horizontal strip, colors the selected tab's
 * text, and draws an indicator bar under it that slides while pages scroll. setViewPager must be
 * called after the pager has its adapter. It builds the tabs and hooks up a page listener whose
 * callbacks update the shared currentPosition, currentPositionOffset and selectedPosition fields
 * that onDraw and updateTabStyles read.
 */
package com.android.tztguide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tztguide.R;

/**
 * ViewPager 的标签栏：选中的标签文字变绿，下面画一条指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 适配器实现它即可给标签加图标（返回 0 表示没有图标）
     */
    public interface Imageviewtab {
        int getPageIconResIdb(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    /**
     * Page at the left edge of the current scroll; together with currentPositionOffset it says
     * where the indicator sits.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Page whose tab is colored as selected; it changes on selection, not while the user drags.
     */
    private int selectedPosition = 0;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the weighted tabs stretch to the strip's width, and
        // setWillNotDraw(false) is needed so onDraw runs and draws the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 2 dp converted to pixels; for example, 6 px at a density of 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.main_toolbar_green));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager 还没有设置适配器");
        }
        pager.addOnPageChangeListener(new PageListener());
        // Old tabs are dropped first, so a second call rebuilds the strip instead of appending to
        // it.
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (adapter instanceof Imageviewtab) {
                int icon = ((Imageviewtab) adapter).getPageIconResIdb(i);
                if (icon != 0) {
                    tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                }
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip equally among all tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Starts from the pager's current page, so the indicator and colors match before any
        // scroll event arrives.
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    //选中的标签用主题绿色，其余用黑色
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(ContextCompat.getColor(getContext(),
                    i == selectedPosition ? R.color.main_toolbar_green : R.color.text_black));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        //指示线跟随页面滑动，在当前标签和下一个标签之间插值
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Example: offset 0.25, current tab spanning 0-100 and next tab 100-200 give an indicator
        // from 25 to 125.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Clearing the offset snaps the indicator onto the selected tab.
            selectedPosition = currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            //把选中的标签滚到中间
            View tab = tabsContainer.getChildAt(position);
            // Centers the tab: with a strip 400 wide and a 100-wide tab at left 300, the strip
            // scrolls to 300 - 150 = 150.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, the position is re-read from the pager and the offset
                // cleared, so the indicator rests exactly under the current page.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
        }
    }
}
