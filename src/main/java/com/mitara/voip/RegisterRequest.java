/*
 * Runnable that VoipAccountManager.registerNumber runs on its own thread. It logs in with the
 * number and code. On a result of 2000 it enables the voip core and 3G and stores the bound flag.
 * It then passes the raw result to the account manager's validate-code listeners.
 */
package com.mitara.voip;

import com.mitara.voip.util.DebugLog;

class RegisterRequest implements Runnable {

    private final String phoneNumber;
    private final String code;
    final VoipAccountManager accountManager;

    RegisterRequest(VoipAccountManager accountManager, String phoneNumber, String code) {
        this.accountManager = accountManager;
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    @Override
    public void run() {
        int result = com.fenritro.voip.VoipClient.login(phoneNumber, code);
        if (result == 2000) {
            // The core and 3G switches are only set while the core is off, so a repeated login
            // leaves them untouched.
            if (!com.fenritro.voip.VoipClient.isVoipCoreEnable()) {
                com.fenritro.voip.VoipClient.setVoipCoreEnable(true);
                com.fenritro.voip.VoipClient.setVoipCore3GEnable(true);
            }
            accountManager.setPhoneNumberBound(true);
            if (VoipAccountManager.DEBUG) {
                DebugLog.log("AccountManager", "set voip core enabled");
            }
        }
        accountManager.notifyValidateCodeResult(result);
        if (VoipAccountManager.DEBUG) {
            DebugLog.log("AccountManager", "send register request, number: "
                    + phoneNumber + ", code: " + code + ", result: " + result);
        }
    }
}
