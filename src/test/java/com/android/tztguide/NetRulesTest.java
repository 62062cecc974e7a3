/*
 * Tests for the network layer: JsonCallback turning the login response into a typed body or, on a
 * server refusal, into an error carrying the server message, and DialogCallback showing a toast
 * when the connection fails. Requests go through HttpUtil.Post with real callbacks, and results
 * are collected in an array that the waits poll.
 */
package com.android.tztguide;

import static org.junit.Assert.*;

import com.android.tztguide.activity.LoginActivity;
import com.android.tztguide.fragment.MyFragment;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.bean.GuideUserInfo;
import com.android.tztguide.https.callback.DialogCallback;
import com.android.tztguide.https.callback.JsonCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** 网络层规则:JsonCallback 解析与服务器拒绝,网络失败的提示。 */
public class NetRulesTest extends AppTestSupport {

    @Test
    public void jsonCallbackParsesAndRefuses() throws Exception {
        // Slot 0 receives the parsed user, slot 1 the refusal exception.
        final Object[] got = new Object[2];
        Map<String, String> map = new HashMap<>();
        map.put("userName", "13800000001");
        map.put("password", "123456");
        HttpUtil.Post(Adress.login, map, new JsonCallback<LzyResponse<GuideUserInfo>>() {
            @Override
            public void onSuccess(Response<LzyResponse<GuideUserInfo>> response) {
                got[0] = response.body().responseData;
            }
        });
        map.put("password", "000000");
        HttpUtil.Post(Adress.login, map, new JsonCallback<LzyResponse<GuideUserInfo>>() {
            @Override
            public void onError(Response<LzyResponse<GuideUserInfo>> response) {
                super.onError(response);
                // A refusal reaches onError as an IllegalStateException whose message is the
                // server text; super.onError also shows it as a toast.
                got[1] = response.getException();
            }
        });
        waitFor(() -> got[0] != null && got[1] != null);
        assertEquals("李小美", ((GuideUserInfo) got[0]).getNickName());
        assertEquals("guide_1001", ((GuideUserInfo) got[0]).getImUserName());
        assertTrue(got[1] instanceof IllegalStateException);
        assertEquals("密码错误", ((Throwable) got[1]).getMessage());
        assertEquals("密码错误", toast());
        // getMsg reads Msg from the result object, accepting single-quoted JSON.
        assertEquals("m", new MyFragment().getMsg("{'result':{'Code':'0','Msg':'m','Response':'r'}}"));
    }

    @Test
    public void networkFailureToasts() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Nothing listens on loopback port 1, so the request fails and the callback shows the
        // connection-failed toast.
        HttpUtil.Post("http://127.0.0.1:1/", null, new DialogCallback<LzyResponse<Void>>(activity) {
        });
        waitFor(() -> "网络连接失败".equals(toast()));
    }
}
