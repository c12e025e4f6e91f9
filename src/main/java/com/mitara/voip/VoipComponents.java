package com.mitara.voip;

import android.content.Context;

/**
 * The VoIP parts of the contacts process; made and initialised once by the application.
 */
public class VoipComponents {
    private static VoipComponents instance;
    private VoipAccountManager accountManager;
    private VoipCallManager callManager;
    private VoipCallNotifier callNotifier;

    /**
     * All parts get the application context. instance is set last, so getInstance() stays null
     * until every part exists.
     */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        accountManager = VoipAccountManager.getInstance(app);
        callManager = new VoipCallManager(app);
        callNotifier = VoipCallNotifier.getInstance(callManager);
        instance = this;
    }

    /**
     * Null before init(); VoipBinder and BindNumberDialog use it without a check.
     */
    public static VoipComponents getInstance() {
        return instance;
    }

    public VoipAccountManager getAccountManager() {
        return accountManager;
    }

    public VoipCallManager getCallManager() {
        return callManager;
    }

    public VoipCallNotifier getCallNotifier() {
        return callNotifier;
    }
}
