// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class EpConfig {
    private LogConfig logConfig = new LogConfig();
    private UaConfig uaConfig = new UaConfig();
    private MediaConfig mediaConfig = new MediaConfig();
    public LogConfig getLogConfig() { return logConfig; }
    public UaConfig getUaConfig() { return uaConfig; }
    public MediaConfig getMedConfig() { return mediaConfig; }
    public void delete() {
        logConfig = null;
    }
}
