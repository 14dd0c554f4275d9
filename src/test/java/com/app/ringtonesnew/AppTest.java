/*
 * Robolectric tests that drive the app with the ad SDK stubs: launch, the daily unlock alarm,
 * store and share links, ad rotation, the exit dialog, consent and the sound list. The ads.fill
 * system property sets how many native ads a stub request fills. Each test starts with no AdHelper
 * and no ads.fill value. Posted stub callbacks and delayed tasks run only when the main looper is
 * idled, so idleFor decides how much time passes.
 */
package com.app.ringtonesnew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.app.ringtonesnew.helpers.UIApplication;
import com.app.ringtonesnew.start.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Query suffix of the app's store address, shared by the link and share checks.
     */
    static final String ID = "?id=com.ringtones.newringtones2016";

    // A new app for each test, so a new AdHelper too.
    @Before
    public void newAdHelper() throws Exception {
        // Robolectric builds a new application per test, but the static field would keep the old
        // AdHelper with its context, list and exit ad.
        java.lang.reflect.Field instance = AdHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // With the property unset, the AdLoader stub fills every ad requested.
        System.clearProperty("ads.fill");
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file the app reads and writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs", 0);
    }

    static MainActivity home() {
        // setup runs create, start, resume and makes the window visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idleFor(long millis) {
        // Runs main-looper tasks due within the given time, such as the stub ad callbacks and
        // delayed runnables.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Also the README's start command: prints the home screen.
    @Test
    public void startShowsHomeScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The home screen is built from the intent StartActivity started, so the real launch path
        // is exercised.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        idleFor(5000);
        print(home.findViewById(R.id.activity_main));
        assertNotEquals(0, ((TextView) home.findViewById(R.id.privacyPolicyTextView)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        assertEquals(R.drawable.pattern_bg, shadowOf(home.findViewById(R.id.activity_main).getBackground()).getCreatedFromResId());
    }

    static void print(View view) {
        // Only shown TextViews are printed, in depth-first order.
        if (view instanceof TextView && view.isShown())
            System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }

    static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    @Test
    public void launchesStartTheAlarmThatUnlocksOneADay() {
        // The first fire yields 16, so a fresh launch leaves the stored count at 15.
        home();
        for (int unlocked = 16; unlocked <= 20; unlocked++) {
            alarms().fireAlarm(alarms().peekNextScheduledAlarm());
            // Lets the alarm's broadcast reach AlarmService before the count is read.
            idleFor(0);
            assertEquals(unlocked, prefs().getInt("Unlocked", 0));
            assertEquals(unlocked, UIApplication.NUM_OF_UNLOCKED_RNGS);
        }
        // Reaching 20 cancels the alarm, so nothing more is scheduled.
        assertNull(alarms().peekNextScheduledAlarm());

        // A launch with versionCode 17 stored schedules nothing even with the count below 20; with
        // versionCode 16, as with none on first launch, it schedules the alarm and stores 17.
        prefs().edit().putInt("Unlocked", 19).commit();
        home();
        assertNull(alarms().peekNextScheduledAlarm());
        prefs().edit().putInt("versionCode", 16).commit();
        home();
        assertNotNull(alarms().peekNextScheduledAlarm());
        assertEquals(17, prefs().getInt("versionCode", 0));
    }

    // Did the click open the address, once an app handles it?
    static boolean opens(MainActivity home, int id, String address) {
        // Makes startActivity throw when no activity resolves the intent, as on a device.
        shadowOf(home.getApplication()).checkActivities(true);
        // Only this exact address resolves; "none:" matches nothing the app opens, so every
        // attempt fails.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), new ResolveInfo());
        home.findViewById(id).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        return opened != null && opened.getDataString().equals(address);
    }

    @Test
    public void rateAndMoreAppsOpenStoreElseWebElseToast() {
        MainActivity home = home();
        assertFalse(opens(home, R.id.rateLayout, "none:"));
        assertEquals("Could not open the store", ShadowToast.getTextOfLatestToast());
        // A failed attempt still counts once, while a successful open sets the counter to 100.
        assertEquals(1, prefs().getInt("rateCounter", 0));
        assertTrue(opens(home, R.id.rateLayout, "http://play.google.com/store/apps/details" + ID));
        assertEquals(100, prefs().getInt("rateCounter", 0));
        // Registrations add up, so with both addresses resolvable the store link wins: the store
        // is tried before the web.
        assertTrue(opens(home, R.id.rateLayout, "market://details" + ID));

        assertFalse(opens(home, R.id.moreAppsLayout, "none:"));
        assertEquals("Could not open Google Play", ShadowToast.getTextOfLatestToast());
        assertTrue(opens(home, R.id.moreAppsLayout, "http://play.google.com/store/search?q=pub:New Ringtones"));
        assertTrue(opens(home, R.id.moreAppsLayout, "market://search?q=pub:New Ringtones"));
    }

    @Test
    public void shareOpensChooserAndBlocksRepeatTaps() {
        MainActivity home = home();
        View share = home.findViewById(R.id.shareLayout);
        share.performClick();
        // The share button starts a chooser wrapping an ACTION_SEND intent, read here from
        // EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details" + ID, send.getStringExtra(Intent.EXTRA_TEXT));
        // The button stays disabled until a second of looper time has passed.
        assertFalse(share.isEnabled());
        idleFor(1000);
        assertTrue(share.isEnabled());
    }

    // The ad after each rotation interval, the spinner and the banners.
    static String ads(MainActivity home, int intervals) {
        // Records the ad body after each 5-second interval, then whether the spinner shows and how
        // many views the banner holder has.
        String shown = "";
        for (int i = 0; i < intervals; i++) {
            idleFor(5000);
            shown += ((TextView) home.findViewById(R.id.adBody)).getText() + ", ";
        }
        return shown + (home.findViewById(R.id.nativeProgress).isShown() ? "loading, " : "")
                + ((ViewGroup) home.findViewById(R.id.rlAdViewHolder)).getChildCount() + " banner";
    }

    @Test
    public void adsRotateElseBannerOnly() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With a full fill of 3, rotation cycles 1, 2, 3 and back to 1, and repeated load
        // callbacks still leave a single banner.
        assertEquals("Ad 1, Ad 2, Ad 3, Ad 1, 1 banner", ads(controller.get(), 4));
        // After destroy, another interval still shows Ad 1, so destroying the activity stops the
        // rotation.
        assertEquals("Ad 1, 1 banner", ads(controller.destroy().get(), 1));
        System.setProperty("ads.fill", "2");
        assertEquals("Ad 1, Ad 2, Ad 1, 1 banner", ads(home(), 3));
        System.setProperty("ads.fill", "0");
        // With no fill, the failure hides the spinner and only the banner remains.
        assertEquals("1 banner", ads(home(), 0));
    }

    @Test
    public void backAsksBeforeLeavingWithExitAdLoadedOnReturn() {
        // The first batch fills nothing, and clearing the property lets the exit ad load on the
        // following pause and resume.
        System.setProperty("ads.fill", "0");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.clearProperty("ads.fill");
        MainActivity home = controller.pause().resume().get();
        idleFor(0);
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The headline comes from the exit ad's title view in the dialog.
        assertEquals("Sponsored 1", ((TextView) dialog.findViewById(R.id.adTitle)).getText());
        dialog.findViewById(R.id.noButton).performClick();
        // No closes the dialog and leaves the activity running.
        assertFalse(dialog.isShowing() || home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        assertTrue(home.isFinishing());
    }

    static AlertDialog privacyPolicy(MainActivity home) {
        home.findViewById(R.id.privacyPolicyTextView).performClick();
        // A click on the privacy policy text opens the consent dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void consentChoiceIsStoredAndAdsRestartUnderIt() {
        MainActivity home = home();
        // Back cancels it: nothing is stored and the activity keeps running.
        privacyPolicy(home).onBackPressed();
        assertFalse(home.isFinishing() || prefs().contains("personalisedAds"));

        privacyPolicy(home).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        // A choice finishes home and restarts from StartActivity, so ads load again under the new
        // choice.
        assertTrue(home.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home = home();
        assertEquals("Not personalised ad 1, 1 banner", ads(home, 1));

        privacyPolicy(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("Ad 1, 1 banner", ads(home(), 1));
    }

    @Test
    public void ringtonesButtonListsEachLockState() {
        // Name-based unlocks bypass the count: index 15 is not below 15 and not in the set, so it
        // stays locked, while "Notification 2" is unlocked by name.
        prefs().edit().putStringSet("UnlockedRngs", Set.of("Notification 2")).commit();
        MainActivity home = home();
        ((View) home.findViewById(R.id.note).getParent()).performClick();
        ListView list = Robolectric.buildActivity(RingtonesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().getListView();
        assertEquals("Ringtone 15 (unlocked)", list.getItemAtPosition(14));
        assertEquals("Notification 1 (locked)", list.getItemAtPosition(15));
        assertEquals("Notification 2 (unlocked)", list.getItemAtPosition(16));
    }
}
