// Stand-in for the Google Mobile Ads SDK: a loaded banner is a grey box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Size and ad unit id are ignored here; the SDK needs both set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No request is made and the view changes at once, whereas the SDK loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        setMinimumHeight(100);
        setBackgroundColor(Color.LTGRAY);
    }
}
