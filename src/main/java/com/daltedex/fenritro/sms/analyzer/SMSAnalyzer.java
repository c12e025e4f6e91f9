/*
 * Contract for turning message text into JSON, reloading the classification model and building an
 * upload prompt from a message.
 */
package com.daltedex.fenritro.sms.analyzer;

import com.daltedex.fenritro.sms.datastruct.SMSPromote;

public interface SMSAnalyzer {

    String smsAnalyze(String sender, String sms);

    String smsAnalyze(String sender, String sms, String s, String p);

    void reloadSMSModel();

    SMSPromote smsUploadPrompt(String sms);
}
