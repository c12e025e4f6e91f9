package com.daltedex.fenritro.sms.datastruct;

public enum SMSBankCurrency {
    USD("美元"),
    HKD("港币"),
    EUR("欧元"),
    JPY("日元"),
    RMB("人民币")
    ;

    private String currencyName;

    SMSBankCurrency(String name) {
        currencyName = name;
    }

    public String getName() {
        return currencyName;
    }

    /**
     * The first currency named in the text; amounts in "元" or "RMB" with no other currency are RMB,
     * and text with no amount gives null.
     */
    public static SMSBankCurrency getFromName(String name) {
        if (name != null && !name.isEmpty()) {
            // The first match in declaration order wins, so a text naming dollars and yuan gives
            // USD.
            for (SMSBankCurrency currency : SMSBankCurrency.values()) {
                if (name.contains(currency.getName())) {
                    return currency;
                }
            }
            // This runs only after the named currencies because "美元", "日元" and "欧元" all contain
            // "元".
            if (name.contains("元") || name.contains("RMB") || name.contains("￥")) {
                return RMB;
            }
        }
        return null;
    }
}
