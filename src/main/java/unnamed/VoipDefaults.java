package unnamed;

public class VoipDefaults {
    /**
     * A compile-time constant is inlined into callers, so changing it needs them recompiled.
     */
    public static final boolean ECHO_MODE_DEFAULT = false;
}
