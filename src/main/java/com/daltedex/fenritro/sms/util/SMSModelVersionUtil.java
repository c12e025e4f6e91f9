/*
 * Maps an SMSModelType to the version string that a model file's header must equal, formed from
 * the type's string, an underscore and a fixed version number.
 */
package com.daltedex.fenritro.sms.util;

import com.daltedex.fenritro.sms.datastruct.SMSModelType;

import java.util.Locale;

public class SMSModelVersionUtil {
    private static String getLRVersion() {
        return String.format(Locale.CHINA, "%s_%s", SMSModelType.SIMPLE_RULE_LR.toString(), "0.3");
    }

    private static String getNBVersion() {
        return String.format(Locale.CHINA, "%s_%s", SMSModelType.WORD_VECTOR_NB.toString(), "0.62");
    }

    /**
     * Only SIMPLE_RULE_LR and WORD_VECTOR_NB have versions. A null or any other type gives
     * INVALID_MODEL's string.
     */
    public static String getSMSmodelVersion(SMSModelType smsModelType) {
        if (smsModelType == null) {
            return SMSModelType.INVALID_MODEL.toString();
        } else if (smsModelType.equals(SMSModelType.SIMPLE_RULE_LR)) {
            return getLRVersion();
        } else if(smsModelType.equals(SMSModelType.WORD_VECTOR_NB)) {
            return getNBVersion();
        } else {
            return SMSModelType.INVALID_MODEL.toString();
        }
    }
}
