/*
 * Asks whether ads may be personalised, stores the answer as the personalisedAds flag that
 * AdHelper.buildRequest reads, then notifies the activity through ConsentListener.
 */
package com.app.ringtonesnew.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.ringtonesnew.R;

public class ConsentAds implements DialogInterface.OnClickListener {

    private final Activity activity;

    public interface ConsentListener {
        void consentUpdated();
    }

    /**
     * The activity must implement ConsentListener; onClick casts it, and any other activity would
     * throw ClassCastException.
     */
    public ConsentAds(Activity activity) {
        this.activity = activity;
    }

    /**
     * When cancelable is true, back closes the dialog without storing anything, so the default of
     * personalised ads still applies.
     */
    public void showMyConsentDialog(boolean cancelable) {
        new AlertDialog.Builder(activity).setMessage(R.string.consent_message).setCancelable(cancelable)
                .setPositiveButton(R.string.consent_personalised, this)
                .setNegativeButton(R.string.consent_non_personalised, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive stores true and negative stores false; apply updates the in-memory preferences
        // at once, so the next request already sees the choice.
        activity.getSharedPreferences("shared_prefs", Activity.MODE_PRIVATE).edit()
                .putBoolean("personalisedAds", which == DialogInterface.BUTTON_POSITIVE).apply();
        ((ConsentListener) activity).consentUpdated();
    }
}
