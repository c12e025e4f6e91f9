/*
 * Holds the views and ids of one contact row, so a recycled row can be tagged with it and its
 * widgets found without another lookup. getChildView in ContactExpandableAdapter fills photo,
 * name, label, item and quickContact.
 */
package com.android.contacts.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.smartisanosquickcontact.QuickContactChildLayout;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.android.contacts.widget.AvatarImageView;

public class ChildViewHolder {
    final ContactExpandableAdapter owner;
    public QuickContactHelper quickContact;
    public AvatarImageView photo;
    public TextView name;
    public TextView subtitle;
    public ImageView star;
    public CheckBox checkBox;
    public TextView label;
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    public QuickContactChildLayout item;
    public View container;
    /**
     * resetScrollIfChanged compares this with the item's contactId to tell whether a reused row
     * now shows a different contact.
     */
    public long contactId;
    public long groupId;
    public View itemBackground;
    public RelativeLayout photoFrame;
    public RelativeLayout checkBoxFrame;
    public TextView rightHand;
    public ImageView simIdIcon;

    public ChildViewHolder(ContactExpandableAdapter owner) {
        this.owner = owner;
    }
}
