/*
 * Launch entry that starts MainActivity and finishes at once, so it never stays under the home
 * screen in the back stack.
 */
package com.app.ringtonesnew.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.ringtonesnew.MainActivity;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
