/* Stand-in for OkGo (com.lzy.okgo, jeasonlzy's okhttp wrapper), not served by any registry:
   one shared okhttp 3 client does the work; calls carry their tag so they can be cancelled. */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** 取消带有该 tag 的请求（排队中和进行中的） */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** 取消所有请求 */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
