// Stand-in for the AdMob SDK (not served here): a banner view inflated from a layout, its ad unit
// id taken from the layout's adUnitId attribute. A load answers later on the main looper, with no
// network: an empty unit id fails, any other fills the banner with a solid green placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int HEIGHT_DP = 50;

    private String adUnitId = "";
    private AdListener listener;
    private boolean filled;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("adUnitId")) {
                int id = attrs.getAttributeResourceValue(i, 0);
                adUnitId = id != 0 ? context.getString(id) : attrs.getAttributeValue(i);
            }
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    if (listener != null)
                        listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                filled = true;
                setBackgroundColor(Color.rgb(0x34, 0xA8, 0x53));
                requestLayout();
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout's adSize attribute is ignored here: a filled banner is always 50 dp high,
        // while AdMob sizes it by adSize.
        int height = filled ? Math.round(HEIGHT_DP * getResources().getDisplayMetrics().density) : 0;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
