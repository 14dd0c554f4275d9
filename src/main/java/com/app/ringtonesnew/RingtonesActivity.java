/*
 * Builds the list of every sound with its lock state: the first TOTAL_NUM_OF_RINGTONES minus
 * NUM_OF_NOTIFICATIONS entries are named as ringtones and the rest as notifications, numbered from
 * 1 within each group, each followed by the unlocked or locked string.
 */
package com.app.ringtonesnew;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.app.ringtonesnew.helpers.UIApplication;

public class RingtonesActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int numOfRingtones = UIApplication.TOTAL_NUM_OF_RINGTONES - UIApplication.NUM_OF_NOTIFICATIONS;
        String[] items = new String[UIApplication.TOTAL_NUM_OF_RINGTONES];
        for (int i = 0; i < UIApplication.TOTAL_NUM_OF_RINGTONES; i++) {
            // With 20 in total and 5 notifications, numOfRingtones is 15, so index 14 is "Ringtone
            // 15" and index 15 restarts the numbering as "Notification 1".
            String name = i < numOfRingtones ? getString(R.string.ringtone_name, i + 1)
                    : getString(R.string.notification_name, i - numOfRingtones + 1);
            // An index below the daily unlock count never consults UNLOCKED_RNGS because of the
            // short-circuit, so that set must be assigned before any index at or past the count is
            // checked.
            boolean unlocked = i < UIApplication.NUM_OF_UNLOCKED_RNGS || UIApplication.UNLOCKED_RNGS.contains(name);
            items[i] = name + " " + getString(unlocked ? R.string.unlocked : R.string.locked);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
    }
}
