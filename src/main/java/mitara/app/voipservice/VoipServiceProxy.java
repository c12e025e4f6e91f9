/*
 * Wraps a bound Android service that exposes IVoipInterface, so callers can query VoIP settings,
 * account data and user existence, and can place and control calls through plain method calls.
 * bind stores the context and callback and starts binding through bindInternal. The
 * ServiceConnection turns the returned binder into mVoip and notifies the callback. On disconnect
 * it clears mVoip and binds again with the same context. Every forwarding method checks mVoip and
 * catches RemoteException, returning false, -1 or null whenever the service is not connected or
 * the remote call fails.
 */
package mitara.app.voipservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class VoipServiceProxy {
    /**
     * Set by bind and nulled by unbind; bindInternal dereferences it, so it must be non-null
     * whenever a bind or rebind happens.
     */
    private Context mContext;
    /**
     * Null until onConnected runs and again after a disconnect or unbind; while null, every
     * forwarding method returns its fallback value.
     */
    private IVoipInterface mVoip;
    private BindCallBack mBindCallBack;

    /**
     * onConnected can fire either from the real service connection or synchronously inside bind
     * when mVoip is already set.
     */
    public static interface BindCallBack {
        public void onConnected();
        public void onDisconnected();
    }

    /**
     * After a disconnect the callback first sees onDisconnected, and then sees onConnected once
     * the rebind succeeds.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("VoipServiceProxy", "onServiceDisconnected");
            onDisconnected();
            // reconnect
            bindInternal();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("VoipServiceProxy", "onServiceConnected");
            onConnected(name, service);
        }
    };

    /**
     * asInterface wraps the binder so that later calls go through the AIDL proxy.
     */
    final void onConnected(ComponentName name, IBinder service) {
        mVoip = IVoipInterface.Stub.asInterface(service);
        if (mBindCallBack != null) {
            mBindCallBack.onConnected();
        }
    }

    /**
     * bind also calls this when bindService refuses, so the callback is told that no connection
     * exists.
     */
    final void onDisconnected() {
        mVoip = null;
        if (mBindCallBack != null) {
            mBindCallBack.onDisconnected();
        }
    }

    /**
     * Each call replaces the stored context and callback. It returns true when already connected
     * (the callback fires at once) or when the bind request was accepted. It returns false with no
     * callback when the context is null.
     */
    public boolean bind(Context context, BindCallBack bindCallBack) {
        boolean res = false;
        mContext = context;
        mBindCallBack = bindCallBack;
        if (mContext != null) {
            if (mVoip != null) {
                if (mBindCallBack != null) {
                    mBindCallBack.onConnected();
                }
                res = true;
            } else {
                if (bindInternal()) {
                    res = true;
                } else {
                    onDisconnected();
                }
            }
        }
        return res;
    }

    /**
     * Uses a fixed action with an explicit package; BIND_AUTO_CREATE starts the service if it is
     * not already running.
     */
    final boolean bindInternal() {
        Intent intent = new Intent("com.mitara.voip.VoipService");
        intent.setPackage("com.draberen.contacts");
        return mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * After this, forwarding methods return fallbacks, and bind must be called again before the
     * service can be used.
     */
    public void unbind() {
        if (mContext != null) {
            mContext.unbindService(mConn);
            mContext = null;
        }
        mVoip = null;
        mBindCallBack = null;
    }

    /**
     * A false result cannot tell "not registered" apart from "not connected" or "remote call
     * failed".
     */
    public boolean hasRegisteredPhoneNumber() {
        boolean res = false;
        if (mVoip != null) {
            try {
                res = mVoip.hasRegisteredPhoneNumber();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public void setVoipCoreEnable(boolean enable) {
        if (mVoip != null) {
            try {
                mVoip.setVoipCoreEnable(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isVoipCoreEnable() {
        boolean res = false;
        if (mVoip != null) {
            try {
                res = mVoip.isVoipCoreEnable();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public void setVoipCore3GEnable(boolean enable) {
        if (mVoip != null) {
            try {
                mVoip.setVoipCore3GEnable(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isVoipCore3GEnable() {
        boolean res = false;
        if (mVoip != null) {
            try {
                res = mVoip.isVoipCore3GEnable();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Returns -1 when the service is unavailable.
     */
    public int getBalance() {
        int res = -1;
        if (mVoip != null) {
            try {
                res = mVoip.getBalance();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Returns null when not connected or when the remote call fails.
     */
    public String getPhoneNumber() {
        String res = null;
        if (mVoip != null) {
            try {
                res = mVoip.getPhoneNumber();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Does nothing when not connected, so register only after onConnected.
     */
    public void registerVoipCallListener(IVoipCallListener listener) {
        if (mVoip != null) {
            try {
                mVoip.registerVoipCallListener(listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterVoipCallListener(IVoipCallListener listener) {
        if (mVoip != null) {
            try {
                mVoip.unregisterVoipCallListener(listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -1 when no call was placed; otherwise the returned id is what answerCall and
     * hangupCall expect.
     */
    public int dial(String voipNumber) {
        int callId = -1;
        if (mVoip != null) {
            try {
                callId = mVoip.dial(voipNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return callId;
    }

    public void answerCall(int id) {
        if (mVoip != null) {
            try {
                mVoip.answerCall(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void hangupCall(int id) {
        if (mVoip != null) {
            try {
                mVoip.hangupCall(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isUserExist(String account) {
        boolean res = false;
        if (mVoip != null) {
            try {
                res = mVoip.isUserExist(account);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Returns null rather than an array when unavailable, so callers must check before indexing.
     */
    public boolean[] areUsersExist(String[] array) {
        boolean[] res = null;
        if (mVoip != null) {
            try {
                res = mVoip.areUsersExist(array);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

}
