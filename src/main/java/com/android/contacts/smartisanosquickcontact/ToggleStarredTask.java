/*
 * Flips a contact's star state from the partitioned lists. If any number is starred, all starred
 * numbers are unstarred in one save-service call. Otherwise a single non-starred number is starred
 * directly and several open picker type 4.
 */
package com.android.contacts.smartisanosquickcontact;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsApplication;
import com.draberen.contacts.R;

class ToggleStarredTask implements Runnable {
    final QuickContactHelper helper;

    ToggleStarredTask(final QuickContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // The data types of all starred items go to createSaveIntent with false; an empty starred
        // list falls through to the starring branches.
        if (this.helper.mStarredItems != null && this.helper.mStarredItems.size() > 0) {
            final int size = this.helper.mStarredItems.size();
            final String[] array = new String[size];
            for (int i = 0; i < size; ++i) {
                array[i] = ((QuickContactInfo) this.helper.mStarredItems.get(i)).getDataType();
            }
            this.helper.mContext.startService(ContactSaveService.createSaveIntent(this.helper.mContext, this.helper.mContactId, array, false));
            ContactsApplication.showToast(R.string.cancelstarred, 0);
        } else if (this.helper.mNonStarredItems.size() == 1) {
            this.helper.mContext.getClass().getSimpleName();
            this.helper.mContext.startService(((QuickContactInfo) this.helper.mNonStarredItems.get(0)).getTertiaryIntent());
            ContactsApplication.showToast(R.string.starredsucceed, 0);
        } else if (this.helper.mNonStarredItems.size() > 1) {
            this.helper.showPickerDialog(4, this.helper.mNonStarredItems);
        }
    }
}
