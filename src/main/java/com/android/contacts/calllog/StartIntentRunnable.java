/*
 * Launches the resolved call log intent on the handler's thread. It preloads contact details for
 * the original uri, marks the intent with the LAUNCH_FROM_SELF extra, starts the activity and
 * applies a transition to the adapter's activity.
 */
package com.android.contacts.calllog;

import android.content.Intent;
import android.net.Uri;

import com.android.contacts.list.ContactDetailCacheManager;
import com.android.contacts.util.AnimationHelper;

class StartIntentRunnable implements Runnable {
    private final Intent intent;
    final ResolveIntentRunnable owner;
    private final Uri uri;

    StartIntentRunnable(ResolveIntentRunnable resolveIntentRunnable, Uri uri, Intent intent) {
        this.owner = resolveIntentRunnable;
        this.uri = uri;
        this.intent = intent;
    }

    @Override
    public void run() {
        ContactDetailCacheManager.getInstance().preloadDetails(uri);
        this.intent.putExtra("LAUNCH_FROM_SELF", true);
        owner.owner.owner.context.startActivity(this.intent);
        AnimationHelper.applyActivityTransition(owner.owner.owner.activity, 5);
    }
}
