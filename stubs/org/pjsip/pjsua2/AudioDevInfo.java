// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AudioDevInfo {
    private final String name;
    private final String driver;
    private final long in;
    private final long out;
    public AudioDevInfo(String name, String driver, long in, long out) {
        this.name = name; this.driver = driver; this.in = in; this.out = out;
    }
    public String getName() { return name; }
    public String getDriver() { return driver; }
    public long getInputCount() { return in; }
    public long getOutputCount() { return out; }
}
