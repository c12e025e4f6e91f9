package com.mitara.voip;

import android.os.RemoteException;

import mitara.app.voipservice.IVoipCallListener;
import mitara.app.voipservice.IVoipInterface;

/** IVoipInterface of VoipService. */
class VoipBinder extends IVoipInterface.Stub {
    private final VoipService service;

    VoipBinder(VoipService service) {
        this.service = service;
    }

    @Override
    public boolean hasRegisteredPhoneNumber() {
        // Needs VoipComponents to be initialised, because getInstance() is null until init() runs.
        return VoipComponents.getInstance().getAccountManager().hasRegisteredPhoneNumber();
    }

    /**
     * VoipClient keeps the switches, balance and number; these methods pass straight through to
     * it.
     */
    @Override
    public void setVoipCoreEnable(boolean enable) {
        com.fenritro.voip.VoipClient.setVoipCoreEnable(enable);
    }

    @Override
    public boolean isVoipCoreEnable() {
        return com.fenritro.voip.VoipClient.isVoipCoreEnable();
    }

    @Override
    public void setVoipCore3GEnable(boolean enable) {
        com.fenritro.voip.VoipClient.setVoipCore3GEnable(enable);
    }

    @Override
    public boolean isVoipCore3GEnable() {
        return com.fenritro.voip.VoipClient.isVoipCore3GEnable();
    }

    @Override
    public int getBalance() {
        return com.fenritro.voip.VoipClient.getBalance();
    }

    @Override
    public String getPhoneNumber() {
        return com.fenritro.voip.VoipClient.getPhoneNumber();
    }

    @Override
    public void registerVoipCallListener(IVoipCallListener listener) {
        // Listeners are added to and removed from the service's notifier directly.
        service.callNotifier.addListener(listener);
    }

    @Override
    public void unregisterVoipCallListener(IVoipCallListener listener) {
        service.callNotifier.removeListener(listener);
    }

    @Override
    public int dial(String number) {
        // Returns the new call's id, which answerCall and hangupCall take. An unknown id is
        // ignored there.
        return service.callManager.dial(number);
    }

    @Override
    public void answerCall(int id) throws RemoteException {
        service.callManager.answer(id);
    }

    @Override
    public void hangupCall(int id) {
        service.callManager.hangup(id);
    }

    /** Only the registered number is known to this client. */
    @Override
    public boolean isUserExist(String account) {
        String number = com.fenritro.voip.VoipClient.getPhoneNumber();
        // Both numbers are normalised, so different formats of the same number match. A null
        // account is false, and with no registered number every account is unknown.
        return account != null && !number.isEmpty()
                && com.mitara.voip.util.PhoneNumberUtils2.normalizeNumber(account).equals(
                        com.mitara.voip.util.PhoneNumberUtils2.normalizeNumber(number));
    }

    /**
     * One entry per account, in the same order. The array must not be null.
     */
    @Override
    public boolean[] areUsersExist(String[] accounts) {
        boolean[] result = new boolean[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            result[i] = isUserExist(accounts[i]);
        }
        return result;
    }
}
