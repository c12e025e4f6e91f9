/*
 * Singleton entry point of a phone-service SDK. It starts caller ID lookup, yellow-page search,
 * SMS filtering, number attribution, local web pages and several helper services, then exposes
 * them as guarded calls. A static initialize builds the one instance. Its constructor runs the
 * init steps in a fixed order, because later steps read preferences or the core loader that
 * earlier steps set up; a failed native or SMS step leaves no instance. Most public methods check
 * isInitialized, record an analytics event and a usage record when preference flags allow, then
 * delegate to the core loader, the native engine or a cache utility. SIM state from initSimInfo
 * gates caller ID and attribution calls, and deinitialize stops the services and clears the
 * instance.
 */
package com.daltedex.fenritro_oem_module.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.daltedex.dexupdate.DexUpdater;
import com.daltedex.phoneservice.CTUrl;
import com.daltedex.phoneservice.CTWebView;
import com.daltedex.phoneservice.ICTWebViewListener;
import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro.lifeservice.LifeServiceManager;
import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.lifeservice.activity.CTLifeServiceSearchActivity;
import com.daltedex.fenritro.model.PhoneNumber;
import com.daltedex.fenritro.model.PhoneNumberAttrEx;
import com.daltedex.fenritro.model.TEngine;
import com.daltedex.fenritro.model.provider.ISearchResult;
import com.daltedex.fenritro.model.provider.YellowPageResult;
import com.daltedex.fenritro.net.ConnectivityChangeReceiver;
import com.daltedex.fenritro.net.android.DownloadNotificationManager;
import com.daltedex.fenritro.net.android.DownloadReceiver;
import com.daltedex.fenritro.phoneassist.PhoneassistClient;
import com.daltedex.fenritro.sms.SmsManager;
import com.daltedex.fenritro.update.AutoUpdateListener;
import com.daltedex.fenritro.utils.CallStateReceiver;
import com.daltedex.fenritro.utils.CheckVersionUtils;
import com.daltedex.fenritro.utils.LocationUtil;
import com.daltedex.fenritro.utils.NetworkAccessUtil;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.TPTelephonyUtil;
import com.daltedex.fenritro.utils.TouchLifeAssist;
import com.daltedex.fenritro.utils.UmengDataCollect;
import com.daltedex.fenritro.utils.UsageAssist;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.fenritro_oem_module.dex.UtilsAssist;
import com.daltedex.fenritro.utils.debug.TestAPI;
import com.daltedex.fenritro.visualkeyboard.VisualKeyboardManager;
import com.daltedex.fenritro.websearch.CTWebSearchPageActivity;
import com.daltedex.fenritro.websearch.PermissionQueryDialog;
import com.daltedex.fenritro.websearch.WebSearchUrlString;
import com.daltedex.fenritro.yellowpage.YellowPageManager;
import com.daltedex.fenritro_oem_module.sdk.element.CallerCacheUtil;
import com.daltedex.fenritro_oem_module.sdk.element.CallerIdDetail;
import com.daltedex.fenritro_oem_module.sdk.element.CallerIdDetailEx;
import com.daltedex.fenritro_oem_module.sdk.element.CityCacheUtil;
import com.daltedex.fenritro_oem_module.sdk.element.SMSCallerIdDetail;
import com.daltedex.fenritro_oem_module.sdk.element.SearchResult;
import com.daltedex.fenritro_oem_module.sdk.element.SmsType;
import com.daltedex.fenritro_oem_module.sdk.element.WebShopDetail;
import com.daltedex.touchlife.AbsInteractiveView;
import com.daltedex.fenritro.lifeservice.element.ExpressDetail;
import com.daltedex.touchlife.TouchLifeListener;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.utils.FileUtil;
import com.daltedex.utils.NetworkUtil;
import com.daltedex.utils.UtilsHelper;
import com.daltedex.utils.debug.TLog;
import com.fenritro.voip.VoipDebugConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * At most one instance is reachable at a time, through sInstance. Instance methods also check the
 * static state, so a reference kept after deinitialize gets null or no-op results instead of stale
 * services.
 */
public class DalteDexPhoneService
{
    /**
     * Country codes offered to callers. initSimInfo compares against its own literal "CN" and does
     * not use these fields.
     */
    static public final String COUNTRY_ISO_CN = "CN";
    static public final String COUNTRY_ISO_HK = "HK";
    static public final String COUNTRY_ISO_TW = "TW";

    /**
     * Category codes for the public API. None of them is referenced in this class:
     * launchYellowPageCategory passes its int through to LifeServiceManager unchanged.
     */
    static public final int CATEGORY_TYPE_CHARGE_FEES = 1;
    static public final int CATEGORY_TYPE_VIOLATION = 2;
    static public final int CATEGORY_TYPE_EXPRESS = 3;
    static public final int CATEGORY_TYPE_EXPRESS_SENDING = 4;
    static public final int CATEGORY_TYPE_FOOD_DELIVERY = 5;
    static public final int CATEGORY_TYPE_TAXI = 6;
    static public final int CATEGORY_TYPE_LOTTERY = 7;
    static public final int CATEGORY_TYPE_FLIGHT = 8;
    static public final int CATEGORY_TYPE_ATM = 9;
    static public final int CATEGORY_TYPE_PARKING_LOT = 10;
    static public final int CATEGORY_TYPE_TICKET_GETTING = 11;
    static public final int CATEGORY_TYPE_FLIGHT_TICKET = 12;
    static public final int CATEGORY_TYPE_HOTEL = 13;
    static public final int CATEGORY_TYPE_HOTEL_BOOKING = 14;
    static public final int CATEGORY_TYPE_TRAIN_SCHEDULE = 15;
    static public final int CATEGORY_TYPE_4S_SHOP = 16;
    static public final int CATEGORY_TYPE_SECONDHAND_CAR = 17;
    static public final int CATEGORY_TYPE_MAINTENANCE = 18;
    static public final int CATEGORY_TYPE_ROAD_RESCUE = 19;
    static public final int CATEGORY_TYPE_TIRE = 20;
    static public final int CATEGORY_TYPE_CAR_WASHING = 21;
    static public final int CATEGORY_TYPE_PLAY_IN_SHANGHAI = 22;
    static public final int CATEGORY_TYPE_RECRUIT = 23;
    static public final int CATEGORY_TYPE_HOUSE_RENTING = 24;
    static public final int CATEGORY_TYPE_HOUSE_KEEPING = 25;
    static public final int CATEGORY_TYPE_MOVIE_TICKET = 26;
    static public final int CATEGORY_TYPE_CHILDREN_PHOTOGRAPHY = 27;
    static public final int CATEGORY_TYPE_REGISTRATION = 28;
    static public final int CATEGORY_TYPE_DOCTOR_CONSULTING = 29;
    static public final int CATEGORY_TYPE_DOCTOR_ONLINE = 30;
    static public final int CATEGORY_TYPE_QCOIN = 31;
    static public final int CATEGORY_TYPE_CHARGE_GAME = 32;
    static public final int CATEGORY_TYPE_BALANCE = 33;
    static public final int CATEGORY_TYPE_COURIER = 34;
    static public final int CATEGORY_TYPE_EXPRESS_COMPANY = 35;
    static public final int CATEGORY_TYPE_PRETTY_BOURGEOISIE = 36;
    static public final int CATEGORY_TYPE_BOUTIQUE_DELIVERY = 37;
    static public final int CATEGORY_TYPE_SICHUAN_CUISINE = 38;
    static public final int CATEGORY_TYPE_HOTPOT = 39;
    static public final int CATEGORY_TYPE_BBQ = 40;
    static public final int CATEGORY_TYPE_ALL_FOOD = 41;
    static public final int CATEGORY_TYPE_KTV = 42;
    static public final int CATEGORY_TYPE_BAR = 43;
    static public final int CATEGORY_TYPE_CAFE = 44;
    static public final int CATEGORY_TYPE_TICKET = 45;
    static public final int CATEGORY_TYPE_CULTURAL_VENUES = 46;
    static public final int CATEGORY_TYPE_ALL_LEISURE = 47;
    static public final int CATEGORY_TYPE_TAXI_PHONE = 48;
    static public final int CATEGORY_TYPE_DESIGNATED_DRIVING = 49;
    static public final int CATEGORY_TYPE_CAR_RENTING = 50;
    static public final int CATEGORY_TYPE_BANK = 51;
    static public final int CATEGORY_TYPE_LOAN_ONLINE = 52;
    static public final int CATEGORY_TYPE_BOND = 53;
    static public final int CATEGORY_TYPE_INVESTMENT = 54;
    static public final int CATEGORY_TYPE_INSURANCE = 55;
    static public final int CATEGORY_TYPE_EB_CUSTOMER_SERVICE = 56;
    static public final int CATEGORY_TYPE_GAME_CUSTOMER_SERVICE = 57;
    static public final int CATEGORY_TYPE_AFTERSALE_SERVICE = 58;
    static public final int CATEGORY_TYPE_POLICE = 59;
    static public final int CATEGORY_TYPE_PUBLIC_SERVICE = 60;
    static public final int CATEGORY_TYPE_COMPLAINT = 61;
    static public final int CATEGORY_TYPE_CHARITY = 62;

    /**
     * Input modes for queryYellowPage. QWERTY becomes engine type 2 and PHONEPAD becomes 1; the
     * unnamed value 2 becomes 8, and any other value falls back to 2.
     */
    static public final int SEARCH_TYPE_QWERTY = 0;
    static public final int SEARCH_TYPE_PHONEPAD = 1;

    /**
     * Values for the callerIdSource argument, which is handed to CallerCacheUtil. Only DEFAULT is
     * used in this class, as the default in the shorter overloads.
     */
    static public final int CALLERID_QUERY_STRATEGY_DEFAULT = 0;
    static public final int CALLERID_QUERY_STRATEGY_ONLINE_ONLY = 1;
    static public final int CALLERID_QUERY_STRATEGY_OFFLINE_ONLY = 2;
    static public final int CALLERID_QUERY_STRATEGY_SMARTISAN = 3;

    /**
     * Scene codes for callers. This class does not reference them.
     */
    static public final int SCENE_INOUT_CALL = 0;
    static public final int SCENE_CALL_LOG = 1;

    private static final String TAG = "DalteDexPhoneService";
    
    /**
     * The single instance. It is set only inside the synchronized block of initialize, stays null
     * when construction throws, and is cleared by deinitialize.
     */
    private static DalteDexPhoneService sInstance = null;
    private Context mContext;
    /**
     * Native library path handed to TEngine.init. It is null when the two-argument initialize is
     * used.
     */
    private String mLibPath;
    /**
     * Root directory used by nearly every subsystem: the engine, caches, downloaders, web pages
     * under webpages_online, and shop logos under shop_logo.
     */
    private String mDataPath;
    /**
     * Held only for callers through getLoginClassName. The two shorter initialize overloads leave
     * it null until setLoginClassName is called.
     */
    private String mLoginClassName;
    
    /**
     * Core loader produced by CorePackageManager in initDex. Most online actions go through it,
     * and each such call null-checks it before use.
     */
    private ICoreLoader mDexLoader;
    
    private CityDataManager mCityDataManager;
    private CityDataDownloader mCityDataDownloader;
    private SettingsManager mSettingsManager;
    private PhoneNumberAttrEx mPhoneNumberAttrEx;

    /**
     * Set only by addCheckUpdate. removeCheckUpdate relies on the null check to know whether an
     * alarm was ever scheduled.
     */
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    
    private AutoUpdateListener mAutoUpdateListener;
    /**
     * Each receiver is kept so that unregisterReceiver can remove exactly the objects registered
     * on the application context.
     */
    private DownloadReceiver mDownloadReceiver;
    private ConnectivityChangeReceiver mConnectivityChangeReceiver;
    private CallStateReceiver mCallStateReceiver;
    
	private WebSearchManager mWebSearchManager;
    private SmsDataDownloader mSmsDataDownloader;
    /**
     * Defaults apply until initSimInfo runs. If INIT_NATIVE is false, initSimInfo is never called
     * here, so the SIM is treated as present and Chinese.
     */
    private boolean noSim = false;
    private boolean isChinaSim = true;
    
    /**
     * Runs every init step on the calling thread. initNative and initSms can throw, which aborts
     * construction; initialize then turns that into a null result.
     */
    private DalteDexPhoneService(Context context, String path, String data, String loginClassName) throws Exception
    {
    	Log.e("DalteDexPhoneService", "creator");
    	
        mContext = context;
        mLibPath = path;
        mDataPath = data;
        mLoginClassName = loginClassName;

        long start = System.currentTimeMillis();
        // The loader must exist first, because initMainTools hands it to the usage recorder and to
        // PrefUtil, and every later step reads PrefUtil keys.
        initDex();
        long end = System.currentTimeMillis();
        Log.e("time", "dex time: " + (end - start));
        
        start = System.currentTimeMillis();

        initMainTools();
        // This must follow initMainTools, since it writes ENABLE_NETWORK_ACCESS through PrefUtil.
        initNetSwitchByCTASetting();

        end = System.currentTimeMillis();
        if(TLog.DBG)
            Log.e("time", "main tool time: " + (end - start));
        
        start = System.currentTimeMillis();
        // This can throw when INIT_NATIVE is set and the engine fails to load. It runs before
        // initYellowPage, which attaches TEngine.getInst() to the yellow-page manager.
        initNative();
        end = System.currentTimeMillis();
        if(TLog.DBG)
            Log.e("time", "native time: " + (end - start));
        
        start = System.currentTimeMillis();
        initTools();
        end = System.currentTimeMillis();
        if(TLog.DBG)
            Log.e("time", "tool time: " + (end - start));
        
        start = System.currentTimeMillis();
        // initYellowPage is skipped unless INIT_YELLOWPAGE is set. When set, it needs the native
        // engine started above.
        initYellowPage();
        end = System.currentTimeMillis();
        if(TLog.DBG)
            Log.e("time", "yellowpage time: " + (end - start));
        
        start = System.currentTimeMillis();
        initWebPage();
        end = System.currentTimeMillis();
        if(TLog.DBG)
            Log.e("time", "web time: " + (end - start));
        
        start = System.currentTimeMillis();
        initNoah();
        end = System.currentTimeMillis();
        if(TLog.DBG)
            Log.e("time", "noah time: " + (end - start));
        
        start = System.currentTimeMillis();
        initSms();
        end = System.currentTimeMillis();
        if(TLog.DBG)
            Log.e("time", "sms time: " + (end - start));
        
        start = System.currentTimeMillis();
        initVisualKeyborad();
        end = System.currentTimeMillis();
        if(TLog.DBG)
            Log.e("time", "visual keyboard time: " + (end - start));
        
        start = System.currentTimeMillis();
        initTouchLife();
        end = System.currentTimeMillis();
        if(TLog.DBG)
            Log.e("time", "touchlife time: " + (end - start));

        start = System.currentTimeMillis();
        // The first-use time is stored only while the key reads zero or less, so later starts keep
        // the original value.
        if (PrefUtil.getKeyLong("IS_FIRST_USE") <= 0)
            PrefUtil.setKey("IS_FIRST_USE", System.currentTimeMillis());

        // The managers are created after the subsystems they wrap are started. SettingsManager and
        // the receivers below also take the loader.
        mWebSearchManager = new WebSearchManager();
        mSmsDataDownloader =  new SmsDataDownloader(mContext, mDataPath);
        mCityDataDownloader =  new CityDataDownloader(mContext, mDataPath);
        mCityDataManager = new CityDataManager(mContext);
        mSettingsManager = new SettingsManager(mContext, mDexLoader, mDataPath);
        mPhoneNumberAttrEx = new PhoneNumberAttrEx(mContext, mDataPath);
        
        // The receivers are registered before addCheckUpdate, so the first AUTO_UPDATE broadcast,
        // due immediately, already has a listener.
        registerReceiver();
        
        if(PrefUtil.getKeyBoolean("ENABLE_LOOP"))
        	addCheckUpdate();
        
        // Broadcasts the data path with type "Assert" to the update_udplist action, for whatever
        // component listens for it.
        Intent intent = new Intent();
        intent.setAction("com.daltedex.phoneservice.update_udplist");
        intent.putExtra("DataPath", mDataPath);
        intent.putExtra("Type", "Assert");
        mContext.sendBroadcast(intent);
        
        // HAS_FIRST_START guards FIRST_START_TIME the same way IS_FIRST_USE guards its value: it
        // is written once and never overwritten.
        if(!PrefUtil.getKeyBoolean("HAS_FIRST_START"))
        {
        	PrefUtil.setKey("FIRST_START_TIME", System.currentTimeMillis());
        	PrefUtil.setKey("HAS_FIRST_START", true);
        }

        end = System.currentTimeMillis();
        if(TLog.DBG)
            Log.e("time", "other time: " + (end - start));
        
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_INITIALIZE", 
                                      new HashMap<String, Object>());
        }

        // Mirrors the ENABLE_DEBUG_LOG preference into the VoIP debug logging switch on every
        // start.
        VoipDebugConfig.setDebugLogEnabled(PrefUtil.getKeyBoolean("ENABLE_DEBUG_LOG"));
    }
    
    /**
     * When the network access switch is not enabled, ENABLE_NETWORK_ACCESS becomes the opposite of
     * the telephony setting. A true setting turns network access off, and a false one turns it on.
     * With the switch enabled, the preference is left as it is.
     */
    public void initNetSwitchByCTASetting()
    {
        if(!NetworkAccessUtil.enableNetworkAccessSwitch())
        {
            boolean bIsSuccessful = TPTelephonyUtil.getCTASetting(mContext);
            boolean isNetworkOn2Local = !bIsSuccessful;

            if(TLog.DBG) TLog.e("joewu", "netSwitch = " + isNetworkOn2Local);

            PrefUtil.setKey("ENABLE_NETWORK_ACCESS", isNetworkOn2Local);
        }
    }

    /**
     * Fills one missing operator from the other and marks noSim when both are missing. Example:
     * ("", "46001", "cn", false) copies the network operator into simOperator, leaves noSim false,
     * and sets isChinaSim because the code upper-cases the ISO before comparing it to "CN".
     */
    public void initSimInfo(String simOperator, String networkOperator, String countryIso, boolean isRoaming)
    {
        // Both flags are reset first, so each call fully replaces the previous SIM state.
        noSim = false;            
        isChinaSim = false;
        if (TextUtils.isEmpty(simOperator) && !TextUtils.isEmpty(networkOperator))
        {
            simOperator = networkOperator;
        }
        else if (!TextUtils.isEmpty(simOperator) && TextUtils.isEmpty(networkOperator))
        {
            networkOperator = simOperator;
        }
        else if (TextUtils.isEmpty(simOperator) && TextUtils.isEmpty(networkOperator))
        {
            // With neither operator known, the engine still gets the literal 46000 for both, while
            // noSim makes caller ID and attribution calls return null.
            noSim = true;
            simOperator = "46000";
            networkOperator = "46000";
        }
        if (TextUtils.isEmpty(countryIso) || !countryIso.toUpperCase().equals("CN"))
        {
            isChinaSim = false;
        }
        else
        {
            isChinaSim = true;
        }

        TLog.d(TAG, "simOperator:" + simOperator + "; networkOperator:" + networkOperator + "; isRoaming:" + isRoaming + "; isChinaSim:" + isChinaSim);
        // Only the operators and roaming flag reach the native engine. noSim and isChinaSim stay
        // in this object.
        TEngine.getInst().setSIMOperator(simOperator);
        TEngine.getInst().setNetworkOperator(networkOperator);
        TEngine.getInst().setRoamingStatus(isRoaming);
    }
    
    /**
     * Schedules a repeating RTC alarm that fires AUTO_UPDATE, caught by the AutoUpdateListener
     * registered in registerReceiver. The first trigger is the current time, and the period comes
     * from CHECK_INTERVAL.
     */
    private void addCheckUpdate()
    {
    	long interval = PrefUtil.getKeyLong("CHECK_INTERVAL");

    	mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
    	
    	Intent intent = new Intent("com.daltedex.fenritro_oem_module.AUTO_UPDATE");
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent each time. That
        // lets cancel in removeCheckUpdate match it.
        mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), interval, mPendingIntent);
    }
    
    private void deinitDex()
    {
    	if(CorePackageManager.isInitialized())
    	{
            CorePackageManager.getInstance().deinit();
    	}
    }
    
    private void deinitLifeService()
    {
        // getInstance is called before the static deinitialize; its return value is not used.
        LifeServiceManager.getInstance();
        LifeServiceManager.deinitialize();
    }
    
    private void deinitNative()
    {
        if(TEngine.isInitialized())
        {
            TEngine.getInst().deinit();
        }
    }
    
    private void deinitNoah()
    {
        if(PhoneassistClient.isInitialized())
        {
            // The client is told the host app closed before its worker is stopped.
            PhoneassistClient.getInstance().hostAppClosed();
            PhoneassistClient.getInstance().stopWork();
        }
    }
    
    private void deinitSms()
    {
        if(SmsManager.isInitialized())
        {
            SmsManager.getInstance().deinit();
        }
    }
    
    /**
     * Drops the caches first and the shared helpers last. deinitialize calls this after every
     * service that might still read PrefUtil has been stopped.
     */
    private void deinitTools()
    {
        CallerCacheUtil.deinitialize();
        CityCacheUtil.deinitialize();
        
        UsageRecorderUtils.deinitialize();
        PrefUtil.deinitialize();
        UtilsHelper.deinitialize();
    }
    
    private void deinitVisualKeyboard()
    {
        if(VisualKeyboardManager.isInitialized())
        {
            VisualKeyboardManager.getInstance().deinit();
        }
    }
    
    private void deinitYellowPage()
    {
        if(YellowPageManager.isInitialized())
        {
            YellowPageManager.getInstance().deinit();
        }
    }
    
    /**
     * Parses a fixed literal into a long, so the value does not depend on any runtime state.
     */
    static public long getBuildNumber()
    {
    	return Long.parseLong("20151109112353");
    }
    
    /**
     * Returns -1 when the core package manager was never initialized or has been deinitialized.
     * Otherwise it asks the loaded dex for its own build number.
     */
    static public long getDexBuildNumber()
    {
    	if(CorePackageManager.isInitialized())
    		return CorePackageManager.getDexLoader().getDexBuildNumber();
    	
    	return -1;
    }
    
    /**
     * Returns null before a successful initialize, after a failed one, and after deinitialize.
     */
    static public DalteDexPhoneService getInstance()
    {
        return sInstance;
    }
    
    /**
     * True when the string has at least one character in the range U+4E00 to U+9FA5. The pattern
     * is compiled again on each call.
     */
    private boolean hasChinese(String s)
    {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        return pattern.matcher(s).find();
    }
    
    /**
     * Initializes the package manager with the data path and keeps the loader it loads. Everything
     * that needs mDexLoader depends on this having run first.
     */
    private void initDex()
    {
        CorePackageManager.init(mContext, mDataPath);
        mDexLoader = CorePackageManager.getInstance().load();
    }
    
    /**
     * PrefUtil is set up last here, but before any getKey call anywhere in the constructor. Moving
     * any PrefUtil read above this line would run it on an uninitialized store.
     */
    private void initMainTools()
    {
        UtilsHelper.initialize(mContext, new UtilsAssist());
        UsageRecorderUtils.initialize(new UsageAssist(mContext, mDexLoader));
        PrefUtil.initialize(mDexLoader);
    }
    
    /**
     * Does nothing unless INIT_NATIVE is set. An engine init that reports failure throws a bare
     * Exception, and that aborts the whole constructor.
     */
    private void initNative() throws Exception
    {
        if(PrefUtil.getKeyBoolean("INIT_NATIVE"))
        {
            if(!TEngine.init(mContext, mLibPath, mDataPath))
                throw new Exception();

            // All-empty arguments put the instance in the no-SIM state: noSim is true and
            // isChinaSim false. The host has to call initSimInfo with real values before caller ID
            // lookups return results.
            initSimInfo("", "", "", false);
        }
    }
    
    /**
     * When first_enter_assistant is true, its time is recorded once and the flag is then cleared.
     * The client's worker starts only when PhoneassistClient reports that init succeeded.
     */
    private void initNoah()
    {
        //1.通过get与set，获取first_enter_assistant，设置time，first_time_enter_assistant.
        //2.注册Noah服务
        //3.start Noah服务
        
        // 1第一次进入小助手需要记录的key
        if (PrefUtil.getKeyBoolean("first_enter_assistant"))
        {
            PrefUtil.setKey("first_time_enter_assistant", System.currentTimeMillis());
            PrefUtil.setKey("first_enter_assistant", false);
        }
        PhoneassistClient.init(mContext, mDataPath);
        if (PhoneassistClient.isInitialized())
        {
            // 启动Noah的工作线程
            PhoneassistClient.getInstance().startWork();
        }
    }
    
    /**
     * Skipped unless INIT_SMS is set. When set, the model, filter and white list must all load, or
     * the constructor fails.
     */
    private void initSms() throws Exception
    {
        if(PrefUtil.getKeyBoolean("INIT_SMS"))
        {
            SmsManager.init(mContext, mDataPath);

            // Because &= does not short-circuit, all three loads run even after one fails. The
            // result is true only if every one of them succeeded.
            boolean bRet = SmsManager.getInstance().loadModel();
            bRet &= SmsManager.getInstance().loadFilter();
            bRet &= SmsManager.getInstance().loadWhiteList();
            // The result of this load is not part of bRet, so its failure does not stop
            // initialization.
            SmsManager.getInstance().loadModelYP();
            if(!bRet)
                throw new Exception();
        }
    }
    
    /**
     * The channel code comes from PrefUtil, so this must run after initMainTools. CallerCacheUtil
     * also keeps the loader for online lookups.
     */
    private void initTools()
    {
        UmengDataCollect.onResume(mContext, PrefUtil.getKeyString("CHANNEL_CODE"));
        CallerCacheUtil.initialize(mContext, mDataPath, mDexLoader);
        CityCacheUtil.initialize(mContext, mDataPath);
    }
    
    private void initTouchLife() 
    {
        // Launched without any preference check, unlike the optional visual keyboard below.
        TouchLifeManager.getInstance().launch(mContext, mDataPath, new TouchLifeAssist(mContext));
    }
    
    private void initVisualKeyborad()
    {
        // The keyboard is started only when ENABLE_VISUAL_KEYBOARD is set. hasVisualKeyboardView
        // and getVisualKeyboardView return false or null otherwise.
        if(PrefUtil.getKeyBoolean("ENABLE_VISUAL_KEYBOARD"))
        {
            VisualKeyboardManager.init(mContext, mDataPath);
        }
    }
    
    /**
     * First applies a pending replacement of the webpages_online folder, then on API 19 and above
     * may patch the viewport tag in two pages. The patch runs off the calling thread.
     */
    private void initWebPage()
    {
    	if(PrefUtil.getKeyBoolean("NEED_REPLACE_WEBPAGE"))
    	{
    	    String fromFile = PrefUtil.getKeyString("NEED_REPLACE_WEBPAGE_PATH") + File.separator + "webpages_online";
    	    String toFile = mDataPath + File.separator + "webpages_online";
    	    if (TLog.DBG)
    	    {
    	        TLog.e("nick", "copy webpage: " + fromFile + " " + toFile);
    	    }
            boolean result = FileUtil.copyFileDir(fromFile, toFile);
            // The flag is cleared only when the copy succeeds, so a failed copy is tried again on
            // the next start. The source folder is deleted only after a successful copy.
            PrefUtil.setKey("NEED_REPLACE_WEBPAGE", !result);
            if (result)
            {
                FileUtil.deleteDir(new File(fromFile));
            }
    	}

        if (TLog.DBG)
        {
            TLog.e("nick", "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        }
        // The viewport rewrite is limited to API level 19 and above. NEED_MODIFY_WEBPAGE is not
        // cleared here, so the rewrite runs on each start while the flag stays set.
        if (Build.VERSION.SDK_INT >= 19)
        {
            if (PrefUtil.getKeyBoolean("NEED_MODIFY_WEBPAGE"))
            {
                // rewrite the viewport meta of the local pages in the background
                Thread check = new Thread() {
                    @Override
                    public void run() {
                        // Repeat runs leave a page unchanged, because the replacement line no
                        // longer contains the exact text being searched for.
                        modifyWebPage("index.html");
                        modifyWebPage("home.html");
                    }
                };
                check.start();
            }
        }
    }
    
    /**
     * Skipped unless INIT_YELLOWPAGE is set. A failed init is only logged, and then queries rely
     * on TEngine directly.
     */
    private void initYellowPage()
    {
        if(PrefUtil.getKeyBoolean("INIT_YELLOWPAGE"))
        {
            YellowPageManager.init(mContext, mDataPath);
            if(!YellowPageManager.isInitialized())
            {
                Log.e(TAG, "YellowPageManager not initialized");
            }
            else
            {
                YellowPageManager.getInstance().setYPEngine(TEngine.getInst());
                // loadModelFile runs on a new thread, so the constructor returns without waiting
                // for the model to load.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        YellowPageManager.getInstance().loadModelFile();
                    }
                });
                thread.start();
            }
        }
    }
    
    /**
     * Same as the three-argument form with a null library path.
     */
    public static DalteDexPhoneService initialize(Context context, String data)
    {
        return initialize(context, null, data);
    }

    /**
     * Uses double-checked locking on the class. Once an instance exists, later calls return it and
     * ignore their new arguments, including a different data path.
     */
    public static DalteDexPhoneService initialize(Context context, String path, String data)
    {
        Log.e("DalteDexPhoneService", "initialize  data:" + data);

        if (sInstance == null)
        {
            synchronized (DalteDexPhoneService.class)
            {
                if (sInstance == null)
                {
                    try
                    {
                        sInstance = new DalteDexPhoneService(context, path, data, null);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        sInstance = null;
                    }
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Identical to the three-argument form except that the login class name is stored.
     */
    public static DalteDexPhoneService initialize(Context context, String path, String data, String loginClassName)
    {
        Log.e("DalteDexPhoneService", "initialize  data:" + data);

        if (sInstance == null)
        {
            synchronized (DalteDexPhoneService.class)
            {
                if (sInstance == null)
                {
                    try
                    {
                        sInstance = new DalteDexPhoneService(context, path, data, loginClassName);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        sInstance = null;
                    }
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Reports only whether the static instance is set. It says nothing about which optional
     * subsystems (native, SMS, yellow page) started.
     */
    static public boolean isInitialized()
    {
        return sInstance != null;
    }
    
    /**
     * Classifies a formatted number as a service or notification sender. Either it starts with 9,
     * 10, 11, 12, 16 or 179 and is at least 3 long, or it equals one fixed number, or it is at
     * least 8 long with '0' in its second and third characters. Example: "4001234567" matches the
     * last rule; "12" fails because it is shorter than 3.
     */
    private boolean isNotificationSMS(String formatted)
    {
        int len = formatted.length();
        char []chars = formatted.toCharArray();
        // Every prefix test requires at least 3 characters, so very short numbers fall through to
        // the later checks.
        if ((len >= 3 && formatted.startsWith("9")) || (len >= 3 && formatted.startsWith("10")) || (len >= 3 && formatted.startsWith("11")) 
                || (len >= 3 && formatted.startsWith("12")) || (len >= 3 && formatted.startsWith("16"))|| (len >= 3 && formatted.startsWith("179")) || formatted.equals("13800138000"))
        {
            return true;
        }
        else if (len >= 8 && chars[1] == '0' && chars[2] == '0')
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Opens the web search page with the given page type. It starts nothing while
     * NEED_COPY_WEBPAGE is set. The caller's context is preferred, with the SDK context used when
     * it is null.
     */
    private void launchYellowPage(Context context, int type)
    {
    	if(TLog.DBG)
    		Log.e(TAG, "launchYellowPage type:" + type);
    	
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("type", String.valueOf(type));
        	UmengDataCollect.onEvent(mContext, "ACTION_LAUNCH_YELLOWPAGE", data);
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
        	Map<String, Object> data = new HashMap<String, Object>();
        	data.put("type", String.valueOf(type));
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_LAUNCH_YELLOWPAGE", 
                                      data);
        }
        
        // This flag blocks every page-launching method in the class. While it is set, the call
        // returns after logging.
        if(PrefUtil.getKeyBoolean("NEED_COPY_WEBPAGE"))
        {
            Log.e(TAG, "webpage not copyed");
        }
        else
        {
            // The Intent is built against mContext, but it is started from whichever context is
            // chosen below.
            Intent intent = new Intent(mContext, CTWebSearchPageActivity.class);
            intent.putExtra("type", type);
    
            if(context != null)
            {
                // FLAG_ACTIVITY_NEW_TASK is added unless the context is an Activity and
                // ENABLE_NEW_TASK is false. Android requires that flag when starting an activity
                // from a non-Activity context.
                if ((context instanceof Activity) && !PrefUtil.getKeyBoolean("ENABLE_NEW_TASK"))
                {
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            else
            {
                if ((mContext instanceof Activity) && !PrefUtil.getKeyBoolean("ENABLE_NEW_TASK"))
                {
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Copies the page line by line into tmp_<name>, replacing one exact viewport tag, then deletes
     * the original and renames the copy into its place. It returns true once the copy is written,
     * because the delete and rename results are not consulted. Any I/O error returns false and
     * leaves the original in place.
     */
    final boolean modifyWebPage(String fileName)
    {
        BufferedReader reader = null;
        BufferedWriter writer = null;

        try
        {
            File source = new File(mDataPath + File.separator + "webpages_online", fileName);
            File target = new File(mDataPath + File.separator + "webpages_online", "tmp_" + fileName);
            reader = new BufferedReader(new FileReader(source));
            writer = new BufferedWriter(new FileWriter(target));

            String line;
            while((line = reader.readLine()) != null)
            {
                // The whole line is replaced, not just the tag, so any other markup on that line
                // is lost. Lines are written back with "\n" endings whatever their original
                // endings were.
                if(line.contains("<meta name=\"viewport\" content=\"target-densitydpi=high-dpi, user-scalable=0, width=device-width\"/>"))
                    line = "<meta name=\"viewport\" content=\"target-densitydpi=high-dpi,initial-scale=.66667, user-scalable=0, width=device-width\"/>";

                writer.write(line);
                writer.write("\n");
            }
            writer.flush();

            source.delete();
            target.renameTo(source);

            return true;

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(reader != null)
                    reader.close();
                if(writer != null)
                    writer.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Static and usable before initialize. It marks HasOnResumed in the multi-process "core_pref"
     * preferences, and starts DexUpdater when ENABLE_SYSTEM_DIALER_OVERLAY is set there.
     */
    public static void onResume(Context context)
    {
        Log.e(TAG, "onResume");
        
        // MODE_MULTI_PROCESS is used so other processes reading core_pref see these flags.
        SharedPreferences pref = context.getSharedPreferences("core_pref", Context.MODE_MULTI_PROCESS);
        if (pref != null)
        {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("HasOnResumed", true);
            editor.apply();

            if(pref.getBoolean("ENABLE_SYSTEM_DIALER_OVERLAY", false))
            {
                DexUpdater.launch(context);
            }
        }
    }
    
    /**
     * Marks HasOnSelectTab in core_pref and, when data sending is on, records a throttled usage
     * entry and flushes the recorder right away.
     */
    public static void onSelectTab(Context context)
    {
    	if(TLog.DBG)
    		Log.e(TAG, "onSelectTab");
    	
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }
        
        SharedPreferences pref = context.getSharedPreferences("core_pref", Context.MODE_MULTI_PROCESS);
        if (pref != null)
        {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("HasOnSelectTab", true);
            editor.apply();
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
        	Map<String, Object> data = new HashMap<String, Object>();
        	UsageRecorderUtils.Strategy st = new UsageRecorderUtils.Strategy();
        	st.netSwitch = true;
        	// 24 * 60 * 60 * 1000 = 86,400,000 ms. This interval and the stored last record time
        	// go into the strategy that the recorder receives.
        	st.checkIntervalTime = 24 * 60 * 60 * 1000; //24H
        	st.lastRecordTime = PrefUtil.getKeyLong("TYPE_API_USAGE_ACTION_SELECT_TAB");
        	UsageRecorderUtils.record(st, "TYPE_API_USAGE", "ACTION_SELECT_TAB", data);
        	// send flushes the queued records now instead of waiting for another trigger.
        	UsageRecorderUtils.send();
        }
    }

    /**
     * Looks up each number through CallerCacheUtil and returns an array whose positions match the
     * input. Null entries stay null. It returns null when the SDK is not ready, the array is null,
     * there is no SIM, the SIM is not Chinese, or the loader is missing.
     */
    private CallerIdDetail[] queryCallerIdDetail(final String []number, final int flags, int callerIdSource, final IDownloadCallback callback)
    {
        if(TLog.DBG)
            Log.e(TAG, "queryCallerId");

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }

        // The SIM gate relies on initSimInfo having been called with real values. After the
        // constructor's own empty call, this check always fails.
        if(number == null || noSim || !isChinaSim)
        {
            Log.e(TAG, "wrong param");
            return null;
        }

        // The network permission prompt is shown only while the device reports a usable network.
        if (NetworkUtil.isNetworkAvailable(mContext))
        {
            PermissionQueryDialog.startDialogNetQuery(mContext);
        }

        if (PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("numbers", Arrays.toString(number));
            UmengDataCollect.onEvent(mContext, "ACTION_SEARCH_CALLER_ID_DETAIL", data);
        }

        if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("numbers", Arrays.toString(number));
            UsageRecorderUtils.Strategy st = new UsageRecorderUtils.Strategy();
            // Unlike onSelectTab, the network switch here follows the background-task setting
            // instead of being forced on.
            st.netSwitch = NetworkAccessUtil.isBackgroundTaskForceOpenSwitch();
            st.checkIntervalTime = 24 * 60 * 60 * 1000; //24H
            st.lastRecordTime = PrefUtil.getKeyLong("TYPE_API_USAGE_ACTION_SEARCH_CALLER_ID_DETAIL");
            UsageRecorderUtils.record(st, "TYPE_API_USAGE", "ACTION_SEARCH_CALLER_ID_DETAIL", data);
        }

        // ret is assigned only after the loop completes. A throw part-way through therefore
        // returns null, not a partly filled array.
        CallerIdDetail[] ret = null;
        try
        {
            if(mDexLoader != null)
            {
                // The results array is allocated to the input length, so the caller can index it
                // with the same positions as the number array.
                CallerIdDetail[] results = new CallerIdDetail[number.length];
                for(int idx = 0; idx < number.length; ++idx)
                {
                    if (number[idx] != null)
                    {
                        // Spaces are removed before lookup. For example, "010 1234 5678" is
                        // queried as "01012345678".
                        results[idx] = CallerCacheUtil.queryCallerIdDetail(number[idx].replaceAll(" ", ""), 
                                                                           flags,
                                                                           callerIdSource, 
                                                                           callback);
                    }
                }

                // This log line reads results[0] only when the array has a non-null first entry.
                if (results.length > 0 && results[0] != null)
                    TLog.e("joewu", "source is: " + results[0].getSource());
                ret = results;
            }
            else
            {
                Log.e(TAG, "mDexLoader is null");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Maps the input type to an engine type, checks and normalizes the query, asks TEngine, and
     * then filters the hits into SearchResult objects. It returns null when the SDK is not ready,
     * the query is empty, a phone-pad query is invalid, the engine is not running, or the engine
     * returns null.
     */
    private List queryYellowPage(String query, int type, String category)
    {
		if(TLog.DBG)
			TLog.e(TAG, "queryYellowPage: " + query + " " + type);

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }

        // Type mapping: SEARCH_TYPE_QWERTY becomes 2, SEARCH_TYPE_PHONEPAD becomes 1, 2 becomes 8,
        // and anything else falls back to 2.
        int yp_type = 2;
        switch(type)
        {
            case SEARCH_TYPE_QWERTY:
                yp_type = 2;
                break;

            case SEARCH_TYPE_PHONEPAD:
                yp_type = 1;
                break;

            case 2:
                yp_type = 8;
                break;
        default:
        	yp_type = 2;
        	break;
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("query", query);

            data.put("type", String.valueOf(type));
            UmengDataCollect.onEvent(mContext, "ACTION_SEARCH_YELLOWPAGE", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("query", query);

        	data.put("type", String.valueOf(type));
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_SEARCH_YELLOWPAGE", 
                                      data);
        }
		

        // The empty-query check comes after the analytics calls, so an empty query is still
        // recorded.
        if(query == null || query.length() == 0)
        {
            return null;
        }

        // Only queries without Chinese characters are stripped of spaces and lower-cased. Example:
        // "Pizza Hut" becomes "pizzahut", while a query with any Chinese character is left
        // untouched.
        if(!hasChinese(query))
        {
            query = query.replace(" ", "");
            query = query.toLowerCase();
        }

        // A phone-pad query must contain only digits, and the exact query "400" is refused. "40a"
        // returns null from the digit loop.
        if(yp_type == 1)
        {
            if(query.equals("400"))
            {
                return null;
            }

            int length = query.length();
            for(int i = 0; i < length; i++)
            {
                if(!Character.isDigit(query.charAt(i)))
                {
                    return null;
                }
            }
        }

        List results = null;
        if(TEngine.isInitialized())
        {
        	// An empty category means -1. A non-numeric category makes Integer.valueOf throw
        	// NumberFormatException, which this method does not catch.
        	int cat = -1;
        	if (!TextUtils.isEmpty(category)) {
        		cat = Integer.valueOf(category);
        	}
            results = TEngine.getInst().queryYellowPage(query, yp_type, cat);
        }

        if(results == null)
        {
        	return null;
        }

        // Null entries are skipped. Each kept result is cast to YellowPageResult when wrapped, so
        // the engine must return that type.
        final List ret = new ArrayList();
        for(Object result: results)
        {
        	if(result != null)
        	{
                ISearchResult ypr = (ISearchResult)result;
                String alt = ypr.getAlt();
                // Phone-pad hits with no alternate text are dropped.
                if((yp_type == 1) && (alt == null || TextUtils.isEmpty(alt)))
                {
                	continue;
                }
                
                // Drops hits whose 9-slot hit info marks only an alias match, in slots 4 to 6,
                // where the matched span is shorter or longer than the alias itself. Example:
                // alias "abcd", hi[5]=0 and hi[6]=3 gives 3 ≠ 4, so the hit is skipped. With
                // hi[6]=4 it would be kept.
                int[] hi = ypr.getYPHitInfo();
                if((hi.length == 9) && (hi[0] == -1) && (hi[1] == -1) && (hi[2] == -1) && (hi[3] == -1)
                    && (hi[4] != -1) && (hi[5] != -1) && (hi[6] != -1) && (hi[7] == -1) && (hi[8] == -1)
                    && (hi[6] - hi[5] != ypr.getAlias()[hi[4]].length()))
                {
                    continue;
                }
                
                ret.add(new SearchResult((YellowPageResult)result));
        	}
        }

        return ret;
    }

    /**
     * Registers four receivers on the application context, so they stay registered regardless of
     * the lifetime of the context passed in. Each instance is stored in a field for
     * unregisterReceiver.
     */
    private void registerReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daltedex.fenritro_oem_module.AUTO_UPDATE");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mAutoUpdateListener = new AutoUpdateListener(mDataPath, mDexLoader);
        // This listener receives the AUTO_UPDATE alarm broadcasts set up by addCheckUpdate.
        mContext.getApplicationContext().registerReceiver(mAutoUpdateListener, intentFilter);
            
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(DownloadNotificationManager.DownloadNotification.ACTION_NOTIFICATION[0]);
        intentFilter2.addAction(DownloadNotificationManager.DownloadNotification.ACTION_NOTIFICATION[1]);
        intentFilter2.addCategory(Intent.CATEGORY_DEFAULT);
        mDownloadReceiver = new DownloadReceiver();
        mContext.getApplicationContext().registerReceiver(mDownloadReceiver, intentFilter2);

        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter3.addCategory(Intent.CATEGORY_DEFAULT);
        mConnectivityChangeReceiver = new ConnectivityChangeReceiver(mDexLoader);
        mContext.getApplicationContext().registerReceiver(mConnectivityChangeReceiver, intentFilter3);

        // The call-state receiver listens for the standard outgoing-call and phone-state actions
        // plus several vendor-specific variants.
        IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction("android.intent.action.NEW_OUTGOING_CALL");
        intentFilter4.addAction("android.intent.action.DUAL_PHONE_STATE");
        intentFilter4.addAction("android.intent.action.PHONE_STATE");
        intentFilter4.addAction("android.intent.action.PHONE_STATE_2");
        intentFilter4.addAction("com.daltedex.fenritro.action.PHONE_STATE");
        intentFilter4.addCategory(Intent.CATEGORY_DEFAULT);
        mCallStateReceiver = new CallStateReceiver();
        mContext.getApplicationContext().registerReceiver(mCallStateReceiver, intentFilter4);
    }
    
    
    /**
     * A no-op when addCheckUpdate never ran, because mAlarmManager is then null.
     */
    private void removeCheckUpdate()
    {
           if(mAlarmManager != null)
           {
               mAlarmManager.cancel(mPendingIntent);
           }
    }

    /**
     * Exceptions are swallowed one by one, so a receiver that was already unregistered does not
     * stop the others from being removed.
     */
    private void unregisterReceiver()
    {
        if(null != mAutoUpdateListener)
        {
            try
            {
                mContext.getApplicationContext().unregisterReceiver(mAutoUpdateListener);
            }
            catch(Exception e)
            {
            }
        }

        if(null != mDownloadReceiver)
        {
            try
            {
                mContext.getApplicationContext().unregisterReceiver(mDownloadReceiver);
            }
            catch(Exception e)
            {
            }
        }

        if(null != mConnectivityChangeReceiver)
        {
            try
            {
                mContext.getApplicationContext().unregisterReceiver(mConnectivityChangeReceiver);
            }
            catch(Exception e)
            {
            }
        }

        if(null != mCallStateReceiver)
        {
            try
            {
                mContext.getApplicationContext().unregisterReceiver(mCallStateReceiver);
            }
            catch(Exception e)
            {
            }
        }
    }

    /**********************************************************************************/
    /********************************* OEM Related API　*******************************/
    /**********************************************************************************/
    public CTUrl createCTUrl(String url)
    {
        // Returns null when the SDK is not initialized or the loader is missing. Otherwise the
        // loader builds the CTUrl from the string.
        CTUrl url2 = null;
        if(TLog.DBG)
            Log.e(TAG, "createCTUrl");

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return url2;
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("url", url);
            UmengDataCollect.onEvent(mContext, "ACTION_CREATE_URL", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("url", url);
            UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_CREATE_URL", 
                                      data);
        }

        if(mDexLoader != null)
            url2 = mDexLoader.createCTUrl(url);
        else
            Log.e(TAG, "mDexLoader is null");

        return url2;
    }

    /**
     * Returns null for a null activity, for a pending NEED_COPY_WEBPAGE, or when the loader is
     * missing. The permission step below can still run even if the loader is missing.
     */
    public CTWebView createCTWebViewForTab(Activity activity, View containerView, int id, ICTWebViewListener listener)
    {
        CTWebView wv = null;
        if(TLog.DBG)
            Log.e(TAG, "createCTWebViewForTab");

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return wv;
        }

        if(activity == null)
        {
            Log.e(TAG, "wrong param");
            return wv;
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
        	UmengDataCollect.onEvent(mContext, "ACTION_CREATE_WEBVIEW_FOR_TAB");
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_CREATE_WEBVIEW_FOR_TAB", 
                                      data);
        }
        
        if(PrefUtil.getKeyBoolean("NEED_COPY_WEBPAGE"))
        {
            Log.e(TAG, "webpage not copyed");
        }
        else
        {
            if(mDexLoader != null)
            {
                // The final true is passed to the loader as given. This class does not read it.
                wv = mDexLoader.createCTWebView(activity, containerView, id, listener, true);
            }
            else
            {
                Log.e(TAG, "mDexLoader is null");
            }

            // When network access is off and permission querying is on, the user is asked for
            // network access for the cloud home page right after the view is created.
            if(!PrefUtil.getKeyBoolean("ENABLE_NETWORK_ACCESS") && PrefUtil.getKeyBoolean("ENABLE_PERMISSION_QUERY"))
            {
                String homePageUrl = WebSearchUrlString.getCloudHomePageUrl();
                PermissionQueryDialog.startNetQuery(activity, homePageUrl);
            }
        }

        return wv;
    }

    /**
     * There is no isInitialized check. The loader is asked to locate first, then the view is built
     * only when TouchLifeManager is running, and null is returned otherwise.
     */
    public AbsInteractiveView createInteractiveView(Context context, TouchLifeListener listener)
    {
        LocationUtil.locate(mDexLoader);
        AbsInteractiveView ret = null;
        if(TouchLifeManager.isInitialized())
        {
            TouchLifeManager.getInstance().addListener(listener);
            ret = TouchLifeManager.getInstance().createView("touchlife_index_oem", context);
        }

        // The same permission gate as the tab web view, but here it shows the dialog form of the
        // query.
        if(!PrefUtil.getKeyBoolean("ENABLE_NETWORK_ACCESS") && PrefUtil.getKeyBoolean("ENABLE_PERMISSION_QUERY"))
        {
            PermissionQueryDialog.startDialogNetQuery(context);
        }

        return ret;
    }

    /**
     * Public so the host can release touch-life on its own. deinitialize also calls it.
     */
    public void deinitTouchLife() 
    {
        if(TouchLifeManager.isInitialized())
            TouchLifeManager.getInstance().release();
    }
    
    /**
     * Does nothing unless an instance exists. It records the teardown, cancels the alarm and
     * receivers, clears the two UI flags, and stops each service. sInstance is cleared last, so
     * guarded methods keep working until then.
     */
    public void deinitialize()
    {
    	if(TLog.DBG)
    		Log.e(TAG, "deinitialize");
    	
        if(sInstance != null)
        {
            if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
            {
            	UmengDataCollect.onPause(mContext);
            }
            
            if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
            {
            	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                          "ACTION_DEINITIALIZE", 
                                          new HashMap<String, Object>());
            }
            
            // The alarm and receivers go first, so no update or call-state broadcast arrives while
            // services are being torn down.
            removeCheckUpdate();
            unregisterReceiver();
            
            // These resets go through PrefUtil, so they must come before deinitTools closes it.
            PrefUtil.setKey("HasOnResumed", false);
            PrefUtil.setKey("HasOnSelectTab", false);
            
            // Service order: UI and SMS pieces, then yellow page, the native engine and dex, and
            // finally the shared tools and life service.
            deinitTouchLife();
            deinitVisualKeyboard();
            deinitSms();
            deinitNoah();
            deinitYellowPage();
            deinitNative();
            deinitDex();
            deinitTools();
            deinitLifeService();
            
            sInstance = null;
        }
    }

    /**
     * Ignores a null view. Destruction is delegated to the loader that created the view.
     */
    public void destroyCTWebViewForTab(CTWebView wv)
    {
        if(TLog.DBG)
            Log.e(TAG, "destroyCTWebViewForTab");

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }

        if(wv == null)
        {
            Log.e(TAG, "wrong param");
            return;
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
        	UmengDataCollect.onEvent(mContext, "ACTION_DESTROY_WEBVIEW_FOR_TAB");
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_DESTROY_WEBVIEW_FOR_TAB", 
                                      data);
        }
        
        if(mDexLoader != null)
            mDexLoader.destroyCTWebView(wv);
        else
            Log.e(TAG, "mDexLoader is null");
    }

    /**
     * Normalizes a non-empty sender number through PhoneNumber and passes it to SmsManager. Null
     * or empty numbers pass through unchanged. It returns null when the SDK is not ready or SMS
     * init was skipped.
     */
    public SmsType filterSMS(String msg, String sourceNumber, String scAddress)
    {   
    	if(TLog.DBG)
    		TLog.e(TAG, "filterSMS: " + msg + " " + sourceNumber + " " + scAddress);
    	
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("message", msg);
            data.put("sourceNumber", sourceNumber);
            data.put("messageCenter", scAddress);
            UmengDataCollect.onEvent(mContext, "ACTION_FILTER_SMS", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("message", msg);

            data.put("sourceNumber", sourceNumber);
            data.put("messageCenter", scAddress);
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_FILTER_SMS", 
                                      data);
        }

        String normalized = sourceNumber;
        if(!TextUtils.isEmpty(sourceNumber))
        {
            normalized = new PhoneNumber(sourceNumber, true).getNormalized();
        }
        if(TLog.DBG)
            TLog.e("nick", "sourceNumber " + sourceNumber + " " + normalized + " " + normalized);

        // SmsManager runs only if INIT_SMS was set at start, so null is also the normal result
        // when that preference is off.
        if(SmsManager.isInitialized())
        {
            return SmsManager.getInstance().filterSMS(msg, normalized, scAddress);
        }
        else
        {
            Log.e(TAG, "SmsManager has not been initialized");
        }

        return null;
    }

    /**
     * Returns null once the SDK is deinitialized, even though the field still holds the
     * downloader.
     */
    public CityDataDownloader getCityDataDownloader()
    {
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }

    	return mCityDataDownloader;
    }
    
    /**
     * Same guard as getCityDataDownloader.
     */
    public CityDataManager getCityDataManager()
    {
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }
    	
    	return mCityDataManager;
    }

    /**
     * Unlike the manager getters, the plain getters below have no initialization guard.
     */
    public Context getContext()
    {
    	return mContext;
    }
    
    public String getDataPath()
    {
    	return mDataPath;
    }
    
    public ICoreLoader getDexLoader()
    {
    	return mDexLoader;
    }
    
    public String getLoginClassName()
    {
    	return mLoginClassName;
    }

   /**
    * Returns the attributed city for a number, or null when the SDK is not ready, there is no SIM,
    * or the number is null. The analytics events are recorded before the null check.
    */
   public String getPhoneAttriCity(String phoneNumber)
    {
		if(TLog.DBG)
			TLog.e(TAG, "getPhoneAttriCity: " + phoneNumber);

		if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }

		// Attribution is refused only when there is no SIM. A non-Chinese SIM is still allowed
		// here, unlike caller ID lookups.
		if (noSim)
		{
		    Log.e(TAG, "no sim!");
		    return null;
		}

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("number", phoneNumber);
            UmengDataCollect.onEvent(mContext, "ACTION_GET_PHONE_ATTR", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("number", phoneNumber);
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_GET_PHONE_ATTR", 
                                      data);
        }
    	
        if(phoneNumber == null)
        {
            Log.e(TAG, "number is null");
            return null;
        }
        
        // The second argument true is passed to PhoneNumber as given. The same form is used in
        // each PhoneNumber construction in this class.
        PhoneNumber number = new PhoneNumber(phoneNumber, true);
        String city = number.getAttrCity();
        
    	if(TLog.DBG)
    		TLog.e(TAG, "getPhoneAttriCity: " + city);
        
        return city;
    }

    /**
     * Prefers the extended attribute found by normalized number and falls back to the basic one.
     * It records the same ACTION_GET_PHONE_ATTR event as getPhoneAttriCity.
     */
    public String getPhoneAttribute(String phoneNumber)
    {
		if(TLog.DBG)
			TLog.e(TAG, "getPhoneAttribute: " + phoneNumber);

		if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }

		if (noSim)
		{
		    Log.e(TAG, "no sim!");
		    return null;
		}

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("number", phoneNumber);
            UmengDataCollect.onEvent(mContext, "ACTION_GET_PHONE_ATTR", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("number", phoneNumber);
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_GET_PHONE_ATTR", 
                                      data);
        }
    	
        if(phoneNumber == null)
        {
            Log.e(TAG, "number is null");
            return null;
        }
        
        PhoneNumber number = new PhoneNumber(phoneNumber, true);
        String attr = number.getAttr();
        
        if(TLog.DBG)
            TLog.e(TAG, "getPhoneAttribute: " + attr);
        
        // The extended lookup uses the normalized number, not the raw input. A non-empty result
        // replaces the basic attribute entirely.
        String attrEx = mPhoneNumberAttrEx.getPhoneAttributeEx(number.getNormalized());
        if(TLog.DBG)
            TLog.e(TAG, "getPhoneAttributeEx: " + attrEx);
        
        if(!TextUtils.isEmpty(attrEx))
        	return attrEx;
        
        return attr;
    }
    
    /**
     * Same guard as the other manager getters.
     */
    public SettingsManager getSettingsManager()
    {
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }
    	
    	return mSettingsManager;
    }
    
    /**
     * Same guard as the other manager getters.
     */
    public SmsDataDownloader getSmsDataDownloader()
    {
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }
        
        return mSmsDataDownloader;
    }

    /**
     * Returns null unless the visual keyboard was started. When data sending is on, it records the
     * number, its attribute, the device model and the OS release, then flushes at once.
     */
    public View getVisualKeyboardView(String number, IDialCallback listener)
    {
        View ret = null;
        if(VisualKeyboardManager.isInitialized())
        {
            if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
            {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("number", number);
                // The attribute lookup records its own ACTION_GET_PHONE_ATTR usage event, so each
                // call here produces two records.
                data.put("attr", getInstance().getPhoneAttribute(number));
                data.put("phone", android.os.Build.MODEL);
                data.put("system", android.os.Build.VERSION.RELEASE);
                UsageRecorderUtils.record("TYPE_API_USAGE",
                        "ACTION_ENTER_VISUALKEYBOARD",
                        data);
                UsageRecorderUtils.send();
            }

            ret = VisualKeyboardManager.getInstance().getVisualKeyboardView(number, listener);
        }
         
        return ret;
    }

    /**
     * Delegates to WebSearchManager after recording usage. It returns null only when the SDK is
     * not initialized.
     */
    public List getWebCities()
    {
    	if(TLog.DBG)
    		Log.e(TAG, "getWebCities ");
    	
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_GET_WEBCITIES", 
                                      data);
        }
    	
        return mWebSearchManager.getWebCities();
    }
    
    /**
     * Reads the stored version code straight from PrefUtil, without an initialization guard.
     */
    public int getYPJsonVersion()
    {
        return PrefUtil.getKeyInt("yp_json_version_code");
    }

    /**
     * False whenever the visual keyboard was not started.
     */
    public boolean hasVisualKeyboardView(String number)
    {
        if(VisualKeyboardManager.isInitialized())
            return VisualKeyboardManager.getInstance().hasVisualKeyboardView(number);
        
        return false;
    }

    /**
     * Returns false when the loader is missing. Otherwise the answer comes from the loader.
     */
    public boolean isWXAppInstalled()
    {
        if(TLog.DBG)
        {
            TLog.e(TAG, "isWXAppInstalled");
        }
        if(null != mDexLoader)
        {
            return mDexLoader.isWXAppInstalled();
        }
        else
        {
            Log.e(TAG, "mPhoneService is null");
            return false;
        }
    }

    /**
     * Same pattern as isWXAppInstalled.
     */
    public boolean isWXPaySupported()
    {
        if(TLog.DBG)
        {
            TLog.e(TAG, "isWXPaySupported");
        }
        if(null != mDexLoader)
        {
            return mDexLoader.isWXPaySupported();
        }
        else
        {
            Log.e(TAG, "mPhoneService is null");
            return false;
        }
    }

    /**
     * Opens the given URL in the web search page, choosing the context and task flag the same way
     * launchYellowPage does. The start goes through the permission dialog helper.
     */
    public void launchUrl(Context context, CTUrl url)
    {
		if(TLog.DBG)
			Log.e(TAG, "launchUrl url:" + url.toString());
		
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("url", url.toString());
        	UmengDataCollect.onEvent(mContext, "ACTION_LAUNCH_URL", data);
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
        	Map<String, Object> data = new HashMap<String, Object>();
        	data.put("url", url.toString());
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_LAUNCH_URL", 
                                      data);
        }
        
        Intent intent = new Intent(mContext, CTWebSearchPageActivity.class);
        intent.putExtra("url", url.toString());
        
        if(context != null)
        {
            // NEW_TASK is added unless the context is an Activity and ENABLE_NEW_TASK is false.
            if ((context instanceof Activity) && !PrefUtil.getKeyBoolean("ENABLE_NEW_TASK"))
            {
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // startIntentWithNetQuery receives the intent, so any network permission step happens
            // together with the launch instead of before it.
            PermissionQueryDialog.startIntentWithNetQuery(context, intent);
        }
        else
        {
            if ((mContext instanceof Activity) && !PrefUtil.getKeyBoolean("ENABLE_NEW_TASK"))
            {
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            PermissionQueryDialog.startIntentWithNetQuery(mContext, intent);
        }
    }

    /**
     * <p>Passes the tracking info to the core loader, then does {@link #launchUrl(Context, CTUrl)}</p>
     * @param context Current context
     * @param source URL to be launched
     * @param fullSrc tracking info
     * @param adapterId tracked action
     */
    public void launchUrl(Context context, CTUrl source, String fullSrc, int adapterId)
    {
        if (TLog.DBG)
        {
            Log.e(TAG, "launchUrl url:" + source.toString()
                    + " " + adapterId);
        }

        // This calls the loader directly rather than trackUserBehavior, so no analytics event is
        // recorded and an empty fullSrc is not rejected here.
        if (mDexLoader != null)
        {
            mDexLoader.trackUserBehavior(fullSrc, adapterId);
        }

        launchUrl(context, source);
    }

    /**
     * Launches page type 0.
     */
    public void launchYellowPage(Context context)
    {
        launchYellowPage(context, 0);
    }
    
    /**
     * Records only the analytics event, with no usage record, then delegates to
     * LifeServiceManager. It does not check NEED_COPY_WEBPAGE.
     */
    public void launchYellowPageCategory(Context context, int type)
    {
		if(TLog.DBG)
			Log.e(TAG, "launchYellowPageCategory category:" + type);
        
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("category", String.valueOf(type));
            UmengDataCollect.onEvent(mContext, "ACTION_LAUNCH_YELLOWPAGE_CATEGORY", data);
        }
        
        LifeServiceManager.getInstance().launchYellowPageCategory(context, type);
	}
    
    /**
     * The same as the two-argument form, with the extra bundle passed along to LifeServiceManager.
     */
    public void launchYellowPageCategory(Context context, int cateType, Bundle extra)
    {
		if(TLog.DBG)
			Log.e(TAG, "launchYellowPageCategory category:" + cateType);
        
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("category", String.valueOf(cateType));
            UmengDataCollect.onEvent(mContext, "ACTION_LAUNCH_YELLOWPAGE_CATEGORY", data);
        }
        
        LifeServiceManager.getInstance().launchYellowPageCategory(context, cateType, extra);
	}

    /**
     * Stores the number under detail_tag in loader storage, then opens the web search page with
     * type 4. Nothing opens while NEED_COPY_WEBPAGE is set or the loader is missing.
     */
    public void launchYellowPageDetail(Context context, String number)
    {
        if(TLog.DBG)
            Log.e(TAG, "launchYellowPageDetail");

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            UmengDataCollect.onEvent(mContext, "ACTION_LAUNCH_YELLOWPAGE_DETAIL", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            UsageRecorderUtils.record("TYPE_API_USAGE",
                                      "ACTION_LAUNCH_YELLOWPAGE_DETAIL",
                                      data);
        }

        if(PrefUtil.getKeyBoolean("NEED_COPY_WEBPAGE"))
        {
            Log.e(TAG, "webpage not copyed");
        }
        else if(mDexLoader != null)
        {
            // The value is "phone=" plus the number. A null number is stored as the text
            // "phone=null".
            mDexLoader.storageSetItem("detail_tag", "phone=" + number);

            Intent intent = new Intent(mContext, CTWebSearchPageActivity.class);
            intent.putExtra("type", 4);

            if(context != null)
            {
                if ((context instanceof Activity) && !PrefUtil.getKeyBoolean("ENABLE_NEW_TASK"))
                {
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            else
            {
                if ((mContext instanceof Activity) && !PrefUtil.getKeyBoolean("ENABLE_NEW_TASK"))
                {
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        }
        else
        {
            Log.e(TAG, "mDexLoader is null");
        }
    }
    
    /**
     * Same as the two-argument form with a null keyword.
     */
    public void launchYellowPageQuery(Context context)
    {
		if(TLog.DBG)
            Log.e(TAG, "launchYellowPageQuery");
        
        launchYellowPageQuery(context, null);
    }

    /**
     * Opens the life-service search activity with type 3 and the keyword, which may be null. The
     * context and flag choice follow launchYellowPage.
     */
    public void launchYellowPageQuery(Context context, String keyword)
    {
    	if(TLog.DBG)
            Log.e(TAG, "launchYellowPageQuery " + keyword);
        
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            UmengDataCollect.onEvent(mContext, "ACTION_LAUNCH_YELLOWPAGE_QUERY", data);
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
        	Map<String, Object> data = new HashMap<String, Object>();
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_LAUNCH_YELLOWPAGE_QUERY", 
                                      data);
        }
        
        if(PrefUtil.getKeyBoolean("NEED_COPY_WEBPAGE"))
        {
            Log.e(TAG, "webpage not copyed");
        }
        else
        {
            Intent intent = new Intent(mContext, CTLifeServiceSearchActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("query", keyword);
            
            if(context != null)
            {
                if ((context instanceof Activity) && !PrefUtil.getKeyBoolean("ENABLE_NEW_TASK"))
                {
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            else
            {
                if ((mContext instanceof Activity) && !PrefUtil.getKeyBoolean("ENABLE_NEW_TASK"))
                {
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Sends the classification online only when the loader exists and the SIM is Chinese. The
     * local database is updated in every case that gets past the guards.
     */
    public void markCallerClassify(String number, String name)
    {
        if(TLog.DBG)
            Log.e(TAG, "markCallerClassify: " + number + " " + name);

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }

        if(TextUtils.isEmpty(number))
        {
            Log.e(TAG, "wrong param");
            return;
        }

        if (NetworkUtil.isNetworkAvailable(mContext))
        {
            PermissionQueryDialog.startDialogNetQuery(mContext);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("number", number);
            data.put("classify", name);
            UmengDataCollect.onEvent(mContext, "ACTION_MARK_CALLER_CLASSIFY", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("number", number);

            data.put("classify", name);
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_MARK_CALLER_CLASSIFY", 
                                      data);
        }

        if(mDexLoader != null && isChinaSim)
        {
            mDexLoader.markCallerClassify(number, name);

        }
        else
        {
            Log.e(TAG, "mDexLoader is null");
        }
        // This local write runs even when the online mark was skipped, so local lookups reflect
        // the mark regardless of SIM.
        CallerCacheUtil.markCallerClassify2Db(number, name);
    }
    
    /**
     * Same flow as markCallerClassify, but for a name.
     */
    public void markCallerName(String number, String name)
    {
    	if(TLog.DBG)
    		Log.e(TAG, "markCallerName: " + number + " " + name);
        
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }
        
        if(TextUtils.isEmpty(number))
        {
            Log.e(TAG, "wrong param");
            return;
        }

        if (NetworkUtil.isNetworkAvailable(mContext))
        {
            PermissionQueryDialog.startDialogNetQuery(mContext);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("number", number);
        	data.put("name", name);
            UmengDataCollect.onEvent(mContext, "ACTION_MARK_CALLER_NAME", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
        	Map<String, Object> data = new HashMap<String, Object>();
        	data.put("name", name);
        	data.put("number", number);
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_MARK_CALLER_NAME", 
                                      data);
        }

        if(mDexLoader != null && isChinaSim)
            mDexLoader.markCallerName(number, name);
        else
            Log.e(TAG, "mDexLoader is null");
        
        CallerCacheUtil.markCallerName2Db(number, name);
    }

    /**
     * Uses the default strategy and no download callback.
     */
    public CallerIdDetail[] queryCallerIdDetail(final String []number, final int flags)
    {
        return queryCallerIdDetail(number, flags, CALLERID_QUERY_STRATEGY_DEFAULT, null);
    }
    
    /**
     * Like the two-argument form but with an explicit strategy, and still no callback.
     */
    public CallerIdDetail[] queryCallerIdDetail(final String []number, final int flags, int callerIdSource)
    {
    	return queryCallerIdDetail(number, flags, callerIdSource, null);
    }
    
    /**
     * Passes 0, the value of CALLERID_QUERY_STRATEGY_DEFAULT, as the flags argument.
     */
    public CallerIdDetailEx[] queryCallerIdDetailEx(final String []number)
    {
    	return queryCallerIdDetailEx(number, CALLERID_QUERY_STRATEGY_DEFAULT);
    }
    
    /**
     * Mirrors the private queryCallerIdDetail, using the Ex cache lookup and no strategy or
     * callback. A positional array is returned, or null on any guard failure or thrown error.
     */
    public CallerIdDetailEx[] queryCallerIdDetailEx(final String []number, final int flags)
    {
        if(TLog.DBG)
            Log.e(TAG, "queryCallerIdEx");

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }

        if(number == null || noSim || !isChinaSim)
        {
            Log.e(TAG, "wrong param");
            return null;
        }

        // Unlike the non-Ex path, the permission prompt here is shown without first checking
        // network availability.
        PermissionQueryDialog.startDialogNetQuery(mContext);

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("numbers", Arrays.toString(number));
            UmengDataCollect.onEvent(mContext, "ACTION_SEARCH_CALLER_ID_DETAIL_EX", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("numbers", Arrays.toString(number));
            UsageRecorderUtils.Strategy st = new UsageRecorderUtils.Strategy();
        	st.netSwitch = NetworkAccessUtil.isBackgroundTaskForceOpenSwitch();
        	st.checkIntervalTime = 24 * 60 * 60 * 1000; //24H
        	st.lastRecordTime = PrefUtil.getKeyLong("TYPE_API_USAGE_ACTION_SEARCH_CALLER_ID_DETAIL_EX");
            UsageRecorderUtils.record(st, "TYPE_API_USAGE", "ACTION_SEARCH_CALLER_ID_DETAIL_EX", data);
        }
        
        CallerIdDetailEx[] ret = null;
        try
        {
            if(mDexLoader != null)
            {
                CallerIdDetailEx[] results = new CallerIdDetailEx[number.length];
                for(int idx = 0; idx < number.length; ++idx)
                {
                    if (number[idx] != null)
                    {
                        // Spaces are stripped as in queryCallerIdDetail, and null entries stay
                        // null in the result.
                        results[idx] = CallerCacheUtil.queryCallerIdDetailEx(number[idx].replaceAll(" ", ""), flags);
                    }
                }
                ret = results;
            }
            else
            {
                Log.e(TAG, "mDexLoader is null");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Numbers shorter than 6 characters return null without a request. Longer ones are queried
     * with the fixed mode "new_query".
     */
    public ExpressDetail queryExpressDetail(String expressNo, String expressCompany)
    {
        if(expressNo.length() < 6)
            return null;            

        return LifeServiceRequestParser.queryExpressDetail2("new_query", expressCompany, expressNo);
    }
    
    /**
     * Returns null when the SDK is not ready, the number is empty, or the loader is missing. The
     * analytics payloads store the phone number under the key "type" and the extras JSON under
     * "params".
     */
    public JSONObject queryGrade(String phoneNumber, JSONObject extras)
    {
    	if(TLog.DBG)
    		Log.e(TAG, "queryGrade " + phoneNumber);
    	
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }
        
        if(TextUtils.isEmpty(phoneNumber))
        {
            Log.e(TAG, "wrong param");
            return null;
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>(1);
            data.put("type", phoneNumber);
            data.put("params", extras.toString());
            UmengDataCollect.onEvent(mContext, "ACTION_SEARCH_GRADE", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
        	Map<String, Object> data = new HashMap<String, Object>();
            data.put("type", phoneNumber);
            data.put("params", extras.toString());
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
           							  "ACTION_SEARCH_GRADE", 
           							  data);
        }
        
        if(mDexLoader != null)
        	return mDexLoader.queryGrade(phoneNumber, extras);
        else
        	Log.e(TAG, "mDexLoader is null");
    	
        return null;
    }

    /**
     * Delegates straight to LifeServiceRequestParser after optional usage recording. The keyword
     * is not validated.
     */
    public List queryKeywordTips(String keyword) 
    {
    	if(TLog.DBG)
    		Log.e(TAG, "getKeywordTips " + keyword);
    	
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
        	Map<String, Object> data = new HashMap<String, Object>();
        	data.put("keyword", keyword);
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_GET_KEYWORDTIPS", 
                                      data);
        }
    	
        return LifeServiceRequestParser.queryKeywordTips(keyword);
    }

    /**
     * Reads only the local marked-caller cache, with no loader or network call. Empty numbers
     * return null.
     */
    public CallerIdDetail queryMarkedCallerIdDetail(String number)
    {
        if(TLog.DBG)
            Log.e(TAG, "queryMarkedCallerId: " + number);

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }

        if(TextUtils.isEmpty(number))
        {
            Log.e(TAG, "wrong param");
            return null;
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("number", number);
            UmengDataCollect.onEvent(mContext, "ACTION_SEARCH_MARKED_CALLER_ID_DETAIL", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("number", number);
            UsageRecorderUtils.record("TYPE_API_USAGE",
                                      "ACTION_SEARCH_MARKED_CALLER_ID_DETAIL", 
                                      data);
        }
        
        return CallerCacheUtil.queryMarkedCallerIdDetail(number);
    }
    
    /**
     * Builds an SMS sender card: the engine's caller ID text plus an optional shop logo. It
     * returns null when the SDK is not ready, the number is empty or foreign, or there is neither
     * caller ID text nor a notification-style number.
     */
    public SMSCallerIdDetail querySMSCallerId(String sourceNumber)
    {
    	if(TLog.DBG)
    		Log.e(TAG, "querySMSCallerId");
    	
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("number", sourceNumber);
            UmengDataCollect.onEvent(mContext, "ACTION_SEARCH_CALLER_ID_SMS", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("number", sourceNumber);
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_SEARCH_CALLER_ID_SMS", 
                                      data);
        }

        if(sourceNumber == null || sourceNumber.length() == 0)
        {
            return null;
        }
        
        // International numbers are accepted only with the +86 prefix. For example, "+4412345"
        // returns null, while "+8612345" and "12345" continue.
        if(!sourceNumber.startsWith("+86") && sourceNumber.startsWith("+"))
        {
            return null;
        }
     
        PhoneNumber pn = new PhoneNumber(sourceNumber, true);
        String normalized = pn.getNormalized();
        // isNotificationSMS receives the format-4 form of the number, while the engine lookup and
        // logo map use the normalized form.
        String formatedNum = pn.getFormatted(4);
        if(TLog.DBG)
            TLog.e("nick", "normalized " + sourceNumber + " " + normalized + " " + formatedNum);
        boolean notificationSMS = isNotificationSMS(formatedNum);
        String CallerIdText = null;
        // With the native engine not running, the text stays null, and only notification-style
        // numbers produce a result.
        if(TEngine.isInitialized())
            CallerIdText = TEngine.getInst().getSMSCallerIdResult(normalized);
        if(TLog.DBG)
    	    TLog.e("nick", "SMS callerid result: " + CallerIdText);
        
        if (CallerIdText == null && notificationSMS == false)
        {
            return null;
        }
        
        String filePath = null;
        String fileName = null;
        // The logo name comes from the shared smsCallerIdMap, keyed by normalized number. fileName
        // is set whenever the key exists, but filePath only when the file is actually under
        // shop_logo.
        if (CallerCacheUtil.smsCallerIdMap != null)
        {
            if (CallerCacheUtil.smsCallerIdMap.containsKey(normalized))
            {
                fileName = "YELLOWPAGE_" + CallerCacheUtil.smsCallerIdMap.get(normalized) + ".jpg";
                File file = new File(DalteDexPhoneService.getInstance().getDataPath(), "shop_logo");
                File logo = new File(file, fileName);
                if (logo.exists())
                {
                    filePath = logo.getAbsolutePath();
                }
            }
        }
        SMSCallerIdDetail detail = new SMSCallerIdDetail(sourceNumber, CallerIdText, fileName, filePath);
        return detail;
    }

    /**
     * Synchronized, so searches through this instance run one at a time. It returns the parser's
     * result directly.
     */
    public synchronized List queryWebSearchResult(String key, String city, int pageNumber, int pageSize, double lon, double lat)
    {
    	if(TLog.DBG)
    		Log.e(TAG, "webSearchByKeyword " + key + " " + city);
    	
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
        	Map<String, Object> data = new HashMap<String, Object>();
        	data.put("keyword", key);
        	data.put("cityName", city);
        	data.put("index", pageNumber);
        	data.put("count", pageSize);
        	data.put("longitude", lon);
        	data.put("latitude", lat);
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_WEBSEARCH", 
                                      data);
        }
    	
        return LifeServiceRequestParser.queryWebSearchResult(key, city, pageNumber, pageSize, lon, lat);
    }
    
    /**
     * Delegates to the parser after recording usage. The usage record leaves out the id.
     */
    public WebShopDetail queryWebShopDetail(String ypid)
    {
    	if(TLog.DBG)
    		Log.e(TAG, "getWebShopDetails");
    	
    	if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return null;
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
        	Map<String, Object> data = new HashMap<String, Object>();
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_GET_WEBSHOPDETAIL", 
                                      data);
        }
    	
        return LifeServiceRequestParser.queryWebShopDetail(ypid);
    }

    /**
     * Defaults to phone-pad mode, so non-digit keys return null.
     */
    public List queryYellowPage(String key)
    {
        return queryYellowPage(key, SEARCH_TYPE_PHONEPAD, null);
    }

    /**
     * No category filter is applied.
     */
    public List queryYellowPage(String key, int type)
    {
        return queryYellowPage(key, type, null);
    }
    
    /**
     * Prompts for network permission when online, records the report, and forwards the raw number
     * to the loader. Unlike filterSMS, the number is not normalized first.
     */
    public void reportFaultySMS(String msg, String sourceNumber, String scAddress)
    {
    	if(TLog.DBG)
    		Log.e(TAG, "reportFaultySMS: " + msg + " " + sourceNumber + " " + scAddress);
    	
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }

        if (NetworkUtil.isNetworkAvailable(mContext))
        {
            PermissionQueryDialog.startDialogNetQuery(mContext);
        }
        
        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("message", msg);
            data.put("sourceNumber", sourceNumber);
            data.put("messageCenter", scAddress);
            UmengDataCollect.onEvent(mContext, "ACTION_REPORT_SMS", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("message", msg);

            data.put("sourceNumber", sourceNumber);
            data.put("messageCenter", scAddress);
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_REPORT_SMS", 
                                      data);
        }

        if(mDexLoader != null)
        {
            mDexLoader.reportFaultySMS(msg, sourceNumber, scAddress);
        }
        else
        {
            Log.e(TAG, "mDexLoader is null");
        }
    }

    /**
     * Sets a static callback in CheckVersionUtils. It needs no instance state and has no
     * initialization guard.
     */
    public void setIYPJSonDownloadCallback(IYPJSonDownloadCallback callback)
    {
    	CheckVersionUtils.setIYPJSonDownloadCallback(callback);
    }
    
    /**
     * Writes the city, the address and a GPS pair into loader storage, skipping empty strings.
     * Coordinates are longs, so fractions are lost; for example (121, 31) is stored as "[121,31]".
     */
    public void setLocation(String city, String address, long longitude, long latitude)
    {
    	if(TLog.DBG)
    		Log.e(TAG, "setLocation");
    	
    	if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }
        
        if(mDexLoader == null)
        {
            Log.e(TAG, "mDexLoader is null");
            return;
        }

        if(!TextUtils.isEmpty(city))
        	mDexLoader.storageSetItem("native_param_city", city);
        
        if(!TextUtils.isEmpty(address))
        	mDexLoader.storageSetItem("native_param_addr", address);
        
    	// The pair is stored only when both values are above zero. Zero or negative coordinates
    	// leave any earlier value in place.
    	if(longitude > 0 && latitude > 0)
    	{
            JSONArray gps = new JSONArray();
            gps.put(longitude).put(latitude);
            mDexLoader.storageSetItem("location_param_gps", gps.toString());
    	}
    }

    /**
     * No guard, so the value can be set even before initialize or after deinitialize.
     */
    public void setLoginClassName(String loginClassName)
    {
    	mLoginClassName = loginClassName;
    }
    
    /**
     * Forwards the message to the loader, and only logs when the loader is missing.
     */
    public void shareMessage(String message)
    {
        if(TLog.DBG)
    		TLog.e(TAG, "shareMessage:" + message);

        if(null != mDexLoader)
        {
            mDexLoader.shareMessage(message);
        }
        else
        {
            Log.e(TAG, "mPhoneService is null");
        }
    }
    
    /**
     * The test hooks below pass straight through to TestAPI. Only this one gives it the context,
     * data path and loader.
     */
    public void test(String param)
    {
    	TestAPI.test(mContext, mDataPath, param, mDexLoader);
    }
    
    public boolean testGetBoolean(String key)
    {
    	return TestAPI.testGetBoolean(key);
    }

    public int testGetInt(String key) 
    {
    	return TestAPI.testGetInt(key);
    }

    public String testGetString(String key) 
    {
    	return TestAPI.testGetString(key);
    }

    public void testSetBoolean(String key, boolean value) 
    {
    	TestAPI.testSetBoolean(key, value);
    }

    public void testSetInt(String key, int value)
    {
    	TestAPI.testSetInt(key, value);
    }

    public void testSetString(String key, String value)
    {
    	TestAPI.testSetString(key, value);
    }

    /**
     * Rejects an empty fullSrc, records the event when the flags allow, then forwards it to the
     * loader.
     */
    public void trackUserBehavior(String fullSrc, int adapterId)
    {
        if(TLog.DBG)
            Log.e(TAG, "trackUserBehavior");

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }

        if(TextUtils.isEmpty(fullSrc))
        {
            Log.e(TAG, "wrong param");
            return;
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("trackingInfo", fullSrc);
            data.put("action", String.valueOf(adapterId));
            UmengDataCollect.onEvent(mContext, "ACTION_TRACK_USER_BEHAVIOR", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("trackingInfo", fullSrc);
            data.put("action", String.valueOf(adapterId));
            UsageRecorderUtils.record("TYPE_API_USAGE",
                                      "ACTION_TRACK_USER_BEHAVIOR",
                                      data);
        }

        if(mDexLoader != null)
        {
            mDexLoader.trackUserBehavior(fullSrc, adapterId);
        }
        else
        {
            Log.e(TAG, "mDexLoader is null");
        }
    }

    /**
     * Returns the loader's answer. It returns false when the SDK is not ready, the loader is
     * missing, or the SIM is not Chinese.
     */
    public boolean ugcSurveyResult(String number, String classifyText, String userinput, boolean isModify)
    {
        if(TLog.DBG)
            Log.e(TAG, "ugcSurveyResult: " + classifyText + " " + userinput);
         
        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return false;
        }

        if (NetworkUtil.isNetworkAvailable(mContext))
        {
            PermissionQueryDialog.startDialogNetQuery(mContext);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
        	data.put("number", number);
            // In both payloads, classifyText is stored under "name" and userinput under
            // "classify".
            data.put("name", classifyText);
            data.put("classify", userinput);
            data.put("correct", Boolean.toString(isModify));
            UmengDataCollect.onEvent(mContext, "ACTION_UGC_SURVEY_RESULT", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
        	data.put("number", number);
            data.put("name", classifyText);

            data.put("classify", userinput);
            data.put("correct", Boolean.toString(isModify));
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_UGC_SURVEY_RESULT", 
                                      data);
        }

        boolean ret = false;
        if(mDexLoader != null && isChinaSim)
        {
            ret = mDexLoader.ugcSurveyResult(number, classifyText, userinput, isModify);
        }
        else
        {
            Log.e(TAG, "mDexLoader is null");
        }

        return ret;
    }

    /**
     * Same split as markCallerName: the online unmark needs a Chinese SIM, and the local cache
     * entry is removed regardless.
     */
    public void unMarkCaller(String number)
    {
        if(TLog.DBG)
            Log.e(TAG, "unMarkCaller: " + number);

        if(!isInitialized())
        {
            Log.e(TAG, "sdk not initialized!");
            return;
        }

        if(TextUtils.isEmpty(number))
        {
            Log.e(TAG, "wrong param");
            return;
        }

        if (NetworkUtil.isNetworkAvailable(mContext))
        {
            PermissionQueryDialog.startDialogNetQuery(mContext);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_UMENG"))
        {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("number", number);
            UmengDataCollect.onEvent(mContext, "ACTION_UNMARK_CALLER", data);
        }

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
        {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("number", number);
        	UsageRecorderUtils.record("TYPE_API_USAGE", 
                                      "ACTION_UNMARK_CALLER", 
                                      data);
        }

        if(mDexLoader != null && isChinaSim)
        {
            mDexLoader.unMarkCaller(number);
        }
        else
        {
            Log.e(TAG, "mDexLoader is null");
        }
        CallerCacheUtil.unmarkCaller(number);
    }

    /**
     * Forwards both values to the loader unchanged.
     */
    public void weixinPay(String pay_info, String package_name)
    {
        if(TLog.DBG)
    		TLog.e(TAG, "weixinPay params:" + pay_info + "finishHint:" + package_name);

        if(null != mDexLoader)
        {
            mDexLoader.weixinPay(pay_info, package_name);
        }
        else
        {
            Log.e(TAG, "mPhoneService is null");
        }
    }
     
}
