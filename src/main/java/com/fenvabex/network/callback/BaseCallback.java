package com.fenvabex.network.callback;

import okhttp3.ResponseBody;

/**
 * Turns a response body into T off the main thread, then hands it on.
 */
public abstract class BaseCallback<T> {

    /**
     * Runs on an OkHttp worker thread; a thrown exception is delivered as onFailure.
     */
    public abstract T convert(ResponseBody body) throws Exception;

    /**
     * Called on the main thread.
     */
    public abstract void onSuccess(T result);

    public abstract void onFailure(Throwable t);
}
