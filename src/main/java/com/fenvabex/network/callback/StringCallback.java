/*
 * Returns the whole response body as a String, read on the network thread.
 */
package com.fenvabex.network.callback;

import okhttp3.ResponseBody;

public abstract class StringCallback extends BaseCallback<String> {

    @Override
    public String convert(ResponseBody body) throws Exception {
        return body.string();
    }
}
