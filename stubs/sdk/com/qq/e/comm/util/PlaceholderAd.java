// Part of the GDT ad SDK stand-in (the SDK can't be had here): the plain placeholder ad view that
// every load delivers, and the answer to a load without a position id.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class PlaceholderAd {
    public static final int ERROR_NO_POSITION_ID = 5004;

    public static TextView create(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    public static AdError noPositionId() {
        return new AdError(ERROR_NO_POSITION_ID, "no position id");
    }
}
