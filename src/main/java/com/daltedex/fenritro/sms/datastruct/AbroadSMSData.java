/*
 * Adds nothing to SMSData, so it serializes exactly as its parent does.
 */
package com.daltedex.fenritro.sms.datastruct;

public class AbroadSMSData extends SMSData {
}
