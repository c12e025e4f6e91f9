// Stand-in for the native pjsua2 SIP library, not available here.
package org.pjsip.pjsua2;

public class AccountConfig {
    String idUri;
    AccountRegConfig regConfig = new AccountRegConfig();
    AccountSipConfig sipConfig = new AccountSipConfig();
    AccountNatConfig natConfig = new AccountNatConfig();
    AccountMediaConfig mediaConfig = new AccountMediaConfig();
    public void setIdUri(String idUri) { this.idUri = idUri; }
    public AccountRegConfig getRegConfig() { return regConfig; }
    public void setRegConfig(AccountRegConfig regConfig) { this.regConfig = regConfig; }
    public AccountSipConfig getSipConfig() { return sipConfig; }
    public AccountNatConfig getNatConfig() { return natConfig; }
    public AccountMediaConfig getMediaConfig() { return mediaConfig; }
    /**
     * Empty here; pjsua2 frees the native object.
     */
    public void delete() {}
}
