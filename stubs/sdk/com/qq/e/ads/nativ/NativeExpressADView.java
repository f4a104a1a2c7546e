// Stand-in for the GDT ad SDK's NativeExpressADView (the SDK can't be had here): a plain
// placeholder ad that renders at once.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.PlaceholderAd;

public class NativeExpressADView extends FrameLayout {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final NativeExpressAD.NativeExpressADListener mListener;

    NativeExpressADView(Activity activity, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(activity);
        mListener = listener;
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.getWidth(),
                getResources().getDisplayMetrics());
        View ad = PlaceholderAd.create(activity, "GDT native ad", Color.rgb(0x00, 0x83, 0x8F));
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked(NativeExpressADView.this);
            }
        });
        addView(ad, new LayoutParams(width, (int) (width / 1.78)));
    }

    /**
     * Rendering always succeeds here and reports exposure at once, while the SDK reports exposure
     * only once the ad is shown.
     */
    public void render() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRenderSuccess(NativeExpressADView.this);
                mListener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
