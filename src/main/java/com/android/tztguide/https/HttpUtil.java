/*
 * Sends a form POST through OkGo, copying each non-null parameter as a string and appending the
 * saved token.
 */
package com.android.tztguide.https;

import com.android.tztguide.common.UserHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

/**
 * 网络请求: 表单 POST, 登录后自动带上 token
 */
public class HttpUtil {

    public static <T> void Post(String url, Map<String, ?> params, Callback<T> callback) {
        PostRequest<T> request = OkGo.<T>post(url);
        //以回调为 tag, 方便取消
        request.tag(callback);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                //值为 null 的参数不发送
                if (entry.getValue() != null) {
                    // String.valueOf turns numbers and booleans into text; for example, 3 becomes
                    // "3".
                    request.params(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // The token goes in after the caller's parameters, as a form field named token.
        String token = UserHelper.getInstance().getToken();
        if (token != null) {
            request.params("token", token);
        }
        request.execute(callback);
    }
}
