package com.android.contacts.vcard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.draberen.contacts.R;

/**
 * Started by the contacts list's import choices; nothing in the tree gives its content, so it
 * shows its title.
 */
public class ImportVCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.import_vcard_title);
        setContentView(title);
    }
}
