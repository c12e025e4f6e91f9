/*
 * Scores message text against the SIMPLE_RULE_LR model. Rule features from each
 * punctuation-delimited phrase become sparse 1.0 entries, and a bias entry is added.
 * SMSNumericUtil.getProp combines them with the model weights, each score passes through a
 * sigmoid, and the index chosen by getMaxProb is mapped to an SMSType.
 */
package com.daltedex.fenritro.sms.classifier;

import com.daltedex.fenritro.sms.datastruct.SMSModel;
import com.daltedex.fenritro.sms.datastruct.SMSModelType;
import com.daltedex.fenritro.sms.datastruct.SMSType;
import com.daltedex.fenritro.sms.util.SMSClassifyUtil;
import com.daltedex.fenritro.sms.util.SMSFeatureUtil;
import com.daltedex.fenritro.sms.util.SMSModelLoadException;
import com.daltedex.fenritro.sms.util.SMSNumericUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LRSMSClassifier implements SMSClassifier {

    private SMSModel model;

    /**
     * Propagates SMSModelLoadException from the SMSModel constructor; SMSClassifierFactory catches
     * it and substitutes SimpleSMSClassifier.
     */
    public LRSMSClassifier() throws SMSModelLoadException {
        model = new SMSModel(SMSModelType.SIMPLE_RULE_LR);
    }

    public Map getRuleFeatureMap(String smsText) {
        smsText = SMSFeatureUtil.smsPreprocess(smsText);
        Map ruleFeatureMap = new HashMap();
        String[] phrases = smsText.split("，|。|！|；|,|;|!");
        // A set, so a feature found in several phrases still yields a single entry.
        Set<String> allRuleFeature = new HashSet<>();
        for (String phrase : phrases) {
            Set<String> ruleFeature = new HashSet<String>(SMSFeatureUtil.getRuleFeature(phrase));
            allRuleFeature.addAll(ruleFeature);
        }
        for (String ruleFeature : allRuleFeature) {
            // Each feature is looked up in the model's key map and its stored index shifted down
            // by one, e.g. stored 5 becomes key 4, which leaves the key equal to the map size free
            // for the bias.
            int wordIndex = (int) model.getKeySet().get(ruleFeature);
            ruleFeatureMap.put(wordIndex - 1, 1.0);
        }
        return ruleFeatureMap;
    }

    @Override
    public SMSType smsClassify(String smsText) {
        smsText = SMSFeatureUtil.smsPreprocess(smsText);
        Map ruleFeatureMap = getRuleFeatureMap(smsText);
        // Bias term: a constant 1.0 at the key equal to the number of features, the slot right
        // after the shifted feature keys.
        ruleFeatureMap.put(model.getKeySet().size(), 1.0);
        List prop = SMSNumericUtil.getProp(ruleFeatureMap, model.getWeightList());
        for (int i = 0; i < prop.size(); i++) {
            double x = (double) prop.get(i);
            // The logistic function squeezes each score into (0, 1) without changing their order;
            // e.g. x = 0 gives 0.5 and x = 2 gives about 0.88. The list is updated in place.
            double th = 1 / (1 + Math.exp(-1 * x));
            prop.set(i, th);
        }
        int type = SMSNumericUtil.getMaxProb(prop);
        return SMSClassifyUtil.num2type(type);
    }

    @Override
    public SMSType smsClassify(String smsText, String senderNumber, String operatorName) {
        return smsClassify(smsText);
    }
}
