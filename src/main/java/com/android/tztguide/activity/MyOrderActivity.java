/*
 * Builds the order screen: four order fragments go into a ViewPager through MyOrdersAdapter, and
 * the PagerSlidingTabStrip is bound to that pager to show one title per page.
 */
package com.android.tztguide.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.android.tztguide.R;
import com.android.tztguide.adapter.MyOrdersAdapter;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.fragment.OrderAllFragment;
import com.android.tztguide.fragment.OrderCancleFragment;
import com.android.tztguide.fragment.OrderPayFinishFragment;
import com.android.tztguide.fragment.OrderPayFragment;
import com.android.tztguide.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：全部 / 待支付 / 已完成 / 已取消
 */
public class MyOrderActivity extends BaseActivity {

    private PagerSlidingTabStrip mTabs;
    private ViewPager mPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initViews() {
        initActionBar("我的订单");
        leftImage_actionBar();
        toobarOver();
        mTabs = finds(R.id.order_tabs);
        mPager = finds(R.id.order_pager);
    }

    @Override
    public void initData() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new OrderAllFragment());
        fragments.add(new OrderPayFragment());
        fragments.add(new OrderPayFinishFragment());
        fragments.add(new OrderCancleFragment());
        MyOrdersAdapter adapter = new MyOrdersAdapter(getSupportFragmentManager(), fragments);
        // Titles are matched to pages by index, so this array must stay in the same order as the
        // fragments list above.
        adapter.setmTitle(new String[]{"全部", "待支付", "已完成", "已取消"});
        mPager.setAdapter(adapter);
        // With four pages a limit of 3 keeps every page alive: from page 0 the others sit at
        // distances 1, 2 and 3, so switching tabs never recreates a fragment.
        mPager.setOffscreenPageLimit(3);
        // Bound last, after the adapter is set, so the strip can read the page titles from it.
        mTabs.setViewPager(mPager);
    }
}
