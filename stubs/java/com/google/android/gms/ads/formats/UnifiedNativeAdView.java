// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    /**
     * Only the icon view is kept; the other setters store nothing.
     */
    private View iconView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    /**
     * The headline, body and call-to-action views are dropped, while the SDK's view keeps them to
     * handle clicks on those assets.
     */
    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    /**
     * The ad is ignored, unlike the SDK, which registers it with this view for impressions and
     * clicks.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
