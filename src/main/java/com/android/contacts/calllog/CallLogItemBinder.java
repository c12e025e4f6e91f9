/*
 * Binds a call log entry into a row's views: the photo area is handed to the SlideController, and
 * the SIM indicator icon is shown or hidden. bindViewWithSimIcon calls bindView first and then
 * sets the SIM icon.
 */
package com.android.contacts.calllog;

import android.content.res.Resources;

import com.android.contacts.CallLogEntry;
import com.android.contacts.ContactUtils2;
import com.android.contacts.SlideController;

public class CallLogItemBinder {
    private final SlideController contactPhotoBinder;
    private final CallLogDisplayFormatter simIconResolver;
    private final Resources resources;

    public CallLogItemBinder(SlideController contactPhotoLogItemBinder, CallLogDisplayFormatter simIdResolver, Resources resources) {
        contactPhotoBinder = contactPhotoLogItemBinder;
        simIconResolver = simIdResolver;
        this.resources = resources;
    }

    public void bindView(CallLogListItemViews view, CallLogEntry callLogEntry, boolean z, int i) {
        contactPhotoBinder.bind(view.contactPhoto, callLogEntry, z, i);
    }

    /**
     * The SIM icon is shown only when SIM icons are enabled or dualSim is true and
     * getSimIconResId(numbers) returns a positive resource id; every other case sets it to
     * View.GONE.
     */
    public void bindViewWithSimIcon(CallLogListItemViews view, CallLogEntry entry, boolean editing, int position, int numbers, boolean dualSim) {
        bindView(view, entry, editing, position);
        int simId;
        if (ContactUtils2.isSimIconEnabled() || dualSim) {
            simId = ContactUtils2.getSimIconResId(numbers);
            if (simId > 0) {
                view.simIdIcon.setVisibility(0);
                view.simIdIcon.setImageResource(simId);
                return;
            }
            view.simIdIcon.setVisibility(8);
            return;
        }
        view.simIdIcon.setVisibility(8);
    }
}
