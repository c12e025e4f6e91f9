/*
 * Bound service that hands out a NumberAssistantBinder only when ContactsApplication supplies the
 * DalteDex phone service, and starts activities for that binder with a slide-down exit animation.
 */
package com.mitara.phone_number_assistant;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.contacts.ContactsApplication;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.draberen.contacts.R;

public class NumberService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder is returned when onCreate found no phone service.
        IBinder binder = null;
        if (phoneService != null) {
            binder = new NumberAssistantBinder(this);
        }
        return binder;
    }

    DalteDexPhoneService phoneService;

    @Override
    public void onCreate() {
        super.onCreate();
        phoneService = ContactsApplication.getDalteDexService();
    }

    final void startActivityWithAnim(Context context, Intent intent) {
        intent.putExtra("mitara.intent.extra.ANIM_RESOURCE_ID",
                new int[]{0, R.anim.slide_down_out});
        // NEW_TASK is required to start an activity from a service; setFlags replaces any flags
        // already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
