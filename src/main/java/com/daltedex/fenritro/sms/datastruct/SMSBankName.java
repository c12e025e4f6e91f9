package com.daltedex.fenritro.sms.datastruct;

public enum SMSBankName {
    ICBC("工商银行"),
    ABC("农业银行"),
    BOC("中国银行"),
    CCB("建设银行"),
    BCM("交通银行"),
    CMB("招商银行"),
    CITIC("中信银行"),
    CEB("光大银行"),
    CMBC("民生银行"),
    SPDB("浦发银行"),
    CIB("兴业银行"),
    GDB("广发银行"),
    PAB("平安银行"),
    HXB("华夏银行"),
    PSBC("邮储银行"),
    BOB("北京银行"),
    BOS("上海银行")
    ;

    private String bankName;

    SMSBankName(String name) {
        bankName = name;
    }

    public String getName() {
        return bankName;
    }

    /**
     * This changes the shared constant for the whole process, and later getFromName calls match
     * the new name.
     */
    public void setName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Matches when the given text contains an entry's name, so "中国工商银行" gives ICBC. Returns
     * null for null, empty or unmatched input.
     */
    public static SMSBankName getFromName(String name) {
        if (name != null && !name.isEmpty()) {
            // When a text names several banks, the first one in declaration order wins.
            for (SMSBankName bank : SMSBankName.values()) {
                if (name.contains(bank.getName())) {
                    return bank;
                }
            }
        }
        return null;
    }
}
