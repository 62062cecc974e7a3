/*
 * Parses a raw response into T with Gson. A server reply whose status is not 200 becomes an
 * IllegalStateException, which OkGo delivers to onError, where it is shown as a toast.
 */
package com.android.tztguide.https.callback;

import android.widget.Toast;

import com.android.tztguide.MyApplication;
import com.android.tztguide.https.model.LzyResponse;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 用 Gson 把返回的 json 解析成泛型参数 T; 服务器拒绝(status 不是 200)时以它的 message 报错
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private static final Gson gson = new Gson();

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // string() reads the whole body, which can only be consumed once.
        String json = body.string();
        T data = gson.fromJson(json, resolveType());
        if (data instanceof LzyResponse) {
            LzyResponse<?> lzyResponse = (LzyResponse<?>) data;
            // Example: {"status":500,"message":"x"} throws with message x, which onError then
            // shows.
            if (lzyResponse.status != 200) {
                throw new IllegalStateException(lzyResponse.message);
            }
        }
        return data;
    }

    //匿名子类填写的泛型参数就是要解析成的类型
    private Type resolveType() {
        // Reads the type argument from the runtime class's direct superclass, so callers must
        // subclass with a concrete type, for example new
        // DialogCallback<LzyResponse<Guide>>(activity) { ... }.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable exception = response.getException();
        //服务器拒绝的请求, 提示服务器给的原因
        if (exception instanceof IllegalStateException) {
            Toast.makeText(MyApplication.getInstane(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
