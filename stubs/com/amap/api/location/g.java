// Stand-in for the location SDK's client (shortened name "g"): no location service on the device,
// so the client reports the location the run sets through setLocation.
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class g {
    private static final g instance = new g();
    private static e current;
    private final List<f> listeners = new ArrayList<f>();

    public static g a(Context context) {
        return instance;
    }

    /** Sets the location reported from now on and passes it to the registered listeners. */
    public static void setLocation(e location) {
        current = location;
        for (f listener : new ArrayList<f>(instance.listeners)) {
            listener.a(location);
        }
    }

    /** Last known location for the provider. */
    public e a(String provider) {
        return current;
    }

    /** Registers for updates. */
    public void a(String provider, long minTime, float minDistance, f listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes the listener from updates. */
    public void a(f listener) {
        listeners.remove(listener);
    }
}
