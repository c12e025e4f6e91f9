package com.android.contacts.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.smartisanosquickcontact.QuickContactChildLayout;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.android.contacts.widget.AvatarImageView;

/**
 * The views of one favourites row.
 */
class ContactViewHolder {
    final ContactListAdapter adapter;
    QuickContactChildLayout quickContactLayout;
    QuickContactHelper quickContactHelper;
    ImageView arrow;
    ImageView dragHandle;
    TextView label;
    CheckBox checkBox;
    FrameLayout checkBoxFrame;
    RelativeLayout photoFrame;
    TextView nameView;
    TextView numberView;
    AvatarImageView photo;
    View itemBackground;

    /**
     * The adapter is fixed at creation; every view field starts null and must be set before the
     * row is bound.
     */
    ContactViewHolder(ContactListAdapter adapter) {
        this.adapter = adapter;
    }
}
