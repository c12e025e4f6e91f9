package com.daltedex.fenritro.sms.util;

import com.daltedex.fenritro.sms.datastruct.SMSType;

/**
 * Maps a numeric class label to its SMS type; out-of-range labels map to NORMAL.
 **/
public class SMSClassifyUtil {
    public static SMSType num2type(int num){
        SMSType[] typeList = new SMSType[] {
            SMSType.NORMAL,               //0
            SMSType.BALANCE,              //1
            SMSType.GROUP,                //2
            SMSType.EXPRESS,              //3
            SMSType.TRAIN,                //4
            SMSType.AIRPLANE,             //5
            SMSType.BANK                  //6
        };
        // Negative or too-large labels fall back to NORMAL instead of throwing an index exception.
        if(num >= typeList.length || num < 0)
            num = 0;
        return typeList[num];
    }
}
