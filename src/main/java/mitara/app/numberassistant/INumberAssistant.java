package mitara.app.numberassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract for caller id lookup and marking, yellow page search and launch, and recharge
 * launch.
 */
public interface INumberAssistant extends IInterface {

    CallerIdDetail queryCallerIdDetail(String number) throws RemoteException;

    void markCallerClassify(String number, String markedClassify) throws RemoteException;

    void markCallerName(String number, String markedName) throws RemoteException;

    void unMarkCaller(String number) throws RemoteException;

    void launchYellowPage() throws RemoteException;

    List queryYellowPage(String queryString, int pageIndex) throws RemoteException;

    void launchRecharge(String initNumber) throws RemoteException;

    abstract class Stub extends Binder implements INumberAssistant {
        /**
         * Both sides must use this exact token; enforceInterface rejects a call whose token
         * differs.
         */
        private static final String DESCRIPTOR = "mitara.app.numberassistant.INumberAssistant";

        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION. onTransact's range check and
         * default branch rely on that order, and both processes must agree on it.
         */
        static final int TRANSACTION_queryCallerIdDetail = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_markCallerClassify = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_markCallerName = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unMarkCaller = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_launchYellowPage = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_queryYellowPage = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_launchRecharge = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process callers get the local object directly; others get a Proxy over the binder.
         * Null in gives null out.
         */
        public static INumberAssistant asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INumberAssistant) {
                return (INumberAssistant) iin;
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
            // Codes outside the seven defined ones go to Binder, so system transactions still
            // work.
            if (code < TRANSACTION_queryCallerIdDetail || code > TRANSACTION_launchRecharge) {
                return super.onTransact(code, data, reply, flags);
            }
            // Consumes the interface token; it must come before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_queryCallerIdDetail: {
                    CallerIdDetail result = queryCallerIdDetail(data.readString());
                    reply.writeNoException();
                    // An int 1 or 0 says whether a CallerIdDetail follows;
                    // Proxy.queryCallerIdDetail reads the same flag.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Java evaluates the arguments left to right, so the number is read first, then
                // the mark, matching the Proxy's write order.
                case TRANSACTION_markCallerClassify:
                    markCallerClassify(data.readString(), data.readString());
                    break;
                case TRANSACTION_markCallerName:
                    markCallerName(data.readString(), data.readString());
                    break;
                case TRANSACTION_unMarkCaller:
                    unMarkCaller(data.readString());
                    break;
                case TRANSACTION_launchYellowPage:
                    launchYellowPage();
                    break;
                case TRANSACTION_queryYellowPage: {
                    List result = queryYellowPage(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeList(result);
                    return true;
                }
                // Only TRANSACTION_launchRecharge can get here, because the range check above
                // filters out every other code.
                default:
                    launchRecharge(data.readString());
                    break;
            }
            // The void calls share this status write so that the proxy's readException finds no
            // error.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INumberAssistant {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Writes the token and then the arguments in the Stub's read order. Integers go as
             * int; everything else is cast to String, and a null goes as a null string. On success
             * the caller owns the reply and must recycle it; on failure it is recycled here.
             */
            private Parcel call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Integer) {
                            data.writeInt((Integer) arg);
                        } else {
                            data.writeString((String) arg);
                        }
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // Only the failure path recycles the reply, because on success it is handed
                    // back.
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public CallerIdDetail queryCallerIdDetail(String number) throws RemoteException {
                Parcel reply = call(TRANSACTION_queryCallerIdDetail, number);
                // Reads the same presence flag the Stub wrote; a 0 gives null.
                CallerIdDetail result = reply.readInt() != 0 ? CallerIdDetail.CREATOR.createFromParcel(reply) : null;
                reply.recycle();
                return result;
            }

            @Override
            public void markCallerClassify(String number, String markedClassify) throws RemoteException {
                call(TRANSACTION_markCallerClassify, number, markedClassify).recycle();
            }

            @Override
            public void markCallerName(String number, String markedName) throws RemoteException {
                call(TRANSACTION_markCallerName, number, markedName).recycle();
            }

            @Override
            public void unMarkCaller(String number) throws RemoteException {
                call(TRANSACTION_unMarkCaller, number).recycle();
            }

            @Override
            public void launchYellowPage() throws RemoteException {
                call(TRANSACTION_launchYellowPage).recycle();
            }

            @Override
            public List queryYellowPage(String queryString, int pageIndex) throws RemoteException {
                Parcel reply = call(TRANSACTION_queryYellowPage, queryString, pageIndex);
                // YellowPageResult's class loader lets the parcelled elements be rebuilt.
                List result = reply.readArrayList(YellowPageResult.class.getClassLoader());
                reply.recycle();
                return result;
            }

            @Override
            public void launchRecharge(String initNumber) throws RemoteException {
                call(TRANSACTION_launchRecharge, initNumber).recycle();
            }
        }
    }
}
