// Stand-in for the Facebook Audience Network SDK: a full-screen ad. A load answers later on the
// main looper, with no network: before the SDK is initialised, or with an empty placement id, it
// fails; else it is loaded. show() uses up a loaded ad and tells the listener it is displayed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fails = !AudienceNetworkAds.isInitialized(context) || placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !fails;
                if (fails)
                    listener.onError(InterstitialAd.this, new AdError());
                else
                    listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        listener.onInterstitialDisplayed(this);
    }
}
