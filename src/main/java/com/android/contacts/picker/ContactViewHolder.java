/*
 * Plain holder for the avatar, text views and check box of one contact row.
 */
package com.android.contacts.picker;

import android.widget.CheckBox;
import android.widget.TextView;

import com.android.contacts.widget.AvatarImageView;

public class ContactViewHolder {
    AvatarImageView avatarView;
    TextView detailView;
    TextView nameView;
    TextView phoneView;
    CheckBox checkBox;
}
