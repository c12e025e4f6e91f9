// Stand-in for the assistant SDK: on start it fetches the user's toasts from the assistant server
// (GET <server>/toast/list?auth_token=..., {"toasts": [{"id", "type", "title", "content", "url",
// "auto_cancel"}]}) and keeps their state; a clicked toast's link goes to the host's action driver,
// a closed one is no longer valid.
package com.daltedex.phoneassist.sdk;

import android.content.Context;

import com.daltedex.phoneassist.service.toast.BaseToast;
import com.daltedex.phoneassist.service.toast.CloseAnimationListener;
import com.daltedex.phoneassist.service.toast.ContactsProjection;
import com.daltedex.phoneassist.service.toast.NextwordToast;
import com.daltedex.phoneassist.service.toast.QuickBarListener;
import com.daltedex.phoneassist.service.toast.StartupToast;
import com.daltedex.phoneassist.service.toast.StatusbarToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CallInfo {
    private static String sServer;
    private static String sToken;
    private static IActionDriver sDriver;
    private static final Map<String, BaseToast> sToasts = new LinkedHashMap<String, BaseToast>();
    private static final Set<String> sClosed = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> sShown = new ConcurrentHashMap<String, Integer>();

    public static void setDebugMode(boolean debug) {
    }

    public static void setServerAddress(String address) {
        sServer = address;
    }

    public static void initialize(Context context) {
    }

    public static void deinitialize() {
        synchronized (sToasts) {
            sToasts.clear();
        }
        sClosed.clear();
        sShown.clear();
        sDriver = null;
    }

    public static void updateAuthToken(String token) {
        sToken = token;
    }

    public static void start(ItemClickListener info, IActionDriver driver, String token) {
        sDriver = driver;
        sToken = token;
        if (sServer == null || !info.enableNetworkAccess()) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(sServer + "/toast/list?auth_token="
                    + URLEncoder.encode(sToken == null ? "" : sToken, "UTF-8")).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != 200) {
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray toasts = new JSONObject(out.toString("UTF-8")).getJSONArray("toasts");
            synchronized (sToasts) {
                for (int i = 0; i < toasts.length(); i++) {
                    JSONObject t = toasts.getJSONObject(i);
                    BaseToast toast = create(t.getString("type"), t.getString("id"), t.optString("title"),
                            t.optString("content"), t.optString("url", null), t.optBoolean("auto_cancel", true));
                    if (toast != null) {
                        sToasts.put(toast.getId(), toast);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static BaseToast create(String type, String id, String title, String content, String url, boolean autoCancel) {
        if ("statusbar".equals(type)) return new StatusbarToast(id, title, content, url, autoCancel);
        if ("startup".equals(type)) return new StartupToast(id, title, content, url, autoCancel);
        if ("toolbar".equals(type)) return new ContactsProjection(id, title, content, url, autoCancel);
        if ("cloudinput".equals(type)) return new CloseAnimationListener(id, title, content, url, autoCancel);
        if ("nextword".equals(type)) return new NextwordToast(id, title, content, url, autoCancel);
        if ("dummy".equals(type)) return new QuickBarListener(id, title, content, url, autoCancel);
        return null;
    }

    private static <T extends BaseToast> T first(Class<T> kind) {
        synchronized (sToasts) {
            for (BaseToast toast : sToasts.values()) {
                if (kind.isInstance(toast) && !sClosed.contains(toast.getId())) {
                    return kind.cast(toast);
                }
            }
        }
        return null;
    }

    public static boolean isToastValid(String toastId) {
        synchronized (sToasts) {
            return sToasts.containsKey(toastId) && !sClosed.contains(toastId);
        }
    }

    public static int getShowCount(String toastId) {
        Integer count = sShown.get(toastId);
        return count == null ? 0 : count;
    }

    public static void showToast(String toastId) {
        sShown.put(toastId, getShowCount(toastId) + 1);
    }

    public static void clickToast(String toastId) {
        BaseToast toast;
        synchronized (sToasts) {
            toast = sToasts.get(toastId);
        }
        if (toast != null && toast.getUrl() != null && sDriver != null) {
            sDriver.openWebPage(toast.getUrl(), toast.getTitle());
        }
        if (toast != null && toast.autoCancel) {
            sClosed.add(toastId);
        }
    }

    public static void closeToast(String toastId) {
        sClosed.add(toastId);
    }

    public static void actionConfirmed(String toastId) {
        sClosed.add(toastId);
    }

    public static StatusbarToast getStatusbarToast() {
        return first(StatusbarToast.class);
    }

    public static StartupToast getStartupToast() {
        return first(StartupToast.class);
    }

    public static ContactsProjection getToolbarToast() {
        return first(ContactsProjection.class);
    }

    public static QuickBarListener getDummyToast() {
        return first(QuickBarListener.class);
    }

    public static CloseAnimationListener getCloudInputToast(String param) {
        return first(CloseAnimationListener.class);
    }

    public static NextwordToast getNextwordToast(String param) {
        return first(NextwordToast.class);
    }

    public static void downloadFinished(String param, String filePath) {
    }

    public static void hostAppClosed() {
    }

    public static void onPackageAdded(String pkg) {
    }

    public static void stopWork() {
    }

    public static void webPageLoaded(String param) {
    }

    public static void webPageOpened(String param) {
    }
}
