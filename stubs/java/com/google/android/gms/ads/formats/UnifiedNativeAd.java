// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Here the public constructor makes an ad directly with texts built from n; the SDK's class is
 * abstract, and its ads come only from a loader.
 */
public class UnifiedNativeAd {

    private final int n;
    private final boolean nonPersonalised;

    public UnifiedNativeAd(int n, boolean nonPersonalised) {
        this.n = n;
        this.nonPersonalised = nonPersonalised;
    }

    public String getHeadline() {
        return "Sponsored " + n;
    }

    public String getBody() {
        return (nonPersonalised ? "Not personalised ad " : "Ad ") + n;
    }

    public String getCallToAction() {
        return "Open " + n;
    }

    /**
     * Every ad returns the same fixed colour drawable, while the SDK's getIcon gives null when an
     * ad has no icon.
     */
    public Image getIcon() {
        return new Image();
    }

    public static class Image {

        public Drawable getDrawable() {
            return new ColorDrawable(0xFFFF9800);
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
