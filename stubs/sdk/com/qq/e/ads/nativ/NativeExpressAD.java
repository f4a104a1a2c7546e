// Stand-in for the GDT ad SDK's NativeExpressAD (the SDK can't be had here): a load delivers plain
// placeholder ad views; without a position id it reports no ad.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Activity mActivity;
    private final ADSize mSize;
    private final String mPosId;
    private final NativeExpressADListener mListener;

    /**
     * appId is ignored in this stub, unlike the SDK, which uses it to request ads; each load here
     * delivers exactly count views.
     */
    public NativeExpressAD(Activity activity, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        mActivity = activity;
        mSize = size;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD(final int count) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (mPosId == null || mPosId.isEmpty()) {
                    mListener.onNoAD(PlaceholderAd.noPositionId());
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(mActivity, mSize, mListener));
                }
                mListener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> adViewList);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);
    }
}
