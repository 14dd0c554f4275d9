/*
 * Keeps an unlock count in the "shared_prefs" file that rises by one each time the repeating alarm
 * fires, copies it into UIApplication.NUM_OF_UNLOCKED_RNGS, and cancels the alarm once every sound
 * is counted.
 */
package com.app.ringtonesnew.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.ringtonesnew.helpers.UIApplication;

// Starts the daily alarm; as its receiver, unlocks a ringtone a day until all are.
public class AlarmService extends BroadcastReceiver {

    /**
     * Set only by the one-argument constructor, which startAlarm needs; onReceive uses its own
     * context parameter instead.
     */
    private Context context;

    /**
     * The system creates receivers through the public no-argument constructor, so context stays
     * null on that path.
     */
    public AlarmService() {
    }

    public AlarmService(Context context) {
        this.context = context;
    }

    public void startAlarm() {
        // The first fire comes a day after now, then daily; setRepeating with an equal
        // PendingIntent replaces any earlier alarm rather than adding one.
        context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarmIntent(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        // A missing key counts as 0, so the first fire stores 1; from 19 the result is 20, and at
        // 20 Math.min keeps it at 20.
        int unlocked = Math.min(prefs.getInt("Unlocked", 0) + 1, UIApplication.TOTAL_NUM_OF_RINGTONES);
        prefs.edit().putInt("Unlocked", unlocked).apply();
        UIApplication.NUM_OF_UNLOCKED_RNGS = unlocked;
        // Cancelling only works because alarmIntent rebuilds a PendingIntent equal to the
        // scheduled one: same request code 0 and same component.
        if (unlocked == UIApplication.TOTAL_NUM_OF_RINGTONES)
            context.getSystemService(AlarmManager.class).cancel(alarmIntent(context));
    }

    private static PendingIntent alarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmService.class), PendingIntent.FLAG_IMMUTABLE);
    }
}
