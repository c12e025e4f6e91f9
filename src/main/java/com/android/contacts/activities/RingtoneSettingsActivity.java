package com.android.contacts.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Picks a contact's ringtone with the system ringtone picker, starting from
 * EXTRA_RINGTONE_EXISTING_URI; the result carries the picked ringtone as its data (null: silent).
 */
public class RingtoneSettingsActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After a restore the picker is already open and still delivers its
        // result here, so starting it again would open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                    (Uri) getIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with null data means silent was picked. A back press or a missing result
        // intent ends as RESULT_CANCELED.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            Uri picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            setResult(RESULT_OK, new Intent().setData(picked));
        } else {
            setResult(RESULT_CANCELED);
        }
        // This activity finishes in every case because it has no screen of its own.
        finish();
    }
}
