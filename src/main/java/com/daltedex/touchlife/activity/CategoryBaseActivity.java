package com.daltedex.touchlife.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro_oem_module.sdk.CorePackageManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Base of the category pages of a life-service item: the category info cached in the local
 * database, the stored location, and the places of the category (ATMs, or the "dianping" list)
 * fetched from the server. The tasks report to the handler by message code.
 */
public abstract class CategoryBaseActivity extends Activity implements Handler.Callback {

    String mType;
    String mCategoryType;
    JSONObject mCategoryInfo;
    ArrayList mCategoryList;
    ArrayList mAtmInfo;

    /**
     * Bound to the main looper with this activity as callback, so messages from worker threads are
     * handled on the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    final ICoreLoader mStorage = CorePackageManager.getDexLoader();

    boolean mLocationReady;
    int mLocateCount;
    double mLatitude;
    double mLongitude;
    String mLocCity;
    String mCity;

    protected abstract String getAtmUrl();

    protected abstract ArrayList parseAtmInfo(String json);

    protected abstract String getCategoryUrl(int page);

    protected abstract ArrayList parseCategoryList(String json);

    protected abstract void startNavigate();

    /**
     * The loading runs on a new thread, off the main thread.
     */
    protected void requestData() {
        new Thread(new LoadDataTask(this)).start();
    }
}
