package com.fenritro.voip.service;

import android.os.IInterface;
import android.os.RemoteException;

/** Control of the engine core: activate an account, stop, restart. */
public interface IVoipCoreService extends IInterface {
    boolean activate(String username, boolean keepAccount);

    void stop();

    /**
     * Only restart() declares RemoteException, so its callers must handle it.
     */
    void restart() throws RemoteException;
}
