/* Stand-in for OkGo's AbsCallback (com.lzy.okgo.callback), not served by any registry:
   default bodies for everything except convertResponse. */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public abstract class AbsCallback<T> implements Callback<T> {

    private static final String TAG = "OkGo";

    @Override
    public void onStart(PostRequest<T> request) {
        Log.v(TAG, "onStart");
    }

    @Override
    public void onSuccess(Response<T> response) {
        Log.v(TAG, "onSuccess " + response.code());
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        Log.w(TAG, "onError " + response.code(), e);
    }

    @Override
    public void onFinish() {
        Log.v(TAG, "onFinish");
    }
}
