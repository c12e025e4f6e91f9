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
    private static final List<o> calls = new ArrayList<o>();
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

    static void invite(o call, String uri) {
        synchronized (SipServer.class) {
            call.id = nextCallId++;
            calls.add(call);
        }
        call.setState(ar.b, 0, "");
    }

    static void attach(o call) {
        synchronized (SipServer.class) {
            call.remoteUri = pendingIncoming.remove(call.id);
            call.incoming = true;
            call.state = ar.c;
            calls.add(call);
        }
    }

    static void answered(o call, int code) {
        if (code == 200) {
            call.setState(ar.f, 200, "OK");
        } else {
            call.setState(ar.g, code, "Declined");
        }
    }

    static void hangupFromLocal(o call) {
        if (call.state != ar.g) {
            call.setState(ar.g, 200, "Normal call clearing");
        }
    }

    /** The remote URI of the last call, or null when there is none. */
    public static String currentCall() {
        o call = current();
        return call == null ? null : call.remoteUri;
    }

    private static synchronized o current() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** True once the last call was ended by either side. */
    public static boolean callEnded() {
        o call = current();
        return call != null && call.state == ar.g;
    }

    public static void ring() {
        current().setState(ar.d, 180, "Ringing");
    }

    public static void answer() {
        current().setState(ar.f, 200, "OK");
    }

    public static void hangup(int code, String reason) {
        current().setState(ar.g, code, reason);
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
