/*
 * Toggles the starred state of a phone-like detail row on click. It first refuses with a toast
 * when the contact disallows starring, then takes the clicked row's DetailDataItem from the view
 * tag, flips the row's checkbox, records the new state on the item and asks ContactSaveService to
 * persist it for that data key, confirming with a short toast.
 */
package com.android.contacts.detail;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactUtils;
import com.android.contacts.ContactsApplication;
import com.draberen.contacts.R;

class StarClickListener implements View.OnClickListener {
    final DetailViewAdapter owner;

    StarClickListener(DetailViewAdapter adapter) {
        owner = adapter;
    }

    public void onClick(View view) {
        if (owner.fragment.contactData.isStarringDisabled()) {
            ContactsApplication.showToast(R.string.unabletostarred, 0);
        } else if (owner.fragment.detailData != null && view != null) {
            Object obj = (DetailItem) view.getTag();
            // Rows with no tag, or a tag that is not a DetailDataItem, are ignored without
            // feedback.
            if (obj != null && (obj instanceof DetailDataItem)) {
                obj = (DetailDataItem) obj;
                if (!ContactUtils.isPhoneNumberLike(((DetailDataItem) obj).data)) {
                    ContactsApplication.showToast(R.string.toast_no_support_star, 0);
                } else if (((DetailDataItem) obj).dataUri != null) {
                    boolean z;
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.starCheckbox);
                    // The new state is the opposite of the checkbox: checked gives false,
                    // unchecked gives true.
                    if (checkBox.isChecked()) {
                        z = false;
                    } else {
                        z = true;
                    }
                    ((DetailDataItem) obj).setStarred(z);
                    checkBox.setChecked(z);
                    Intent intent = ContactSaveService.createSetStarredIntent(owner.fragment.getHostContext(), owner.fragment.contactData.getUri(), new String[]{((DetailDataItem) obj).dataKey}, z);
                    owner.fragment.getHostContext().startService(intent);
                    if (z) {
                        ContactsApplication.showToast(R.string.starredsucceed, 0);
                    } else {
                        ContactsApplication.showToast(R.string.cancelstarred, 0);
                    }
                }
            }
        }
    }
}
