package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetUtil2 {
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** WiFi counts as high speed; a mobile network only when wifiOnly is false and it is 3G or better. */
    public static boolean isHighSpeed(Context context, boolean wifiOnly) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Ethernet also counts as high speed, even when wifiOnly is true.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return true;
        }
        if (wifiOnly) {
            return false;
        }
        // Only these 2G subtypes are slow; any other subtype, including unknown or future ones,
        // counts as high speed.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    public static boolean isHighSpeed(Context context) {
        return isHighSpeed(context, false);
    }

    /** A metered mobile network while background data is restricted. */
    public static boolean isRestricted(Context context) {
        // Any metered network counts, Wi-Fi included; the status check needs API 24 or later.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.isActiveNetworkMetered()
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** -1 for WiFi, else the mobile subtype; 0 when offline. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Ethernet is not mapped to -1 and reports its subtype. A connected network with subtype 0
        // is indistinguishable from offline.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? -1 : info.getSubtype();
    }

    public static String getNetworkName(Context context) {
        NetworkInfo info = active(context);
        // Unlike the other queries, this also answers for a network that is not connected; the
        // extra info may be null.
        return info == null ? null : info.getExtraInfo();
    }

    public static boolean isRoaming() {
        // false before ConfigStore.init. The network is looked up twice, so it can change between
        // the null check and the roaming check.
        return ConfigStore.context != null && active(ConfigStore.context) != null
                && active(ConfigStore.context).isRoaming();
    }

    public static String getBssid(Context context) {
        // The WifiManager is taken from the application context, not the caller's.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }
}
