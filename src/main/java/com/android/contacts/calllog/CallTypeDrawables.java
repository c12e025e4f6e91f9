package com.android.contacts.calllog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.draberen.contacts.R;

/**
 * Call-type icons loaded once from the context's resources. iconMargin is already in pixels for
 * the screen density.
 */
final class CallTypeDrawables {
    final Drawable incomingDrawable;
    final Drawable outgoingDrawable;
    final Drawable missedDrawable;
    final Drawable voicemailDrawable;
    final int iconMargin;

    CallTypeDrawables(Context context) {
        Resources r = context.getResources();
        incomingDrawable = r.getDrawable(R.drawable.ic_call_incoming);
        outgoingDrawable = r.getDrawable(R.drawable.ic_call_outgoing);
        missedDrawable = r.getDrawable(R.drawable.ic_call_missed);
        voicemailDrawable = r.getDrawable(R.drawable.ic_call_voicemail);
        iconMargin = r.getDimensionPixelSize(R.dimen.call_log_icon_margin);
    }
}
