// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class g {
    private final j devices = new j();
    private final k media = new k();
    int capture = -1;
    int playback = -1;
    g() { devices.list.add(new i("OpenSL ES Audio", "OpenSL ES", 1, 1)); }
    public j b() { return devices; }
    public void a(int capture, int playback) { this.capture = capture; this.playback = playback; }
    public void a(long captureLatency, long playbackLatency) {}
    public k a() { return media; }
}
