// Stand-in for the SIP registrar and call server the engine talks to through pjsua2; the test
// decides how it registers, rings, answers and ends calls.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SipServer {
    private static int registerStatus = 200;
    private static final List<Account> registered = new ArrayList<Account>();
    private static final List<Call> calls = new ArrayList<Call>();
    private static final Map<Integer, String> pendingIncoming = new HashMap<Integer, String>();
    private static int nextCallId = 0;

    private SipServer() {}

    public static synchronized void reset(int status) {
        registerStatus = status;
        registered.clear();
        calls.clear();
        pendingIncoming.clear();
    }

    static synchronized int register(Account account) {
        registered.remove(account);
        if (registerStatus == 200) {
            registered.add(account);
        }
        return registerStatus;
    }

    static synchronized void unregister(Account account) {
        registered.remove(account);
    }

    /** The X-header the registered account sent, or null when no account is registered as user. */
    public static synchronized String registeredHeader(String user, String name) {
        for (Account account : registered) {
            if (account.user().contains(user)) {
                String value = account.header(name);
                return value != null ? value : "";
            }
        }
        return null;
    }

    static void invite(Call call, String uri) {
        synchronized (SipServer.class) {
            call.id = nextCallId++;
            calls.add(call);
        }
        call.setState(pjsip_inv_state.PJSIP_INV_STATE_CALLING, 0, "");
    }

    static void attach(Call call) {
        synchronized (SipServer.class) {
            call.remoteUri = pendingIncoming.remove(call.id);
            call.incoming = true;
            call.state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
            calls.add(call);
        }
    }

    static void answered(Call call, int code) {
        if (code == 200) {
            call.setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, 200, "OK");
        } else {
            call.setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, "Declined");
        }
    }

    static void hangupFromLocal(Call call) {
        if (call.state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            call.setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, 200, "Normal call clearing");
        }
    }

    /** The remote URI of the last call, or null when there is none. */
    public static String currentCall() {
        Call call = current();
        return call == null ? null : call.remoteUri;
    }

    private static synchronized Call current() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** True once the last call was ended by either side. */
    public static boolean callEnded() {
        Call call = current();
        return call != null && call.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    public static void ring() {
        current().setState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, 180, "Ringing");
    }

    public static void answer() {
        current().setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, 200, "OK");
    }

    public static void hangup(int code, String reason) {
        current().setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, reason);
    }

    /** Offers a call from number to the first registered account; false when none is registered. */
    public static boolean incomingCall(String number) {
        Account account;
        int id;
        synchronized (SipServer.class) {
            if (registered.isEmpty()) {
                return false;
            }
            account = registered.get(0);
            id = nextCallId++;
            pendingIncoming.put(id, "sip:" + number + "@phone.voip.example");
        }
        account.onIncomingCall(id);
        return true;
    }
}
