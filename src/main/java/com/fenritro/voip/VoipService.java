package com.fenritro.voip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenritro.voip.service.IVoipRemote;

import unnamed.CallStateReceiver2;
import unnamed.VoipBinder;
import unnamed.VoipCallback;

/**
 * Client of one call: binds the engine service, hands its remote to the callback and forwards the
 * engine's call state broadcasts to it until release() is called.
 */
public class VoipService {
    private final Context context;
    private CallClientListener callback;
    private VoipCallback callListener;
    private String lastReason;
    private CallStateReceiver2 receiver;

    /**
     * Hands the engine's remote to the callback once bound. queryLocalInterface gives null for a
     * binder from another process, so the engine has to run in this one.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (callback != null && service != null) {
                callback.onCallInitialized((IVoipRemote) service.queryLocalInterface(VoipBinder.DESCRIPTOR));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Registers for the call state and media broadcasts and binds the engine, which
     * BIND_AUTO_CREATE starts if needed. Every instance must end with release(), which undoes
     * both.
     */
    public VoipService(Context context, CallClientListener callback) {
        // The application context holds the receiver and the binding, so neither keeps the
        // caller's activity alive.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.callListener = new VoipCallback() {
            @Override
            public void onCallStatus(int status, String callId, String reason, int error, int registered) {
                // Reads the current callback at each event rather than the one passed in.
                VoipService.this.callback.onCallStatusChanged(status, callId, reason, error, registered);
            }

            @Override
            public void onMediaConnect() {
                VoipService.this.callback.onMediaConnected();
            }
        };
        receiver = new CallStateReceiver2(this);
        IntentFilter filter = new IntentFilter("com.fenritro.voip.action.CALL_STATE_CHANGED");
        filter.addAction("com.fenritro.voip.action.MEDIA_CONNECT");
        // Not exported, so only broadcasts from this app reach it.
        this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        this.context.bindService(new Intent(this.context, com.fenritro.voip.service.VoipService.class),
                connection, Context.BIND_AUTO_CREATE);
    }

    /** Stops the events and releases the engine. */
    public void release() {
        // receiver also marks the release. A second call does nothing, so the service is unbound
        // only once.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            context.unbindService(connection);
            receiver = null;
            callListener = null;
            callback = null;
        }
    }

    /**
     * Null after release().
     */
    public static VoipCallback getCallListener(VoipService voip) {
        return voip.callListener;
    }

    /**
     * Null until setLastReason is called.
     */
    public static String getLastReason(VoipService voip) {
        return voip.lastReason;
    }

    public static void setLastReason(VoipService voip, String reason) {
        voip.lastReason = reason;
    }
}
