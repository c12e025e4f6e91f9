// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AudioDevInfoVector {
    final java.util.List<AudioDevInfo> list = new java.util.ArrayList<AudioDevInfo>();
    public long size() { return list.size(); }
    public AudioDevInfo get(int index) { return list.get(index); }
}
