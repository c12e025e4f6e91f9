package com.android.contacts.yellowpage;

import android.app.Activity;
import android.os.Bundle;

import com.android.contacts.ContactsApplication;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;

/**
 * Opens the caller-id SDK's yellow pages.
 */
public class YellowPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DalteDexPhoneService service = ContactsApplication.getDalteDexService();
        // Without the service nothing opens; the activity still finishes at once.
        if (service != null) {
            service.launchYellowPage(this);
        }
        finish();
    }
}
