package com.daltedex.fenritro.sms.datastruct;

public enum SMSBankCardType {
    CREDIT("信用卡"),
    DEBIT("借记卡")
    ;

    private String cardTypeName;

    SMSBankCardType(String name) {
        cardTypeName = name;
    }

    public String getName() {
        return cardTypeName;
    }

    /**
     * A savings card ("储蓄卡") counts as a debit card. Returns null when the text names no card type.
     */
    public static SMSBankCardType getFromName(String name) {
        if (name != null && !name.isEmpty()) {
            // Credit is checked first, so a text naming both card types gives CREDIT.
            if (name.contains(CREDIT.getName())) {
                return CREDIT;
            }
            if (name.contains(DEBIT.getName()) || name.contains("储蓄卡")) {
                return DEBIT;
            }
        }
        return null;
    }
}
