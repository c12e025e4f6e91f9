package com.android.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A row of the SIM choice menu: calls or texts the target through the SIM in one slot.
 */
class SimMenuItem implements View.OnClickListener {
    private final Context context;
    private final String target;
    private final int slot;
    private final boolean sms;

    SimMenuItem(Context context, String target, int slot, boolean sms) {
        this.context = context;
        this.target = target;
        this.slot = slot;
        this.sms = sms;
    }

    /**
     * A text puts the slot in the "slot" extra of an smsto intent; a call gets the slot from
     * createCallIntent.
     */
    public void onClick(View v) {
        Intent intent;
        if (sms) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", target, null));
            intent.putExtra("slot", slot);
        } else {
            intent = ContactUtils2.createCallIntent(target, slot);
        }
        context.startActivity(intent);
    }
}
