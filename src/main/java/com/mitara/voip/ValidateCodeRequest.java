/*
 * Runnable that VoipAccountManager.obtainValidateCode runs on its own thread. It asks for a
 * verification code for the normalized number and hands the result to the manager's register
 * listeners, on that worker thread.
 */
package com.mitara.voip;

import com.mitara.voip.util.DebugLog;

class ValidateCodeRequest implements Runnable {

    private final String phoneNumber;
    final VoipAccountManager accountManager;

    ValidateCodeRequest(VoipAccountManager accountManager, String phoneNumber) {
        this.accountManager = accountManager;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        int result = com.fenritro.voip.VoipClient.sendVerificationCode(phoneNumber);
        if (result == 2000) {
            if (VoipAccountManager.DEBUG) {
                DebugLog.log("AccountManager", "send obtain validate code request OK!");
            }
        } else {
            if (VoipAccountManager.DEBUG) {
                DebugLog.log("AccountManager",
                        "send obtain validate code request FAILED, result code: " + result);
            }
        }
        // Every result, 2000 or not, is forwarded, so listeners must tell the codes apart
        // themselves.
        accountManager.notifyRegisterResult(result);
    }
}
