/* Stand-in for OkGo's HttpException (com.lzy.okgo.exception), not served by any registry:
   raised for HTTP codes outside 2xx. */
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public HttpException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
    }
}
