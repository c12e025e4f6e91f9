/*
 * Connects a host-side loader interface to a phone-service engine. initialize reads a
 * gzip-compressed system config and then a plain JSON config into PrefUtil preferences, builds a
 * PhoneService and copies web settings into LocalStorage. Most other methods check that the engine
 * exists, log, and forward the call; queryCallerId also converts the engine's caller-ID records
 * into this module's element classes. Preference getters and setters go through PrefUtil and only
 * act once it is initialized. Shared state is the context, two maps filled while parsing and three
 * receivers on the application context, and initialize must run before any call that uses mContext
 * or mPhoneService.
 */
package com.daltedex.fenritro_oem_module.dex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.daltedex.phoneservice.AbsAdvertisement;
import com.daltedex.phoneservice.AbsCallerIdDetail;
import com.daltedex.phoneservice.AbsExtraService;
import com.daltedex.phoneservice.AbsGrade;
import com.daltedex.phoneservice.AbsPromotionInfo;
import com.daltedex.phoneservice.AbsSurveyInfo;
import com.daltedex.phoneservice.CTUrl;
import com.daltedex.phoneservice.CTWebView;
import com.daltedex.phoneservice.ICTWebViewListener;
import com.daltedex.phoneservice.PhoneService;
import com.daltedex.phoneservice.netservice.ConnChangeReceiver;
import com.daltedex.phoneservice.netservice.PreferenceReceiver;
import com.daltedex.phoneservice.netservice.UDPListUpdateReceiver;
import com.daltedex.phoneservice.webview.LocalStorage;
import com.daltedex.fenritro.communication.IAIDLCallback;
import com.daltedex.fenritro.communication.ICallerIdDetail;
import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro.communication.IJavascriptCallback;
import com.daltedex.fenritro.communication.ILocationCallback;
import com.daltedex.fenritro.communication.ILocationInfo;
import com.daltedex.fenritro.communication.INavigateCallback;
import com.daltedex.fenritro.communication.IUseageCallback;
import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.fenritro_oem_module.dex.element.Advertisement;
import com.daltedex.fenritro_oem_module.dex.element.CallerIdDetail;
import com.daltedex.fenritro_oem_module.dex.element.ExtraService;
import com.daltedex.fenritro_oem_module.dex.element.Grade;
import com.daltedex.fenritro_oem_module.dex.element.LocationInfo2;
import com.daltedex.fenritro_oem_module.dex.element.PromotionInfo;
import com.daltedex.fenritro_oem_module.dex.element.SurveyInfo;
import com.daltedex.utils.FileUtil;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.UtilsHelper;
import com.daltedex.utils.debug.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * fenritro-dex<->phone-service
 */
public class DexSDK implements ICoreLoader {

    /**
     * Context given to initialize. Receivers are registered and unregistered on its application
     * context, and storageSetItem uses it to send broadcasts.
     */
    private Context mContext;
    /**
     * Set only at the end of a fully successful initialize and cleared by deinitialize. While
     * true, initialize returns at once without parsing again.
     */
    private boolean isInitialized;
    /**
     * Engine that most calls are forwarded to. It stays null until initialize gets past both
     * config parses, so the null checks in the forwarding methods cover calls made before a
     * successful start.
     */
    private PhoneService mPhoneService;

    /**
     * Listens for ACTION_PREFERENCE broadcasts, including the ones storageSetItem sends.
     * Registered in initialize and unregistered in deinitialize.
     */
    private PreferenceReceiver mPreferenceReceiver;
    /**
     * Raw map of web settings collected by saveConfig, which only puts the webpage_liststyle entry
     * here. initialize copies it into LocalStorage once the engine is up, and creates the map
     * before parsing because saveConfig writes into it.
     */
    private HashMap mWebConfig;
    /**
     * Raw map from an original category title to its replacement. It is filled from the
     * category_titles array and read by getCustomizedTitle.
     */
    private HashMap mCustomizedTitles;

    /**
     * Both receivers are created and registered by registerPhoneServiceReceiver, not by
     * initialize.
     */
    private ConnChangeReceiver mConnChangeReceiver;
    private UDPListUpdateReceiver mUDPListUpdateReceiver;

    private String TAG = "DexSDK";

    /**
     * Name of the gzip-compressed config that is looked up first under the directory passed to
     * initialize, with a conditional assets fallback.
     */
    private static final String SYSTEM_CONFIG_FILENAME = "system_config";

    /**
     * Key names as they appear in the config JSON files.
     */
    private static final String CONFIG_OEM_NAME = "oem_name";
    private static final String CONFIG_PLATFORM = "platform";
    private static final String CONFIG_APP_KEY = "app_key";
    private static final String CONFIG_APP_SECRET = "app_secret";

    private static final String CONFIG_CDN = "cdn";

    private static final String CONFIG_DUALSIM = "dualsim";
    private static final String CONFIG_WEBPAGE_ANIMATION = "webpage_animation";

    private static final String CONFIG_BAIDU_LOC = "baidu_loc";
    private static final String CONFIG_GOOGLE_LOC = "google_loc";
    private static final String CONFIG_NETWORK_ACCESS = "network_access";
    private static final String CONFIG_NETWORKACCESS_CHECK = "networkaccess_check";
    private static final String CONFIG_CHECK_INTERVAL = "check_interval";
    private static final String CONFIG_NEED_COPY_WEBPAGE = "need_copy_webpage";
    private static final String CONFIG_NEED_MODIFY_WEBPAGE = "need_modify_webpage";
    private static final String CONFIG_ALL_INTERNAL_LINK = "all_internal_link";
    private static final String CONFIG_CALLERID_LRU = "callerid_lru";
    private static final String CONFIG_CALLERID_DB = "callerid_db";
    private static final String CONFIG_DEX_CHECK_STRATEGY = "dex_check_strategy";
    private static final String CONFIG_DEX_CHECK_INTERVAL = "dex_check_interval";
    private static final String CONFIG_DEX_UPDATE = "dex_update";
    private static final String CONFIG_DEX_VERSION_CODE = "dex_version_code";
    private static final String CONFIG_ACTIONMENU = "actionmenu";
    private static final String CONFIG_MULTIPROCESS = "multiprocess";
    private static final String CONFIG_CRASH_MAIL = "crash_mail";
    private static final String CONFIG_YP_JSON_VERSION_CODE = "yp_json_version_code";
    private static final String CONFIG_SMS_MODEL_VERSION_CODE = "sms_model_version_code";
    private static final String CONFIG_SMS_MODEL_CHECK_STRATEGY = "sms_model_check_strategy";
    private static final String CONFIG_SMS_MODEL_CHECK_INTERVAL = "sms_model_check_interval";
    private static final String CONFIG_SMS_FILTER_VERSION_CODE = "sms_filter_version_code";
    private static final String CONFIG_SDK_VERSION_CODE = "sdk_version_code";
    private static final String CONFIG_AES = "aes";
    private static final String CONFIG_PKGLIST_CHECK_STRATEGY = "pkglist_check_strategy";
    private static final String CONFIG_PKGLIST_CHECK_INTERVAL = "pkglist_check_interval";
    private static final String CONFIG_PKGLIST_UPDATE = "pkglist_update";
    private static final String CONFIG_UDPLIST_CHECK_STRATEGY = "udplist_check_strategy";
    private static final String CONFIG_UDPLIST_CHECK_INTERVAL = "udplist_check_interval";
    private static final String CONFIG_UDPLIST_UPDATE = "udplist_update";
    private static final String CONFIG_CITYDATA_CHECK_STRATEGY = "citydata_check_strategy";
    private static final String CONFIG_CITYDATA_CHECK_INTERVAL = "citydata_check_interval";
    private static final String CONFIG_CITYDATA_UPDATE = "citydata_update";
    private static final String CONFIG_SM_AUTHORITY = "sm_authority";
    private static final String CONFIG_SMS_UPDATE = "sms_update";
    private static final String CONFIG_SMS_YP = "sms_yp";
    private static final String CONFIG_UDP = "udp";
    private static final String CONFIG_UMENG = "umeng";
    private static final String CONFIG_SHARESDK = "sharesdk";
    private static final String CONFIG_ASSETS = "assets";
    private static final String CONFIG_HARDWARE_ACCELERATE = "hardware_accelerate";
    private static final String CONFIG_LOGO_DOWNLOAD = "logo_download";
    private static final String CONFIG_LOOP = "loop";
    private static final String CONFIG_ACTIONBAR = "actionbar";
    private static final String CONFIG_INDEX_OPERATION = "index_operation";

    private static final String CONFIG_LOCATION = "location";
    private static final String CONFIG_LOCATION_ADDRESS = "location_address";
    private static final String CONFIG_LOCATION_CITY = "location_city";
    private static final String CONFIG_LOCATION_LATITUDE = "location_latitude";
    private static final String CONFIG_LOCATION_LONGITUDE = "location_longitude";

    private static final String CONFIG_SYSTEM_DIALER_EVENT = "system_dialer_event";
    private static final String CONFIG_SYSTEM_DIALER_OVERLAY = "system_dialer_overlay";

    private static final String CONFIG_PERMISSION_QUERY = "permission_query";

    private static final String CONFIG_DEBUG_LOCATION = "debug_location";
    private static final String CONFIG_TEST_SERVER = "test_server";
    private static final String CONFIG_TEST_SERVER_PORT = "test_server_port";
    private static final String CONFIG_ONLINE_SERVER = "online_server";
    private static final String CONFIG_VISUAL_KEYBOARD = "visual_keyboard";
    private static final String CONFIG_ON_RESUME = "on_resume";
    private static final String CONFIG_ON_SELECT_TAB = "on_select_tab";
    private static final String CONFIG_PRESENTATION = "presentation";
    private static final String CONFIG_COUNTRY_ISO = "country_iso";
    private static final String CONFIG_DEBUG_PROXY = "debug_proxy";
    private static final String CONFIG_DEBUG_SERVER = "debug_server";
    private static final String CONFIG_DATA_SEND_INTERVAL = "data_send_interval";
    private static final String CONFIG_DATA_SEND_STRATEGY = "data_send_strategy";
    private static final String CONFIG_COMMAND_SEND_STRATEGY = "command_send_strategy";

    private static final String CONFIG_DATA_SEND = "data_send";
    private static final String CONFIG_COMMAND_SEND = "command_send";
    private static final String CONFIG_CALLLOG_SEND = "calllog_send";
    private static final String CONFIG_CONTACT_SEND = "contact_send";

    private static final String CONFIG_DEBUG_QUIETDAYS = "debug_quietdays";
    private static final String CONFIG_CRASH_SDCARD = "crash_sdcard";
    private static final String CONFIG_DEBUG_LOG = "debug_log";
    private static final String CONFIG_DEBUG_LOG_ALL = "debug_log_all";

    private static final String CONFIG_PHONE_ATTR_UPDATE = "phone_attr_update";
    private static final String CONFIG_PHONE_ATTR_CHECK_INTERVAL = "phone_attr_check_interval";
    private static final String CONFIG_PHONE_ATTR_CHECK_STRATEGY = "phone_attr_check_strategy";
    private static final String CONFIG_PHONE_ATTR_VERSION_CODE = "phone_attr_version_code";

    private static final String CONFIG_WEBPAGE_UPDATE = "webpage_update";
    private static final String CONFIG_WEBPAGE_TIMER = "webpage_timer";

    private static final String CONFIG_BAIDU_LOC_VERSION = "baidu_loc_version";

    private static final String CONFIG_WEBPAGE_LISTSTYLE = "webpage_liststyle";
    private static final String CONFIG_CATEGORY_TITLES = "category_titles";

    private static final String CONFIG_WEBPAGE_NAME = "webpage_name";
    private static final String CONFIG_FIRSTPAGE_HOMEUP = "firstpage_homeup";
    private static final String CONFIG_WEBPAGE_PROGRESS = "webpage_progress";
    private static final String CONFIG_WEBPAGE_BRAND = "webpage_brand";
    private static final String CONFIG_WEBPAGE_LOCATION_CALLBACK = "webpage_location_callback";
    private static final String CONFIG_WEBPAGE_LOCATION_CALLBACK_RELOAD = "webpage_location_callback_reload";

    /**
     * Name of the plain JSON config that is read after the system config, from the same directory
     * or from assets.
     */
    private static final String CONFIG_FILENAME = "config";

    /**
     * Decides whether a network action may run, based on a strategy preference. A value of 1
     * allows it on any network, 0 allows it only while NetUtil reports Wi-Fi, and any other value
     * refuses it. For example, with CALLER_QUERY_STRATEGY stored as 0 and the device on mobile
     * data the result is false, and with nothing stored the default 1 gives true. Returns false
     * without reading anything if PrefUtil is not initialized.
     */
    private boolean canOnline(String key, int defValue) {
        boolean ret = false;
        if (!PrefUtil.isInitialized()) {
            Log.e(TAG, "PrefUtil has not been initialized");
        } else {
            // The default applies only when nothing is stored under the key.
            int strategy = PrefUtil.getKeyInt(key, defValue);
            if (TLog.DBG) {
                TLog.e(TAG, key + ": " + strategy);
            }
            if (strategy == 1 || (strategy == 0 && NetUtil.isWifi())) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Does nothing; all setup happens in initialize, so a new instance is unusable until that call
     * succeeds.
     */
    public DexSDK() {

    }

    /**
     * Reads the plain JSON config, preferring a file named config under filePath and falling back
     * to the app's assets, then stores its values through saveConfig. It runs after
     * parseSystemConfigFile, so a key found in both files ends up with this file's value, except
     * the write-once keys that saveConfig skips once present. A FileNotFoundException, as when the
     * assets copy is also missing, is ignored and the result stays true; other IO errors and JSON
     * errors return false.
     */
    private boolean parseConfigFile(Context context, String filePath) {
        InputStream is = null;
        ByteArrayOutputStream os = null;
        boolean ret = true;
        try {
            File configFile = new File(filePath, CONFIG_FILENAME);
            // A file under filePath takes priority over the bundled asset of the same name.
            if (configFile.exists()) {
                is = new FileInputStream(configFile);
            }

            if (is == null) {
                is = context.getAssets().open(CONFIG_FILENAME);
            }

            // The whole file is buffered in memory and decoded with the platform default charset
            // before parsing.
            os = new ByteArrayOutputStream();
            FileUtil.copyFile(is, os);
            String contentJson = new String(os.toByteArray());
            JSONObject json = new JSONObject(contentJson);

            // Values are written key by key, so a JSONException part way through leaves the
            // earlier keys stored even though the method then returns false.
            saveConfig(json);
            if (TLog.DBG) {
                TLog.e("nick", "parseConfigFile success");
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } catch (JSONException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            // Closing happens in finally, so the success path and every failure path release the
            // file or asset stream.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Reads system_config, which holds gzip-compressed JSON, and stores its values through
     * saveConfig. Unlike parseConfigFile, the result starts false and becomes true only after a
     * successful save, so a missing file with no allowed asset fallback makes initialize fail.
     * Every exception, including non-IO ones thrown while decompressing or parsing, is logged and
     * makes the result false.
     */
    private boolean parseSystemConfigFile(Context context, String filePath) {
        InputStream is = null;
        ByteArrayOutputStream os = null;
        boolean ret = false;
        try {
            File systemConfigFile = new File(filePath, SYSTEM_CONFIG_FILENAME);
            if (systemConfigFile.exists()) {
                is = new FileInputStream(systemConfigFile);
            } else {
                Log.e("nick", "system config not exist: " + filePath);
            }
            // The asset fallback depends on ENABLE_ASSETS, which saveConfig sets from the assets
            // key. The file being read here cannot enable its own fallback, so this path is taken
            // only when the preference was already true before this parse.
            if (is == null && PrefUtil.getKeyBoolean("ENABLE_ASSETS", false)) { //assets控制开关
                is = context.getAssets().open(SYSTEM_CONFIG_FILENAME);
            }
            if (is != null) {
                is = new GZIPInputStream(is);
                os = new ByteArrayOutputStream();
                FileUtil.copyFile(is, os);
                String contentJson = new String(os.toByteArray());
                JSONObject json = new JSONObject(contentJson);

                saveConfig(json);
                Log.e("nick", "parseSystemConfigFile success");
                ret = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret = false;
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } catch (JSONException e) {
            e.printStackTrace();
            ret = false;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        Log.e(TAG, "parse sysconfig: " + ret);
        return ret;
    }

    /**
     * Copies the recognized keys of a parsed config into PrefUtil under preference names, and
     * web-related entries into mWebConfig and mCustomizedTitles. Keys missing from the JSON leave
     * the existing preference untouched, so a partial config overrides only what it mentions. The
     * org.json getters throw JSONException on a value of the wrong kind, which stops the method at
     * that key.
     */
    private void saveConfig(JSONObject json) throws JSONException {

        // The first five entries, and network_access further down, are written only when the
        // preference does not exist yet. Whichever config stores them first keeps its value and
        // later parses cannot change it; for example, a channel_code in system_config wins over
        // one in config.
        if (json.has("channel_code") && !PrefUtil.containsKey("CHANNEL_CODE")) {
            PrefUtil.setKey("CHANNEL_CODE", json.getString("channel_code"));
        }
        if (json.has("new_task") && !PrefUtil.containsKey("ENABLE_NEW_TASK")) {
            PrefUtil.setKey("ENABLE_NEW_TASK", json.getBoolean("new_task"));
        }
        if (json.has("init_native") && !PrefUtil.containsKey("INIT_NATIVE")) {
            PrefUtil.setKey("INIT_NATIVE", json.getBoolean("init_native"));
        }
        if (json.has("init_yellowpage") && !PrefUtil.containsKey("INIT_YELLOWPAGE")) {
            PrefUtil.setKey("INIT_YELLOWPAGE", json.getBoolean("init_yellowpage"));
        }
        if (json.has("init_sms") && !PrefUtil.containsKey("INIT_SMS")) {
            PrefUtil.setKey("INIT_SMS", json.getBoolean("init_sms"));
        }
        // From here on most entries overwrite any earlier value, so config, which is parsed
        // second, takes precedence over system_config for these.
        if (json.has("debug_log")) {
            PrefUtil.setKey("ENABLE_DEBUG_LOG", json.getBoolean("debug_log"));
        }
        if (json.has("debug_log_all")) {
            PrefUtil.setKey("ENABLE_DEBUG_LOG_ALL", json.getBoolean("debug_log_all"));
        }
        if (json.has("debug_server")) {
            PrefUtil.setKey("ENABLE_DEBUG_SERVER", json.getBoolean("debug_server"));
        }
        if (json.has("debug_proxy")) {
            PrefUtil.setKey("ENABLE_DEBUG_PROXY", json.getBoolean("debug_proxy"));
        }
        if (json.has("online_server")) {
            PrefUtil.setKey("ENABLE_ONLINE_SERVER", json.getBoolean("online_server"));
        }

        if (json.has("debug_location")) {
            PrefUtil.setKey("ENABLE_DEBUG_LOCATION", json.getBoolean("debug_location"));
        }

        if (json.has("debug_quietdays")) {
            PrefUtil.setKey("ENABLE_DEBUG_QUIETDAYS", json.getBoolean("debug_quietdays"));
        }

        if (json.has("pkglist_update")) {
            PrefUtil.setKey("ENABLE_PKGLIST_UPDATE", json.getBoolean("pkglist_update"));
        }

        // Stored under a lowercase preference name; code that reads it must use exactly this
        // spelling.
        if (json.has("udplist_update")) {
            PrefUtil.setKey("enable_udplist_update", json.getBoolean("udplist_update"));
        }

        if (json.has("citydata_update")) {
            PrefUtil.setKey("ENABLE_CITYDATA_UPDATE", json.getBoolean("citydata_update"));
        }

        if (json.has("sms_update")) {
            PrefUtil.setKey("ENABLE_SMS_UPDATE", json.getBoolean("sms_update"));
        }

        if (json.has("dex_update")) {
            PrefUtil.setKey("ENABLE_DEX_UPDATE", json.getBoolean("dex_update"));
        }

        if (json.has("phone_attr_update")) {
            PrefUtil.setKey("ENABLE_PHONE_ATTR_UPDATE", json.getBoolean("phone_attr_update"));
        }

        if (json.has("webpage_update")) {
            PrefUtil.setKey("ENABLE_WEBPAGE_UPDATE", json.getBoolean("webpage_update"));
        }

        if (json.has("umeng")) {
            PrefUtil.setKey("ENABLE_UMENG", json.getBoolean("umeng"));
        }

        if (json.has("udp")) {
            PrefUtil.setKey("ENABLE_UDP", json.getBoolean("udp"));
        }

        if (json.has("sharesdk")) {
            PrefUtil.setKey("ENABLE_SHARESDK", json.getBoolean("sharesdk"));
        }

        // ENABLE_ASSETS controls whether parseSystemConfigFile may fall back to the bundled
        // system_config on a later parse.
        if (json.has("assets")) {
            PrefUtil.setKey("ENABLE_ASSETS", json.getBoolean("assets"));
        }

        if (json.has("location")) {
            PrefUtil.setKey("ENABLE_LOCATION", json.getBoolean("location"));
        }
        if (json.has("visual_keyboard")) {
            PrefUtil.setKey("ENABLE_VISUAL_KEYBOARD", json.getBoolean("visual_keyboard"));
        }

        if (json.has("dualsim")) {
            PrefUtil.setKey("ENABLE_DUALSIM_ADAPTER", json.getBoolean("dualsim"));
        }

        if (json.has("on_resume")) {
            PrefUtil.setKey("ENABLE_ON_RESUME", json.getBoolean("on_resume"));
        }

        if (json.has("on_select_tab")) {
            PrefUtil.setKey("ENABLE_ON_SELECT_TAB", json.getBoolean("on_select_tab"));
        }

        if (json.has("system_dialer_event")) {
            PrefUtil.setKey("ENABLE_SYSTEM_DIALER_EVENT", json.getBoolean("system_dialer_event"));
        }

        if (json.has("system_dialer_overlay")) {
            PrefUtil.setKey("ENABLE_SYSTEM_DIALER_OVERLAY", json.getBoolean("system_dialer_overlay"));
        }

        if (json.has("logo_download")) {
            PrefUtil.setKey("ENABLE_LOGO_DOWNLOAD", json.getBoolean("logo_download"));
        }

        if (json.has("actionbar")) {
            PrefUtil.setKey("ENABLE_ACTIONBAR", json.getBoolean("actionbar"));
        }

        if (json.has("actionmenu")) {
            PrefUtil.setKey("ENABLE_ACTIONMENU", json.getBoolean("actionmenu"));
        }

        if (json.has("multiprocess")) {
            PrefUtil.setKey("ENABLE_MULTIPROCESS", json.getBoolean("multiprocess"));
        }

        if (json.has("presentation")) {
            PrefUtil.setKey("ENABLE_PRESENTATION", json.getBoolean("presentation"));
        }

        if (json.has("aes")) {
            PrefUtil.setKey("ENABLE_AES", json.getBoolean("aes"));
        }

        if (json.has("cdn")) {
            PrefUtil.setKey("ENABLE_CDN", json.getBoolean("cdn"));
        }

        if (json.has("hardware_accelerate")) {
            PrefUtil.setKey("ENABLE_HARDWARE_ACCELERATE", json.getBoolean("hardware_accelerate"));
        }

        if (json.has("baidu_loc")) {
            PrefUtil.setKey("ENABLE_BAIDU_LOC", json.getBoolean("baidu_loc"));
        }

        if (json.has("google_loc")) {
            PrefUtil.setKey("ENABLE_GOOGLE_LOC", json.getBoolean("google_loc"));
        }

        if (json.has("loop")) {
            PrefUtil.setKey("ENABLE_LOOP", json.getBoolean("loop"));
        }

        if (json.has("crash_sdcard")) {
            PrefUtil.setKey("ENABLE_CRASH_SDCARD", json.getBoolean("crash_sdcard"));
        }

        if (json.has("crash_mail")) {
            PrefUtil.setKey("ENABLE_CRASH_MAIL", json.getBoolean("crash_mail"));
        }

        if (json.has("all_internal_link")) {
            PrefUtil.setKey("ENABLE_ALL_INTERNAL_LINK", json.getBoolean("all_internal_link"));
        }

        if (json.has("index_operation")) {
            PrefUtil.setKey("ENABLE_INDEX_OPERATION", json.getBoolean("index_operation"));
        }

        if (json.has("data_send")) {
            PrefUtil.setKey("ENABLE_DATA_SEND", json.getBoolean("data_send"));
        }

        if (json.has("command_send")) {
            PrefUtil.setKey("ENABLE_COMMAND_SEND", json.getBoolean("command_send"));
        }

        if (json.has("calllog_send")) {
            PrefUtil.setKey("ENABLE_CALLLOG_SEND", json.getBoolean("calllog_send"));
        }

        if (json.has("contact_send")) {
            PrefUtil.setKey("ENABLE_CONTACT_SEND", json.getBoolean("contact_send"));
        }

        if (json.has("callerid_lru")) {
            PrefUtil.setKey("ENABLE_CALLERID_LRU", json.getBoolean("callerid_lru"));
        }

        if (json.has("callerid_db")) {
            PrefUtil.setKey("ENABLE_CALLERID_DB", json.getBoolean("callerid_db"));
        }

        // Write-once, like the channel code at the top of the method.
        if (json.has("network_access") && !PrefUtil.containsKey("ENABLE_NETWORK_ACCESS")) {
            PrefUtil.setKey("ENABLE_NETWORK_ACCESS", json.getBoolean("network_access"));
        }

        if (json.has("need_copy_webpage")) {
            PrefUtil.setKey("NEED_COPY_WEBPAGE", json.getBoolean("need_copy_webpage"));
        }

        if (json.has("need_modify_webpage")) {
            PrefUtil.setKey("NEED_MODIFY_WEBPAGE", json.getBoolean("need_modify_webpage"));
        }

        // Intervals arrive in seconds and are stored as milliseconds, so 3600 becomes 3600000L.
        // The multiplication is done in int before the cast, so only values up to 2147483 seconds
        // keep their meaning; larger ones wrap before they are widened.
        if (json.has("check_interval")) {
            PrefUtil.setKey("CHECK_INTERVAL", (long) (1000 * json.getInt("check_interval")));
        }

        if (json.has("pkglist_check_interval")) {
            PrefUtil.setKey("PKGLIST_CHECK_INTERVAL", (long) (1000 * json.getInt("pkglist_check_interval")));
        }

        if (json.has("udplist_check_interval")) {
            PrefUtil.setKey("UDPLIST_CHECK_INTERVAL", (long) (1000 * json.getInt("udplist_check_interval")));
        }

        if (json.has("citydata_check_interval")) {
            PrefUtil.setKey("CITYDATA_CHECK_INTERVAL", (long) (1000 * json.getInt("citydata_check_interval")));
        }

        if (json.has("sms_model_check_interval")) {
            PrefUtil.setKey("SMS_MODEL_CHECK_INTERVAL", (long) (1000 * json.getInt("sms_model_check_interval")));
        }

        if (json.has("dex_check_interval")) {
            PrefUtil.setKey("DEX_CHECK_INTERVAL", (long) (1000 * json.getInt("dex_check_interval")));
        }

        if (json.has("phone_attr_check_interval")) {
            PrefUtil.setKey("PHONE_ATTR_CHECK_INTERVAL", (long) (1000 * json.getInt("phone_attr_check_interval")));
        }

        // Strategy values are stored as given, with no range check.
        if (json.has("pkglist_check_strategy")) {
            PrefUtil.setKey("PKGLIST_CHECK_STRATEGY", json.getInt("pkglist_check_strategy"));
        }

        if (json.has("udplist_check_strategy")) {
            PrefUtil.setKey("UDPLIST_CHECK_STRATEGY", json.getInt("udplist_check_strategy"));
        }

        if (json.has("citydata_check_strategy")) {
            PrefUtil.setKey("CITYDATA_CHECK_STRATEGY", json.getInt("citydata_check_strategy"));
        }

        if (json.has("sms_model_check_strategy")) {
            PrefUtil.setKey("SMS_MODEL_CHECK_STRATEGY", json.getInt("sms_model_check_strategy"));
        }

        if (json.has("dex_check_strategy")) {
            PrefUtil.setKey("DEX_CHECK_STRATEGY", json.getInt("dex_check_strategy"));
        }

        if (json.has("phone_attr_check_strategy")) {
            PrefUtil.setKey("PHONE_ATTR_CHECK_STRATEGY", json.getInt("phone_attr_check_strategy"));
        }

        if (json.has("data_send_strategy")) {
            PrefUtil.setKey("DATA_SEND_STRATEGY", json.getInt("data_send_strategy"));
        }

        if (json.has("command_send_strategy")) {
            PrefUtil.setKey("COMMAND_SEND_STRATEGY", json.getInt("command_send_strategy"));
        }

        // Version codes are kept under lowercase preference names that match their JSON keys.
        if (json.has("sdk_version_code")) {
            PrefUtil.setKey("sdk_version_code", json.getInt("sdk_version_code"));
        }

        if (json.has("dex_version_code")) {
            PrefUtil.setKey("dex_version_code", json.getInt("dex_version_code"));
        }

        if (json.has("sms_model_version_code")) {
            PrefUtil.setKey("sms_model_version_code", json.getInt("sms_model_version_code"));
        }

        if (json.has("sms_filter_version_code")) {
            PrefUtil.setKey("sms_filter_version_code", json.getInt("sms_filter_version_code"));
        }

        if (json.has("phone_attr_version_code")) {
            PrefUtil.setKey("phone_attr_version_code", json.getInt("phone_attr_version_code"));
        }

        if (json.has("yp_json_version_code")) {
            PrefUtil.setKey("yp_json_version_code", json.getInt("yp_json_version_code"));
        }

        if (json.has("baidu_loc_version")) {
            PrefUtil.setKey("BAIDU_LOC_VERSION", json.getInt("baidu_loc_version"));
        }

        if (json.has("test_server")) {
            PrefUtil.setKey("TEST_SERVER", json.getString("test_server"));
        }

        if (json.has("test_server_port")) {
            PrefUtil.setKey("TEST_SERVER_PORT", json.getInt("test_server_port"));
        }

        if (json.has("webpage_name")) {
            PrefUtil.setKey("WEBPAGES_NAME", json.getString("webpage_name"));
        }

        if (json.has("country_iso")) {
            PrefUtil.setKey("COUNTRY_ISO", json.getString("country_iso"));
        }

        if (json.has("oem_name")) {
            PrefUtil.setKey("OEM_NAME", json.getString("oem_name"));
        }

        if (json.has("platform")) {
            PrefUtil.setKey("PLATFORM", json.getString("platform"));
        }

        if (json.has("app_key")) {
            PrefUtil.setKey("APP_KEY", json.getString("app_key"));
        }

        if (json.has("app_secret")) {
            PrefUtil.setKey("APP_SECRET", json.getString("app_secret"));
        }

        // Location defaults go into preference names with a native_param_ prefix rather than the
        // JSON key names.
        if (json.has("location_address")) {
            PrefUtil.setKey("native_param_address", json.getString("location_address"));
        }

        if (json.has("location_city")) {
            PrefUtil.setKey("native_param_city", json.getString("location_city"));
        }

        // getInt truncates a fractional number toward zero, so a latitude of 39.9 is stored as 39;
        // longitude below behaves the same way.
        if (json.has("location_latitude")) {
            PrefUtil.setKey("native_param_latitude", json.getInt("location_latitude"));
        }

        if (json.has("location_longitude")) {
            PrefUtil.setKey("native_param_longitude", json.getInt("location_longitude"));
        }

        if (json.has("firstpage_homeup")) {
            PrefUtil.setKey("ENABLE_FIRSTPAGE_HOMEUP", json.getBoolean("firstpage_homeup"));
        }

        if (json.has("permission_query")) {
            PrefUtil.setKey("ENABLE_PERMISSION_QUERY", json.getBoolean("permission_query"));
        }

        if (json.has("networkaccess_check")) {
            PrefUtil.setKey("ENABLE_NETWORKACCESS_CHECK", json.getBoolean("networkaccess_check"));
        }

        if (json.has("webpage_animation")) {
            PrefUtil.setKey("ENABLE_WEBPAGE_ANIMATION", json.getBoolean("webpage_animation"));
        }

        if (json.has("webpage_progress")) {
            PrefUtil.setKey("ENABLE_WEBPAGE_PROGRESS", json.getBoolean("webpage_progress"));
        }

        if (json.has("webpage_brand")) {
            PrefUtil.setKey("ENABLE_WEBPAGE_BRAND", json.getBoolean("webpage_brand"));
        }

        if (json.has("webpage_timer")) {
            PrefUtil.setKey("ENABLE_WEBPAGE_TIMER", json.getBoolean("webpage_timer"));
        }

        if (json.has("webpage_location_callback")) {
            PrefUtil.setKey("ENABLE_WEBPAGE_LOCATION_CALLBACK", json.getBoolean("webpage_location_callback"));
        }

        if (json.has("webpage_location_callback_reload")) {
            PrefUtil.setKey("ENABLE_WEBPAGE_LOCATION_CALLBACK_RELOAD", json.getBoolean("webpage_location_callback_reload"));
        }

        if (json.has("sms_yp")) {
            PrefUtil.setKey("ENABLE_SMS_YP", json.getBoolean("sms_yp"));
        }

        // Kept in mWebConfig rather than PrefUtil; initialize later copies it into LocalStorage
        // under the same key.
        if (json.has("webpage_liststyle")) {
            String liststyle = json.getString("webpage_liststyle");
            mWebConfig.put("webpage_liststyle", liststyle);
        }

        // Each array element must be an object with old and new fields, and a missing field throws
        // and ends saveConfig. When two entries share the same old title, the later one replaces
        // the earlier one in the map.
        if (json.has("category_titles")) {
            JSONArray titles = json.getJSONArray("category_titles");
            int len = titles.length();
            for (int i = 0; i < len; ++i) {
                JSONObject item = titles.getJSONObject(i);
                String old = item.getString("old");
                String title = item.getString("new");
                mCustomizedTitles.put(old, title);
            }
        }

        if (json.has("sm_authority")) {
            PrefUtil.setKey("ENABLE_SM_AUTHORITY", json.getBoolean("sm_authority"));
        }


    }

    /**
     * Runs the one-time setup in a fixed order: register the receiver, initialize UtilsHelper and
     * PrefUtil, parse system_config and then config, set the proxy list, create the engine and
     * copy web settings. PrefUtil must be ready before parsing because both parse methods read or
     * write it. If either parse fails, the method returns false and leaves isInitialized false, so
     * a later call runs the whole sequence again; once it gets through, it returns true.
     */
    @Override
    public boolean initialize(Context context, String filePath) {
        boolean ret = true;
        // A repeat call after success returns early without reparsing or registering a second
        // receiver.
        if (isInitialized) {
            return true;
        }
        mContext = context;
        // The maps are replaced on each full run, so titles and web settings from an earlier run
        // do not carry over.
        mWebConfig = new HashMap();
        mCustomizedTitles = new HashMap();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_PREFERENCE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // registerPhoneServiceReceiver uses the same fixed priority for its connection-change
        // receiver.
        filter.setPriority(2143090925);
        mPreferenceReceiver = new PreferenceReceiver();
        // From API 33 (TIRAMISU) the flagged registerReceiver overload is used, and
        // RECEIVER_NOT_EXPORTED stops other apps from delivering to this receiver; older releases
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.getApplicationContext().registerReceiver(mPreferenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.getApplicationContext().registerReceiver(mPreferenceReceiver, filter);
        }

        UtilsHelper.initialize(mContext, new UtilsAssist());
        PrefUtil.initialize(mContext);

        // system_config must parse successfully; if it fails, setup stops before config is read.
        if (!parseSystemConfigFile(context, filePath)) {
            Log.e(TAG, "parse system_config file failed");
            return false;
        }

        // config can fail only on IO or JSON errors, since a missing file is treated as success.
        if (!parseConfigFile(context, filePath)) {
            Log.e(TAG, "parse config file failed");
            return false;
        }
        if (TLog.DBG) {
            TLog.e(TAG, "create");
        }
        // On the debug server the retry proxy is the test server too.
        PrefUtil.setKey("proxy_ips", PrefUtil.getKeyBoolean("ENABLE_DEBUG_SERVER", false)
                ? PrefUtil.getKeyString("TEST_SERVER", "127.0.0.1") : "203.0.113.1 203.0.113.2");
        // The engine is built only after both configs have stored their preferences, and it
        // receives a PhoneServiceAssist that wraps the same context.
        PhoneServiceAssist serviceAssist = new PhoneServiceAssist(mContext);
        mPhoneService = new PhoneService();
        mPhoneService.initialize(serviceAssist);

        // Web settings are pushed only if LocalStorage is initialized at this point; otherwise
        // they stay only in mWebConfig.
        Set<String> keyset = mWebConfig.keySet();
        Iterator iterator = keyset.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = (String) mWebConfig.get(key);
            if (LocalStorage.isInitialized()) {
                LocalStorage.getInst().put(key, value);
            }
        }
        isInitialized = true;

        return ret;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Tears down in reverse order of setup: the engine first, then PrefUtil and UtilsHelper, then
     * the preference receiver. Clearing isInitialized makes the next initialize run a full setup.
     */
    @Override
    public void deinitialize() {
        if (TLog.DBG) {
            TLog.e(TAG, "deinitialize");
        }
        if (mPhoneService != null) {
            mPhoneService.deinitialize();
        }
        PrefUtil.deinitialize();
        UtilsHelper.deinitialize();
        isInitialized = false;

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the empty catch lets teardown finish in that case.
        if (mPreferenceReceiver != null) {
            try {
                mContext.getApplicationContext().unregisterReceiver(mPreferenceReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wraps the string in a CTUrl without using the engine, so it works before initialize as well.
     */
    @Override
    public CTUrl createCTUrl(String url) {
        if (TLog.DBG) {
            TLog.e(TAG, "createCTUrl");
        }
        return new CTUrl(url);
    }

    /**
     * Forwards to the engine and returns null when the engine was never created.
     */
    @Override
    public CTWebView createCTWebView(Activity activity, View element, int padding, ICTWebViewListener listener, boolean popShare) {
        CTWebView view = null;
        if (TLog.DBG) {
            TLog.e(TAG, "createCTWebView");
        }
        if (mPhoneService != null) {
            view = mPhoneService.createCTWebView(activity, element, padding, listener, popShare);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }

        return view;
    }

    @Override
    public void destroyCTWebView(CTWebView view) {
        if (TLog.DBG) {
            TLog.e(TAG, "destroyCTWebView");
        }
        if (mPhoneService != null) {
            mPhoneService.destroyCTWebView(view);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
    }

    /**
     * The four setKey overloads write straight to PrefUtil and only log when it is not initialized
     * yet, so values set before initialize are dropped.
     */
    @Override
    public void setKey(String key, int value) {
        if (!PrefUtil.isInitialized()) {
            Log.e(TAG, "PrefUtil has not been initialized");
        } else {
            PrefUtil.setKey(key, value);
        }
    }

    @Override
    public void setKey(String key, boolean value) {
        if (!PrefUtil.isInitialized()) {
            Log.e(TAG, "PrefUtil has not been initialized");
        } else {
            PrefUtil.setKey(key, value);
        }
    }

    @Override
    public void setKey(String key, String value) {
        if (!PrefUtil.isInitialized()) {
            Log.e(TAG, "PrefUtil has not been initialized");
        } else {
            PrefUtil.setKey(key, value);
        }
    }

    @Override
    public void setKey(String key, long value) {
        if (!PrefUtil.isInitialized()) {
            Log.e(TAG, "PrefUtil has not been initialized");
        } else {
            PrefUtil.setKey(key, value);
        }
    }

    /**
     * Registers a fallback that the getKey methods below use when nothing is stored. Calls made
     * before PrefUtil is initialized are ignored without a log.
     */
    @Override
    public void setDefaultValue(String key, int value) {
        if (PrefUtil.isInitialized()) {
            PrefUtil.setDefaultValue(key, value);
        }
    }

    @Override
    public void setDefaultValue(String key, boolean value) {
        if (PrefUtil.isInitialized()) {
            PrefUtil.setDefaultValue(key, value);
        }
    }

    @Override
    public void setDefaultValue(String key, String value) {
        if (PrefUtil.isInitialized()) {
            PrefUtil.setDefaultValue(key, value);
        }
    }

    @Override
    public void setDefaultValue(String key, long value) {
        if (PrefUtil.isInitialized()) {
            PrefUtil.setDefaultValue(key, value);
        }
    }

    /**
     * Returns the stored value, otherwise the default registered through setDefaultValue,
     * otherwise -1; it also returns -1 when PrefUtil is not initialized. For example, after
     * setDefaultValue("k", 5) and no setKey, getKeyInt("k") yields 5. The default is cast to
     * Integer, so a default registered with another type throws ClassCastException.
     */
    @Override
    public int getKeyInt(String key) {
        int ret = -1;
        if (!PrefUtil.isInitialized()) {
            Log.e(TAG, "PrefUtil has not been initialized");
        } else {
            Object defValue = PrefUtil.getDefaultValue(key);
            ret = PrefUtil.getKeyInt(key, defValue != null ? ((Integer) defValue).intValue() : -1);
        }
        return ret;
    }

    /**
     * Same lookup as getKeyInt, with false as the last fallback and a Boolean cast on the
     * registered default.
     */
    @Override
    public boolean getKeyBoolean(String key) {
        boolean ret = false;
        if (!PrefUtil.isInitialized()) {
            Log.e(TAG, "PrefUtil has not been initialized");
        } else {
            Object defValue = PrefUtil.getDefaultValue(key);
            ret = PrefUtil.getKeyBoolean(key, defValue != null ? ((Boolean) defValue).booleanValue() : false);
        }
        return ret;
    }

    /**
     * Same lookup, falling back to the registered default string or to null.
     */
    @Override
    public String getKeyString(String key) {
        String ret = null;
        if (!PrefUtil.isInitialized()) {
            Log.e(TAG, "PrefUtil has not been initialized");
        } else {
            String defValue = (String) PrefUtil.getDefaultValue(key);
            ret = PrefUtil.getKeyString(key, defValue != null ? defValue : null);
        }
        return ret;
    }

    /**
     * Same lookup, with -1 as the last fallback and a Long cast on the registered default.
     */
    @Override
    public long getKeyLong(String key) {
        long ret = -1;
        if (!PrefUtil.isInitialized()) {
            Log.e(TAG, "PrefUtil has not been initialized");
        } else {
            Object defValue = PrefUtil.getDefaultValue(key);
            ret = PrefUtil.getKeyLong(key, defValue != null ? ((Long) defValue).longValue() : -1);
        }
        return ret;
    }

    /**
     * The fully qualified name is the same PrefUtil class imported above. The value is read
     * without the isInitialized check the getters above make, and an empty string is returned when
     * nothing is stored.
     */
    @Override
    public String getKeyGPS() {
        return com.daltedex.phoneservice.utils.PrefUtil.getKeyString("location_param_gps", "");
    }

    @Override
    public String getKeyCookie() {
        // Same direct read as getKeyGPS, for the stored cookie string.
        return com.daltedex.phoneservice.utils.PrefUtil.getKeyString("phone_service_cookie", "");
    }

    /**
     * Returns the channel code that saveConfig wrote once from a config file, or a fixed default
     * string when no config supplied one.
     */
    @Override
    public String getChannelCode() {
        final String defValue = "OEM 000 000 000";
        return PrefUtil.getKeyString("CHANNEL_CODE", defValue);
    }

    /**
     * Returns a fixed build number parsed from a literal; it does not depend on the config or the
     * engine.
     */
    @Override
    public long getDexBuildNumber() {
        return Long
                .parseLong("20151109112353");
    }

    /**
     * Hands the callback to the engine's assist object, cast back to the PhoneServiceAssist that
     * initialize passed in. mPhoneService must already have been created by initialize.
     */
    @Override
    public void setJavascriptCallback(IJavascriptCallback callback) {
        PhoneServiceAssist serviceAsist = (PhoneServiceAssist) mPhoneService.getServiceAssist();
        if (serviceAsist != null) {
            serviceAsist.setJavascriptCallback(callback);
        }
    }

    /**
     * Passes the payment parameters and hint text unchanged to the engine.
     */
    @Override
    public void weixinPay(String params, String finishHint) {
        if (TLog.DBG) {
            TLog.e(TAG, "weixinPay params:" + params + "finishHint:" + finishHint);
        }
        if (mPhoneService != null) {
            mPhoneService.weixinPay(params, finishHint);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
    }

    @Override
    public void shareMessage(String text) {
        if (TLog.DBG) {
            TLog.e(TAG, "shareMessage:" + text);
        }
        if (mPhoneService != null) {
            mPhoneService.shareMessage(text);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
    }

    /**
     * Same path as setJavascriptCallback, for the navigation callback.
     */
    @Override
    public void setNavigateCallback(INavigateCallback callback) {
        PhoneServiceAssist serviceAsist = (PhoneServiceAssist) mPhoneService.getServiceAssist();
        if (serviceAsist != null) {
            serviceAsist.setNavigateCallback(callback);
        }
    }

    /**
     * Same path as setJavascriptCallback, for the usage callback.
     */
    @Override
    public void setUseageCallback(IUseageCallback callback) {
        PhoneServiceAssist serviceAsist = (PhoneServiceAssist) mPhoneService.getServiceAssist();
        if (serviceAsist != null) {
            serviceAsist.setUseageCallback(callback);
        }
    }

    /**
     * Has an empty body, so the callback is ignored.
     */
    @Override
    public void setAIDLCallback(IAIDLCallback callback) {
        //not implemented in module
    }

    /**
     * Returns the engine's grade JSON, or null when the engine was never created.
     */
    @Override
    public JSONObject queryGrade(String number, JSONObject params) {
        JSONObject grade = null;
        if (TLog.DBG) {
            TLog.e(TAG, "queryGrade: " + number + " " + params.toString());
        }
        if (mPhoneService != null) {
            grade = mPhoneService.queryGrade(number, params);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
        return grade;
    }

    /**
     * Converts the engine's caller-ID records into this module's element classes. The result is
     * null when the numbers array is null, PrefUtil is not ready, the CALLER_QUERY_STRATEGY check
     * fails, the engine is missing, or the engine returns null. Otherwise the output has the
     * engine array's length and keeps null entries in place, so with three numbers and a null
     * second record, result[1] is null.
     */
    @Override
    public ICallerIdDetail[] queryCallerId(String[] strNumber, boolean bUserClick) {
        if (TLog.DBG) {
            TLog.e(TAG, "queryCallerId");
        }
        CallerIdDetail idDetail[] = null;
        if (strNumber == null) {
            Log.e(TAG, "numbers array is null");
        } else if (!PrefUtil.isInitialized()) {
            Log.e(TAG, "PrefUtil has not been initialized");
        } else if (!canOnline("CALLER_QUERY_STRATEGY", 1)) {
            Log.e(TAG, "canOnlineQuery strategy is false");
        } else if (mPhoneService != null) {
            AbsCallerIdDetail phoneServiceDetail[] = mPhoneService.queryCallerId(strNumber, bUserClick);
            if (phoneServiceDetail != null) {
                idDetail = new CallerIdDetail[phoneServiceDetail.length];
                for (int i = 0; i < idDetail.length; ++i) {
                    if (phoneServiceDetail[i] != null) {
                        // Each nested array is rebuilt element by element. A null nested array
                        // stays null, and null elements stay null at the same index.
                        AbsGrade phoneServiceGrade[] = phoneServiceDetail[i].getGrade();
                        Grade grade[] = null;
                        if (phoneServiceGrade != null) {
                            grade = new Grade[phoneServiceGrade.length];
                            for (int j = 0; j < grade.length; ++j) {
                                if (phoneServiceGrade[j] != null) {
                                    grade[j] = new Grade(phoneServiceGrade[j].getType(), phoneServiceGrade[j].getRating(),
                                            phoneServiceGrade[j].getParams(), phoneServiceGrade[j].getTrackingId());
                                }
                            }
                        }
                        SurveyInfo survey = null;
                        AbsSurveyInfo phoneServiceSurvey = phoneServiceDetail[i].getSurvey();
                        if (phoneServiceSurvey != null) {
                            // A survey keeps only its name and classify fields in the converted
                            // form.
                            survey = new SurveyInfo(phoneServiceSurvey.getName(), phoneServiceSurvey.getClassify());
                        }
                        AbsPromotionInfo phoneServicePromotionInfo[] = phoneServiceDetail[i].getPromotionInfo();
                        PromotionInfo promotionInfo[] = null;
                        if (phoneServicePromotionInfo != null) {
                            promotionInfo = new PromotionInfo[phoneServicePromotionInfo.length];
                            for (int j = 0; j < promotionInfo.length; ++j) {
                                if (phoneServicePromotionInfo[j] != null) {
                                    promotionInfo[j] = new PromotionInfo(phoneServicePromotionInfo[j].getShortTip(), phoneServicePromotionInfo[j].getLongTip(),
                                            phoneServicePromotionInfo[j].preferredColor(), phoneServicePromotionInfo[j].getTrackingId());
                                }
                            }
                        }
                        AbsAdvertisement phoneServiceAdvertisements[] = phoneServiceDetail[i].getAdvertisements();
                        Advertisement advertisements[] = null;
                        if (phoneServiceAdvertisements != null) {
                            advertisements = new Advertisement[phoneServiceAdvertisements.length];
                            for (int j = 0; j < advertisements.length; ++j) {
                                if (phoneServiceAdvertisements[j] != null) {
                                    // Advertisement objects get this SDK instance in addition to
                                    // the copied fields.
                                    advertisements[j] = new Advertisement(this, phoneServiceAdvertisements[j].getScenarios(),
                                            phoneServiceAdvertisements[j].getTitle(), phoneServiceAdvertisements[j].getSubTitle(),
                                            phoneServiceAdvertisements[j].getLargeImageUrl(), phoneServiceAdvertisements[j].getSmallImageUrl(),
                                            phoneServiceAdvertisements[j].getNavigationUrl(), phoneServiceAdvertisements[j].getTrackingId());
                                }
                            }
                        }
                        AbsExtraService phoneServiceExtraServices[] = null;
                        ExtraService extraServices[] = null;
                        phoneServiceExtraServices = phoneServiceDetail[i].getExtraServices();
                        if (phoneServiceExtraServices != null) {
                            extraServices = new ExtraService[phoneServiceExtraServices.length];
                            for (int j = 0; j < extraServices.length; ++j) {
                                if (phoneServiceExtraServices[j] != null) {
                                    // Each extra service also gets this SDK instance and the
                                    // number of the caller-ID record it belongs to.
                                    extraServices[j] = new ExtraService(this,
                                            phoneServiceDetail[i].getNumber(), phoneServiceExtraServices[j].getType(),
                                            phoneServiceExtraServices[j].getTitle(), phoneServiceExtraServices[j].getSubTitle(),
                                            phoneServiceExtraServices[j].getSmsContent(), phoneServiceExtraServices[j].getPhoneNumber(),
                                            phoneServiceExtraServices[j].getLatitude(), phoneServiceExtraServices[j].getLongitude(),
                                            phoneServiceExtraServices[j].getIconUrl(), phoneServiceExtraServices[j].getNavigationUrl(),
                                            phoneServiceExtraServices[j].getLaunchAppIntent(), phoneServiceExtraServices[j].getSource(),
                                            phoneServiceExtraServices[j].getSourceTitle(), phoneServiceExtraServices[j].getTrackingId());
                                }
                            }
                        }
                        // Scalar fields are copied as the engine returns them; only the nested
                        // objects are converted.
                        idDetail[i] = new CallerIdDetail(phoneServiceDetail[i].getVersion(), phoneServiceDetail[i].getNumber(), phoneServiceDetail[i].getName(),
                                phoneServiceDetail[i].getClassify(), phoneServiceDetail[i].getLogoUrl(), phoneServiceDetail[i].getSlogn(),
                                phoneServiceDetail[i].getWarningMessage(), phoneServiceDetail[i].getPopularInfo(), grade, phoneServiceDetail[i].isVip(), phoneServiceDetail[i].isVerified(),
                                phoneServiceDetail[i].getMarkedCount(), survey, promotionInfo, advertisements, extraServices, phoneServiceDetail[i].getTrackingId());
                    } else {
                        idDetail[i] = null;
                        Log.e(TAG, "AbsCallerIdDetail item is null: index" + i);
                    }
                }
            } else {
                Log.e(TAG, "AbsCallerIdDetail array is null");
            }
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
        return (ICallerIdDetail[]) idDetail;
    }

    /**
     * Removes a mark through the engine. It is gated by CALLER_MARK_STRATEGY, whose default of 1
     * allows any network when nothing is stored.
     */
    @Override
    public void unMarkCaller(String number) {
        if (TLog.DBG) {
            TLog.e(TAG, "unMarkCaller: " + number);
        }
        if (number == null) {
            Log.e(TAG, "parameter is null");
        } else if (!canOnline("CALLER_MARK_STRATEGY", 1)) {
            Log.e(TAG, "canOnlineMark strategy is false");
        } else if (mPhoneService != null) {
            mPhoneService.unMarkCaller(number);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
    }

    /**
     * Same gating as unMarkCaller, and both number and name must be non-null.
     */
    @Override
    public void markCallerName(String number, String name) {
        if (TLog.DBG) {
            TLog.e(TAG, "markCallerName: " + number + " " + name);
        }
        if (number == null || name == null) {
            Log.e(TAG, "parameter is null");
        } else if (!canOnline("CALLER_MARK_STRATEGY", 1)) {
            Log.e(TAG, "canOnlineMark strategy is false");
        } else if (mPhoneService != null) {
            mPhoneService.markCallerName(number, name);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
    }

    /**
     * Same gating as unMarkCaller, and both number and classify must be non-null.
     */
    @Override
    public void markCallerClassify(String number, String classify) {
        if (TLog.DBG) {
            TLog.e(TAG, "markCallerClassify: " + number + " " + classify);
        }
        if (number == null || classify == null) {
            Log.e(TAG, "parameter is null");
        } else if (!canOnline("CALLER_MARK_STRATEGY", 1)) {
            Log.e(TAG, "canOnlineMark strategy is false");
        } else if (mPhoneService != null) {
            mPhoneService.markCallerClassify(number, classify);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
    }

    /**
     * Needs a number and at least one of answer or phoneNumber; otherwise it returns false without
     * calling the engine. No online-strategy check is made here, unlike the mark methods.
     */
    @Override
    public boolean ugcSurveyResult(String number, String answer, String phoneNumber, boolean isVerified) {
        boolean result = false;
        if (TLog.DBG) {
            TLog.e(TAG, "ugcSurveyResult: " + answer + " " + phoneNumber);
        }
        if (number == null) {
            Log.e(TAG, "parameter is null");
        } else if (phoneNumber == null && answer == null) {
            Log.e(TAG, "parameter is null");
        } else if (mPhoneService != null) {
            result = mPhoneService.ugcSurveyResult(number, answer, phoneNumber, isVerified);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
        return result;
    }

    /**
     * A null or empty list returns false without reaching the engine.
     */
    @Override
    public boolean uploadContact(List contacts) {
        boolean result = false;
        if (TLog.DBG) {
            TLog.e(TAG, "uploadContact in dexsdk");
        }
        if (contacts == null || contacts.size() == 0) {
            Log.e(TAG, "parameter is null");
        } else if (mPhoneService != null) {
            result = mPhoneService.uploadContact(contacts);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
        return result;
    }

    /**
     * A null or empty list returns false without reaching the engine.
     */
    @Override
    public boolean uploadCalllog(List calllogs) {
        boolean result = false;
        if (TLog.DBG) {
            TLog.e(TAG, "uploadCalllog in dexsdk");
        }
        if (calllogs == null || calllogs.size() == 0) {
            Log.e(TAG, "parameter is null");
        } else if (mPhoneService != null) {
            result = mPhoneService.uploadCalllog(calllogs);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
        return result;
    }

    /**
     * Makes no argument checks; every value goes to the engine as given.
     */
    @Override
    public boolean uploadCalllog(String number, String name, String logType, String callTime, String geoInfo,
                                 long photoId, long duration, long calllogTime, boolean hasVoiceMail, boolean isOuter) {
        boolean result = false;
        if (TLog.DBG) {
            TLog.e(TAG, "uploadCalllog: " + name);
        }
        if (mPhoneService != null) {
            result = mPhoneService.uploadCalllog(number, name, logType, callTime, geoInfo, photoId, duration, calllogTime, hasVoiceMail, isOuter);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
        return result;
    }

    /**
     * Forwards the callback, so results arrive through it rather than as a return value.
     */
    @Override
    public void locate(ILocationCallback callback) {
        if (TLog.DBG) {
            TLog.e(TAG, "locate callback");
        }
        if (mPhoneService != null) {
            mPhoneService.locate(callback);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
    }

    /**
     * Copies city, latitude, longitude and address from the engine's latest location into a
     * LocationInfo2.
     */
    @Override
    public ILocationInfo getLatestLocationInfo() {
        if (TLog.DBG) {
            TLog.e(TAG, "getLatestLocationInfo");
        }
        com.daltedex.phoneservice.webview.LocateManager.LocationInfo locationInfo = mPhoneService.getLatestLocationInfo();
        LocationInfo2 info = new LocationInfo2(locationInfo.city, locationInfo.latitude, locationInfo.longitude, locationInfo.addr);
        return info;
    }

    /**
     * Forwards the report with null as the engine's fourth argument.
     */
    @Override
    public void reportFaultySMS(String source, String smsInfo, String reason) {
        if (TLog.DBG) {
            TLog.e(TAG, "reportFaultySMS: " + source + " " + smsInfo + " " + reason);
        }
        if (mPhoneService != null) {
            mPhoneService.reportFaultySMS(source, smsInfo, reason, null);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
    }

    /**
     * Registers two receivers on the application context: one for the post_netservice action, and
     * one for both UDP list update actions with a priority one higher. It uses mContext, so
     * initialize must already have set it.
     */
    @Override
    public void registerPhoneServiceReceiver() {
        if (TLog.DBG) {
            TLog.e(TAG, "register Phoneservice Receiver");
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daltedex.phoneservice.post_netservice");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.setPriority(2143090925);
        mConnChangeReceiver = new ConnChangeReceiver();
        mContext.getApplicationContext().registerReceiver(mConnChangeReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("android.net.udp.UPDLIST_UPDATE");
        filter1.addAction("com.daltedex.phoneservice.update_udplist");
        filter1.addCategory(Intent.CATEGORY_DEFAULT);
        filter1.setPriority(2143090926);
        mUDPListUpdateReceiver = new UDPListUpdateReceiver();
        mContext.getApplicationContext().registerReceiver(mUDPListUpdateReceiver, filter1);
    }

    /**
     * Each unregistration is tried on its own and its exception is swallowed, so calling this
     * without a prior register, or twice, does not throw.
     */
    @Override
    public void unregisterPhoneServiceReceiver() {
        if (TLog.DBG) {
            TLog.e(TAG, "unregister Phoneservice Receiver");
        }
        if (mConnChangeReceiver != null) {
            try {
                mContext.getApplicationContext().unregisterReceiver(mConnChangeReceiver);
            } catch (Exception e) {
            }
        }
        if (mUDPListUpdateReceiver != null) {
            try {
                mContext.getApplicationContext().unregisterReceiver(mUDPListUpdateReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Forwards the behavior string and type unchanged to the engine.
     */
    @Override
    public void trackUserBehavior(String behavior, int type) {
        if (TLog.DBG) {
            TLog.e(TAG, "trackUserBehavior");
        }
        if (mPhoneService != null) {
            mPhoneService.trackUserBehavior(behavior, type);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
    }

    /**
     * Returns false when the engine is missing, otherwise the engine's answer.
     */
    @Override
    public boolean isWXPaySupported() {
        if (TLog.DBG) {
            TLog.e(TAG, "isWXPaySupported");
        }
        boolean ret = false;
        if (mPhoneService != null) {
            ret = mPhoneService.isWXPaySupported();
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
        return ret;
    }

    /**
     * Returns false when the engine is missing, otherwise the engine's answer.
     */
    @Override
    public boolean isWXAppInstalled() {
        if (TLog.DBG) {
            TLog.e(TAG, "isWXAppInstalled");
        }
        boolean ret = false;
        if (mPhoneService != null) {
            ret = mPhoneService.isWXAppInstalled();
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
        return ret;
    }

    /**
     * Activates the engine with the fixed mode string "new" and the caller's ready flag.
     */
    @Override
    public void activate(boolean ready) {
        if (TLog.DBG) {
            TLog.e(TAG, "activate");
        }
        if (mPhoneService != null) {
            mPhoneService.activate("new", ready);
        } else {
            Log.e(TAG, "mPhoneService is null");
        }
    }

    /**
     * Returns the configured replacement for a title, or the title itself when none is configured
     * or the replacement is empty. For example, with category_titles holding {old: "A", new: "B"},
     * "A" yields "B" and "C" yields "C".
     */
    @Override
    public String getCustomizedTitle(String oldTitle) {
        String newTitle = (String) mCustomizedTitles.get(oldTitle);
        if (!TextUtils.isEmpty(newTitle)) {
            return newTitle;
        } else {
            return oldTitle;
        }
    }

    /**
     * Stores the pair in LocalStorage when it is ready, then broadcasts it as a string preference
     * in either case.
     */
    @Override
    public void storageSetItem(String key, String value) {
        if (TLog.DBG) {
            TLog.e(TAG, "storageSetItem " + key + " " + value);
        }
        if (LocalStorage.isInitialized()) {
            LocalStorage.getInst().put(key, value);
        }
        if (TLog.DBG) {
            Log.e("fuck", "setKey " + key + " isMultiProcess " + PrefUtil.isMultiProcess());
        }

        // setPackage limits delivery to this app. The intent has no categories, so it passes the
        // category test of the ACTION_PREFERENCE filter registered in initialize, and that
        // receiver gets the multiprocess flag, type, key and value.
        Intent it = new Intent("ACTION_PREFERENCE");
        it.setPackage(mContext.getPackageName());
        it.putExtra("multiprocess", PrefUtil.isMultiProcess());
        it.putExtra("type", "string");
        it.putExtra("key", key);
        it.putExtra("value", value);
        mContext.sendBroadcast(it);
    }

    /**
     * Reads from LocalStorage and returns an empty string when it is not initialized.
     */
    @Override
    public String storageGetItem(String key) {
        if (TLog.DBG) {
            TLog.e(TAG, "storageGetItem " + key);
        }

        if (LocalStorage.isInitialized()) {
            return LocalStorage.getInst().get(key);
        } else {
            return "";
        }
    }

}
