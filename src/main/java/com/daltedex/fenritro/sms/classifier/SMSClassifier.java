/*
 * Contract for mapping message text to an SMSType, with an overload that also takes sender number
 * and operator name.
 */
package com.daltedex.fenritro.sms.classifier;

import com.daltedex.fenritro.sms.datastruct.SMSType;

public interface SMSClassifier {

    SMSType smsClassify(String smsText);

    SMSType smsClassify(String smsText, String senderNumber, String operatorName);
}
