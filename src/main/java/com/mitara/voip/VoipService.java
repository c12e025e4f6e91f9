/*
 * Android service that initializes and starts VoipClient in onCreate, and re-enables the voip core
 * when a number is already stored and bound. onBind builds a new VoipBinder on each call. The
 * shared call manager is its only phone-number listener.
 */
package com.mitara.voip;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.mitara.voip.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoipService extends Service {
    VoipCallManager callManager;
    VoipCallNotifier callNotifier;
    private List listeners;

    @Override
    public IBinder onBind(Intent intent) {
        return new VoipBinder(this);
    }

    /**
     * Built during construction, before onCreate, and passed to VoipClient.init as the
     * incoming-call listener.
     */
    com.fenritro.voip.IncomingCallListener callback = new VoipServiceCallback(this);

    static final boolean DEBUG = VoipConstants.DEBUG;

    @Override
    public void onCreate() {
        super.onCreate();
        String echoFile = getFilesDir().getPath() + "/data/echo.json";
        com.fenritro.voip.VoipClient.init(this, callback, echoFile);
        com.fenritro.voip.VoipClient.startService();
        String phoneNum = com.fenritro.voip.VoipClient.getPhoneNumber();
        // Needs both a non-empty stored number and the bound flag; it applies the same core and 3G
        // switches RegisterRequest sets after a 2000 login, so each service creation applies them
        // again.
        if (!TextUtils.isEmpty(phoneNum) && VoipComponents.getInstance().getAccountManager().isPhoneNumberBound()) {
            if (DEBUG) {
                DebugLog.log("VoipService", "phone number bound: " + phoneNum);
            }
            com.fenritro.voip.VoipClient.setVoipCoreEnable(true);
            com.fenritro.voip.VoipClient.setVoipCore3GEnable(true);
        }
        listeners = new ArrayList();
        callManager = VoipComponents.getInstance().getCallManager();
        listeners.add(callManager);
        callNotifier = VoipComponents.getInstance().getCallNotifier();
        if (DEBUG) {
            DebugLog.log("VoipService", "onCreate");
        }
    }

    /**
     * The listener list is created in onCreate, so this must not run before it.
     */
    final void notifyPhoneNumber(String number) {
        Iterator temp = listeners.iterator();
        while (temp.hasNext()) {
            PhoneNumberListener listener = (PhoneNumberListener) temp.next();
            listener.onPhoneNumber(number);
        }
    }
}
