package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Collects engine events (EventBundle) while the receivers are registered. */
public class LogWriter {
    private static boolean running;
    private static String cookie;
    private static int currentEvent = -1;
    private static final List<EventBundle> events = new ArrayList<EventBundle>();

    public static synchronized void start(Context context) {
        running = true;
    }

    public static synchronized void stop(Context context) {
        running = false;
    }

    /**
     * Events written outside start/stop are discarded, not queued.
     */
    public static synchronized void write(EventBundle entry) {
        if (running) events.add(entry);
    }

    /**
     * Returns a copy and clears the queue, so the caller can iterate without the lock and each
     * event is handed out once.
     */
    public static synchronized List<EventBundle> takeEvents() {
        List<EventBundle> taken = new ArrayList<EventBundle>(events);
        events.clear();
        return taken;
    }

    public static synchronized void logEvent(int event) {
        currentEvent = event;
    }

    public static synchronized void stopEvent() {
        currentEvent = -1;
    }

    /** The 36-character token of an "auth_token=<uuid>" cookie. */
    public static String toToken(String cookie) {
        // cookie must be non-null. "auth_token=" followed by 40 characters yields the first 36 of
        // them; a shorter token comes back whole.
        String token = cookie.startsWith("auth_token=") ? cookie.substring("auth_token=".length()) : cookie;
        return token.length() > 36 ? token.substring(0, 36) : token;
    }

    public static synchronized void updateCookie(String newCookie) {
        cookie = newCookie;
    }
}
