package com.daltedex.fenritro.share_aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Interface of the OEM share / pay service of another package. */
public interface IOemShare extends IInterface {
    boolean isWXAppInstalled() throws RemoteException;

    boolean isWXPaySupported() throws RemoteException;

    void shareMessage(String shareInfo) throws RemoteException;

    void weixinPay(String appId, String signature) throws RemoteException;

    abstract class Stub extends Binder implements IOemShare {
        private static final String DESCRIPTOR = "com.daltedex.fenritro.share_aidl.IOemShare";
        /**
         * Codes follow method order from FIRST_CALL_TRANSACTION. Both sides must agree on them, so
         * new methods go at the end.
         */
        static final int TRANSACTION_isWXAppInstalled = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isWXPaySupported = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_shareMessage = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_weixinPay = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this stub, so asInterface in the same process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOemShare asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process binder: calls reach the object without marshalling.
            if (iin instanceof IOemShare) {
                return (IOemShare) iin;
            }
            // Remote binder: calls are marshalled through Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                // Answers the descriptor query, so a client can check which interface this binder
                // serves.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's own handling.
            if (code < TRANSACTION_isWXAppInstalled || code > TRANSACTION_weixinPay) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the parcel was written for another interface.
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_isWXAppInstalled || code == TRANSACTION_isWXPaySupported) {
                boolean result = code == TRANSACTION_isWXAppInstalled ? isWXAppInstalled() : isWXPaySupported();
                reply.writeNoException();
                // Booleans travel as int 1 or 0, and Proxy reads any non-zero value as true.
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_shareMessage) {
                shareMessage(data.readString());
            } else {
                // Arguments are read in the order Proxy writes them: appId, then signature.
                weixinPay(data.readString(), data.readString());
            }
            // Void calls still write the no-exception header, because Proxy's readException
            // expects it.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IOemShare {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code, String... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (String arg : args) {
                        data.writeString(arg);
                    }
                    // Flag 0 makes this a two-way call that waits for the reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is freed here, since the caller never receives it. On
                    // success the caller must recycle it.
                    reply.recycle();
                    throw e;
                } finally {
                    // data is recycled on every path.
                    data.recycle();
                }
            }

            private boolean callBoolean(int code) throws RemoteException {
                Parcel reply = call(code);
                // The result is read before the reply is recycled.
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public boolean isWXAppInstalled() throws RemoteException {
                return callBoolean(TRANSACTION_isWXAppInstalled);
            }

            @Override
            public boolean isWXPaySupported() throws RemoteException {
                return callBoolean(TRANSACTION_isWXPaySupported);
            }

            @Override
            public void shareMessage(String shareInfo) throws RemoteException {
                call(TRANSACTION_shareMessage, shareInfo).recycle();
            }

            @Override
            public void weixinPay(String appId, String signature) throws RemoteException {
                call(TRANSACTION_weixinPay, appId, signature).recycle();
            }
        }
    }
}
