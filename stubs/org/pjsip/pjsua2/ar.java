// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ar {
    public static final ar a = new ar("NULL");
    public static final ar b = new ar("CALLING");
    public static final ar c = new ar("INCOMING");
    public static final ar d = new ar("EARLY");
    public static final ar e = new ar("CONNECTING");
    public static final ar f = new ar("CONFIRMED");
    public static final ar g = new ar("DISCONNECTED");
    private final String name;
    ar(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
