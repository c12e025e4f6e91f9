package com.daltedex.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.daltedex.image.util.OpenAnimationListener;
import com.daltedex.utils.IntentUtil;

import java.io.File;

/** The phone functions the web pages reach through their JS bridge. */
public abstract class WebBridge {
    protected final Context mContext;
    protected final WebView mWebView;

    public WebBridge(Activity activity, WebView webView) {
        mContext = activity;
        mWebView = webView;
    }

    public abstract int getApiLevel();

    public abstract String getServerIp();

    public abstract void restart();

    public abstract void downloadApk(String data);

    public abstract boolean isNetworkAvailable();

    public abstract String getAuthToken();

    public abstract void setAuthToken(String token);

    public abstract void switchSkin(String param);

    public abstract void refreshAuthToken(String jsRefreshFunc);

    /**
     * Returns null without phone permission or telephony service, and the number may also be
     * empty.
     */
    public String getPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm != null ? tm.getLine1Number() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public void openMap(String param) {
        IntentUtil.openMap(mContext, param);
    }

    public void sendMessage(String phoneNumber, String text, String subject) {
        // With no number, the composer opens without a recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phoneNumber == null ? "" : phoneNumber)));
        intent.putExtra("sms_body", text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        IntentUtil.startIntent(mContext, intent);
    }

    /**
     * When a class name is given, that class must also resolve as an activity of the package.
     */
    public boolean isInstalled(String pkgName, String className) {
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (TextUtils.isEmpty(className)) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClassName(pkgName, className);
        return pm.resolveActivity(intent, 0) != null;
    }

    public void launchLocalApp(String pkg, String cls, String param, String utrData, boolean force) {
        // Without a class, the package's launch intent is used. A package that has none is not
        // started.
        Intent intent = TextUtils.isEmpty(cls) ? mContext.getPackageManager().getLaunchIntentForPackage(pkg) : new Intent();
        if (intent == null) {
            return;
        }
        if (!TextUtils.isEmpty(cls)) {
            intent.setClassName(pkg, cls);
        }
        if (!TextUtils.isEmpty(param)) {
            // param becomes the intent's data URI.
            intent.setData(Uri.parse(param));
        }
        IntentUtil.startIntent(mContext, intent);
    }

    public void launchLocalAppByClassName(String pkg, String cls, String param, String utrData, boolean force) {
        launchLocalApp(pkg, cls, param, utrData, force);
    }

    public boolean saveImage(String byteStr, String albumName, String imageName) {
        byte[] bytes = OpenAnimationListener.decodeToBytes(byteStr);
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        // Only the last segment of imageName is kept, so the file stays inside the album folder.
        return OpenAnimationListener.saveBitmap(bmp, new File(album, new File(imageName).getName()));
    }

    /**
     * In this class only this method is exposed to page script.
     */
    @JavascriptInterface
    public void callPhone(String number) {
        callPhone(number, null);
    }

    public void callPhone(String number, String name) {
        IntentUtil.callPhone(mContext, number);
    }
}
