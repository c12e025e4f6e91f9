/*
 * Binds to the number-assistant service in another package and forwards caller-ID queries, marking
 * calls and launch requests to it over the INumberAssistant binder interface. bind only starts an
 * asynchronous connection. The interface field is filled when the ServiceConnection reports the
 * connection and is cleared on disconnect or unbind. Until it is filled, every forwarding method
 * does nothing or returns null, and RemoteExceptions are logged rather than thrown. The optional
 * BindCallBack is told of each connect and disconnect.
 */
package mitara.app.numberassistant;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public class PhoneNumberAssistantProxy {
    public interface BindCallBack {
        public void onConnected();
        public void onDisconnected();
    }

    private Context mContext;
    private BindCallBack mBindCallBack;
    /**
     * Null whenever the proxy is not connected; every forwarding method checks it first.
     */
    private INumberAssistant mAssis;
    private boolean usVer;
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            onDisconnected();
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onConnected(name, service);
        }
    };

    /**
     * Wraps the binder before notifying the callback, so the callback can use the proxy at once.
     */
    final void onConnected(ComponentName name, IBinder service) {
        mAssis = INumberAssistant.Stub.asInterface(service);
        if (mBindCallBack != null) {
            mBindCallBack.onConnected();
        }
    }

    final void onDisconnected() {
        mAssis = null;
        if (mBindCallBack != null) {
            mBindCallBack.onDisconnected();
        }
    }

    /**
     * Returns true when the bind request is accepted, not when the connection is made; a null
     * context returns false with no callback. usVer is set false just before its test, so the
     * branch taken is the one that binds the service.
     */
    public boolean bind(Context context, BindCallBack callBack) {
        boolean result = false;
        mContext = context;
        mBindCallBack = callBack;
        if (mContext != null) {
            usVer = false;
            if (usVer) {
                if (mBindCallBack != null) {
                    mBindCallBack.onConnected();
                }
                result = true;
            } else {
                // Setting the package makes the intent explicit, so only that package's service
                // can match the action.
                Intent intent = new Intent("com.mitara.phone_number_assistant.NumberService");
                intent.setPackage("com.draberen.contacts");
                if (context.bindService(intent, mConn, Context.BIND_AUTO_CREATE)) {
                    result = true;
                } else {
                    // Reports a failed bind to the callback as an immediate disconnect.
                    onDisconnected();
                }
            }
        }
        return result;
    }

    /**
     * unbindService is skipped when no context is held, so repeated unbind calls do not unbind
     * twice; the callback and the interface are always cleared.
     */
    public void unbind() {
        if (mContext != null && !usVer) {
            mContext.unbindService(mConn);
            mContext = null;
        }
        mBindCallBack = null;
        mAssis = null;
    }

    /**
     * Null when not connected or when the remote call fails.
     */
    public CallerIdDetail queryCallerIdDetail(String number) {
        CallerIdDetail result = null;
        if (mAssis != null && !usVer) {
            try {
                result = mAssis.queryCallerIdDetail(number);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void markCallerClassify(String number, String classify) {
        if (mAssis != null && !usVer) {
            try {
                mAssis.markCallerClassify(number, classify);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void markCallerName(String number, String name) {
        if (mAssis != null && !usVer) {
            try {
                mAssis.markCallerName(number, name);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unMarkCaller(String number) {
        if (mAssis != null && !usVer) {
            try {
                mAssis.unMarkCaller(number);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void launchYellowPage() {
        if (mAssis != null && !usVer) {
            try {
                mAssis.launchYellowPage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void launchRecharge() {
        // Passes null as the number.
        launchRecharge(null);
    }

    public void launchRecharge(String number) {
        if(mAssis != null) {
            try {
                mAssis.launchRecharge(number);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's raw list, or null when not connected or when the call fails; location
     * is passed through unchanged.
     */
    public List queryYellowPage(String number, int location) {
        List result = null;
        if (mAssis != null) {
            try {
                result = mAssis.queryYellowPage(number, location);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
