package com.android.contacts.detail;

import android.net.Uri;

/**
 * A detail row showing one data row of the contact (a number, an address...).
 */
class DetailDataItem extends DetailItem {
    String data;
    Uri dataUri;
    String dataKey;
    private boolean starred;

    DetailDataItem(int type) {
        super(type);
    }

    void setStarred(boolean starred) {
        this.starred = starred;
    }
}
