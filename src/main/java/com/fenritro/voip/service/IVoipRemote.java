/*
 * Defines an Android IInterface with three call operations: hang up, invite with a string and
 * background flag, and answer.
 */
package com.fenritro.voip.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IVoipRemote extends IInterface {
  public void hangupCall() throws RemoteException;
  
  public boolean inviteCall(String string, boolean isBackground);
  
  public void answerCall();
}
