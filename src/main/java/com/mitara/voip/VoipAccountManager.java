/*
 * Process-wide holder of the voip account state. It starts verification-code and login requests on
 * new threads, fans their integer results out to listener lists, and keeps a bound flag in private
 * shared preferences. hasRegisteredPhoneNumber combines that flag with the number and core state
 * read from VoipClient. Listener callbacks run on the request thread, not on the caller's thread.
 */
package com.mitara.voip;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mitara.voip.util.DebugLog;
import com.mitara.voip.util.PhoneNumberUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoipAccountManager {

    private SharedPreferences prefs;
    private static VoipAccountManager instance;
    static final boolean DEBUG = VoipConstants.DEBUG;

    /**
     * Private, so instances come only from getInstance; the preferences file is opened once, with
     * the first context given.
     */
    private VoipAccountManager(Context context) {
        prefs = context.getSharedPreferences(
                "com.mitara.phone_number_assistant.DalteDexDatabase", Context.MODE_PRIVATE);
    }

    private List validateCodeListeners = new ArrayList();
    private List registerListeners = new ArrayList();

    /**
     * Called from RegisterRequest with the login result.
     */
    protected void notifyValidateCodeResult(int result) {
        Iterator temp = validateCodeListeners.iterator();
        while (temp.hasNext()) {
            ValidateCodeListener listener = (ValidateCodeListener) temp.next();
            listener.onValidateCodeResult(result);
        }
    }

    /**
     * Called from ValidateCodeRequest with the result of the verification-code request.
     */
    protected void notifyRegisterResult(int result) {
        Iterator temp = registerListeners.iterator();
        while (temp.hasNext()) {
            RegisterListener listener = (RegisterListener) temp.next();
            listener.onRegisterResult(result);
        }
    }

    /**
     * Lazy singleton: once the instance exists, later calls ignore their context argument.
     */
    public static VoipAccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoipAccountManager(context);
        }
        return instance;
    }

    public String getRegisteredNumber() {
        return com.fenritro.voip.VoipClient.getPhoneNumber();
    }

    /**
     * Empty input is dropped before normalizing; a number that is still invalid after
     * normalizeNumber is dropped silently, with no listener call.
     */
    public void obtainValidateCode(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        phoneNumber = PhoneNumberUtils2.normalizeNumber(phoneNumber);
        if (PhoneNumberUtils2.isValidNumber(phoneNumber)) {
            new Thread(new ValidateCodeRequest(this, phoneNumber)).start();
        }
    }

    public void registerNumber(String phoneNumber, String validateCode) {
        // Unlike obtainValidateCode, this validates the number as given, without normalizing it
        // first; an empty code is ignored.
        if (PhoneNumberUtils2.isValidNumber(phoneNumber) && !TextUtils.isEmpty(validateCode)) {
            new Thread(new RegisterRequest(this, phoneNumber, validateCode)).start();
        }
    }

    /**
     * Adding the same listener twice keeps one entry, so it is notified once per result.
     */
    public void addValidateCodeListener(ValidateCodeListener listener) {
        if (!validateCodeListeners.contains(listener)) {
            validateCodeListeners.add(listener);
        }
    }

    public void removeValidateCodeListener(ValidateCodeListener listener) {
        if (validateCodeListeners.contains(listener)) {
            validateCodeListeners.remove(listener);
        }
    }

    public void addRegisterListener(RegisterListener listener) {
        if (!registerListeners.contains(listener)) {
            registerListeners.add(listener);
        }
    }

    public void removeRegisterListener(RegisterListener listener) {
        if (registerListeners.contains(listener)) {
            registerListeners.remove(listener);
        }
    }

    /**
     * commit writes synchronously, so isPhoneNumberBound sees the new value as soon as this
     * returns; it runs on the RegisterRequest thread.
     */
    void setPhoneNumberBound(boolean bound) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PhoneNumberIsBound", bound);
        editor.commit();
    }

    public boolean isPhoneNumberBound() {
        return prefs.getBoolean("PhoneNumberIsBound", false);
    }

    /**
     * True only when all three checks hold; for example, a stored number with the core off still
     * yields false.
     */
    public boolean hasRegisteredPhoneNumber() {
        String number = getRegisteredNumber();
        boolean voipClientEnable = com.fenritro.voip.VoipClient.isVoipCoreEnable();
        boolean phoneNumberBound = isPhoneNumberBound();
        if (DEBUG) {
            DebugLog.log("AccountManager",
                    "hasRegisteredPhoneNumber regNum: " + number
                            + ", VoipClient.isVoipCoreEnable()? " + voipClientEnable
                            + ", phone number bound? " + phoneNumberBound);
        }
        return !TextUtils.isEmpty(number) && voipClientEnable && phoneNumberBound;
    }
}
