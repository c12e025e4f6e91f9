// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AudioMediaRecorder {
    String fileName;
    /**
     * Writes no file, unlike pjsua2.
     */
    public void createRecorder(String fileName) { this.fileName = fileName; }
    public void delete() { fileName = null; }
}
