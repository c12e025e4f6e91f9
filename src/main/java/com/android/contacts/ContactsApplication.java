package com.android.contacts;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.dialpad.T9SearchManager;
import com.android.contacts.list.ContactListFilterController;
import com.android.contacts.test.TestDelegate;
import com.android.contacts.util.ContactsImageLoader;
import com.android.contacts.util.ContactPhotoDrawer;
import com.android.contacts.util.ContactsInitializer;
import com.android.contacts.util.TypefaceHolder;
import com.android.providers.contacts.ContactsDatabaseHelper;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.utils.FileUtil;
import com.mitara.voip.VoipComponents;
import com.mitara.voip.VoipConstants;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide application object. onCreate publishes the instance, registers the content
 * observers and starts a background thread that does the slow setup.
 */
public final class ContactsApplication extends Application {
    /**
     * Set in onCreate before anything else runs; getInstance and showToast return or use null
     * until then.
     */
    static ContactsApplication instance;
    Handler handler = new Handler();

    private AccountTypeManager accountTypes;
    private ContactInfo contactPhotos;
    private ContactListFilterController listFilter;
    private ContactPhotoDrawer resourceHelper;
    private ContactsImageLoader lookupHelper;
    private static ContentObserver contactsObserver;
    private static ContentObserver callLogObserver;
    private TelephonyManager telephonyManager;
    private SimInfo simInfo = new SimInfo();

    private static DalteDexPhoneService dalteDexService;
    private static String dataPath;

    private static final ThreadFactory threadFactory = new PoolThreadFactory();
    /**
     * Holds at most 10 waiting tasks. A ThreadPoolExecutor only adds threads beyond the 5 core
     * threads once this queue is full. When all 128 threads are busy and the queue is full, new
     * tasks are rejected.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
    private static Executor executor;

    private static Toast toast;

    public static TestDelegate getTestDelegate() {
        return testDelegate;
    }

    private static TestDelegate testDelegate;

    private VoipComponents voipManager;

    @Override
    public ContentResolver getContentResolver() {
        // When a test delegate is installed, it can replace the resolver. A null result falls back
        // to the real one, and the same holds for preferences and services below.
        if (testDelegate != null) {
            ContentResolver resolver = testDelegate.getContentResolver();
            if (resolver != null) {
                return resolver;
            }
        }
        return super.getContentResolver();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (testDelegate != null) {
            SharedPreferences prefs = testDelegate.getSharedPreferences();
            if (prefs != null) {
                return prefs;
            }
        }
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public Object getSystemService(String name) {
        if (testDelegate != null) {
            Object service = testDelegate.getSystemService(name);
            if (service != null) {
                return service;
            }
        }
        // These extra service names are created lazily on first request and then cached in fields
        // for the life of the process.
        if ("contactAccountTypes".equals(name)) {
            if (accountTypes == null) {
                accountTypes = AccountTypeManager.getInstance(this);
            }
            return accountTypes;
        } else if ("contactPhotos".equals(name)) {
            if (contactPhotos == null) {
                contactPhotos = ContactInfo.getInstance(this);
                // Registered for component callbacks before initialize so it already receives trim
                // and configuration events while it starts up.
                registerComponentCallbacks(contactPhotos);
                contactPhotos.initialize();
            }
            return contactPhotos;
        } else if ("contactListFilter".equals(name)) {
            if (listFilter == null) {
                listFilter = ContactListFilterController.getInstance(this);
            }
            return listFilter;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before startInitThread and the observers, since both can reach the
        // application through getInstance.
        instance = this;
        // updateSimInfo on the init thread reads this field, so it has to be assigned before
        // startInitThread.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Points inside getFilesDir(), which syncDalteDexDatabase wipes and refills when the build
        // number changes.
        dataPath = getFilesDir().getAbsolutePath() + "/data";

        voipManager = new VoipComponents();
        voipManager.init(this);

        if (Log.isLoggable("ContactsStrictMode", Log.DEBUG)) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll().penaltyLog().build());
        }
        startInitThread();
        StatisticsHelper.init(this);

        if (ContactUtils2.isSupported()) {
            ContactUtils2.initialize();
            ContactUtils2.initialize(this);
        }

        // The observers are static, so they are created once per process even if onCreate runs
        // again with them still set.
        if (contactsObserver == null) {
            contactsObserver = new ContactsObserver(this, handler);
        }
        if (callLogObserver == null) {
            callLogObserver = new CallLogObserver(this, handler);
        }
        registerContentObservers();
    }

    public static ContactsApplication getInstance() {
        return instance;
    }

    public void registerContentObservers() {
        // notifyForDescendants is true, so a change under any URI below these roots also triggers
        // the observers.
        getContentResolver().registerContentObserver(ContactsContract.AUTHORITY_URI, true, contactsObserver);
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
    }

    public void unregisterContentObservers() {
        getContentResolver().unregisterContentObserver(contactsObserver);
        getContentResolver().unregisterContentObserver(callLogObserver);
    }

    private void syncDalteDexDatabase() {
        SharedPreferences sp
            = getSharedPreferences("com.mitara.phone_number_assistant.DalteDexDatabase", 0);
        // Re-copy the bundled data files whenever the SDK build number changes
        long savedBuildNum = sp.getLong("DalteDexBuildNumber", -1);
        long buildNum = DalteDexPhoneService.getBuildNumber();
        if (savedBuildNum != buildNum) {
            // Deletes the whole files directory, not only the data subfolder, before copying the
            // assets back.
            FileUtil.deleteDir(getFilesDir());
            FileUtil.copyAssetsDir(this, "data", getFilesDir().getAbsolutePath());

            // The build number is stored only after the copy. If the process dies in between, the
            // next start copies again.
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("DalteDexBuildNumber", buildNum);
            editor.commit();
        }
    }

    public static DalteDexPhoneService getDalteDexService() {
        return dalteDexService;
    }

    public static boolean initDalteDexService(Context context) {
        // Initialized at most once; later calls reuse the existing service. Initialization needs
        // dataPath, so onCreate must already have run.
        if (dalteDexService == null) {
            dalteDexService = DalteDexPhoneService.initialize(context, null, dataPath
                    , "com.mitara.voip.setting.BindNumberDialog");
        }

        if (dalteDexService == null) {
            Log.e("AssistantApp", "sdk is null");
            return false;
        }
        return true;
    }

    public static void releaseDalteDexService() {
        // Clearing the field lets a later initDalteDexService create a fresh service.
        if (dalteDexService != null) {
            dalteDexService.deinitialize();
            dalteDexService = null;
        }
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, never on a production
        // device, so do not rely on this release.
        super.onTerminate();
        ContactsApplication.releaseDalteDexService();
    }

    public static String getDataPath() {
        return dataPath;
    }

    private void startInitThread() {
        new Thread(new InitRunnable(this), "initObjectInThread").start();
    }

    /**
     * Runs on the init thread. syncDalteDexDatabase must come before initDalteDexService, because the
     * service reads files under dataPath that the sync may delete and recopy.
     */
    final void initializeComponents() {
        Context context = getApplicationContext();
        // Open the contacts database early
        ContactsDatabaseHelper.getInstance(context).getWritableDatabase();
        syncDalteDexDatabase();
        initDalteDexService(this);

        // Runs after the service init so the SIM data can be pushed to the service when it exists.
        updateSimInfo();
        AppStartup.start();

        // Defaults to 2 when no tab index has been saved. Any index other than 1 or 2 preloads
        // nothing here.
        int tabIndex = getLastTabIndex();
        switch (tabIndex) {
            case 1:
                preloadResources(tabIndex);
                break;
            case 2:
                ContactsInitializer.getInstance(context).initialize();
                T9SearchManager.getInstance(context);
                break;
            default:
                break;
        }

        TypefaceHolder.primary = Typeface.createFromAsset(context.getAssets(),
                ContactPhotoDrawer.fontFileName);
        TypefaceHolder.secondary = Typeface.createFromAsset(
                context.getAssets(), ContactPhotoDrawer.ultraFontFileName);

        AccountTypeManager.getInstance(context);

        resourceHelper = ContactPhotoDrawer.getInstance(context);
        lookupHelper = ContactsImageLoader.getInstance(context);
    }

    private void updateSimInfo() {
        // Reads operator and country values from the system. If both operators are empty after
        // normalization, the last saved values are used instead.
        String simOperator = telephonyManager.getSimOperator();
        String networkOperator = telephonyManager.getNetworkOperator();
        String simCountryIso = telephonyManager.getSimCountryIso();
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        boolean roaming = telephonyManager.isNetworkRoaming();

        simOperator = normalizeOperator(simOperator);
        networkOperator = normalizeOperator(networkOperator);

        SimInfo simInfo;
        if (TextUtils.isEmpty(simOperator) && TextUtils.isEmpty(networkOperator)) {
            simInfo = loadSimInfo();
            // Nothing live and nothing saved: the current simInfo is kept unchanged.
            if (simInfo == null) {
                return;
            }
        } else {
            String countryIso;
            // The network country wins. The SIM country is used only when the network country is
            // empty.
            if (!TextUtils.isEmpty(networkCountryIso)) {
                countryIso = networkCountryIso;
            } else {
                countryIso = simCountryIso;
            }
            simInfo = new SimInfo(simOperator, networkOperator, countryIso, roaming);
        }

        // Only a change is pushed to the service and written to preferences.
        if (!simInfo.isSameAs(this.simInfo)) {
            this.simInfo = simInfo;
            if (dalteDexService != null) {
                dalteDexService.initSimInfo(
                        this.simInfo.simOperator,
                        this.simInfo.networkOperator,
                        this.simInfo.countryIso,
                        this.simInfo.roaming);
            }

            saveSimInfo(this.simInfo.simOperator, this.simInfo.networkOperator,
                    this.simInfo.countryIso, this.simInfo.roaming);
        }
    }

    private void saveSimInfo(String simOperator, String networkOperator,
            String countryIso, boolean roaming) {
        // Skips the write when both operators are empty, so an empty reading never overwrites
        // saved values.
        if (!TextUtils.isEmpty(simOperator) || !TextUtils.isEmpty(networkOperator)) {
            SharedPreferences sp = getSharedPreferences(
                    "com.mitara.phone_number_assistant.DalteDexDatabase", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("com.mitara.phone_number_assistant.SIM_OPERATOR",
                    simOperator);
            editor.putString("com.mitara.phone_number_assistant.NETWORK_OPERATOR",
                    networkOperator);
            editor.putString("com.mitara.phone_number_assistant.COUNTRY_ISO",
                    countryIso);
            editor.putBoolean("com.mitara.phone_number_assistant.IS_ROAMING",
                    roaming);
            editor.commit();
        }
    }

    private SimInfo loadSimInfo() {
        SharedPreferences sp = getSharedPreferences(
                "com.mitara.phone_number_assistant.DalteDexDatabase", 0);
        String simOperator = sp.getString(
                "com.mitara.phone_number_assistant.SIM_OPERATOR", "");
        String networkOperator = sp.getString(
                "com.mitara.phone_number_assistant.NETWORK_OPERATOR", "");
        String countryIso = sp.getString(
                "com.mitara.phone_number_assistant.COUNTRY_ISO", "");
        boolean roaming = sp.getBoolean(
                "com.mitara.phone_number_assistant.IS_ROAMING", false);

        // Matches the save rule: a record with both operators empty counts as absent.
        if (TextUtils.isEmpty(simOperator) && TextUtils.isEmpty(networkOperator)) {
            return null;
        } else {
            return new SimInfo(simOperator, networkOperator, countryIso, roaming);
        }
    }

    private String normalizeOperator(String operator) {
        // Returns "" for null, for empty input and for any entry in PLACEHOLDER_CODES. Any other
        // value is returned unchanged.
        if (!TextUtils.isEmpty(operator)) {
            for (String code: VoipConstants.PLACEHOLDER_CODES) {
                if (code.equals(operator)) {
                    return "";
                }
            }
            return operator;
        } else {
            return "";
        }
    }

    private void preloadResources(int lastTab) {
        new Thread(new PreloadRunnable(this, lastTab), "preLoadNotMatterResInThread").start();
        new PreloadThread(this).start();
    }

    /**
     * Synchronized so concurrent first calls create a single pool.
     */
    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue,
                    threadFactory);
        }
        return executor;
    }

    private int getLastTabIndex() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("LAST_TAB_INDEX", 2);
    }

    public static void showToast(CharSequence text, int duration) {
        // Cancels the previous toast so only the latest message is shown. Requires instance to be
        // set.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(instance, text, duration);
        toast.show();
    }

    public static void showToast(int resId, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(instance, resId, duration);
        toast.show();
    }

}
