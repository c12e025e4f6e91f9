package com.android.contacts.list;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * One member of a group: the contact, its photo and the label of its number type. starred tells
 * whether a real name was found.
 */
public class MemberEntry extends SortableContact {
    public Uri lookupUri;
    public Uri photoUri;
    public long photoId;
    public long rawContactId;
    public String label;
    public Drawable typeIcon;
}
