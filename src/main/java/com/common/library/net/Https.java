/*
 * Holds one OkHttp client shared by the whole app, created on the first get() call. The client's
 * interceptor can redirect every request to a local server. post sends a form, and Gson turns the
 * 200 reply into the caller's class on OkHttp's worker thread. down copies the reply body into a
 * file buffer by buffer. Every outcome, and each progress step, is posted through a main-looper
 * Handler, so callers only see them on the main thread and in the order they were posted.
 */
package com.common.library.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.library.net.okhttp.progress.listener.DownloadListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp client of the app: form posts whose JSON reply is parsed into the caller's class,
 * and file downloads. Replies come back on the main thread with the url as the caller wrote it.
 * <p>
 * When the system property {@value #SERVER_PROPERTY} holds a base url (e.g. http://localhost:8080),
 * every request to http(s)://HOST/PATH goes to &lt;base&gt;/HOST/PATH instead.
 */
public class Https {

    /**
     * toServer reads the property again for every request, so setting or clearing it changes where
     * the next call goes without rebuilding the client.
     */
    public static final String SERVER_PROPERTY = "baoyue.server";

    /**
     * get() creates this lazily; because get() is synchronized, concurrent first calls still share
     * one client.
     */
    private static Https instance;

    private final OkHttpClient okHttpClient;
    /**
     * OkHttp runs enqueue callbacks on its own threads, so each callback of post and down is
     * posted through this main-looper Handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private Https() {
        // Timeouts are 15 s to connect and 30 s between reads; the interceptor rewrites each
        // request before it goes out.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Callers never see the rewritten url, because every callback passes the
                        // url captured when the call was made, not the one in the response.
                        return chain.proceed(toServer(chain.request()));
                    }
                })
                .build();
    }

    public static synchronized Https get() {
        if (instance == null) {
            instance = new Https();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    private static Request toServer(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return request;
        }
        HttpUrl url = request.url();
        String query = url.encodedQuery() == null ? "" : "?" + url.encodedQuery();
        return request.newBuilder().url(server + "/" + url.host() + url.encodedPath() + query).build();
    }

    /**
     * Posts the non-null params as a form, with the cookie when there is one, and hands the reply
     * parsed into resultClass to callback.onSuccess; no reply, another status than 200 or a body
     * that does not parse goes to callback.onFailure.
     */
    public void post(final String url, String cookie, Map<String, String> params, final Class<?> resultClass, final HttpCallback callback) {
        // Null values are skipped so FormBody.Builder.add never receives one; params itself must
        // not be null.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        // A null or empty cookie sends no Cookie header at all.
        if (!TextUtils.isEmpty(cookie)) {
            request.header("Cookie", cookie);
        }
        okHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No HTTP reply exists here (connection, timeout or cancel), so the code is -1.
                failure(callback, -1, url, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only exactly 200 counts as success; for example, 201 or 204 reaches
                    // onFailure with that code and the reason phrase.
                    if (response.code() != 200) {
                        failure(callback, response.code(), url, response.message());
                        return;
                    }
                    // string() reads the whole body. For an empty body Gson returns null, which
                    // falls into the "empty reply" branch; malformed JSON throws and reaches the
                    // catch below with code -1.
                    final Object result = gson.fromJson(response.body().string(), resultClass);
                    if (result == null) {
                        failure(callback, -1, url, "empty reply");
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(url, result);
                        }
                    });
                } catch (Exception e) {
                    failure(callback, -1, url, e.toString());
                } finally {
                    // Closing here releases the connection on every path, including both early
                    // returns.
                    response.close();
                }
            }
        });
    }

    /**
     * Downloads url into filePath, reporting the progress, then the path or the failure.
     */
    public void down(final String url, final String filePath, final DownloadListener listener) {
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(listener, -1, url, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() != 200) {
                        failure(listener, response.code(), url, response.message());
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and that -1 is passed
                    // to onProgress as the total.
                    final long total = response.body().contentLength();
                    File file = new File(filePath);
                    // mkdirs creates any missing parent folders; FileOutputStream then replaces an
                    // existing file.
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long soFar = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            soFar += read;
                            // One progress post per read, so a 100 000 byte body with an 8192 byte
                            // buffer gives at least 13 posts.
                            progress(listener, soFar, total, false);
                        }
                        // The done=true report comes after the last read and before onSuccess; the
                        // Handler keeps posting order, so the listener sees every progress step
                        // before the result.
                        progress(listener, soFar, total, true);
                    } finally {
                        out.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(url, filePath);
                        }
                    });
                } catch (Exception e) {
                    // Errors while writing the file, as well as parse or I/O errors, are reported
                    // with code -1.
                    failure(listener, -1, url, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void progress(final DownloadListener listener, final long soFar, final long total, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(soFar, total, done);
            }
        });
    }

    /**
     * Takes the base HttpCallback, so post callbacks and DownloadListener share the same
     * main-thread failure path.
     */
    private void failure(final HttpCallback callback, final int code, final String url, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, url, error);
            }
        });
    }
}
