/*
 * Passes call changes from VoipCallManager on to remote IVoipCallListener clients. The singleton
 * registers itself as an observer of the manager when it is built, and hands each onCallChanged
 * snapshot to every listener in turn. Listeners whose process has died are dropped while
 * notifying.
 */
package com.mitara.voip;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.mitara.voip.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mitara.app.voipservice.IVoipCallListener;
import mitara.app.voipservice.VoipCall;

public class VoipCallNotifier implements VoipCallObserver {
    private static VoipCallNotifier instance;
    private List listeners;
    private VoipCallManager callManager;
    private static final boolean DEBUG = VoipConstants.DEBUG;

    private VoipCallNotifier(VoipCallManager callManager) {
        this.listeners = new ArrayList();
        this.callManager = callManager;
        callManager.addCallObserver(this);
    }

    /**
     * Only the first callManager passed is used; once the instance exists, later arguments are
     * ignored.
     */
    public static VoipCallNotifier getInstance(VoipCallManager callManager) {
        if (instance == null) {
            instance = new VoipCallNotifier(callManager);
        }
        return instance;
    }

    public void addListener(IVoipCallListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            // Each new listener triggers callManager.notifyAllCalls(); a null or repeated listener
            // triggers nothing.
            this.callManager.notifyAllCalls();
        }
    }

    public void removeListener(IVoipCallListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(VoipCall call) {
        if (call == null) {
            return;
        }
        Iterator iter = listeners.iterator();
        try {
            while (iter.hasNext()) {
                IVoipCallListener listener = (IVoipCallListener) iter.next();
                // DeadObjectException, a RemoteException subclass, is caught per listener. The
                // listener is removed through the iterator, which avoids
                // ConcurrentModificationException, and the loop goes on.
                try {
                    listener.onCallStatusChanged(call);
                } catch (DeadObjectException e) {
                    if (DEBUG) {
                        DebugLog.log("VoipCallNotifier", "remove dead object");
                    }
                    iter.remove();
                }
            }
        } catch (RemoteException e) {
            // Any other RemoteException ends the loop, so listeners after the failing one are not
            // told about this call.
            if (DEBUG) {
                DebugLog.log("VoipCallNotifier",
                        "notifyCallStatusChanged RemoteException: "
                                + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onCallChanged(VoipCall call) {
        notifyListeners(call);
    }
}
