/*
 * Static lookups from a char to its readings in one of two tables, both built once at class load;
 * a char absent from the table gives null.
 */
package mitara.contacts;

import java.util.HashMap;

public class PolyphoneLookup {
    private static HashMap polyphones;
    private static HashMap secondaryPolyphones;

    static {
        secondaryPolyphones = new PolyphoneTable();
        polyphones = new PolyphoneTableSecondary();
    }

    /**
     * Reads the field named secondaryPolyphones, which holds a PolyphoneTable, and returns the
     * stored array itself.
     */
    public static String[] getPolyphoneReadings(char ch) {
        if (secondaryPolyphones.containsKey(Character.valueOf(ch))) {
            return (String[]) secondaryPolyphones.get(Character.valueOf(ch));
        }
        return null;
    }

    public static String[] getSecondaryPolyphoneReadings(char ch) {
        if (polyphones.containsKey(Character.valueOf(ch))) {
            return (String[]) polyphones.get(Character.valueOf(ch));
        }
        return null;
    }
}
