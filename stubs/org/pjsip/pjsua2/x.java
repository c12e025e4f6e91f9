// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

/** Endpoint: handleEvents (setMode / setOption) waits for a wakeup or a due timer. */
public class x {
    private final Object lock = new Object();
    private boolean woken;
    private final AudDevManager audio = new AudDevManager();
    private final v codecs = new v();
    private final java.util.List<Object[]> timers = new java.util.ArrayList<Object[]>();

    public x() {
        codecs.list.add(new u("speex/16000/1"));
        codecs.list.add(new u("G729/8000/1"));
        codecs.list.add(new u("iLBC/8000/1"));
        codecs.list.add(new u("PCMU/8000/1"));
    }

    public void create() {}
    public h getLibInfo() { return new h(); }
    public void libInit(y config) {}
    public void setService(at type, an config) {}
    public void start() {}
    public void release() { wakeup(); }
    public AudDevManager getAudioDevManager() { return audio; }
    public v getCodecs() { return codecs; }
    public void setCodecPriority(String codecId, short priority) {}

    public void setMode(int msec) { handleEvents(msec); }
    public void setOption(int msec) { handleEvents(msec); }

    public void wakeup() {
        synchronized (lock) {
            woken = true;
            lock.notifyAll();
        }
    }

    public void a(int msec, ah prm) {
        synchronized (lock) {
            timers.add(new Object[] {System.currentTimeMillis() + msec, prm});
            lock.notifyAll();
        }
    }

    public void onTimer(ah prm) {
    }

    private void handleEvents(int msec) {
        long end = System.currentTimeMillis() + msec;
        java.util.List<ah> due = new java.util.ArrayList<ah>();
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
                    due.add((ah) t[1]);
                    it.remove();
                }
            }
        }
        for (ah prm : due) {
            onTimer(prm);
        }
    }
}
