// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ai {
    String name;
    String value;
    public void a(String name) { this.name = name; }
    public void b(String value) { this.value = value; }
    public String b() { return name; }
}
