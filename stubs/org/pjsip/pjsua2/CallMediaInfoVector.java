// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class CallMediaInfoVector {
    final java.util.List<CallMediaInfo> list = new java.util.ArrayList<CallMediaInfo>();
    public long size() { return list.size(); }
    public boolean isEmpty() { return list.isEmpty(); }
    public CallMediaInfo get(int index) { return list.get(index); }
}
