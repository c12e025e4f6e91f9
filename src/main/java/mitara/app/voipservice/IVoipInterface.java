package mitara.app.voipservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the VoIP service (action com.mitara.voip.VoipService). */
public interface IVoipInterface extends IInterface {
    /**
     * Method order matches the transaction offsets FIRST_CALL_TRANSACTION + 0 to + 13 used by the
     * Stub and the Proxy. Moving a method changes its code and breaks peers built with the old
     * order.
     */
    boolean hasRegisteredPhoneNumber() throws RemoteException;

    void setVoipCoreEnable(boolean enable) throws RemoteException;

    boolean isVoipCoreEnable() throws RemoteException;

    void setVoipCore3GEnable(boolean enable) throws RemoteException;

    boolean isVoipCore3GEnable() throws RemoteException;

    int getBalance() throws RemoteException;

    String getPhoneNumber() throws RemoteException;

    void registerVoipCallListener(IVoipCallListener listener) throws RemoteException;

    void unregisterVoipCallListener(IVoipCallListener listener) throws RemoteException;

    int dial(String number) throws RemoteException;

    void answerCall(int id) throws RemoteException;

    void hangupCall(int id) throws RemoteException;

    boolean isUserExist(String account) throws RemoteException;

    boolean[] areUsersExist(String[] accounts) throws RemoteException;

    abstract class Stub extends Binder implements IVoipInterface {
        /**
         * The Proxy writes this token and enforceInterface checks it; both processes must use the
         * same string.
         */
        private static final String DESCRIPTOR = "mitara.app.voipservice.IVoipInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process callers get the service object itself; remote callers get a Proxy. A null
         * binder gives null.
         */
        public static IVoipInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVoipInterface) {
                return (IVoipInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Accepts the fourteen codes from offset 0 to 13; everything else goes to Binder. The
            // upper bound has to grow with every new method.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 13) {
                return super.onTransact(code, data, reply, flags);
            }
            // Consumes the interface token; it must be read before any argument.
            data.enforceInterface(DESCRIPTOR);
            // Case n handles the n-th declared method, matching the Proxy's FIRST_CALL_TRANSACTION
            // + n.
            switch (code - FIRST_CALL_TRANSACTION) {
            case 0: {
                boolean result = hasRegisteredPhoneNumber();
                reply.writeNoException();
                // Booleans travel as int 1 or 0; the reading side treats any non-zero value as
                // true.
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 1:
                // Any non-zero int counts as true, for example 2 enables.
                setVoipCoreEnable(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 2: {
                boolean result = isVoipCoreEnable();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 3:
                setVoipCore3GEnable(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 4: {
                boolean result = isVoipCore3GEnable();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 5: {
                int result = getBalance();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 6: {
                String result = getPhoneNumber();
                reply.writeNoException();
                // The string may be null; readString on the proxy side gives it back as null.
                reply.writeString(result);
                return true;
            }
            case 7:
                // The listener arrives as a binder. A null binder becomes null, a same-process
                // listener comes back as itself, and a remote one is wrapped in a new Proxy on
                // each call. Across register and unregister, only asBinder() identifies the same
                // remote listener.
                registerVoipCallListener(IVoipCallListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 8:
                unregisterVoipCallListener(IVoipCallListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 9: {
                // The int result is passed back unchanged; this layer gives it no meaning.
                int result = dial(data.readString());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 10:
                answerCall(data.readInt());
                reply.writeNoException();
                return true;
            case 11:
                hangupCall(data.readInt());
                reply.writeNoException();
                return true;
            case 12: {
                boolean result = isUserExist(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 13: {
                // A null array from the proxy arrives as null. A null result is written as length
                // -1 and reaches the caller as null.
                boolean[] result = areUsersExist(data.createStringArray());
                reply.writeNoException();
                reply.writeBooleanArray(result);
                return true;
            }
            // Unreachable after the range check above; it keeps unknown offsets with Binder.
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Each method writes the token and then its arguments in the Stub's read order. It
         * transacts with flags 0, so the call blocks until the service replies. readException
         * rethrows a remote exception, and finally recycles both parcels on every path.
         */
        private static class Proxy implements IVoipInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean hasRegisteredPhoneNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The offset must equal the Stub's case number for this method; there are no
                    // named constants here to keep them in step.
                    remote.transact(FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    reply.readException();
                    // Any non-zero int is true, matching the Stub's 1 or 0 write.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setVoipCoreEnable(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isVoipCoreEnable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setVoipCore3GEnable(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isVoipCore3GEnable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBalance() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPhoneNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 6, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerVoipCallListener(IVoipCallListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener goes as a null binder, which the Stub turns back into null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterVoipCallListener(IVoipCallListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The binder, not this wrapper object, is what identifies the listener on the
                    // service side.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int dial(String number) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(number);
                    remote.transact(FIRST_CALL_TRANSACTION + 9, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void answerCall(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(FIRST_CALL_TRANSACTION + 10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void hangupCall(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(FIRST_CALL_TRANSACTION + 11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isUserExist(String account) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(account);
                    remote.transact(FIRST_CALL_TRANSACTION + 12, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean[] areUsersExist(String[] accounts) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written as length -1 and reaches the service as null.
                    data.writeStringArray(accounts);
                    remote.transact(FIRST_CALL_TRANSACTION + 13, data, reply, 0);
                    reply.readException();
                    // Returns null when the service returned a null array.
                    return reply.createBooleanArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
