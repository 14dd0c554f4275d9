/*
 * Process-wide singleton that requests Google native and banner ads. initializeAdMobNative fills a
 * shared list with a batch of native ads and reports each success, or a failure, to an
 * AdsListener; onReload fetches one ad kept apart for the exit dialog; addAdMobBanner puts at most
 * one banner into a holder. Every request goes through buildRequest, which reads the
 * personalisedAds choice that ConsentAds writes to the same preferences file.
 */
package com.app.ringtonesnew.start;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.app.ringtonesnew.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class AdHelper {

    public static final int EXIT_AD_ONLY = 1;

    /**
     * Static, so it outlives activities; the tests clear it by reflection to start each test from
     * nothing.
     */
    private static AdHelper instance;

    private final Context context;
    private final ArrayList<UnifiedNativeAd> adMobNativeAds = new ArrayList<UnifiedNativeAd>();
    private UnifiedNativeAd exitAd;

    public interface AdsListener {
        void nativeLoaded();

        void nativeFailed();
    }

    private AdHelper(Context context) {
        this.context = context;
    }

    public static AdHelper getInstance(Context context) {
        if (instance == null)
            instance = new AdHelper(context.getApplicationContext());
        return instance;
    }

    public void initializeAdMobNative(final AdsListener listener, int count) {
        // Cleared before each batch so the list holds only ads from the latest request; callers
        // holding it from getAdMobNativeAds see it empty until new ads arrive.
        adMobNativeAds.clear();
        new AdLoader.Builder(context, context.getString(R.string.nativeAdId))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        adMobNativeAds.add(ad);
                        // Called once per loaded ad, so a batch of three calls nativeLoaded three
                        // times; failures come separately through the AdListener.
                        listener.nativeLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        listener.nativeFailed();
                    }
                }).build().loadAds(buildRequest(), count);
    }

    public ArrayList<UnifiedNativeAd> getAdMobNativeAds() {
        // Returns the live list, not a copy, so later loads change what callers already hold.
        return adMobNativeAds;
    }

    public UnifiedNativeAd getExitAd() {
        // Null until the first onReload load completes.
        return exitAd;
    }

    // Called on every native ad callback: one banner a holder.
    public void addAdMobBanner(RelativeLayout holder) {
        // Any existing child, banner or not, stops a new AdView being created or loaded.
        if (holder.getChildCount() > 0)
            return;
        // The view gets the holder's own context, while the ad unit id is read through the
        // application context.
        AdView adView = new AdView(holder.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.bannerAdId));
        adView.loadAd(buildRequest());
        holder.addView(adView);
    }

    public void onReload(int which) {
        // Each completed load replaces exitAd, and which is not read; with no failure listener, a
        // failed load leaves the previous exit ad in place.
        new AdLoader.Builder(context, context.getString(R.string.nativeAdId)).forUnifiedNativeAd(ad -> exitAd = ad).build().loadAds(buildRequest(), 1);
    }

    // Without consent to personalised ads, a request carries npa=1.
    private AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Defaults to true, so requests are personalised until a choice has been stored.
        if (!context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE).getBoolean("personalisedAds", true)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}
