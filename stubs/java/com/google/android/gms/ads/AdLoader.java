// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private AdListener adListener;

    public void loadAds(AdRequest request, int count) {
        // Fills min(count, ads.fill) ads, or all count when the property is unset; the SDK fetches
        // ads over the network instead.
        int fill = Integer.getInteger("ads.fill", count);
        // Callbacks come on a later main-looper pass, so nothing arrives until the looper runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (int i = 1; i <= Math.min(count, fill); i++)
                loadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(i, "1".equals(request.networkExtras.getString("npa"))));
            // A short fill reports one failure after the ads it did deliver, and nothing at all
            // when no AdListener is set.
            if (fill < count && adListener != null)
                adListener.onAdFailedToLoad(3);
        });
    }

    public static class Builder {

        private final AdLoader loader = new AdLoader();

        /**
         * The context and the ad unit id are ignored, unlike the SDK, which requests from that
         * unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            loader.loadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
