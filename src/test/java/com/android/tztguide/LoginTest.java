/*
 * Robolectric tests for login validation and server refusal, being kicked off by another device,
 * resetting the password from the login page, changing it from the My tab, logging out, and
 * automatic relogin from credentials saved in preferences. Each test drives real activities
 * against the GuideServer used by these tests, whose sentCode gives the verification code it
 * issued for a phone. The helpers reset and confirmReset fill the reset form with that code and
 * accept the success dialog; the change, logout and kick-off paths then check that UserHelper no
 * longer reports a logged-in user.
 */
package com.android.tztguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.tztguide.activity.ForgetPassword;
import com.android.tztguide.activity.LoginActivity;
import com.android.tztguide.activity.MainActivity;
import com.android.tztguide.chats.db.DBManager;
import com.android.tztguide.common.Contents;
import com.android.tztguide.common.UserHelper;
import com.android.tztguide.https.bean.GuideUserInfo;
import com.android.tztguide.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import tztserver.GuideServer;

/** 登录、重置/修改密码、退出、保存的登录自动重登。 */
public class LoginTest extends AppTestSupport {

    @Test
    public void loginValidatesRefusesAndLogsIn() throws Exception {
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Both a fully blank form and a blank password give the same toast, so checking happens
        // before any request.
        typeLogin(login, "", "");
        assertEquals("手机号  密码不能为空", toast());
        typeLogin(login, "13800000001", "");
        assertEquals("手机号  密码不能为空", toast());
        // Ten digits fail the local phone check before the server is asked.
        typeLogin(login, "1380000000", "123456");
        assertEquals("手机号有误", toast());
        typeLogin(login, "13800000001", "000000");
        // A wrong password reaches the server, so the refusal toast arrives asynchronously.
        waitFor(() -> "密码错误".equals(toast()));
        typeLogin(login, "13800000001", "123456");
        // Success finishes the login page and, as the checks below show, connects IM as guide_1001
        // and caches customers in the database and the Rong user-info cache.
        waitFor(() -> login.isFinishing());
        assertEquals("登录成功", toast());
        assertEquals("guide_1001", RongIMClient.getInstance().getCurrentUserId());
        assertNotNull(DBManager.getInstance().getFriend("user_101"));
        assertNotNull(RongUserInfoManager.getInstance().getUserInfo("user_107"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The islogin extra tells MainActivity it was opened right after a login.
        assertTrue(next.getBooleanExtra("islogin", false));
    }

    @Test
    public void otherDeviceLoginShowsHintAndClearsLogin() throws Exception {
        login("13800000001", "123456");
        // 扮演 IM 服务器:通过应用登记的连接状态监听报告"在其他设备登录"
        Field field = RongIMClient.class.getDeclaredField("connectionStatusListener");
        field.setAccessible(true);
        ((RongIMClient.ConnectionStatusListener) field.get(RongIMClient.getInstance())).onChanged(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        // The login page is started from the application context, so the intent is read from the
        // application shadow, not from an activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.hint).getVisibility());
        assertFalse(UserHelper.getInstance().islogin());
    }

    @Test
    public void resetPasswordFromLogin() throws Exception {
        ForgetPassword forget = Robolectric.setupActivity(ForgetPassword.class);
        final TextView send = forget.findViewById(R.id.new_sendbtn);
        ((EditText) forget.findViewById(R.id.chongxin)).setText("1390000");
        send.performClick();
        assertEquals("手机号有误，请重新输入", toast());
        ((EditText) forget.findViewById(R.id.chongxin)).setText("13900000004");
        // A code that was never sent is refused by the server.
        reset(forget, "000000");
        waitFor(() -> "验证码错误".equals(toast()));
        send.performClick();
        // After a successful send the button shows a countdown ending in the seconds character and
        // stays disabled.
        waitFor(() -> send.getText().toString().endsWith("秒"));
        assertEquals("发送成功", toast());
        assertFalse(send.isEnabled());
        confirmReset(forget);
        assertTrue(forget.isFinishing());
        // Reset mode just finishes, returning to the login page beneath it.
        assertNull(shadowOf(forget).getNextStartedActivity()); // 只是回到登录页
    }

    @Test
    public void changePasswordFromMyLogsOut() throws Exception {
        MainActivity main = login("13900000004", "123456");
        main.getSupportFragmentManager().findFragmentByTag("my").getView().findViewById(R.id.xiuggaiPasssword).performClick();
        Intent next = shadowOf(main).peekNextStartedActivity();
        // Type 1 marks the change-password mode of ForgetPassword.
        assertEquals(1, next.getIntExtra("type", 0));
        ForgetPassword forget = (ForgetPassword) startNext(main);
        ((EditText) forget.findViewById(R.id.chongxin)).setText("13900000004");
        forget.findViewById(R.id.new_sendbtn).performClick();
        waitFor(() -> "发送成功".equals(toast()));
        confirmReset(forget);
        // In change mode a successful reset logs the guide out and opens the login page, unlike
        // reset mode.
        assertFalse(UserHelper.getInstance().islogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromMy() throws Exception {
        MainActivity main = login("13800000001", "123456");
        main.getSupportFragmentManager().findFragmentByTag("my").getView().findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(UserHelper.getInstance().islogin());
        // Logging out also disconnects IM, so no current user id remains.
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedLoginRelogins() throws Exception {
        // Clearing the in-memory user forces MainActivity to rely on the saved name and password.
        UserHelper.getInstance().logout(); // 上次运行的进程已结束,内存里没有用户
        new SPUtils().putString(Contents.UserName, "13800000002");
        new SPUtils().putString(Contents.PassWorld, "123456");
        // With no user in memory, MainActivity logs in again in the background using the saved
        // credentials.
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> UserHelper.getInstance().getUser() != null);
        assertEquals("guide_1002", UserHelper.getInstance().getUser().getImUserName());
        assertEquals("guide_1002", RongIMClient.getInstance().getCurrentUserId());
        // IM 拒绝 token:提示重新登录
        GuideUserInfo bad = new GuideUserInfo();
        // A token the IM side refuses makes loginRongYun show the relogin toast.
        ReflectionHelpers.setField(bad, "token", "bad");
        UserHelper.getInstance().loginRongYun(Robolectric.setupActivity(MainActivity.class), bad, "13800000002", "123456");
        waitFor(() -> "登录失败,请重新登录".equals(toast()));
    }

    /**
     * The fixed new password 123456 keeps the account usable by the other tests that log in with
     * it.
     */
    private static void reset(Activity forget, String code) {
        ((EditText) forget.findViewById(R.id.new_regcode)).setText(code);
        ((EditText) forget.findViewById(R.id.new_password)).setText("123456");
        forget.findViewById(R.id.refactor_btn).performClick();
    }

    /** 用服务器发出的验证码重置为同一密码,在"重置成功！去登录"上点确认。 */
    private static void confirmReset(Activity forget) throws Exception {
        reset(forget, GuideServer.sentCode("13900000004"));
        // The success dialog is shown asynchronously, so wait until the latest dialog is an
        // AlertDialog and visible.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("重置成功！去登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The confirm action on this dialog is the negative button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }
}
