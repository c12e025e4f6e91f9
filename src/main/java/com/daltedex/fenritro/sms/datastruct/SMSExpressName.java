/*
 * Maps courier companies to Chinese display names and turns free text back into a constant.
 * getFromName removes one known suffix from the input, then returns the first constant, in
 * declaration order, whose display name contains what is left. The order of the constants
 * therefore decides which one wins when several names match.
 */
package com.daltedex.fenritro.sms.datastruct;

/**
 * Declaration order is the search order of getFromName. For example, input "通" returns SHENTONG,
 * because "申通" is declared before "圆通快递".
 */
public enum SMSExpressName {
    SHUNFENG("顺丰"),
    SHENTONG("申通"),
    YUANTONG("圆通快递"),
    ZHONGTONG("中通快递"),
    HUITONGKUAIDI("百世汇通"),
    YUNDA("韵达"),
    RUFENGDA("如风达快递"),
    EMS("EMS快递"),
    QUANFENGKUAIDI("全峰快递"),
    TIANTIAN("天天快递"),
    GUOTONGKUAIDI("国通"),
    DHL("DHL快递"),
    HUIQIANGKUAIDI("汇强快递"),
    JIAJIWULIU("佳吉快运"),
    UPS("UPS快递"),
    KUAIJIESUDI("快捷快递"),
    LIANBANGKUAIDI("联邦快递"),
    LIANHAOWULIU("联昊通快递"),
    LONGBANWULIU("龙邦快递"),
    QUANYIKUAIDI("全一快递"),
    QUANRITONGKUAIDI("全日通快递"),
    SANTAISUDI("三态速递"),
    SUER("速尔快递"),
    TIANDIHUAYU("天地华宇"),
    YOUSHUWULIU("优速快递"),
    ZHAIJISONG("宅急送"),
    DEBANGWULIU("德邦物流"),
    YOUZHENGGUONEI("邮政国内"),
    WEITEPAI("微特派"),
    MENDUIMEN("门对门"),
    XINBANGWULIU("新邦物流"),
    WANXIANGWULIU("万象物流"),
    SHENGHUIWULIU("盛辉物流"),
    SHENGFENGWULIU("盛丰物流"),
    YIBANGWULIU("一邦速递"),
    YUANFEIHANGWULIU("原飞航"),
    ZHIMAKAIMEN("芝麻开门"),
    NEWEGGOZZO("新蛋奥硕物流"),
    CCES("希伊艾斯快递"),
    JIAYIWULIU("佳怡物流"),
    BANGSONGWULIU("邦送物流"),
    WANJIAWULIU("万家物流"),
    HAIHONGWANGSONG("山东海红"),
    GANZHONGNENGDA("能达速递"),
    JIALIDATONG("嘉里大通"),
    YINJIESUDI("银捷速递"),
    ZHONGTIANWANYUN("中天万运"),
    MINGLIANGWULIU("明亮物流"),
    XINFENGWULIU("信丰物流"),
    BAIFUDONGFANG("百福东方"),
    CHUANXIWULIU("传喜物流"),
    DATIANWULIU("大田物流"),
    FEIKANGDA("飞康达物流"),
    FEIKUAIDA("飞快达"),
    FEIBAOKUAIDI("飞豹"),
    GONGSUDA("共速达物流"),
    HENGLUWULIU("恒路物流"),
    HAIMENGSUDI("海盟速递"),
    HUAQIKUAIYUN("华企快递"),
    HUAXIALONGWULIU("华夏龙物流"),
    JINGUANGSUDIKUAIJIAN("京广速递"),
    JIXIANDA("急先达物流"),
    JINYUEKUAIDI("晋越快递"),
    JIETEKUAIDI("捷特快递"),
    KANGLIWULIU("康力物流"),
    KUAYUE("跨越速运"),
    LEJIEDI("乐捷递"),
    QUANCHENKUAIDI("全晨快递"),
    SEVENDAYS("七天连锁物流"),
    SHANGDA("上大国际物流"),
    SAIAODI("赛澳递"),
    SHENGANWULIU("圣安物流"),
    SUIJIAWULIU("穗佳物流"),
    ZENGYISUDI("增益速递"),
    TONGHETIANXIA("通和天下"),
    YUNTONGKUAIDI("运通快递"),
    YUANCHENGWULIU("远成物流"),
    YAFENGSUDI("亚风速递"),
    YUEFENGWULIU("越丰物流"),
    YUANANDA("源安达"),
    ZHENGZHOUJIANHUA("郑州建华"),
    ZHONGXINDA("忠信达"),
    ZHONGSUKUAIDI("中速快件"),
    YITONGFEIHONG("一统飞鸿"),
    ZHONGYOUWULIU("中邮物流"),
    JIAYUNMEIWULIU("加运美"),
    ANXINDAKUAIXI("安信达"),
    DISIFANG("递四方"),
    AUSPOST("澳大利亚邮政"),
    CANPOST("加拿大邮政"),
    HKPOST("香港邮政"),
    DSUKUAIDI("D速物流"),
    MEIGUOKUAIDI("美国快递"),
    ONTRAC("OnTrac快递"),
    COE("中国东方快递"),
    LIJISONG("立即送"),
    AAE("AAE全球专递"),
    DPEX("DPEX"),
    BHT("BHT"),
    TNT("TNT"),
    JD("京东")
    ;

    /**
     * The display name; it is the only state each constant holds.
     */
    private String smsShopName;

    SMSExpressName(String name) {
        smsShopName = name;
    }

    public String getName() {
        return smsShopName;
    }

    /**
     * Changes the name on the shared constant, so every later getFromName call in the whole
     * process matches against the new name.
     */
    public void setName(String smsShopName) {
        this.smsShopName = smsShopName;
    }

    /**
     * Returns null for null, empty, suffix-only or unmatched input. Example: "顺丰快递" loses "快递",
     * and "顺丰" is found inside SHUNFENG's name. At most one suffix is removed, and only from the
     * end. Matching is a substring test, not equality, so a short input returns the first name
     * that contains it.
     */
    public static SMSExpressName getFromName(String name) {
        if (name != null && !name.isEmpty()) {
            String tmpName = name;
            // The suffix is stripped once, before the loop, so "德邦物流" is reduced to "德邦" and
            // every entry is compared with the same shortened name.
            if (tmpName.endsWith("快递") || tmpName.endsWith("速递") || tmpName.endsWith("物流") || tmpName.endsWith("快运")) {
                tmpName = tmpName.substring(0, tmpName.length() - 2);
            }
            // An input that is only a suffix, such as "快递", shrinks to "" and matches nothing.
            if (tmpName.isEmpty()) {
                return null;
            }
            // The loop stops at the first hit, so later constants with the same substring are
            // never returned.
            SMSExpressName[] expressNames = SMSExpressName.values();
            for (SMSExpressName expressName : expressNames) {
                // This test runs against the shortened name.
                if (expressName.getName().contains(tmpName)) {
                    return expressName;
                }
            }
        }
        return null;
    }
}
