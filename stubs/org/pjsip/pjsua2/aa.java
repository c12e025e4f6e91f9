// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class aa {
    int level;
    int consoleLevel;
    int decor = 0xff;
    ab writer;
    public void a(int level) { this.level = level; }
    public void b(int level) { this.consoleLevel = level; }
    public void a(ab writer) { this.writer = writer; }
    public int b() { return decor; }
    public void c(int decor) { this.decor = decor; }
}
