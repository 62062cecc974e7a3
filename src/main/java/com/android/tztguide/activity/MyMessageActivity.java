/*
 * Shows the logged-in user's nickname, user name, guide score and round avatar, read once from
 * UserHelper when the screen loads; nothing on this screen edits them.
 */
package com.android.tztguide.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.common.UserHelper;
import com.android.tztguide.https.bean.GuideUserInfo;
import com.android.tztguide.utils.glide.GlideUtils;

/**
 * 我的资料（只读）
 */
public class MyMessageActivity extends BaseActivity {

    private ImageView mIcon;
    private TextView mNickName;
    private TextView mPhone;
    private TextView mScore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initViews() {
        initActionBar("我的资料");
        leftImage_actionBar();
        toobarOver();
        mIcon = finds(R.id.my_icon);
        mNickName = finds(R.id.my_nickname);
        mPhone = finds(R.id.my_phone);
        mScore = finds(R.id.my_score);
    }

    @Override
    public void initData() {
        GuideUserInfo user = UserHelper.getInstance().getUser();
        // With no user held yet, for example before a relogin has finished, the views keep
        // whatever the layout gave them.
        if (user != null) {
            mNickName.setText(user.getNickName());
            mPhone.setText(user.getUserName());
            mScore.setText(user.getGuideScore());
            GlideUtils.getInstance().loadRoundImageView(this, user.getUserIcon(), mIcon);
        }
    }
}
