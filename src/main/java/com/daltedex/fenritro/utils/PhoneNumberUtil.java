package com.daltedex.fenritro.utils;

/**
 * Mainland phone numbers as typed: spaces, dashes and the +86 / 0086 country code are dropped.
 */
public class PhoneNumberUtil {

    /**
     * The digits of the number without the country code; null stays null.
     */
    public static String getPureNumber(String number) {
        if (number == null) {
            return null;
        }
        // "+" is kept so the country code can be found. "+86 135 0000 0000" gives "13500000000".
        String pure = number.replaceAll("[^0-9+]", "");
        if (pure.startsWith("+86")) {
            pure = pure.substring(3);
        } else if (pure.startsWith("0086")) {
            pure = pure.substring(4);
        }
        // Any "+" left after the country code is dropped.
        return pure.replace("+", "");
    }

    /**
     * Whether the digits typed so far can begin a mobile number.
     */
    public static boolean isMobileStart(String number) {
        String pure = getPureNumber(number);
        return pure != null && pure.startsWith("1");
    }

    public static boolean isMobile(String number) {
        String pure = getPureNumber(number);
        // Eleven digits with a second digit from 3 to 9.
        return pure != null && pure.matches("1[3-9]\\d{9}");
    }

    public static boolean isSame(String number1, String number2) {
        String pure1 = getPureNumber(number1);
        // Null or empty numbers never count as the same, even with each other.
        return pure1 != null && !pure1.isEmpty() && pure1.equals(getPureNumber(number2));
    }
}
