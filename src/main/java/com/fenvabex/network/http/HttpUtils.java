/*
 * Runs GET and JSON POST calls on one shared OkHttp client and delivers each result on the main
 * thread. The URL gets its query parameters from HttpRequest, and the call is recorded in
 * mUndelivered. On a response, the callback's convert runs on OkHttp's thread, then the outcome is
 * posted to the main looper. The delivery runnable removes the call and skips the callback if it
 * was cancelled, which is how cancelRequestByTag silences calls that have already finished.
 */
package com.fenvabex.network.http;

import android.os.Handler;
import android.os.Looper;

import com.fenvabex.network.callback.BaseCallback;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous HTTP on OkHttp. Callbacks arrive on the main thread; a call cancelled by its tag
 * gets none.
 */
public final class HttpUtils {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final HttpUtils INSTANCE = new HttpUtils();

    /**
     * 15 s connect and 30 s read timeouts apply to every call.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Calls whose callback has not run yet; added before enqueue, removed only inside the
     * main-thread delivery runnables.
     */
    private final Set<Call> mUndelivered = Collections.synchronizedSet(new HashSet<Call>());

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    public <T> void get(Object tag, String url, HttpRequest request, BaseCallback<T> callback) {
        try {
            // An invalid URL makes HttpUrl.get throw IllegalArgumentException, reported through
            // onFailure with no Call to track.
            enqueue(new Request.Builder().url(buildUrl(url, request)).tag(tag), callback);
        } catch (IllegalArgumentException e) {
            deliverFailure(null, callback, e);
        }
    }

    public <T> void post(Object tag, String url, HttpRequest request, BaseCallback<T> callback) {
        // A null request or body posts an empty string with the JSON media type.
        String body = request == null || request.getBody() == null ? "" : request.getBody();
        try {
            enqueue(new Request.Builder().url(buildUrl(url, request)).tag(tag)
                    .post(RequestBody.create(body, JSON)), callback);
        } catch (IllegalArgumentException e) {
            deliverFailure(null, callback, e);
        }
    }

    /**
     * Cancels the calls with this tag whose callback has not run yet, finished ones included.
     */
    public void cancelRequestByTag(Object tag) {
        // Iterating a synchronized set needs its lock held; tag must be non-null.
        synchronized (mUndelivered) {
            for (Call call : mUndelivered) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    private static HttpUrl buildUrl(String url, HttpRequest request) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (request != null) {
            for (Map.Entry<String, String> param : request.getUrlParams().entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }

    private <T> void enqueue(Request.Builder builder, final BaseCallback<T> callback) {
        Call newCall = mClient.newCall(builder.build());
        // Recorded before enqueue so a cancel by tag reaches the call at any point until its
        // callback is delivered.
        mUndelivered.add(newCall);
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(call, callback, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // The body is closed after convert returns, so convert must consume it first; a
                // non-2xx status skips convert and fails with the status code and URL.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliverFailure(call, callback, new IOException("HTTP " + response.code() + " " + call.request().url()));
                        return;
                    }
                    final T result = callback.convert(body);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Removing and checking on the main thread means a cancel made before
                            // this runnable runs suppresses onSuccess.
                            mUndelivered.remove(call);
                            if (!call.isCanceled()) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(call, callback, e);
                }
            }
        });
    }

    private void deliverFailure(final Call call, final BaseCallback<?> callback, final Throwable t) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUndelivered.remove(call);
                // A null call comes from a URL error before any Call existed, so its failure is
                // always delivered.
                if (call == null || !call.isCanceled()) {
                    callback.onFailure(t);
                }
            }
        });
    }
}
