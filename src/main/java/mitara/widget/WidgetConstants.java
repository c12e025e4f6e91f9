/*
 * Declares a final class with no members.
 */
package mitara.widget;

public final class WidgetConstants {
}
