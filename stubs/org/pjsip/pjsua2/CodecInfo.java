// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class CodecInfo {
    private final String id;
    CodecInfo(String id) { this.id = id; }
    public String getCodecId() { return id; }
}
