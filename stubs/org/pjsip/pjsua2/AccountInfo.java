// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AccountInfo {
    final boolean registered;
    final int regStatus;
    AccountInfo(boolean registered, int regStatus) { this.registered = registered; this.regStatus = regStatus; }
    public boolean getRegIsActive() { return registered; }
    public int getRegStatus() { return regStatus; }
}
