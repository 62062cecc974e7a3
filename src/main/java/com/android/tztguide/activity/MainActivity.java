/*
 * Hosts the three main tabs: the chat, client and my fragments are each added once under a fixed
 * tag into main_content, and checking a radio button hides all three and shows one. Switching to
 * the my tab, or coming back here with an islogin extra, reloads that fragment's data. The islogin
 * extra also broadcasts RefurshFriend. initData starts a relogin when UserHelper reports a saved
 * login but holds no user object yet.
 */
package com.android.tztguide.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.android.tztguide.R;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.common.Contents;
import com.android.tztguide.common.UserHelper;
import com.android.tztguide.fragment.CharFragment;
import com.android.tztguide.fragment.ClictFragment;
import com.android.tztguide.fragment.MyFragment;

/**
 * 主界面：会话 / 客户 / 我的 三个标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mTabs;
    private Fragment mCharFragment;
    private Fragment mClictFragment;
    private MyFragment mMyFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        mTabs = finds(R.id.main_tabs);
        //三个页面只添加一次，切换标签时显示/隐藏
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Looking up by tag first matters after the activity is recreated: the fragment manager
        // restores the old fragments, and adding new ones would stack duplicates in main_content.
        mCharFragment = findOrAdd(ft, "chat", new CharFragment());
        mClictFragment = findOrAdd(ft, "client", new ClictFragment());
        mMyFragment = (MyFragment) findOrAdd(ft, "my", new MyFragment());
        ft.commit();
        // The listener is attached before check so that, when this call changes the selection,
        // onCheckedChanged runs and the chat page is the only one shown.
        mTabs.setOnCheckedChangeListener(this);
        mTabs.check(R.id.tab_chat);
    }

    private Fragment findOrAdd(FragmentTransaction ft, String tag, Fragment fragment) {
        Fragment old = getSupportFragmentManager().findFragmentByTag(tag);
        if (old != null) {
            return old;
        }
        ft.add(R.id.main_content, fragment, tag);
        return fragment;
    }

    @Override
    public void initData() {
        //有保存的登录信息但本次还没登录过，自动重新登录
        if (UserHelper.getInstance().islogin() && UserHelper.getInstance().getUser() == null) {
            UserHelper.getInstance().relogin(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every page is hidden first, so exactly one is visible after commit; any id other than
        // client or my falls to the chat page.
        ft.hide(mCharFragment).hide(mClictFragment).hide(mMyFragment);
        if (checkedId == R.id.tab_client) {
            ft.show(mClictFragment);
        } else if (checkedId == R.id.tab_my) {
            ft.show(mMyFragment);
            refreshMy();
        } else {
            ft.show(mCharFragment);
        }
        ft.commit();
    }

    //刷新“我的”页面的用户信息
    private void refreshMy() {
        // Before the fragment has created its view there is nothing to fill, so the refresh is
        // skipped.
        if (mMyFragment.getView() != null) {
            mMyFragment.initData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first started the activity.
        setIntent(intent);
        //登录成功后回到主界面：刷新“我的”和客户列表
        if (intent.getBooleanExtra("islogin", false)) {
            refreshMy();
            sendBroadcast(new Intent(Contents.RefurshFriend));
        }
    }
}
