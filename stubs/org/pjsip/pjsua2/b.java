// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class b {
    String idUri;
    f regConfig = new f();
    af sipConfig = new af();
    n natConfig = new n();
    ao mediaConfig = new ao();
    public void a(String idUri) { this.idUri = idUri; }
    public f b() { return regConfig; }
    public void a(f regConfig) { this.regConfig = regConfig; }
    public af c() { return sipConfig; }
    public n d() { return natConfig; }
    public ao e() { return mediaConfig; }
    public void a() {}
}
