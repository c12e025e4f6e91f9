// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class SipHeaderVector {
    final java.util.List<SipHeader> list = new java.util.ArrayList<SipHeader>();
    public void add(SipHeader header) { list.add(header); }
    public long size() { return list.size(); }
    public SipHeader get(int index) { return list.get(index); }
}
