package com.android.contacts.list;

import android.content.Context;

import com.draberen.contacts.R;

/**
 * A group row of the display filter, checked when its contacts are shown. A row without a group
 * id stands for the account's ungrouped contacts.
 */
public class FilterChild {
    /**
     * A null id marks the ungrouped row; getDisplayName then shows the fixed ungrouped text
     * instead of title.
     */
    private final Long id;
    private final String title;
    private final boolean checked;

    public FilterChild(Long id, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
    }

    public Long getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public CharSequence getDisplayName(Context context) {
        return id == null ? context.getText(R.string.display_ungrouped) : title;
    }
}
