// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class CodecInfoVector {
    final java.util.List<CodecInfo> list = new java.util.ArrayList<CodecInfo>();
    public long size() { return list.size(); }
    public CodecInfo get(int index) { return list.get(index); }
}
