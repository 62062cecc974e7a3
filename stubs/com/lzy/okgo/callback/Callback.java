/* Stand-in for OkGo's Callback interface (com.lzy.okgo.callback), not served by any registry. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public interface Callback<T> {

    /** 请求发出之前，调用线程 */
    void onStart(PostRequest<T> request);

    /** 成功，主线程 */
    void onSuccess(Response<T> response);

    /** 失败（网络错误、HTTP 错误码、解析异常），主线程 */
    void onError(Response<T> response);

    /** onSuccess / onError 之后，主线程 */
    void onFinish();

    /** 把 okhttp 的响应转换成 T，在子线程 */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
