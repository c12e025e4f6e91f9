package mitara.app.voipservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Remote listener of VoIP call changes (binder interface). */
public interface IVoipCallListener extends IInterface {
    void onCallStatusChanged(VoipCall call) throws RemoteException;

    /**
     * Receiving side: a local listener object that the service calls through its binder.
     */
    abstract class Stub extends Binder implements IVoipCallListener {
        private static final String DESCRIPTOR = "mitara.app.voipservice.IVoipCallListener";
        static final int TRANSACTION_onCallStatusChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the local object in the same process, otherwise a Proxy; null stays null.
         */
        public static IVoipCallListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVoipCallListener) {
                return (IVoipCallListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onCallStatusChanged) {
                data.enforceInterface(DESCRIPTOR);
                // A 1 or 0 flag comes before the call, matching the Proxy; a 0 delivers null to
                // the listener.
                onCallStatusChanged(data.readInt() != 0 ? VoipCall.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IVoipCallListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Flags 0 make this a two-way call: the caller blocks until the listener returns, and
             * readException rethrows what it threw.
             */
            @Override
            public void onCallStatusChanged(VoipCall call) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (call != null) {
                        data.writeInt(1);
                        call.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onCallStatusChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
