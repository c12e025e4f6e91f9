/*
 * Classifies message text with the WORD_VECTOR_NB classifier built by SMSClassifierFactory. When
 * that answer is NORMAL, it rechecks the text phrase by phrase for express or flight content, then
 * passes the chosen type to SMSExtractor and returns the resulting SMSData as JSON. One shared
 * instance is created lazily through a holder class. reloadSMSModel swaps the classifier, while
 * the two keyword lists loaded in the constructor stay as first read.
 */
package com.daltedex.fenritro.sms.analyzer;

import com.daltedex.fenritro.sms.classifier.SMSClassifier;
import com.daltedex.fenritro.sms.classifier.SMSClassifierFactory;
import com.daltedex.fenritro.sms.datastruct.SMSData;
import com.daltedex.fenritro.sms.datastruct.SMSModelType;
import com.daltedex.fenritro.sms.datastruct.SMSPromote;
import com.daltedex.fenritro.sms.datastruct.SMSType;
import com.daltedex.fenritro.sms.extractor.SMSExtractor;
import com.daltedex.fenritro.sms.util.SMSHandleUtil;

import java.util.List;

public class PiXSMSAnalyzer implements SMSAnalyzer {

    /**
     * The holder class is loaded, and the instance built, only on the first getSingleton call; JVM
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        public static PiXSMSAnalyzer singleton = new PiXSMSAnalyzer();

        private SingletonHolder() {
        }
    }

    public static PiXSMSAnalyzer getSingleton() {
        return SingletonHolder.singleton;
    }

    /**
     * Replaced wholesale by reloadSMSModel; the factory falls back to SimpleSMSClassifier on a
     * load failure, so this is never null.
     */
    private SMSClassifier classifier;
    /**
     * Read once from SMSHandleUtil.getVarList; reClassify only retries EXPRESS or AIRPLANE when
     * arrayContains matches the message against the matching list.
     */
    private List expressJudge;
    private List flightJudge;

    PiXSMSAnalyzer() {
        classifier = SMSClassifierFactory.newSMSClassifier(SMSModelType.WORD_VECTOR_NB);
        expressJudge = SMSHandleUtil.getVarList("expressJudge");
        flightJudge = SMSHandleUtil.getVarList("flightJudge");
    }

    /**
     * Returns true as soon as one piece of sms, split by the regex splitStr, is longer than six
     * characters and classifies as smsType on its own; shorter pieces are skipped, so a text whose
     * pieces are all six characters or fewer yields false.
     */
    private boolean subClassify(String sms, String splitStr, SMSType smsType) {
        boolean result = false;
        String[] phrases = sms.split(splitStr);
        for (String phrase : phrases) {
            if (phrase.length() > 6) {
                SMSType type = classifySMS(phrase);
                if (type.equals(smsType)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public SMSType classifySMS(String sms) {
        return classifier.smsClassify(sms);
    }

    /**
     * The express check runs first and the flight check only if that left NORMAL, so a text
     * passing both keeps EXPRESS. Each check tries the coarse split on full stops and exclamation
     * marks before the finer split that also cuts at commas and semicolons, so a clause can match
     * even when its whole sentence classifies as NORMAL.
     */
    public SMSType reClassify(String sms) {
        SMSType resultType = SMSType.NORMAL;
        if (SMSHandleUtil.arrayContains(expressJudge, sms)) {
            if (subClassify(sms, "。|！|!", SMSType.EXPRESS)) {
                resultType = SMSType.EXPRESS;
            } else if (subClassify(sms, "，|。|！|；|,|;|!", SMSType.EXPRESS)) {
                resultType = SMSType.EXPRESS;
            }
        }
        if (resultType.equals(SMSType.NORMAL) && SMSHandleUtil.arrayContains(flightJudge, sms)) {
            if (subClassify(sms, "。|！|!", SMSType.AIRPLANE)) {
                resultType = SMSType.AIRPLANE;
            } else if (subClassify(sms, "，|。|！|；|,|;|!", SMSType.AIRPLANE)) {
                resultType = SMSType.AIRPLANE;
            }
        }
        return resultType;
    }

    @Override
    public void reloadSMSModel() {
        classifier = SMSClassifierFactory.newSMSClassifier(SMSModelType.WORD_VECTOR_NB);
    }


    @Override
    public String smsAnalyze(String sender, String sms) {
        SMSData data = new SMSData();
        // A null or empty first argument skips classification and returns the JSON of a fresh
        // SMSData. Otherwise the first argument is the text classified and extracted, and the
        // second is stored only as the SMS time.
        if (sender != null && !sender.isEmpty()) {
            SMSType type = classifySMS(sender);
            // reClassify is consulted only when the model says NORMAL, so any other model answer
            // is final.
            if (type.equals(SMSType.NORMAL)) {
                type = reClassify(sender);
            }
            data = SMSExtractor.extractSMS(sender, type);
            data.setSmsTime(sms);
        }
        return data.toJsonString();
    }

    /**
     * The two extra arguments are ignored.
     */
    @Override
    public String smsAnalyze(String sender, String sms, String s, String p) {
        return smsAnalyze(sender, sms);
    }

    @Override
    public SMSPromote smsUploadPrompt(String sms) {
        return SMSExtractor.getSMSPromote(sms);
    }
}
