/*
 * Holds a single style resource id as a fixed int literal.
 */
package mitara.widget;

public final class StyleRes {
    public static final int MenuDialogTheme = 2131558402;
}
