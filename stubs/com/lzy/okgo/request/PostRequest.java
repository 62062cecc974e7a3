/* Stand-in for OkGo's PostRequest (com.lzy.okgo.request), not served by any registry:
   a form POST sent through OkGo's shared okhttp client, results delivered on the main thread. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        if (key != null && value != null) {
            form.add(key, value);
        }
        return this;
    }

    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        final Call call;
        try {
            Request request = new Request.Builder().url(url).post(form.build()).tag(tag).build();
            call = OkGo.getInstance().getOkHttpClient().newCall(request);
        } catch (IllegalArgumentException e) {
            // 地址不合法
            deliver(null, callback, Response.<T>error(e, null));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (!raw.isSuccessful()) {
                        result = Response.error(new HttpException(raw), raw);
                    } else {
                        // 在 okhttp 的线程里解析
                        result = Response.success(callback.convertResponse(raw), raw);
                    }
                } catch (Throwable t) {
                    result = Response.error(t, raw);
                } finally {
                    raw.close();
                }
                deliver(c, callback, result);
            }
        });
    }

    /** 回到主线程回调；已取消的请求不回调 */
    private static <T> void deliver(final Call call, final Callback<T> callback, final Response<T> response) {
        if (call != null && call.isCanceled()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
