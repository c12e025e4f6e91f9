/*
 * Callback that receives a phone number as a string.
 */
package com.mitara.voip;

public interface PhoneNumberListener {
    void onPhoneNumber(String number);
}
