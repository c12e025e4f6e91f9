/*
 * Runnable behind the message button. It narrows the phone list to mFilterIds, then messages a
 * single number directly or opens picker type 3 for several. It shows a toast when there are no
 * phone items.
 */
package com.android.contacts.smartisanosquickcontact;

import android.widget.Toast;

import com.android.contacts.util.AnimationHelper;
import com.draberen.contacts.R;

import java.util.ArrayList;

class ShowMessageNumbersTask implements Runnable {
    final QuickContactHelper helper;

    ShowMessageNumbersTask(final QuickContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (this.helper.mPhoneItems != null) {
            // Filtering edits mPhoneItems in place, so the narrowing also applies to later tasks.
            // Example: items with data ids 10, 11 and 12 and mFilterIds {11} leave only 11, which
            // is messaged at once.
            if (this.helper.mFilterIds != null && this.helper.mFilterIds.size() > 0) {
                final ArrayList<QuickContactInfo> list = new ArrayList<QuickContactInfo>();
                for (final QuickContactInfo quickContactInfo : (ArrayList<QuickContactInfo>) this.helper.mPhoneItems) {
                    if (!this.helper.mFilterIds.contains(quickContactInfo.getDataId())) {
                        list.add(quickContactInfo);
                    }
                }
                this.helper.mPhoneItems.removeAll(list);
            }
            if (this.helper.mPhoneItems.size() == 1) {
                this.helper.mContext.getClass().getSimpleName();
                AnimationHelper.startActivityWithAnim(this.helper.mContext, ((QuickContactInfo) this.helper.mPhoneItems.get(0)).getSecondaryIntent());
            } else if (this.helper.mPhoneItems.size() > 1) {
                this.helper.showPickerDialog(3, this.helper.mPhoneItems);
            }
        } else {
            Toast.makeText(this.helper.mContext.getApplicationContext(), R.string.nonumbers, 0).show();
        }
        // With layout callbacks the exit callback runs on every path.
        if (this.helper.mUseLayoutCallbacks) {
            this.helper.mUMBLayout.createExitCallback().run();
        }
    }
}
