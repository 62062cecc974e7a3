/*
 * Login screen. Credentials are checked locally, then posted to the login endpoint. The returned
 * token connects the Rong IM client. On connect, the session is stored through UserHelper and the
 * IM current user is set. The full contact list is then fetched and written to both the Rong
 * user-info cache and the local database before MainActivity opens and this screen finishes. Rong
 * connection callbacks send their toast text through a Handler message with what = 1 rather than
 * calling showToast directly. Every finish sets the LoginOk result code, and onDestroy cancels
 * OkGo requests tagged with this activity.
 */
package com.android.tztguide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.chats.db.DBManager;
import com.android.tztguide.chats.mode.Friend;
import com.android.tztguide.common.Contents;
import com.android.tztguide.common.UserHelper;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.bean.Fridens;
import com.android.tztguide.https.bean.GuideUserInfo;
import com.android.tztguide.https.callback.DialogCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.android.tztguide.utils.SPUtils;
import com.android.tztguide.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    private EditText users;
    private EditText passwords;
    private TextView hint;
    private Button login;
    private TextView newuser, forgetpass;
    private SPUtils spUtils;
    private LinearLayout mLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        initActionBar("登录");
        leftImage_actionBar();
        toobarOver();
        // When "outherDacik" is true, the hint view is shown and any stored session is cleared
        // before the form is used.
        boolean loggedInElsewhere = getIntent().getBooleanExtra("outherDacik", false);
        if (loggedInElsewhere) {
            hint = finds(R.id.hint);
            hint.setVisibility(View.VISIBLE);
            //清除用户以前的登录信息,清空用户以前保存的数据
            UserHelper.getInstance().logout();
        }
        users = finds(R.id.users);
        passwords = finds(R.id.user_pasword);
        login = finds(R.id.btn_login);
        newuser = finds(R.id.tv_new_user);
        forgetpass = finds(R.id.tv_forget_password);
        mLinear = finds(R.id.linear);
        newuser.setOnClickListener(this);
        forgetpass.setOnClickListener(this);
        login.setOnClickListener(this);
        mLinear.setOnClickListener(this);
        spUtils = new SPUtils();
    }

    @Override
    public void initData() {
    }

    /**
     * 登录操作
     */
    public void sendHttp(final String username, final String passworld) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", username);
        map.put("password", passworld);
        HttpUtil.Post(Adress.login, map, new DialogCallback<LzyResponse<GuideUserInfo>>(this) {
            @Override
            public void onError(Response<LzyResponse<GuideUserInfo>> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<LzyResponse<GuideUserInfo>> response) {
                // The body's responseData is passed straight on and must be non-null, since
                // loginRongYun reads its token at once.
                loginRongYun(response.body().responseData, username, passworld);
            }
        });
    }


    /**
     * 在主线程显示提示消息
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showToast(msg.obj+"");
                    break;
            }
        }
    };


    /**
     * 登录融云
     */
    public void loginRongYun(final GuideUserInfo guideUserInfo, final String username, final String passworld) {

        // Each of the three outcomes posts one what = 1 message; only onSuccess goes on to load
        // contacts.
        RongIM.connect(guideUserInfo.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Message message = new Message();
                message.what = 1;
                message.obj = "登录失败,请重新登录";
                handler.sendMessage(message);
                Log.e("---connect---", "onTokenIncorrect");
            }

            @Override
            public void onSuccess(String userId) {
                Log.e("connect", "userId" + userId);
                // The IM user id and the plain username and password are handed to UserHelper
                // before the current user info is set and contacts are loaded.
                UserHelper.getInstance().loginFinish(userId, guideUserInfo, guideUserInfo.getToken(), username, passworld);
                Message message = new Message();
                message.what = 1;
                message.obj = "登录成功";
                handler.sendMessage(message);
                // The IM profile uses imUserName as id, nickName as display name and the userIcon
                // string parsed as the portrait URI.
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(guideUserInfo.getImUserName(), guideUserInfo.getNickName(), Uri.parse(guideUserInfo.getUserIcon())));
                refreshAllFriend();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Message message = new Message();
                message.what = 1;
                message.obj = "登录失败";
                handler.sendMessage(message);
                Log.e("---connect---", "onError errorcode:" + e.getValue());
            }
        });
    }

    /*
     * 获取所有联系人信息
      */
    public void refreshAllFriend() {
        // Posted with no parameters. MainActivity is opened only from this success callback, so a
        // failed fetch leaves the user on the login screen even though the IM connection
        // succeeded.
        HttpUtil.Post(Adress.users_list, null, new DialogCallback<LzyResponse<Fridens<Friend>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Fridens<Friend>>> response) {
                super.onSuccess(response);
                chulizhong();
                Fridens<Friend> friends = response.body().responseData;

                // The groups are merged with others first, then A to Z, which keeps the list in
                // group order. Every group must be a non-null list, because addAll(null) throws
                // NullPointerException.
                List<Friend> list = new ArrayList<>();
                list.addAll(friends.getOthers());
                list.addAll(friends.getA());
                list.addAll(friends.getB());
                list.addAll(friends.getC());
                list.addAll(friends.getD());
                list.addAll(friends.getE());
                list.addAll(friends.getF());
                list.addAll(friends.getG());
                list.addAll(friends.getH());
                list.addAll(friends.getI());
                list.addAll(friends.getJ());
                list.addAll(friends.getK());
                list.addAll(friends.getL());
                list.addAll(friends.getM());
                list.addAll(friends.getN());
                list.addAll(friends.getO());
                list.addAll(friends.getP());
                list.addAll(friends.getQ());
                list.addAll(friends.getR());
                list.addAll(friends.getS());
                list.addAll(friends.getT());
                list.addAll(friends.getU());
                list.addAll(friends.getV());
                list.addAll(friends.getW());
                list.addAll(friends.getX());
                list.addAll(friends.getY());
                list.addAll(friends.getZ());

                for (Friend friend : list) {
                    // The display name is the remark unless it is null, so an empty remark is
                    // still used. A null remark with nickname "Lee" gives "Lee".
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(friend.getImUserName(), friend.getImFriendRemark() == null ? friend.getNickName() : friend.getImFriendRemark(), Uri.parse(friend.getUserIcon())));
                }

                // The same merged list goes to the local database, so cache and database hold the
                // same contacts.
                DBManager.getInstance().addAllFriend(list);

                endchuli();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // MainActivity receives "islogin" = true.
                intent.putExtra("islogin", true);
                startActivity(intent);
                finish();

            }

            @Override
            public void onError(Response<LzyResponse<Fridens<Friend>>> response) {
                super.onError(response);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //登录
            case R.id.btn_login:
                // Both fields must be non-empty, then the trimmed phone must be exactly 11
                // characters. For example, "12345678901" proceeds to sendHttp, while "1234567"
                // shows "手机号有误" (wrong phone number).
                if (!TextUtils.isEmpty(users.getText().toString())
                        && !TextUtils.isEmpty(passwords.getText().toString())) {
                    if (users.getText().toString().trim().length() == 11) {
                        if (TextUtils.isEmpty(users.getText()))
                            showToast("手机号不能为空");
                        else if (TextUtils.isEmpty(passwords.getText()))
                            showToast("密码不能为空");
                        else {
                            String username = users.getText().toString().trim();
                            // The password is sent untrimmed, unlike the username.
                            String passworld = passwords.getText().toString();
                            sendHttp(username, passworld);
                        }
                    } else
                        showToast("手机号有误");
                } else
                    showToast("手机号  密码不能为空");
                break;
            case R.id.tv_forget_password:
                Intent intent = new Intent(this, ForgetPassword.class);
                // ForgetPassword reads only the "type" extra, so it gets the default 0 and after a
                // reset simply finishes back to this screen.
                intent.putExtra("phone", users.getText().toString());
                startActivity(intent);
                break;
            case R.id.linear:
                // Tapping the background layout closes the soft keyboard.
                Utils.closeInputMethod(this);
                break;
        }
    }

    @Override
    public void finish() {
        // The LoginOk code is set on every finish, including back navigation and the finish after
        // a successful login, and no data intent is attached.
        setResult(Contents.LoginOk);
        super.finish();
    }
}
