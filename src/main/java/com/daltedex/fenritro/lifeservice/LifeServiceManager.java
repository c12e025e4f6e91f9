package com.daltedex.fenritro.lifeservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.daltedex.fenritro.lifeservice.activity.CTLifeServiceRechargeActivity;
import com.daltedex.fenritro.lifeservice.element.LifeServiceItem;
import com.daltedex.fenritro.lifeservice.element.RechargeOption;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Holds the life-service entries and top-up options read from the data path, and opens the
 * category pages.
 */
public class LifeServiceManager {

    private static final String TAG = "LifeServiceManager";
    private static final String DATA_FILE = "lifeservice_data";
    private static final String RECHARGE_OPTION_FILE = "lifeservice_recharge_option";

    private static LifeServiceManager sInstance;

    private Map<Integer, LifeServiceItem> mLifeServiceItems;
    private LinkedList<RechargeOption> mRechargeDefaultOptions;
    /**
     * Starts as true until a caller sets it.
     */
    private boolean mCategoryUpdate = true;

    public interface ICheckTokenCallBack {
        void run();
    }

    /**
     * Creation is synchronized so that callers share one instance. After deinitialize the next
     * call builds a new one, which parses the files again when first asked.
     */
    public static synchronized LifeServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new LifeServiceManager();
        }
        return sInstance;
    }

    public static synchronized void deinitialize() {
        sInstance = null;
    }

    public LifeServiceItem getLifeServiceItem(int id) {
        if (mLifeServiceItems == null) {
            mLifeServiceItems = new HashMap<Integer, LifeServiceItem>();
            // The file is parsed only on the first call. Later calls reuse the map even if parsing
            // added nothing. An unknown id gives null.
            JSONUtils.parseDataFromJSON(DATA_FILE, mLifeServiceItems);
        }
        return mLifeServiceItems.get(id);
    }

    public LinkedList getRechargeDefaultOptionList() {
        if (mRechargeDefaultOptions == null) {
            mRechargeDefaultOptions = new LinkedList<RechargeOption>();
            JSONUtils.parseRechargeOptionFromJSON(RECHARGE_OPTION_FILE, mRechargeDefaultOptions);
        }
        // This returns the cached list itself, so any change a caller makes is seen by every later
        // caller.
        return mRechargeDefaultOptions;
    }

    public boolean isCategoryUpdate() {
        return mCategoryUpdate;
    }

    public void setCategoryUpdate(boolean update) {
        mCategoryUpdate = update;
    }

    public void launchYellowPageCategory(Context context, int type) {
        launchYellowPageCategory(context, type, null);
    }

    /**
     * The top-up category opens the recharge page; the extras may carry its phone_number.
     */
    public void launchYellowPageCategory(Context context, int type, Bundle extra) {
        // Only the top-up category has a page. Any other type is logged and ignored.
        if (type != DalteDexPhoneService.CATEGORY_TYPE_CHARGE_FEES) {
            Log.e(TAG, "no page for category " + type);
            return;
        }
        Intent intent = new Intent(context, CTLifeServiceRechargeActivity.class);
        if (extra != null) {
            // The caller's extras go in first, so a caller extra with the same key as the data
            // path is overwritten below.
            intent.putExtras(extra);
        }
        intent.putExtra(CTLifeServiceRechargeActivity.EXTRA_DATAPATH, DalteDexPhoneService.getInstance().getDataPath());
        if (!(context instanceof android.app.Activity)) {
            // An activity started from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
