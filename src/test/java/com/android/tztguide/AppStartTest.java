/*
 * Launches the app the way the launcher would and checks the first screen. The launch intent
 * resolved from the manifest must open MainActivity under MyApplication, with the three tab labels
 * visible and the rc_empty view shown. It also prints the visible texts and the tzt.server
 * property.
 */
package com.android.tztguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.tztguide.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 启动:清单里的启动入口 -> MainActivity,三个标签 会话 / 客户 / 我的。也是 README 的启动命令,打印首屏内容。
 */
public class AppStartTest extends AppTestSupport {

    @Test
    public void launcherShowsMainWithThreeTabs() throws Exception {
        // The launcher class is read from the manifest instead of being named directly, so the
        // test also checks that the manifest's launch entry leads to MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the main-thread tasks queued during start-up before the screen is read.
        idle();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(MainActivity.class, activity.getClass());
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        System.out.println("tztguide 已启动(服务 " + System.getProperty("tzt.server") + "),首屏: " + texts);
        assertTrue(texts.containsAll(java.util.Arrays.asList("会话", "客户", "我的")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rc_empty).getVisibility());
    }
}
