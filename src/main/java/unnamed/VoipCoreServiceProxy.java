/*
 * Client side of the core-service binder interface: each call packs the interface token and
 * arguments into a Parcel, sends it synchronously with the code VoipCoreServiceStub expects, and
 * reads back any remote exception and result. Parcels are recycled in finally blocks on every
 * path.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class VoipCoreServiceProxy implements com.fenritro.voip.service.IVoipCoreService{
	private IBinder mRemote;

	VoipCoreServiceProxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	@Override
	public void stop() {
		try {
			Parcel _data = Parcel.obtain();
			Parcel _reply = Parcel.obtain();
			try {
				_data.writeInterfaceToken("com.fenritro.voip.service.IVoipCoreService");
				mRemote.transact(VoipCoreServiceStub.TRANSACTION_stop, _data, _reply, 0);
				// readException() rethrows an exception written by the remote side before any
				// result is read.
				_reply.readException();
			} finally {
				_reply.recycle();
				_data.recycle();
			}
		} catch (RemoteException e) {
			throw rethrow(e);
		}
	}
	@Override
	public void restart() throws android.os.RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.fenritro.voip.service.IVoipCoreService");
            mRemote.transact(VoipCoreServiceStub.TRANSACTION_restart, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
	}

	@Override
	public boolean activate(String username, boolean keepaccount)
			 {
		try {
			Parcel _data = Parcel.obtain();
			Parcel _reply = Parcel.obtain();
			boolean _result = false;
			try {
				_data.writeInterfaceToken("com.fenritro.voip.service.IVoipCoreService");
				// Write order must match the stub's reads: string first, then the flag as 1 or 0.
				_data.writeString(username);
				_data.writeInt((keepaccount) ? 1 : 0);
				mRemote.transact(VoipCoreServiceStub.TRANSACTION_activate, _data, _reply, 0);
				_reply.readException();
				// Any non-zero reply int counts as true.
				_result = 0 != _reply.readInt();
			} finally {
				_reply.recycle();
				_data.recycle();
			}
			return _result;
		} catch (RemoteException e) {
			throw rethrow(e);
		}
	}

	// Passes a checked exception on unchanged from methods that do not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at run time, so the original exception is thrown as is; the
		// RuntimeException return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
