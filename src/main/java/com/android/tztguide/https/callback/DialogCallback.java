/*
 * Shows a progress dialog for the length of a request and routes its errors. Network and other
 * failures go to the activity's ThrowExetion, while server rejections, which JsonCallback raises
 * as IllegalStateException, are left to its toast, so no error is reported twice.
 */
package com.android.tztguide.https.callback;

import android.app.Activity;

import com.android.tztguide.base.BaseActivity;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 请求期间显示"处理中"对话框的回调, 网络异常交给 BaseActivity 提示
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private Activity activity;

    public DialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(PostRequest<T> request) {
        super.onStart(request);
        // Nothing is shown when the activity is not a BaseActivity; onFinish makes the same check,
        // so showing and hiding the dialog stay paired.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).chulizhong();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).endchuli();
        }
    }

    @Override
    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        //服务器拒绝由 JsonCallback 提示, 其它异常(网络等)交给 ThrowExetion
        if (activity instanceof BaseActivity && !(exception instanceof IllegalStateException)) {
            ((BaseActivity) activity).ThrowExetion(exception);
        }
        super.onError(response);
    }
}
