/*
 * Builds the classifier for a model type. SIMPLE_RULE_LR gives LRSMSClassifier and WORD_VECTOR_NB
 * gives NBSMSClassifier. A null type, any other type, or a model load failure gives the
 * keyword-based SimpleSMSClassifier.
 */
package com.daltedex.fenritro.sms.classifier;

import com.daltedex.fenritro.sms.datastruct.SMSModelType;
import com.daltedex.fenritro.sms.util.SMSModelLoadException;

public class SMSClassifierFactory {

    public static SMSClassifier newSMSClassifier(SMSModelType type) {
        SMSClassifier classifier;
        if (type == null)
            classifier = new SimpleSMSClassifier();
        else if (type.equals(SMSModelType.SIMPLE_RULE_LR)) {
            try {
                classifier = new LRSMSClassifier();
            } catch (SMSModelLoadException e) {
                e.printStackTrace();
                classifier = new SimpleSMSClassifier();
            }
        } else if (type.equals(SMSModelType.WORD_VECTOR_NB)) {
            try {
                classifier = new NBSMSClassifier();
            } catch (SMSModelLoadException e) {
                e.printStackTrace();
                classifier = new SimpleSMSClassifier();
            }
        } else {
            classifier = new SimpleSMSClassifier();
        }
        return classifier;
    }
}
