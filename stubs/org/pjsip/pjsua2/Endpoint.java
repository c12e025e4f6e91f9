// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

/** Endpoint: handleEvents (setMode / setOption) waits for a wakeup or a due timer. */
public class Endpoint {
    private final Object lock = new Object();
    private boolean woken;
    private final AudDevManager audio = new AudDevManager();
    private final CodecInfoVector codecs = new CodecInfoVector();
    private final java.util.List<Object[]> timers = new java.util.ArrayList<Object[]>();

    public Endpoint() {
        codecs.list.add(new CodecInfo("speex/16000/1"));
        codecs.list.add(new CodecInfo("G729/8000/1"));
        codecs.list.add(new CodecInfo("iLBC/8000/1"));
        codecs.list.add(new CodecInfo("PCMU/8000/1"));
    }

    /**
     * create, libInit and start do nothing here, unlike pjsua2, which creates, initialises and
     * starts the library.
     */
    public void create() {}
    public Version getLibInfo() { return new Version(); }
    public void libInit(EpConfig config) {}
    public void setService(pjsip_transport_type_e type, TransportConfig config) {}
    public void start() {}
    public void release() { wakeup(); }
    public AudDevManager getAudioDevManager() { return audio; }
    public CodecInfoVector getCodecs() { return codecs; }
    /**
     * The priority is ignored here, while pjsua2 applies it to codec selection.
     */
    public void setCodecPriority(String codecId, short priority) {}

    public void setMode(int msec) { handleEvents(msec); }
    public void setOption(int msec) { handleEvents(msec); }

    public void wakeup() {
        synchronized (lock) {
            woken = true;
            lock.notifyAll();
        }
    }

    public void utilTimerSchedule(int msec, OnTimerParam prm) {
        synchronized (lock) {
            timers.add(new Object[] {System.currentTimeMillis() + msec, prm});
            lock.notifyAll();
        }
    }

    public void onTimer(OnTimerParam prm) {
    }

    private void handleEvents(int msec) {
        long end = System.currentTimeMillis() + msec;
        java.util.List<OnTimerParam> due = new java.util.ArrayList<OnTimerParam>();
        synchronized (lock) {
            while (!woken) {
                long now = System.currentTimeMillis();
                long next = end;
                for (Object[] t : timers) {
                    next = Math.min(next, (Long) t[0]);
                }
                if (next <= now) {
                    break;
                }
                try {
                    lock.wait(next - now);
                } catch (InterruptedException e) {
                    break;
                }
            }
            woken = false;
            long now = System.currentTimeMillis();
            for (java.util.Iterator<Object[]> it = timers.iterator(); it.hasNext();) {
                Object[] t = it.next();
                if ((Long) t[0] <= now) {
                    due.add((OnTimerParam) t[1]);
                    it.remove();
                }
            }
        }
        for (OnTimerParam prm : due) {
            onTimer(prm);
        }
    }
}
