/*
 * Feeds a ViewPager from a fixed list of fragments, with optional tab titles and tab icons for
 * PagerSlidingTabStrip. The icon lookup needs either setmTitle or Setimages to have been called
 * first.
 */
package com.android.tztguide.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.tztguide.view.PagerSlidingTabStrip;

import java.util.List;

public class MyOrdersAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.Imageviewtab{
    private List<Fragment> fragments;
    private String[] mTitle;
    private int[] images;
    private int[] mimage;
    public MyOrdersAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, each position returns null.
        return mTitle != null ? mTitle[position] : null; //有标题就显示标题不然为null
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    public void setmTitle(String[] title){
        mTitle = title;
        // Fills one zero icon id per title, used whenever no icons were set.
        images = new int[mTitle.length]; //空图片
        for (int i = 0; i < mTitle.length; i++) {
            images[i] = 0;
        }
    }
    public void Setimages(int[] images){
        mimage = images;
    }
    @Override
    public int getPageIconResIdb(int imgid) {
        // Icons passed to Setimages take priority over the zero placeholders; both arrays are
        // indexed by tab position.
        return mimage != null?mimage[imgid]:images[imgid];
    }
}
