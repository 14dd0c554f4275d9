/*
 * Confirmation dialog for leaving: Yes finishes the activity it was created for, No only closes
 * the dialog. If AdHelper already holds an exit ad, its headline, body and call to action fill the
 * ad area and the ad view is made visible; otherwise the area keeps the layout's own visibility.
 */
package com.app.ringtonesnew.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.ringtonesnew.R;
import com.app.ringtonesnew.start.AdHelper;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ExitDialog extends Dialog implements View.OnClickListener {

    public ExitDialog(Activity activity) {
        super(activity);
        // Stored so onClick can finish this activity later through getOwnerActivity.
        setOwnerActivity(activity);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.yesButton).setOnClickListener(this);
        findViewById(R.id.noButton).setOnClickListener(this);

        // Nothing is loaded here; this only reads the ad AdHelper.onReload fetched earlier, and
        // null means none has arrived yet.
        UnifiedNativeAd ad = AdHelper.getInstance(activity).getExitAd();
        if (ad != null) {
            UnifiedNativeAdView adContainerView = findViewById(R.id.adHolder);
            ((TextView) findViewById(R.id.adTitle)).setText(ad.getHeadline());
            ((TextView) findViewById(R.id.adBody)).setText(ad.getBody());
            ((TextView) findViewById(R.id.adButton)).setText(ad.getCallToAction());
            adContainerView.setNativeAd(ad);
            adContainerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first; only Yes goes on to finish the owner.
        dismiss();
        if (v.getId() == R.id.yesButton)
            getOwnerActivity().finish();
    }
}
