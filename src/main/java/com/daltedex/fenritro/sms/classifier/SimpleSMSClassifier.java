/*
 * Classifies by fixed Chinese keywords after preprocessing, returning NORMAL when none match.
 */
package com.daltedex.fenritro.sms.classifier;

import com.daltedex.fenritro.sms.datastruct.SMSType;
import com.daltedex.fenritro.sms.util.SMSFeatureUtil;

public class SimpleSMSClassifier implements SMSClassifier {

    // 简单规则分类器
    @Override
    public SMSType smsClassify(String smsText) {
        String smsPlain = SMSFeatureUtil.smsPreprocess(smsText);
        SMSType resultType = SMSType.NORMAL;
        // Checks run in this order and the first hit wins, so a text containing both 余额 and 快递 is
        // BALANCE, not EXPRESS.
        if (smsPlain.contains("余额") || smsPlain.contains("欠费")) {
            resultType = SMSType.BALANCE;
        } else if (smsPlain.contains("券号") || smsPlain.contains("券码")) {
            resultType = SMSType.GROUP;
        } else if (smsPlain.contains("快递") || smsPlain.contains("快件") || smsPlain.contains("运单") || smsPlain.contains("单号")) {
            resultType = SMSType.EXPRESS;
        } else if (smsPlain.contains("车票") || smsPlain.contains("铁路客服")) {
            resultType = SMSType.TRAIN;
        } else if (smsPlain.contains("登机") || smsPlain.contains("航班")) {
            resultType = SMSType.AIRPLANE;
        }
        return resultType;
    }

    @Override
    public SMSType smsClassify(String smsText, String senderNumber, String operatorName) {
        return smsClassify(smsText);
    }
}
