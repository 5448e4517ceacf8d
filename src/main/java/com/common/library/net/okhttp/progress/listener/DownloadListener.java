package com.common.library.net.okhttp.progress.listener;

import com.common.library.net.HttpCallback;

/**
 * A download's result (onSuccess gets the file path) and its progress.
 */
public interface DownloadListener extends HttpCallback {

    void onProgress(long soFar, long total, boolean done);
}
