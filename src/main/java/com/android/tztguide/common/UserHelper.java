/*
 * Holds one login session for the app. loginServers posts a user name and password to the server's
 * login address and passes the returned user info to loginRongYun. loginRongYun connects the
 * RongIM chat client with that info's token, and only when the connection succeeds does
 * loginFinish record the session. loginFinish keeps the token, chat user id and user info in
 * memory and writes them with the credentials to SPUtils. relogin replays the saved credentials
 * through the same path. logout clears the memory fields, every SPUtils entry and the RongIM
 * session.
 */
package com.android.tztguide.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.tztguide.activity.LoginActivity;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.bean.GuideUserInfo;
import com.android.tztguide.https.callback.DialogCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.android.tztguide.utils.SPUtils;
import com.android.tztguide.utils.StringUtils;
import com.lzy.okgo.model.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserHelper {
    private static UserHelper userHelper;
    SPUtils spUtils = new SPUtils();

    /**
     * Returns the info from the last completed login in this process, or null before one or after
     * logout; it is not read back from SPUtils.
     */
    public GuideUserInfo getUser() {
        return user;
    }

    private GuideUserInfo user;

    /**
     * 聊天客户端登录认证token
     */
    private String mImToken;

    /**
     * 用户id
     */
    private String mImid;

    /**
     * Last activity passed to loginRongYun; the handler uses it as the toast context.
     */
    private Activity activity;

    private String userName;

    /**
     * Created lazily on the first call; every caller then shares the same fields and SPUtils
     * instance.
     */
    public static UserHelper getInstance() {
        if (userHelper == null) {
            userHelper = new UserHelper();
        }
        return userHelper;
    }

    /**
     * Gated on the saved user name, not on mImToken itself. mImToken is only filled by
     * loginFinish, so in a new process this returns null until a login completes, even though
     * islogin is already true.
     */
    public String getToken() {
        if (!islogin()) {
            return null;
        }
        return mImToken;

    }

    private void setToken(String token) {
        mImToken = token;
    }

    public String getId() {
        if (!islogin()) {
            return null;
        }
        return mImid;
    }

    public void setImId(String id) {
        mImid = id;
    }

    /**
     * Login state depends only on whether a user name is saved, so it survives restarts and
     * becomes false once logout clears SPUtils.
     */
    public boolean islogin() {
        return !StringUtils.isEmpty(spUtils.getString(Contents.UserName));
    }

    /**
     * Called only from the chat-connect success path. The chat id goes under the literal key
     * "loginid", and the password is stored so relogin can send it again.
     */
    public void loginFinish(String userid, GuideUserInfo guideUserInfo, String ImToken, String username, String passworld) {
        setToken(ImToken);
        setImId(userid);
        this.user = guideUserInfo;
        spUtils.putString(Contents.UserToken, ImToken);
        spUtils.putString("loginid", userid);
        spUtils.putString(Contents.UserName, username);
        spUtils.putString(Contents.PassWorld, passworld);

    }

    public void relogin(Activity activity) {
        String username = spUtils.getString(Contents.UserName);
        String passworld = spUtils.getString(Contents.PassWorld);
        loginServers(activity, username, passworld);
    }

    public void loginServers(final Activity activity, String username, String passworld) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", username);
        map.put("password", passworld);
        // Only onSuccess is overridden, so the chat connection is attempted here only after the
        // server login call succeeds.
        HttpUtil.Post(Adress.login, map,
                new DialogCallback<LzyResponse<GuideUserInfo>>(activity) {
                    @Override
                    public void onSuccess(Response<LzyResponse<GuideUserInfo>> response) {
                        loginRongYun(activity, response.body().responseData, username, passworld);
                    }
                });


    }


    //    需要tzt服务器登录成功之后再登录融云
    public void loginRongYun(final Activity activity, final GuideUserInfo guideUserInfo, final String username, final String passworld) {
        // Kept so the handler has a context for the failure toast.
        this.activity = activity;

        RongIM.connect(guideUserInfo.getToken(), new RongIMClient.ConnectCallback() {

            /**
             * Token 错误
             */
            @Override
            public void onTokenIncorrect() {
                // Message 1 makes the handler toast the text. The user is then sent to
                // LoginActivity and the current screen is closed, and nothing from this attempt is
                // saved.
                Message message = new Message();
                message.what = 1;
                message.obj = "登录失败,请重新登录";
                handler.sendMessage(message);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }


            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                Log.e("---------", "------onSuccess-------" + Uri.parse(guideUserInfo.getUserIcon()));
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(guideUserInfo.getImUserName(), guideUserInfo.getNickName(), Uri.parse(guideUserInfo.getUserIcon())));
                // This is the single place that saves a login, so a failed chat connection does
                // not write this attempt's token or credentials.
                loginFinish(userid, guideUserInfo, guideUserInfo.getToken(), username, passworld);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Message message = new Message();
                message.what = 1;
                message.obj = "登录失败,请重新登录";
                handler.sendMessage(message);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }


    /**
     * Memory is cleared before SPUtils, which also makes islogin false, and the RongIM session is
     * closed last.
     */
    public void logout() {
        user = null;
        mImToken = null;
        mImid = null;
        spUtils.clear();
        RongIM.getInstance().logout();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; its obj is shown as a short toast, and a
            // NullPointerException while showing it is caught so the message is dropped.
            switch (msg.what) {
                case 1:
                    try {
                        Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException e) {

                    }
                    break;
            }
        }
    };

    public String addUserAdress(Activity activity) {
        return "";
    }
}
