package com.daltedex.fenritro.sms.datastruct;

/**
 * Codes that start with a digit, such as 3U, get word names because an enum constant cannot start
 * with a digit. Lookups go by code, so these names never matter.
 */
public enum SMSAirlineName {
    CA("CA", "国航"),
    MU("MU", "东航"),
    CZ("CZ", "南航"),
    HU("HU", "海航"),
    ZH("ZH", "深航"),
    MF("MF", "厦航"),
    SC("SC", "山航"),
    FM("FM", "上航"),
    HO("HO", "吉祥航空"),
    KN("KN", "联航"),
    GS("GS", "天津航空"),
    JD("JD", "首都航空"),
    G5("G5", "华夏航空"),
    EU("EU", "成都航空"),
    BK("BK", "奥凯航空"),
    PN("PN", "西部航空"),
    KY("KY", "昆明航空"),
    SICHUAN("3U", "川航"),
    SPRING("9C", "春秋航空"),
    LUCKY("8L", "祥鹏航空")
    ;

    private String code;
    private String airlineName;

    SMSAirlineName(String code, String name) {
        this.code = code;
        airlineName = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return airlineName;
    }

    /**
     * Looks up the two-character code that starts a flight number, ignoring case. Returns null for
     * null, empty or unknown codes.
     */
    public static SMSAirlineName getFromName(String code) {
        if (code != null && !code.isEmpty()) {
            for (SMSAirlineName airline : SMSAirlineName.values()) {
                // Case is ignored, so "ca" and "CA" both give CA.
                if (airline.getCode().equalsIgnoreCase(code)) {
                    return airline;
                }
            }
        }
        return null;
    }
}
