package com.mitara.voip.util;

public class PhoneNumberUtils2 {
    /** Drops separators and gives 11-digit mainland mobile numbers the +86 prefix. */
    public static String normalizeNumber(String number) {
        if (number == null) {
            return null;
        }
        // Keeps only digits and plus signs, so "(138) 0013-8000" becomes "13800138000", which then
        // gets the +86 prefix.
        String digits = number.replaceAll("[^0-9+]", "");
        if (digits.startsWith("0086")) {
            digits = "+86" + digits.substring(4);
        } else if (digits.matches("1\\d{10}")) {
            digits = "+86" + digits;
        }
        return digits;
    }

    public static boolean isValidNumber(String number) {
        // Strips only spaces, parentheses and hyphens; any other character, such as a dot, fails
        // the 3-to-20-digit check.
        return number != null && number.replaceAll("[\\s()-]", "").matches("\\+?\\d{3,20}");
    }
}
