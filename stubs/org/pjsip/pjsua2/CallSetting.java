// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class CallSetting {
    long audioCount;
    long videoCount;
    public void setAudioCount(long audioCount) { this.audioCount = audioCount; }
    public void setVideoCount(long videoCount) { this.videoCount = videoCount; }
}
