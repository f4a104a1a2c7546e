// Stand-in for the GDT ad SDK's BannerView (the SDK can't be had here): a load shows a plain
// placeholder banner and reports it received; without a position id it reports no ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.PlaceholderAd;

public class BannerView extends FrameLayout {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String mPosId;
    private BannerADListener mListener;
    private boolean mShowClose;

    /**
     * appId and size are ignored in this stub; the SDK uses the app id when it requests the ad.
     */
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        mPosId = posId;
    }

    /**
     * Like the SDK's banner: the full width it is given, at the 640:100 ratio of ADSize.BANNER.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 100 / 640, MeasureSpec.EXACTLY));
    }

    /**
     * setRefresh has an empty body here, so the given seconds are ignored, whereas the SDK's
     * banner reloads its ad on that interval.
     */
    public void setRefresh(int seconds) {
    }

    public void setShowClose(boolean showClose) {
        mShowClose = showClose;
    }

    public void setADListener(BannerADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (mPosId == null || mPosId.isEmpty()) {
                    mListener.onNoAD(PlaceholderAd.noPositionId());
                    return;
                }
                removeAllViews();
                View ad = PlaceholderAd.create(getContext(), "GDT banner", Color.rgb(0x15, 0x65, 0xC0));
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onADClicked();
                    }
                });
                addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (mShowClose) {
                    View close = PlaceholderAd.create(getContext(), "X", Color.DKGRAY);
                    close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeAllViews();
                            mListener.onADClosed();
                        }
                    });
                    addView(close, new LayoutParams(48, 48, android.view.Gravity.TOP | android.view.Gravity.END));
                }
                mListener.onADReceiv();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
