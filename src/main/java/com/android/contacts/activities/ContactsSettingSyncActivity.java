package com.android.contacts.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.draberen.contacts.R;

/**
 * Started from the settings screen; nothing in the tree gives its content, so it shows its title.
 */
public class ContactsSettingSyncActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single text view holding the title is the whole screen.
        TextView title = new TextView(this);
        title.setText(R.string.setting_sync_settings_title);
        setContentView(title);
    }
}
