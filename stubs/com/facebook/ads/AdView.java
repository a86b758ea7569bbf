// Stand-in for the Facebook Audience Network SDK: a banner view. A load answers later on the main
// looper, with no network: before the SDK is initialised, or with an empty placement id, it fails;
// else the banner fills with a solid blue placeholder. destroy() drops a pending answer and the ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private final AdSize size;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean filled;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fails = !AudienceNetworkAds.isInitialized(getContext()) || placementId.isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    listener.onError(AdView.this, new AdError());
                    return;
                }
                mostrar(true);
                listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        mostrar(false);
    }

    private void mostrar(boolean filled) {
        this.filled = filled;
        setBackgroundColor(filled ? Color.rgb(0x18, 0x77, 0xF2) : Color.TRANSPARENT);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = filled ? Math.round(size.heightDp * getResources().getDisplayMetrics().density) : 0;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
