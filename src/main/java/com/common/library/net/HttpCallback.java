package com.common.library.net;

/**
 * Result of one request, delivered on the main thread with the url as it was requested.
 */
public interface HttpCallback {

    boolean onSuccess(String url, Object data);

    /**
     * @param code the HTTP status, or -1 when there was no usable reply
     */
    boolean onFailure(int code, String url, String error);
}
