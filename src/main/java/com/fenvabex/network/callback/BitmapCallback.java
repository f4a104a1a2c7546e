/*
 * Decodes a response body into a Bitmap on the network thread.
 */
package com.fenvabex.network.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class BitmapCallback extends BaseCallback<Bitmap> {

    @Override
    public Bitmap convert(ResponseBody body) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
        // decodeStream returns null for data it cannot decode; throwing turns that into onFailure
        // instead of a null success.
        if (bitmap == null) {
            throw new IOException("response is not an image.");
        }
        return bitmap;
    }
}
