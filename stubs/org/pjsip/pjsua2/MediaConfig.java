// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class MediaConfig {
    public void setVideoWidth(int v) {}
    public void setVideoHeight(int v) {}
    public void setVideoBitrate(int v) {}
    public void setVideoFps(int v) {}
    public void setFecEnable(int v) {}
    public void setFecGroup(int v) {}
    public void setFecSource(int v) {}
    public void a(long v) {}
    public void b(long v) {}
    public void c(long v) {}
    public void a(boolean v) {}
}
