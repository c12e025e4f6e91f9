/*
 * Drives one voip call through the fenritro call client. makeVoipCall records the start time and
 * creates the client. In onCallInitialized, an outgoing call is invited. Later status callbacks
 * update the guarded status and are passed to the listeners, which start as just the
 * VoipCallManager. A hangup requested while the call is still being created is parked as a pending
 * status and carried out when the CALLING status arrives. Terminal statuses that arrive very soon
 * after creation, and failures found during initialization, are reported through a 300 ms delayed
 * Handler message on the main looper.
 */
package com.mitara.voip;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mitara.voip.util.DebugLog;
import com.mitara.voip.util.PhoneNumberUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mitara.app.voipservice.VoipCall;
import mitara.app.voipservice.VoipConstant;

/**
 * One voip call, handled on the main looper; a dedicated lock object guards status changes.
 */
public class VoipCallSession extends Handler implements com.fenritro.voip.CallClientListener {
    /**
     * Number as given; it is normalized only when the outgoing invite is sent.
     */
    private String number;
    private com.fenritro.voip.VoipService daltedexClient;
    /**
     * Set in onCallInitialized and cleared by destroyCallClient; hasCallClient tests it.
     */
    private com.fenritro.voip.service.IVoipRemote daltedexCall;
    private boolean isIncoming;
    private Context context;
    private int callId;
    private List listeners;
    /**
     * Passed unchanged to inviteCall, so it must be set before the client initializes to take
     * effect.
     */
    private boolean forceCallBack;
    /**
     * Reason and disconnect cause are written by setStatus and copied into each VoipCall snapshot.
     */
    private String reason;
    private int disconnectCause;
    private Integer status = new Integer(0);
    /** Guards status: each assignment boxes a new Integer, so status itself can't be the lock. */
    private final Object statusLock = new Object();
    private boolean initialized = false;
    /**
     * Stays -1 unless makeVoipCall ran, which makes the 100 ms check in onCallStatusChanged see a
     * large age: at elapsedRealtime 5000 the age is 5001.
     */
    private long createdTime = -1;
    private static final boolean DEBUG = VoipConstants.DEBUG;

    public VoipCallSession(Context context, String num, int callId,
            boolean isIncoming) {
        // Bound to the main looper, so delayed messages and handleMessage run on the main thread.
        super(context.getMainLooper());
        this.context = context;
        this.listeners = new ArrayList();
        VoipCallManager callManager = VoipComponents.getInstance().getCallManager();
        // The call manager is the first listener, and this class adds no other listener after
        // construction.
        this.listeners.add(callManager);
        this.number = num;
        this.callId = callId;
        this.isIncoming = isIncoming;
    }

    @Override
    public void onCallInitialized(com.fenritro.voip.service.IVoipRemote call) {
        if (DEBUG) {
            DebugLog.log("VoipCall", "[Daltedex] onCallInitialized, call: " + this);
        }
        // A hangup before initialization sets DISCONNECTED because no client exists yet, so the
        // call is not invited; listeners learn of it after the delay.
        if (isDisconnected()) {
            if (DEBUG) {
                DebugLog.log("VoipCall",
                        "[Daltedex] onCallInitialized call is already disconnected, call: "
                                + this);
            }
            notifyCallStatusChangedDelayed();
            return;
        }
        this.daltedexCall = call;
        if (!this.isIncoming) {
            // Only outgoing calls invite; incoming calls just keep the client handle for answer
            // and hangup.
            String number = PhoneNumberUtils2.normalizeNumber(this.number);
            boolean ret = this.daltedexCall.inviteCall(number, this.forceCallBack);
            if (DEBUG) {
                DebugLog.log("VoipCall",
                        "[Daltedex] onCallInitialized, inviteCall returned " + ret);
            }
            if (!ret) {
                // the disconnect cause depends on whether a number is registered with the voip core
                if (!TextUtils.isEmpty(com.fenritro.voip.VoipClient.getPhoneNumber())
                        && com.fenritro.voip.VoipClient.isVoipCoreEnable()) {
                    setStatus(VoipConstant.STATUS_FAILED, "", 1004);
                } else {
                    setStatus(VoipConstant.STATUS_FAILED, "", 1006);
                }
                // The failure is reported after 300 ms instead of at once.
                notifyCallStatusChangedDelayed();
            }
            if (DEBUG) {
                DebugLog.log("VoipCall", "[Daltedex] inviteCall, number = "
                        + number
                        + ", invite result: "
                        + ret
                        + ", VoipClient.isVoipCoreEnable(): "
                        + com.fenritro.voip.VoipClient.isVoipCoreEnable());
            }
        }
    }

    @Override
    public void onCallStatusChanged(int status, String protocol, String reason,
            int errorReason, int sipRegistrationErrorReason) {
        if (DEBUG) {
            DebugLog.log(
                    "VoipCall",
                    "[Daltedex] onCallStatusChanged, status: "
                            + VoipConstant.statusToString(status)
                            + ", reason: "
                            + reason
                            + ", errorReason: "
                            + VoipConstant.errorReasonToString(errorReason)
                            + ", registered: " + sipRegistrationErrorReason);
        }
        // CONNECTED and INCOMING pass straight to the change check below; statuses not listed here
        // are ignored.
        switch (status) {
        case VoipConstant.STATUS_CONNECTED:
        case VoipConstant.STATUS_INCOMING:
            break;
        case VoipConstant.STATUS_CALLING:
            // When a hangup was parked, the CALLING status is swallowed and the hangup is carried
            // out instead of being reported.
            if (checkPendingHangup()) {
                if (DEBUG) {
                    DebugLog.log("VoipCall",
                            "[Daltedex] onCallStatusChanged STATE_CALL_CALLING: just return");
                }
                return;
            }
            break;
        case VoipConstant.STATUS_FAILED:
        case VoipConstant.STATUS_DISCONNECTED:
        case VoipConstant.STATUS_NETWORK_ERROR:
        case VoipConstant.STATUS_TIMEOUT:
            long timeAfterCreation = SystemClock.elapsedRealtime()
                    - this.createdTime;
            // Example: a FAILED callback 40 ms after makeVoipCall is stored and reported after 300
            // ms, while one at 150 ms goes through the normal check below.
            if (timeAfterCreation < 100) {
                if (DEBUG) {
                    DebugLog.log("VoipCall", "time after creation: "
                            + timeAfterCreation
                            + ", report DISCONNECT with delay");
                }
                setStatus(status, reason, errorReason);
                notifyCallStatusChangedDelayed();
                return;
            }
            break;
        default:
            if (DEBUG) {
                DebugLog.log("VoipCall", "unknown voip call status");
            }
            return;
        }
        // Repeated callbacks with the current status are not reported again.
        if (isStatusDifferent(status)) {
            setStatus(status, reason, errorReason);
            notifyCallStatusChanged();
        }
    }

    @Override
    public void onMediaConnected() {
        notifyMediaConnected();
    }

    public void makeVoipCall() {
        if (DEBUG) {
            DebugLog.log("VoipCall", "makeVoipCall");
        }
        // Recorded first, so the 100 ms window in onCallStatusChanged counts from here.
        this.createdTime = SystemClock.elapsedRealtime();
        synchronized (statusLock) {
            if (!isIncoming) {
                // outgoing call is being created; becomes 9 if it takes longer than a second
                status = VoipConstant.STATUS_CREATING;
                // Message 1 is handled in handleMessage and only has an effect if the status is
                // still CREATING at that time.
                sendEmptyMessageDelayed(1, 1000L);
            }
        }
        // The client calls back into onCallInitialized(call) once the call is ready.
        daltedexClient = new com.fenritro.voip.VoipService(context, this);
    }

    @Override
    public void handleMessage(Message msg) {
        // what 0 is the delayed status notification and what 1 the slow-creation check; other
        // codes are ignored.
        switch (msg.what) {
        case 0:
            notifyCallStatusChanged();
            return;
        case 1:
            synchronized (statusLock) {
                if (status
                        .intValue() == VoipConstant.STATUS_CREATING) {
                    status = VoipConstant.STATUS_CREATING_SLOW;
                }
                return;
            }
        }
    }

    /**
     * Called only from onCallStatusChanged for CALLING; returns true when that event should be
     * swallowed.
     */
    private boolean checkPendingHangup() {
        boolean foundPendingHangup = false;
        synchronized (statusLock) {
            if (DEBUG) {
                DebugLog.log("VoipCall", "[Daltedex] checkPendingHangup: status = "
                        + VoipConstant.statusToString(this.status.intValue()));
            }
            // 10: hangup requested while creating, 11: that hangup has been carried out
            if (this.status.intValue() == VoipConstant.STATUS_HANGUP_PENDING) {
                status = VoipConstant.STATUS_HANGUP_DONE;
                foundPendingHangup = true;
                // HANGUP_PENDING is only set in hangup when a client handle exists, so
                // daltedexCall is set here unless destroyCallClient has cleared it since.
                hangupCall();
            } else if (this.status.intValue() == VoipConstant.STATUS_HANGUP_DONE) {
                foundPendingHangup = true;
            }
        }
        return foundPendingHangup;
    }

    /**
     * Releases the client and drops both handles; a second call does nothing because
     * daltedexClient is then null.
     */
    public void destroyCallClient() {
        if (daltedexClient != null) {
            if (DEBUG) {
                DebugLog.log("VoipCall", "[Daltedex] destroyCallClient()...");
            }
            daltedexClient.release();
            daltedexClient = null;
            daltedexCall = null;
        }
    }

    private void notifyCallStatusChangedDelayed() {
        // Sends what 0 to this handler; listeners are notified 300 ms later on the main thread,
        // with whatever status the session holds at that time.
        sendEmptyMessageDelayed(0, 300L);
    }

    private boolean isStatusDifferent(int newStatus) {
        synchronized (statusLock) {
            return status.intValue() != newStatus;
        }
    }

    /**
     * Reason and disconnect cause are replaced together with status; for example, an inviteCall
     * failure stores FAILED, an empty reason and cause 1004 or 1006.
     */
    private void setStatus(int newStatus, String newReason, int newDisconnectCause) {
        synchronized (statusLock) {
            status = newStatus;
        }
        reason = newReason;
        disconnectCause = newDisconnectCause;
    }

    private boolean hasCallClient() {
        return daltedexCall != null;
    }

    public void answer() throws RemoteException {
        if (hasCallClient()) {
            if (DEBUG) {
                DebugLog.log("VoipCall", "[Daltedex] answer");
            }
            daltedexCall.answerCall();
        }
    }

    /**
     * A RemoteException from the client is printed and otherwise ignored.
     */
    private void hangupCall() {
        try {
            daltedexCall.hangupCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The effect depends on the status: a call already disconnected or pending is left alone,
     * CREATING is parked as HANGUP_PENDING for checkPendingHangup, and anything else hangs up now.
     * Without a client handle, the status simply becomes DISCONNECTED, and no listener is notified
     * here.
     */
    public void hangup() {
        if (DEBUG) {
            DebugLog.log("VoipCall", "[Daltedex] hangup call: " + toString());
        }
        synchronized (statusLock) {
            if (hasCallClient()) {
                switch (status.intValue()) {
                case VoipConstant.STATUS_DISCONNECTED:
                case VoipConstant.STATUS_HANGUP_PENDING:
                    break;
                case VoipConstant.STATUS_CREATING:
                    this.status = VoipConstant.STATUS_HANGUP_PENDING;
                    break;
                default:
                    if (DEBUG) {
                        DebugLog.log("VoipCall",
                                "[Daltedex] hangup call, real hangup called");
                    }
                    hangupCall();
                    break;
                }
            } else {
                status = VoipConstant.STATUS_DISCONNECTED;
            }
        }
    }

    /**
     * Runs on the calling thread: the main thread when reached from handleMessage, or the thread
     * of the client callback when called from onCallStatusChanged.
     */
    private void notifyCallStatusChanged() {
        if (DEBUG) {
            DebugLog.log("VoipCall", "notifyCallStatusChanged()...");
        }
        Iterator temp = listeners.iterator();
        while (temp.hasNext()) {
            CallSessionListener listener = (CallSessionListener) temp.next();
            listener.onCallStatusChanged(this);
        }
    }

    private void notifyMediaConnected() {
        if (DEBUG) {
            DebugLog.log("VoipCall", "notifyMediaConnected()...");
        }
        Iterator temp = listeners.iterator();
        while (temp.hasNext()) {
            CallSessionListener listener = (CallSessionListener) temp.next();
            listener.onMediaConnected(this);
        }
    }

    public int getCallId() {
        return callId;
    }

    /**
     * The boxed Integer is unboxed on return.
     */
    public int getStatus() {
        synchronized (statusLock) {
            return status;
        }
    }

    public void setForceCallBack(boolean forceCallBack) {
        this.forceCallBack = forceCallBack;
    }

    /**
     * Reads status under the lock, together with reason and cause, to build the snapshot.
     */
    public VoipCall toVoipCall() {
        synchronized (statusLock) {
            return new VoipCall(number, callId, status, isIncoming,
                    reason, disconnectCause);
        }
    }

    /**
     * Builds the snapshot with the given status in place of the current one, without taking the
     * lock.
     */
    public VoipCall toVoipCallWithStatus(int status) {
        return new VoipCall(number, callId, status, isIncoming,
                reason, disconnectCause);
    }

    @Override
    public String toString() {
        // Holds the lock so the printed status matches the moment of the call.
        synchronized (statusLock) {
            StringBuilder sb = new StringBuilder();
            sb.append("[").append(hashCode()).append("] ");
            sb.append("number:").append(number);
            sb.append(", callId:").append(callId);
            sb.append(", status:").append(VoipConstant.statusToString(status));
            sb.append(", isIncoming:").append(isIncoming);
            sb.append(", forceCallBack:").append(forceCallBack);
            sb.append(", reason:").append(reason);
            sb.append(", disconnectCause:").append(disconnectCause);
            return sb.toString();
        }
    }

    /**
     * Statuses 2, 3, 4 and 7 count as disconnected, the same set timed in onCallStatusChanged.
     */
    public boolean isDisconnected() {
        synchronized (statusLock) {
            return status.intValue() == VoipConstant.STATUS_DISCONNECTED
                    || status.intValue() == VoipConstant.STATUS_FAILED
                    || status.intValue() == VoipConstant.STATUS_TIMEOUT
                    || status.intValue() == VoipConstant.STATUS_NETWORK_ERROR;
        }
    }
}
