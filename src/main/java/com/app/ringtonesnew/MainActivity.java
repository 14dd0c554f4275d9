/*
 * Home screen that, on creation, records first-launch and upgrade state in private preferences,
 * starts the alarm from AlarmService when needed, and copies the unlock counters into static
 * fields on UIApplication. It then styles and wires the rate, share and more-apps buttons. It
 * registers itself with AdHelper for native ads, and its nativeLoaded and nativeFailed overrides
 * start a Handler loop that rotates the loaded ads through one inflated layout and add a banner.
 * Back shows an exit dialog, and the privacy link opens a consent dialog whose update callback
 * restarts the app at StartActivity.
 */
package com.app.ringtonesnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ringtonesnew.alarm.AlarmService;
import com.app.ringtonesnew.dialogs.ExitDialog;
import com.app.ringtonesnew.helpers.UIApplication;
import com.app.ringtonesnew.start.AdHelper;
import com.app.ringtonesnew.start.ConsentAds;
import com.app.ringtonesnew.start.StartActivity;

import java.util.HashSet;

public class MainActivity extends Activity implements AdHelper.AdsListener, View.OnClickListener, ConsentAds.ConsentListener {

    TextView privacyPolicyTextView;

    TextView title, rateText, shareText, moreText;
    RelativeLayout shareLayout;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Stays null until the first animateNative call; once set, it stops any later call from
     * scheduling a second rotation loop.
     */
    Handler animateLoopHandler;
    Runnable animateCallback;
    /**
     * Index of the next native ad to bind; it wraps to 0 when it reaches the count given to
     * animateNative.
     */
    private int nativeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // The requested ad count comes from the nativeMainNo resource, and nativeLoaded compares
        // the loaded count against that same value.
        AdHelper.getInstance(this).initializeAdMobNative(this, getResources().getInteger(R.integer.nativeMainNo));


        prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE);
        editor = prefs.edit();

        int versionCode = BuildConfig.VERSION_CODE;

        // When the key is missing, the default is the total minus the notification count; for
        // example 50 total and 10 notifications gives 40.
        int unlockedCount = prefs.getInt("Unlocked", (UIApplication.TOTAL_NUM_OF_RINGTONES - UIApplication.NUM_OF_NOTIFICATIONS));
        int storedVersionCode = prefs.getInt("versionCode", 1);
        // Defaults to true when the key is absent and is cleared below, so the first branch runs
        // once per install.
        boolean PrviPut = prefs.getBoolean("PrviPut", true);

        // The preferences are seeded with the same default used by the reads above, so the local
        // values read earlier still match what is stored; apply writes asynchronously.
        if (PrviPut) {
            AlarmService alarmService = new AlarmService(this);
            alarmService.startAlarm();
            editor.putInt("Unlocked", (UIApplication.TOTAL_NUM_OF_RINGTONES - UIApplication.NUM_OF_NOTIFICATIONS));
            editor.putInt("RngNumber", UIApplication.TOTAL_NUM_OF_RINGTONES);
            editor.putInt("versionCode", versionCode);
            editor.putBoolean("PrviPut", false);
            editor.apply();
        } else {
            // Older installs that still have locked ringtones get the alarm restarted
            if (storedVersionCode < versionCode && unlockedCount <= UIApplication.TOTAL_NUM_OF_RINGTONES - 1) {
                AlarmService alarmService = new AlarmService(this);
                alarmService.startAlarm();
                editor.putInt("RngNumber", UIApplication.TOTAL_NUM_OF_RINGTONES);
                editor.putInt("versionCode", versionCode);
                editor.putBoolean("PrviPut", false);
                editor.apply();

            }
        }

        // Static values shared through UIApplication; UnlockedRngs falls back to an empty set when
        // never saved.
        UIApplication.NUM_OF_UNLOCKED_RNGS = unlockedCount;
        UIApplication.UNLOCKED_RNGS = prefs.getStringSet("UnlockedRngs", new HashSet<String>());

        Typeface robotoRegular = UIApplication.getTypeface(this, 1);
        Typeface robotoBold = UIApplication.getTypeface(this, 2);


        title = findViewById(R.id.appTitle);
        rateText = findViewById(R.id.rateText);
        shareText = findViewById(R.id.shareText);
        moreText = findViewById(R.id.moreAppsText);
        shareLayout = findViewById(R.id.shareLayout);


        findViewById(R.id.rateLayout).setOnClickListener(this);
        findViewById(R.id.shareLayout).setOnClickListener(this);
        findViewById(R.id.moreAppsLayout).setOnClickListener(this);

        title.setTypeface(robotoRegular);
        rateText.setTypeface(robotoBold);
        shareText.setTypeface(robotoBold);
        moreText.setTypeface(robotoBold);

        // Exact, case-sensitive match on the resource string; any other value keeps the layout's
        // own background.
        if (getString(R.string.bg_pattern).equals("YES"))
            findViewById(R.id.activity_main).setBackgroundResource(R.drawable.pattern_bg);


        adjustPrivacyPolicyText();
    }

    /**
     * Takes a View so it can act as a click handler; the view itself is unused.
     */
    public void startRingtoneActivity(View view) {
        Intent intent = new Intent(this, RingtonesActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {


        // The transparent window background leaves only the dialog's own layout visible.
        // super.onBackPressed is never called, so back does not finish the activity here.
        final ExitDialog dialog = new ExitDialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icon animation restarts on every resume, and the ad reload is asked for with the
        // EXIT_AD_ONLY option.
        findViewById(R.id.note).startAnimation(AnimationUtils.loadAnimation(this, R.anim.icon_animate));
        AdHelper.getInstance(this).onReload(AdHelper.EXIT_AD_ONLY);


    }

    @SuppressLint("ClickableViewAccessibility")
    private void nativeAdsSetup(View adLayout, int index) {

        if (index >= AdHelper.getInstance(this).getAdMobNativeAds().size())
            return;

        ImageView icon;
        TextView adBtn;
        TextView body;
        TextView headline;
        com.google.android.gms.ads.formats.UnifiedNativeAdView adContainerView;


        icon = adLayout.findViewById(R.id.adIcon);
        adBtn = adLayout.findViewById(R.id.adButton);
        body = adLayout.findViewById(R.id.adBody);
        headline = adLayout.findViewById(R.id.adTitle);
        adContainerView = adLayout.findViewById(R.id.adHolder);

        // The icon view is registered first because the icon image is set through getIconView
        // below.
        adContainerView.setIconView(icon);

        com.google.android.gms.ads.formats.UnifiedNativeAd ad = AdHelper.getInstance(this).getAdMobNativeAds().get(index);

        headline.setText(ad.getHeadline());
        adBtn.setText(ad.getCallToAction());
        body.setText(ad.getBody());
        if (ad.getIcon() != null)
            ((ImageView) adContainerView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());


        adContainerView.setHeadlineView(headline);
        adContainerView.setBodyView(body);
        adContainerView.setCallToActionView(adBtn);
        // All asset views are registered before setNativeAd so the ad view knows which views
        // belong to the ad.
        adContainerView.setNativeAd(ad);

        if (adLayout.getVisibility() == View.INVISIBLE) {
            adLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.nativeProgress).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Each call inflates a new native_main layout and adds it, hidden until its first bind. For
     * example, with 3 ads and 5000 ms, the indexes 0, 1 and 2 are shown at 5, 10 and 15 seconds,
     * then 0 again.
     */
    public void animateNative(final int nativeNo, final long scrollItemTimeInMillisec) {


        RelativeLayout adContainer = findViewById(R.id.nativeAdContainer);
        final View view = View.inflate(this, R.layout.native_main, null);
        view.setVisibility(View.INVISIBLE);
        adContainer.addView(view);

        if (animateLoopHandler == null) {

            // Cycles through the loaded native ads at a fixed interval
            animateCallback = new Runnable() {
                @Override
                public void run() {
                    // Returning without posting again ends the loop once the activity is
                    // destroyed.
                    if (isDestroyed())
                        return;

                    if (nativeIndex >= nativeNo)
                        nativeIndex = 0;

                    nativeAdsSetup(view, nativeIndex);
                    nativeIndex++;

                    // Reschedules itself each run while the screen lives.
                    animateLoopHandler.postDelayed(this, scrollItemTimeInMillisec);
                }
            };

            // Handler() attaches to the looper of the calling thread, and the first bind waits a
            // full interval.
            animateLoopHandler = new Handler();
            animateLoopHandler.postDelayed(animateCallback, scrollItemTimeInMillisec);
        }
    }


    @Override
    public void nativeLoaded() {
        // Rotation starts only when the loaded count equals the requested count; calls with fewer
        // ads only add the banner.
        int nativeNo = AdHelper.getInstance(this).getAdMobNativeAds().size();
        if (nativeNo == getResources().getInteger(R.integer.nativeMainNo))
            animateNative(nativeNo, getResources().getInteger(R.integer.nativeScrollTime));

        AdHelper.getInstance(this).addAdMobBanner(findViewById(R.id.rlAdViewHolder));
    }

    @Override
    public void nativeFailed() {

        // Any partial set of loaded ads is still rotated, but only the empty case hides the
        // spinner and adds the banner, on the UI thread.
        int nativeNo = AdHelper.getInstance(this).getAdMobNativeAds().size();
        if (nativeNo > 0)
            animateNative(nativeNo, getResources().getInteger(R.integer.nativeScrollTime));
        else
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.nativeProgress).setVisibility(View.INVISIBLE);
                    AdHelper.getInstance(MainActivity.this).addAdMobBanner(MainActivity.this.findViewById(R.id.rlAdViewHolder));
                }
            });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rateLayout:
                findViewById(R.id.rate).startAnimation(AnimationUtils.loadAnimation(this, R.anim.click_effect));
                try {
                    // The market scheme targets the store app. If nothing handles it,
                    // ActivityNotFoundException leads to the web URL. rateCounter becomes 100 when
                    // either launch succeeds and 1 when both fail, and commit writes
                    // synchronously.
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(goToMarket);

                    editor.putInt("rateCounter", 100);
                    editor.commit();
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

                        editor.putInt("rateCounter", 100);
                        editor.commit();
                    } catch (Exception e1) {
                        Toast.makeText(getApplicationContext(), getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
                        editor.putInt("rateCounter", 1);
                        editor.commit();
                    }
                }
                break;
            case R.id.moreAppsLayout:
                findViewById(R.id.moreApps).startAnimation(AnimationUtils.loadAnimation(this, R.anim.click_effect));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // This fallback catches any Exception, not only ActivityNotFoundException, and it
                // reuses the same intent with only its data replaced.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setData(Uri.parse("market://search?q=pub:" + getString(R.string.moreAppsChannel)));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + getString(R.string.moreAppsChannel)));
                        startActivity(intent);
                    } catch (Exception e1) {
                        Toast.makeText(getApplicationContext(), getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.shareLayout:
                findViewById(R.id.share).startAnimation(AnimationUtils.loadAnimation(this, R.anim.click_effect));

                // The button stays disabled for 1000 ms so a quick double tap cannot open two
                // choosers.
                shareLayout.setEnabled(false);
                shareLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        shareLayout.setEnabled(true);

                    }
                }, 1000);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sharingIntent.setType("text/plain");
                // The shared text is the web store link for this app's package.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                try {
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.share_error), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    private void adjustPrivacyPolicyText() {
        privacyPolicyTextView = findViewById(R.id.privacyPolicyTextView);
        // OR-ing keeps the existing paint flags and adds the underline.
        privacyPolicyTextView.setPaintFlags(privacyPolicyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConsentAds consentAds = new ConsentAds(MainActivity.this);
                consentAds.showMyConsentDialog(true);
            }
        });
    }

    @Override
    public void consentUpdated() {
        // The activity finishes and the flow restarts at StartActivity; overridePendingTransition,
        // called after startActivity, gives that switch a fade.
        finish();
        startActivity(new Intent(this, StartActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }
}
