package com.daltedex.fenritro.model;

public class PhoneNumber {
    public static final int FORMAT_LOCAL = 4;

    private static final String CN_PREFIX = "+86";

    private final String mRaw;
    private final String mNormalized;

    /**
     * number must not be null, since normalize reads its length.
     */
    public PhoneNumber(String number, boolean domestic) {
        mRaw = number;
        mNormalized = normalize(number, domestic);
    }

    private static String normalize(String number, boolean domestic) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            // '+' survives only as the first kept character; every other non-digit is dropped,
            // e.g. "+1 (234) 56-7" becomes "+1234567".
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        String n = sb.toString();
        // The 00 prefix becomes +: "0044..." gives "+44...".
        if (n.startsWith("00")) {
            return "+" + n.substring(2);
        }
        if (n.startsWith("+") || !domestic) {
            return n;
        }
        // An 11-digit number of 1 followed by 3 to 9 is taken as a mobile.
        if (n.length() == 11 && n.charAt(0) == '1' && n.charAt(1) >= '3') {
            return CN_PREFIX + n;
        }
        // The leading 0 is dropped before +86 is added: "01012345678" gives "+861012345678".
        if (n.startsWith("0") && n.length() >= 10) {
            return CN_PREFIX + n.substring(1);
        }
        return n;
    }

    public String getRaw() {
        return mRaw;
    }

    public String getNormalized() {
        return mNormalized;
    }

    /** FORMAT_LOCAL gives the number as dialed inside China: mobiles bare, fixed lines with 0. */
    public String getFormatted(int format) {
        if (format == FORMAT_LOCAL && mNormalized.startsWith(CN_PREFIX)) {
            String rest = mNormalized.substring(CN_PREFIX.length());
            // An 11-digit rest starting with 1 stays bare; any other rest gets its 0 back.
            return (rest.length() == 11 && rest.charAt(0) == '1') ? rest : "0" + rest;
        }
        return mNormalized;
    }

    public String getAttr() {
        // null until TEngine.init has succeeded.
        return TEngine.isInitialized() ? TEngine.getInst().getPhoneAttr(mNormalized) : null;
    }

    public String getAttrCity() {
        return TEngine.isInitialized() ? TEngine.getInst().getPhoneAttrCity(mNormalized) : null;
    }
}
