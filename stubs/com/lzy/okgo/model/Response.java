/* Stand-in for OkGo's Response (com.lzy.okgo.model), not served by any registry:
   the converted body or the exception, plus the raw okhttp response when there was one. */
package com.lzy.okgo.model;

public final class Response<T> {

    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        Response<T> response = new Response<T>();
        response.body = body;
        response.rawResponse = raw;
        return response;
    }

    public static <T> Response<T> error(Throwable e, okhttp3.Response raw) {
        Response<T> response = new Response<T>();
        response.exception = e;
        response.rawResponse = raw;
        return response;
    }

    public T body() {
        return body;
    }

    /** HTTP 状态码，没有响应（网络错误）时为 -1 */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
