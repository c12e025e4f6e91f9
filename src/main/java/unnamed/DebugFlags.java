package unnamed;

/**
 * Off by default, and separate from DebugLog.enabled, which gates the other engine output.
 */
public class DebugFlags {
    /** Verbose pjsip logging (level 5). */
    public static boolean enabled = false;
}
