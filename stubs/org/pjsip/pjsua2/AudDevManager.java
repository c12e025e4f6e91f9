// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioDevInfoVector devices = new AudioDevInfoVector();
    private final AudioMedia media = new AudioMedia();
    int capture = -1;
    int playback = -1;
    /**
     * One fixed device; pjsua2 lists real hardware.
     */
    AudDevManager() { devices.list.add(new AudioDevInfo("OpenSL ES Audio", "OpenSL ES", 1, 1)); }
    public AudioDevInfoVector enumDev() { return devices; }
    public void setSndDev(int capture, int playback) { this.capture = capture; this.playback = playback; }
    public void a(long captureLatency, long playbackLatency) {}
    public AudioMedia getCaptureDevMedia() { return media; }
}
