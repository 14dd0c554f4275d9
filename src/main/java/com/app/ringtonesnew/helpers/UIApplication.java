/*
 * Holds the sound counts and the unlock state as static values shared by the list screen and the
 * alarm receiver, plus a helper that picks a default typeface.
 */
package com.app.ringtonesnew.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Set;

public class UIApplication {

    public static final int TOTAL_NUM_OF_RINGTONES = 20;
    // The last ones of the total are notification sounds.
    public static final int NUM_OF_NOTIFICATIONS = 5;

    /**
     * Written by AlarmService.onReceive; list positions below this value count as unlocked.
     */
    public static int NUM_OF_UNLOCKED_RNGS;
    /**
     * Sounds unlocked one by one, matched against full display names such as "Notification 2".
     */
    public static Set<String> UNLOCKED_RNGS;

    public static Typeface getTypeface(Context context, int type) {
        // Type 2 gives the bold default typeface and any other value the normal one; nothing is
        // loaded through the context.
        return Typeface.defaultFromStyle(type == 2 ? Typeface.BOLD : Typeface.NORMAL);
    }
}
