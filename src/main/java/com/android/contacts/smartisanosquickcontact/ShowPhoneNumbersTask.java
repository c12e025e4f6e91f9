/*
 * Runnable behind the phone button. After the same in-place mFilterIds narrowing as the message
 * task, one number starts its primary intent through launchIntent and several open picker type 2.
 * No phone items gives a toast.
 */
package com.android.contacts.smartisanosquickcontact;

import android.widget.Toast;

import com.draberen.contacts.R;

import java.util.ArrayList;

class ShowPhoneNumbersTask implements Runnable {
    final QuickContactHelper helper;

    ShowPhoneNumbersTask(final QuickContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (this.helper.mPhoneItems != null) {
            // A null or empty filter set keeps every item; otherwise items whose data id is not in
            // the set are removed from the list itself.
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
                this.helper.launchIntent(((QuickContactInfo) this.helper.mPhoneItems.get(0)).getPrimaryIntent());
            } else if (this.helper.mPhoneItems.size() > 1) {
                this.helper.showPickerDialog(2, this.helper.mPhoneItems);
            }
        } else {
            Toast.makeText(this.helper.mContext.getApplicationContext(), R.string.nonumbers, 0).show();
        }
        if (this.helper.mUseLayoutCallbacks) {
            this.helper.mUMBLayout.createExitCallback().run();
        }
    }
}
