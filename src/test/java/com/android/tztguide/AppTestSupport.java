/*
 * Shared base for the Robolectric tests: it starts GuideServer once per test class, drives the
 * main looper while waiting for network callbacks, logs in through the login screen and collects
 * the visible texts of a view tree. login ties these together: it types the credentials, waits
 * until LoginActivity finishes, then starts the activity it launched and returns it as
 * MainActivity.
 */
package com.android.tztguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.tztguide.activity.LoginActivity;
import com.android.tztguide.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tztserver.GuideServer;

/** 测试共用:服务替身在本机启动,主线程空转等待网络回调,登录,读取界面文字。 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Runs once before the tests of each class, so every test in the class talks to the same
     * server.
     */
    @BeforeClass
    public static void startServer() {
        GuideServer.start();
    }

    /** 空转主线程,直到条件成立(最多 10 秒)。 */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds from the call; past it the wait fails with an AssertionError
        // instead of hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets callbacks posted from network threads run, otherwise
            // the condition could never turn true.
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("等待超时");
            }
            // A short sleep between polls gives background threads time to finish their work.
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 在登录页输入手机号和密码并点登录。 */
    public static LoginActivity typeLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.users)).setText(phone);
        ((EditText) login.findViewById(R.id.user_pasword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** 从登录页登录,等到客户拉取完并打开主界面,返回主界面。 */
    public static MainActivity login(String phone, String password) throws Exception {
        final LoginActivity login = typeLogin(Robolectric.setupActivity(LoginActivity.class), phone, password);
        // The login page finishes itself once login completes, which is the signal that the next
        // page has been requested.
        waitFor(() -> login.isFinishing());
        // The cast fails if login opened anything other than MainActivity.
        return (MainActivity) startNext(login);
    }

    /** 启动 from 刚刚打开的下一个页面。 */
    public static Activity startNext(Activity from) throws Exception {
        // Takes and removes one pending start request from Robolectric's record, so repeated calls
        // walk through the started intents.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup drives the new activity through create, start and resume, as a real launch would.
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so none of its children are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the rest are added in depth-first child order, which is the
        // order the tests compare as strings.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
