/*
 * Server side of the core-service binder interface: a subclass implements activate, stop and
 * restart, and onTransact() decodes incoming parcels into those calls and writes replies.
 * asInterface() returns the local object when the binder is in the same process and a
 * VoipCoreServiceProxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class VoipCoreServiceStub
  extends Binder
  implements com.fenritro.voip.service.IVoipCoreService
{
  private static final String DESCRIPTOR = "com.fenritro.voip.service.IVoipCoreService";
  /**
   * VoipCoreServiceProxy sends these same constants, so a change affects both sides.
   */
  static final int TRANSACTION_activate = 1;
  static final int TRANSACTION_restart = 3;
  static final int TRANSACTION_stop = 2;
  
  public VoipCoreServiceStub()
  {
    attachInterface(this, DESCRIPTOR);
  }
  
  public static com.fenritro.voip.service.IVoipCoreService asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    // Returns the object attached under DESCRIPTOR in the constructor only when caller and binder
    // share a process.
    IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
    if ((localInterface != null) && ((localInterface instanceof com.fenritro.voip.service.IVoipCoreService))) {
      return (com.fenritro.voip.service.IVoipCoreService)localInterface;
    }
    return new VoipCoreServiceProxy(binder);
  }
  
  @Override
  public IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    case TRANSACTION_activate:
    {
      // enforceInterface rejects a parcel whose token differs from DESCRIPTOR; the string and int
      // are then read in the proxy's write order.
      data.enforceInterface(DESCRIPTOR);
      boolean result = activate(data.readString(), data.readInt() != 0);
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      return true;
    }
    case TRANSACTION_stop:
      data.enforceInterface(DESCRIPTOR);
      stop();
      reply.writeNoException();
      return true;
    case TRANSACTION_restart:
      data.enforceInterface(DESCRIPTOR);
      restart();
      reply.writeNoException();
      return true;
    // interface descriptor query
    case 1598968902:
      reply.writeString(DESCRIPTOR);
      return true;
    default:
      // Unknown codes fall back to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
  }
}
