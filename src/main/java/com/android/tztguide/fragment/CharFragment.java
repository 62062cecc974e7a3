/*
 * Shows the RongIM conversation list under a toolbar titled "会话". The view itself comes from
 * ConversationListFragment, and this class only finds the toolbar in that view, sets its title
 * and, on KitKat and below, moves it down by the status bar height.
 */
package com.android.tztguide.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.interFace.ActivityToFramgentClick;
import com.android.tztguide.utils.Utils;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 系统的会话列表界面
 *
 */
public class CharFragment extends ConversationListFragment implements ActivityToFramgentClick {


    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar must be in the layout the library inflates, since both helpers look it up in
        // this root view.
        View rootview = super.onCreateView(inflater, container, savedInstanceState);

        initActionBar("会话",rootview);
        return rootview;
    }


    @Override
    public void onActivityToFragmentClick() {

    }



    /**
     * Runs actionBarCommon first because mToolbar is only assigned there. The visible title goes
     * into the separate toolbar_title TextView, while the toolbar's own title is kept blank.
     */
    public void initActionBar(String name,View rootView) {
        actionBarCommon(rootView);
        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(name);
        mToolbar.setTitle("");
        }

    public void actionBarCommon(View rootView ) {
        mToolbar = rootView.findViewById(R.id.toolbar);
        // On API 19 and below the status bar height is set as the top margin. Only RelativeLayout
        // and LinearLayout params are handled; any other parent gets no margin.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (mToolbar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
                linearParams.setMargins(0, Utils.getStatusBarHeight(getActivity()), 0, 0);
                mToolbar.setLayoutParams(linearParams);
            }else  if (mToolbar.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
                linearParams.setMargins(0, Utils.getStatusBarHeight(getActivity()), 0, 0);
                mToolbar.setLayoutParams(linearParams);
            }

        }
        mToolbar.setTitle("");

    }

}
