/*
 * Runnable behind the star button. Profiles get a toast and contacts without phone items get
 * another. Otherwise the filtered lists are handed to ToggleStarredTask 200 ms later through
 * scheduleRefresh.
 */
package com.android.contacts.smartisanosquickcontact;

import android.widget.Toast;

import com.draberen.contacts.R;

import java.util.ArrayList;

class StarContactTask implements Runnable {
    final QuickContactHelper helper;

    StarContactTask(final QuickContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (this.helper.mIsProfile) {
            Toast.makeText(this.helper.mContext.getApplicationContext(), R.string.unabletostarred, 0).show();
        } else if (this.helper.mPhoneItems != null) {
            // The same items are also removed from the starred and non-starred lists, so
            // ToggleStarredTask sees only allowed numbers. Example: filter {11} with starred [10]
            // and non-starred [11, 12] leaves starred empty and non-starred [11], which is then
            // starred directly.
            if (this.helper.mFilterIds != null && this.helper.mFilterIds.size() > 0) {
                final ArrayList<QuickContactInfo> list = new ArrayList<QuickContactInfo>();
                for (final QuickContactInfo quickContactInfo : (ArrayList<QuickContactInfo>) this.helper.mPhoneItems) {
                    if (!this.helper.mFilterIds.contains(quickContactInfo.getDataId())) {
                        list.add(quickContactInfo);
                    }
                }
                this.helper.mPhoneItems.removeAll(list);
                if (this.helper.mNonStarredItems != null) {
                    this.helper.mNonStarredItems.removeAll(list);
                }
                if (this.helper.mStarredItems != null) {
                    this.helper.mStarredItems.removeAll(list);
                }
            }
            this.helper.scheduleRefresh();
        } else {
            Toast.makeText(this.helper.mContext.getApplicationContext(), R.string.nonstarred, 0).show();
        }
        if (this.helper.mUseLayoutCallbacks) {
            this.helper.mUMBLayout.createExitCallback().run();
        }
    }
}
