package com.android.contacts.common.list;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

/**
 * A contact list row: an optional section header, then the photo, the name and a line with the
 * label and number, and a divider below.
 */
public class ContactListItemView extends LinearLayout {
    private final TextView headerView;
    private final QuickContactBadge photoView;
    private final TextView nameView;
    private final TextView labelView;
    private final TextView numberView;
    private final View dividerView;
    private CharSequence unknownNameText;

    public ContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8 dp in pixels, e.g. 16 px at density 2.0. The photo is six times that, 48 dp or 96 px
        // there.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setPadding(padding, 0, padding, 0);
        addView(headerView);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        photoView = new QuickContactBadge(context);
        int size = 6 * padding;
        row.addView(photoView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        nameView = new TextView(context);
        texts.addView(nameView);
        LinearLayout line = new LinearLayout(context);
        labelView = new TextView(context);
        labelView.setPadding(0, 0, padding, 0);
        line.addView(labelView);
        numberView = new TextView(context);
        line.addView(numberView);
        texts.addView(line);
        row.addView(texts);
        addView(row);
        dividerView = new View(context);
        // Black at alpha 0x1f, about 12 percent opacity.
        dividerView.setBackgroundColor(0x1f000000);
        // One pixel tall at every density.
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setUnknownNameText(CharSequence unknownNameText) {
        this.unknownNameText = unknownNameText;
    }

    public void setQuickContactEnabled(boolean enabled) {
        photoView.setClickable(enabled);
    }

    public void setSectionHeader(String title) {
        headerView.setText(title);
        // A null or empty title hides the header, so a recycled row keeps no stale header.
        headerView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The projection already holds the name in the display order's column. */
    public void setDisplayName(Cursor cursor, int nameColumn, int displayOrder) {
        String name = cursor.getString(nameColumn);
        // An empty name shows unknownNameText, which stays null, and so blank, until
        // setUnknownNameText is called.
        nameView.setText(TextUtils.isEmpty(name) ? unknownNameText : name);
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
        labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    public void setPhoneNumber(Cursor cursor, int numberColumn) {
        String number = cursor.getString(numberColumn);
        numberView.setText(number);
        // Hiding an empty number keeps a recycled row from showing a stale gap.
        numberView.setVisibility(TextUtils.isEmpty(number) ? View.GONE : View.VISIBLE);
    }

    public QuickContactBadge getPhotoView() {
        return photoView;
    }
}
