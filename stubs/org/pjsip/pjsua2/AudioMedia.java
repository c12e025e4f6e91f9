// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AudioMedia {
    final java.util.List<AudioMediaRecorder> sinks = new java.util.ArrayList<AudioMediaRecorder>();
    public static AudioMedia typecastFromMedia(Media media) { return media.call.media; }
    public void startTransmit(AudioMediaRecorder sink) { sinks.add(sink); }
    public void stopTransmit(AudioMediaRecorder sink) { sinks.remove(sink); }
}
