/*
 * Shows the user's profile header and sends each tapped row to another activity. initViews binds
 * the widgets, setListener routes all of them to onClick, and initData fills in the name, score
 * and avatar from the UserHelper singleton, or shows a sign-in prompt. When signed out, most rows
 * open LoginActivity with request code Contents.LoginOk instead of their own screen.
 * onActivityResult reruns initData for that code, so the header updates after a login.
 */
package com.android.tztguide.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.activity.CodeActivity;
import com.android.tztguide.activity.CommoditydetailsLockActivity;
import com.android.tztguide.activity.ForgetPassword;
import com.android.tztguide.activity.LoginActivity;
import com.android.tztguide.activity.MyMessageActivity;
import com.android.tztguide.activity.MyOrderActivity;
import com.android.tztguide.base.BaseFragment;
import com.android.tztguide.common.Contents;
import com.android.tztguide.common.UserHelper;
import com.android.tztguide.interFace.ActivityToFramgentClick;
import com.android.tztguide.utils.DiaglogUtils;
import com.android.tztguide.utils.StringUtils;
import com.android.tztguide.utils.glide.GlideUtils;

public class MyFragment extends BaseFragment implements ActivityToFramgentClick, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    private ImageView user_iamge;
    private TextView user_name;
    private TextView my_message;
    private TextView my_QR_code;
    private Button logout;
    private TextView my_order;
    private TextView comment_number;

    /**
     * Binds every clickable view. setListener and initData dereference these fields, so this must
     * run before them.
     */
    @Override
    public void initViews(View view) {
        initActionBar("我的", view);
        user_iamge = view.findViewById(R.id.user_iamge);
        user_name = view.findViewById(R.id.user_name);
        my_message = view.findViewById(R.id.my_message);
        my_QR_code = view.findViewById(R.id.my_QR_code);
        my_order = view.findViewById(R.id.my_order);
        comment_number = view.findViewById(R.id.comment_number);
        logout = view.findViewById(R.id.logout);
        xiuggaiPasssword = view.findViewById(R.id.xiuggaiPasssword);
        shanghu_details = view.findViewById(R.id.shanghu_details);
    }

    private TextView xiuggaiPasssword;
    private TextView shanghu_details;

    @Override
    public void setListener() {
        user_iamge.setOnClickListener(this);
        user_name.setOnClickListener(this);
        my_message.setOnClickListener(this);
        my_QR_code.setOnClickListener(this);
        logout.setOnClickListener(this);
        my_order.setOnClickListener(this);
        xiuggaiPasssword.setOnClickListener(this);
        shanghu_details.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // user_name stays null until initViews assigns it, so this guard skips all view updates if
        // initData is called before the views exist.
        if (user_name != null) {
            // When signed out, only the name text and the default icon are reset; comment_number
            // is written only in the signed-in branch, so it keeps its previous text.
            if (!UserHelper.getInstance().islogin()) {
                user_name.setText("登录/注册");
                user_iamge.setImageResource(R.mipmap.record_icon);
            }else {
                // When signed in but no user object is cached, the header is left unchanged.
                if (UserHelper.getInstance().getUser() != null) {
                    user_name.setText(UserHelper.getInstance().getUser().getNickName());
                    comment_number.setText(UserHelper.getInstance().getUser().getGuideScore());
                    GlideUtils.getInstance().loadRoundImageView(getMyActivity(), UserHelper.getInstance().getUser().getUserIcon(), user_iamge);
                }
            }
        }
    }

    /**
     * Required by ActivityToFramgentClick; this fragment takes no action on it.
     */
    @Override
    public void onActivityToFragmentClick() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The avatar and the name only react while signed out; once signed in, tapping them
            // does nothing.
            case R.id.user_iamge:
                if (!UserHelper.getInstance().islogin())
                    toLogin();
                break;
            case R.id.user_name:
                if (!UserHelper.getInstance().islogin())
                    toLogin();
                break;
            case R.id.my_message:
                // Returning instead of breaking skips the launch below. The message screen is also
                // started with Contents.LoginOk, so coming back from it refreshes the header
                // through onActivityResult.
                if (!UserHelper.getInstance().islogin()) {
                    toLogin();
                    return;
                }
                Intent intent = new Intent(getMyActivity(), MyMessageActivity.class);
                startActivityForResult(intent, Contents.LoginOk);
                break;
            case R.id.my_QR_code:
                if (!UserHelper.getInstance().islogin()) {
                    toLogin();
                    return;
                }
                // The share URL becomes the QR content. An empty value shows a toast instead of
                // opening CodeActivity.
                String shareurl = UserHelper.getInstance().getUser().getShareUrl();
                if (StringUtils.isEmpty(shareurl)) {
                    showToast("分享链接是null,请联系管理员");
                } else {
                    intent = new Intent(getMyActivity(), CodeActivity.class);
                    intent.putExtra("title", "我的二维码");
                    intent.putExtra("content", shareurl);
                    startActivity(intent);
                }
                break;
            case R.id.my_order:
                if (!UserHelper.getInstance().islogin()) {
                    toLogin();
                    return;
                }

                 intent = new Intent(getMyActivity(), MyOrderActivity.class);
                startActivity(intent);
                break;

            // Unlike the other rows, password change has no login check and always opens
            // ForgetPassword with type 1.
            case R.id.xiuggaiPasssword:
                intent = new Intent(getMyActivity(), ForgetPassword.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;

            case R.id.shanghu_details:
                if (!UserHelper.getInstance().islogin()) {
                    toLogin();
                    return;
                }
                intent = new Intent(getMyActivity(), CommoditydetailsLockActivity.class);
                startActivity(intent);
                break;
            case R.id.logout://退出登录
                if (!UserHelper.getInstance().islogin()) {
                    toLogin();
                    return;
                }
                // Nothing is cleared until the dialog's confirm callback runs, so dismissing the
                // dialog keeps the session.
                DiaglogUtils.getInstance().CreatDialog(getMyActivity(), "您确定退出登录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserHelper.getInstance().logout();
                        Intent intent = new Intent(getMyActivity(), LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK discards every activity in the current
                        // task, so Back cannot return to the signed-in screens after logout.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                break;
            default:
                break;
        }
    }


    /**
     * Launched for a result so that onActivityResult can refresh the header once the login screen
     * closes.
     */
    public void toLogin() {
        Intent intent = new Intent(getMyActivity(), LoginActivity.class);
        startActivityForResult(intent, Contents.LoginOk);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for Contents.LoginOk reloads the header regardless of resultCode, because
        // initData reads the current login state itself.
        switch (requestCode) {
            case Contents.LoginOk:
                initData();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
