package com.android.contacts;

import android.text.TextUtils;

import com.daltedex.fenritro_oem_module.sdk.element.CallerIdDetail;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;

/**
 * Looks a number up in the caller-id service, falling back to its location.
 */
class LookupThread extends Thread {
    private final String number;
    private final ContactInfoCallback callback;

    LookupThread(String number, ContactInfoCallback callback) {
        super("LookupThread");
        this.number = number;
        this.callback = callback;
    }

    /**
     * The number is looked up in three steps: the service's name for it, then its classification,
     * then the cached location. The label can still be null.
     */
    @Override
    public void run() {
        String label = null;
        DalteDexPhoneService service = ContactsApplication.getDalteDexService();
        if (service != null) {
            // The query holds just this one number, so only the first result is read.
            CallerIdDetail[] details = service.queryCallerIdDetail(new String[]{number}, 0);
            if (details != null && details.length > 0 && details[0] != null) {
                label = details[0].getName();
                if (TextUtils.isEmpty(label)) {
                    label = details[0].getClassify();
                }
            }
        }
        if (TextUtils.isEmpty(label)) {
            label = ContactCache.getInstance().lookupLocation(number);
        }
        // The callback runs on this worker thread, not the main thread.
        callback.onDataLoaded(new ContactInfo2(number, label));
    }
}
