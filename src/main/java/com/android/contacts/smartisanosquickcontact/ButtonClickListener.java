package com.android.contacts.smartisanosquickcontact;

import android.view.View;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsApplication;
import com.draberen.contacts.R;

/**
 * Acts on the chosen entry: type 2 calls the number, 3 messages it, 4 makes it a favourite
 * number, 5 takes (index 0) or picks (index 1) a photo.
 */
class ButtonClickListener implements View.OnClickListener {
    final DialogActivity activity;
    private final int index;

    ButtonClickListener(DialogActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // index is a position in the activity's actions list and must be in range.
        QuickContactInfo item = this.activity.actions.get(this.index);
        switch (this.activity.actionType) {
            case 2:
                this.activity.startActivity(item.getPrimaryIntent());
                break;
            case 3:
                this.activity.startActivity(item.getSecondaryIntent());
                break;
            case 4:
                this.activity.startService(ContactSaveService.createSaveIntent(this.activity,
                        item.getContactId(), new String[] {item.getDataType()}, true));
                // Shown right after the save service is started, before the write has finished.
                ContactsApplication.showToast(R.string.starredsucceed, 0);
                break;
            case 5:
                if (this.index == 0) {
                    this.activity.takePhoto();
                } else {
                    this.activity.pickPhoto();
                }
                // Photo choices return early: the dialog is neither disabled nor animated out
                // while the camera or picker runs.
                return;
        }
        // Any other action type also ends here, closing the dialog without starting anything;
        // disabling stops a second tap from repeating the action during the exit.
        view.setEnabled(false);
        this.activity.startExitAnimation();
    }
}
