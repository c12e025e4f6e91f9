// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class SipHeader {
    String name;
    String value;
    public void setHName(String name) { this.name = name; }
    public void setHValue(String value) { this.value = value; }
    public String getHName() { return name; }
}
