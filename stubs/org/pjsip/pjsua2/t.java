// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class t {
    long audioCount;
    long videoCount;
    public void a(long audioCount) { this.audioCount = audioCount; }
    public void b(long videoCount) { this.videoCount = videoCount; }
}
