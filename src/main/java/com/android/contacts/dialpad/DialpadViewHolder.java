/*
 * Caches one list row's child views plus the lookup key and number last bound to it;
 * DialpadAdapter stores it as the view's tag. A field whose view is absent from the row's layout
 * stays null. titleView is set only for contact rows, while numberView, actionView and
 * callTypeIcons are set only for call-log rows.
 */
package com.android.contacts.dialpad;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.calllog.CallLogListItemViews;
import com.android.contacts.calllog.CallTypeIconsView;
import com.android.contacts.smartisanosquickcontact.QuickContactChildLayout;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.android.contacts.widget.AvatarImageView;

class DialpadViewHolder {
    final DialpadAdapter adapter;
    TextView titleView;
    TextView subtitleView;
    TextView numberView;
    AvatarImageView photoView;
    CallLogListItemViews actionView;
    CallTypeIconsView callTypeIcons;
    ImageView arrowView;
    RelativeLayout photoFrame;
    QuickContactChildLayout quickContactLayout;
    /**
     * Set only when a contact row is bound, and refreshed by the adapter when that row is dragged.
     */
    QuickContactHelper quickContactPopup;
    /**
     * lookupKey and cachedNumber are compared on recycle to decide whether an open card belongs to
     * another entry.
     */
    String lookupKey;
    String cachedNumber;
    View backgroundView;
    ImageView blacklistIcon;

    DialpadViewHolder(DialpadAdapter dialpadAdapter) {
        this.adapter = dialpadAdapter;
    }
}
