package com.mitara.voip;

import android.content.Context;
import android.os.RemoteException;

import com.mitara.voip.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mitara.app.voipservice.VoipCall;

/**
 * Creates the call sessions, keeps them in VoipCallIdMapper while they last and passes each change
 * to the observers.
 */
public class VoipCallManager implements CallSessionListener, PhoneNumberListener {
    private final Context context;
    /**
     * addCallObserver keeps it free of duplicates.
     */
    private final List observers = new ArrayList();
    /**
     * Starts at 1 and only grows. Dialed and incoming calls share it, so ids don't repeat within a
     * process.
     */
    private int nextCallId = 1;
    private String phoneNumber;

    VoipCallManager(Context context) {
        this.context = context;
    }

    public void addCallObserver(VoipCallObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private void notifyObservers(VoipCall call) {
        // Iterates over a copy, so observers added while it runs don't break the loop.
        Iterator iter = new ArrayList(observers).iterator();
        while (iter.hasNext()) {
            ((VoipCallObserver) iter.next()).onCallChanged(call);
        }
    }

    public void notifyAllCalls() {
        // Copied first, so the mapper's collection can change while observers run.
        Iterator iter = new ArrayList(VoipCallIdMapper.getInstance().getAllCalls()).iterator();
        while (iter.hasNext()) {
            notifyObservers(((VoipCallSession) iter.next()).toVoipCall());
        }
    }

    /**
     * Synchronised with onIncomingCall, so two calls never get the same id. The session is in the
     * mapper before makeVoipCall, so answer and hangup find it as soon as the id is returned.
     */
    public synchronized int dial(String number) {
        int callId = nextCallId++;
        VoipCallSession session = new VoipCallSession(context, number, callId, false);
        VoipCallIdMapper.getInstance().addCall(callId, session);
        session.makeVoipCall();
        return callId;
    }

    /** A ringing call from the engine gets a session in status 6. */
    public synchronized void onIncomingCall(String number) {
        int callId = nextCallId++;
        VoipCallSession session = new VoipCallSession(context, number, callId, true);
        VoipCallIdMapper.getInstance().addCall(callId, session);
        session.makeVoipCall();
        // Status 6 is the ringing status VoipClient's receiver listens for.
        session.onCallStatusChanged(6, null, "", 0, -1);
    }

    public void answer(int callId) throws RemoteException {
        VoipCallSession session = VoipCallIdMapper.getInstance().getCall(callId);
        if (session != null) {
            session.answer();
        }
    }

    public void hangup(int callId) {
        VoipCallSession session = VoipCallIdMapper.getInstance().getCall(callId);
        if (session != null) {
            session.hangup();
        }
    }

    @Override
    public void onCallStatusChanged(VoipCallSession session) {
        // Observers hear the final state before the session is destroyed and removed. After that,
        // answer and hangup for its id do nothing.
        notifyObservers(session.toVoipCall());
        if (session.isDisconnected()) {
            session.destroyCallClient();
            VoipCallIdMapper.getInstance().removeCall(session.getCallId());
        }
    }

    @Override
    public void onMediaConnected(VoipCallSession session) {
        notifyObservers(session.toVoipCall());
    }

    @Override
    public void onPhoneNumber(String number) {
        if (VoipConstants.DEBUG) {
            DebugLog.log("VoipCallManager", "phone number: " + number);
        }
        phoneNumber = number;
    }
}
