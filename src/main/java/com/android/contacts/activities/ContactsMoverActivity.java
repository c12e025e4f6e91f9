package com.android.contacts.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberen.contacts.R;

/**
 * Shown when the mover app is not installed: tells what the mover app does.
 */
public class ContactsMoverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code: icon, title and description, stacked top to bottom.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.mover);
        root.addView(icon);
        TextView title = new TextView(this);
        title.setText(R.string.mover_app_txt);
        root.addView(title);
        TextView description = new TextView(this);
        description.setText(R.string.mover_des_txt);
        root.addView(description);
        setContentView(root);
    }
}
