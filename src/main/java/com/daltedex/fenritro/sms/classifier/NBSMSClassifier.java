/*
 * Scores message text against the WORD_VECTOR_NB model. Word features from
 * SMSFeatureUtil.getWordFeature form a sparse map, and a constant entry is appended.
 * SMSNumericUtil.getProp combines the map with the model weights, and the index chosen by
 * getMaxProb becomes an SMSType.
 */
package com.daltedex.fenritro.sms.classifier;

import com.daltedex.fenritro.sms.datastruct.SMSModel;
import com.daltedex.fenritro.sms.datastruct.SMSModelType;
import com.daltedex.fenritro.sms.datastruct.SMSType;
import com.daltedex.fenritro.sms.util.SMSClassifyUtil;
import com.daltedex.fenritro.sms.util.SMSFeatureUtil;
import com.daltedex.fenritro.sms.util.SMSModelLoadException;
import com.daltedex.fenritro.sms.util.SMSNumericUtil;

import java.util.List;
import java.util.Map;

public class NBSMSClassifier implements SMSClassifier {

    private SMSModel model;

    public NBSMSClassifier() throws SMSModelLoadException {
        model = new SMSModel(SMSModelType.WORD_VECTOR_NB);
    }

    /**
     * Applies the same preprocessing and feature lookup as smsClassify but adds no bias entry.
     */
    public Map getFeatureMap(String smsText) {
        smsText = SMSFeatureUtil.smsPreprocess(smsText);
        return SMSFeatureUtil.getWordFeature(smsText, model.getKeySet());
    }

    @Override
    public SMSType smsClassify(String smsText) {
        smsText = SMSFeatureUtil.smsPreprocess(smsText);
        Map wordFeatureMap = SMSFeatureUtil.getWordFeature(smsText, model.getKeySet());
        // The constant 1.0 entry sits at key size + 1, one slot past where LRSMSClassifier puts
        // its bias; this key layout has to agree with the order of getWeightList.
        wordFeatureMap.put(model.getKeySet().size() + 1, 1.0);
        List prob = SMSNumericUtil.getProp(wordFeatureMap, model.getWeightList());
        // Unlike LRSMSClassifier, the raw scores are compared with no sigmoid step.
        int type = SMSNumericUtil.getMaxProb(prob);
        return SMSClassifyUtil.num2type(type);
    }

    @Override
    public SMSType smsClassify(String smsText, String senderNumber, String operatorName) {
        return smsClassify(smsText);
    }
}
