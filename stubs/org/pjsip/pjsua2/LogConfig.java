// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class LogConfig {
    int level;
    int consoleLevel;
    int decor = 0xff;
    LogWriter writer;
    public void setLevel(int level) { this.level = level; }
    public void setConsoleLevel(int level) { this.consoleLevel = level; }
    public void setWriter(LogWriter writer) { this.writer = writer; }
    public int getDecor() { return decor; }
    public void setDecor(int decor) { this.decor = decor; }
}
