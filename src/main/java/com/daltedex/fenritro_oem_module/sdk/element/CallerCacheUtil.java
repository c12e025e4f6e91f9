package com.daltedex.fenritro_oem_module.sdk.element;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.fenritro.communication.ICallerIdDetail;
import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro.model.PhoneNumber;
import com.daltedex.fenritro.model.TEngine;
import com.daltedex.fenritro.model.provider.CallerIdDetailProvider;
import com.daltedex.fenritro.model.provider.ISearchResult;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.fenritro_oem_module.sdk.IDownloadCallback;
import com.daltedex.utils.FileUtil;
import com.daltedex.utils.debug.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Caller id lookups: the user's own marks (local database) first, then the online service
 * through the core loader, then the offline yellow pages of the engine.
 */
public class CallerCacheUtil {
    private static final String TAG = "CallerCacheUtil";
    /**
     * Name of the file in the data directory that holds a JSON object mapping a number to a
     * yellow-page id.
     */
    private static final String SMS_CALLERID_MAP_FILE = "sms_callerid_map";
    private static final String TABLE_MARKED = "marked";

    /** Normalized number to yellow-page id, for the shop logos of SMS senders. */
    public static HashMap<String, String> smsCallerIdMap;

    private static Context sContext;
    private static ICoreLoader sLoader;
    private static SQLiteOpenHelper sHelper;

    /**
     * Call this before any mark or lookup. Until then, and after deinitialize, marks are dropped
     * and lookups skip both the local database and the online service.
     */
    public static synchronized void initialize(Context context, String dataPath, ICoreLoader loader) {
        sContext = context;
        sLoader = loader;
        // The database is version 1 and onUpgrade is empty, so changing the table schema takes a
        // version bump and an upgrade step; existing installs keep the old table otherwise.
        sHelper = new SQLiteOpenHelper(context, "caller_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_MARKED + " (number TEXT PRIMARY KEY, name TEXT, classify TEXT,"
                        + " time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The map is null when the file is absent, and empty or partial when parsing fails.
        smsCallerIdMap = loadMap(new File(dataPath, SMS_CALLERID_MAP_FILE));
    }

    /**
     * Afterwards only the offline engine can answer a lookup, because sLoader and sHelper are both
     * null.
     */
    public static synchronized void deinitialize() {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = null;
        sLoader = null;
        smsCallerIdMap = null;
    }

    /**
     * Reads the whole file as UTF-8 JSON. If a later value fails, the keys already read stay in
     * the map.
     */
    private static HashMap<String, String> loadMap(File file) {
        if (!file.exists()) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtil.copyFile(in, out);
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (Exception e) {
            TLog.printStackTrace(e);
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
        return map;
    }

    /**
     * Marks, deletes and lookups all key on this form, so a number is found only if it normalizes
     * to the same key it was marked under.
     */
    private static String normalize(String number) {
        return new PhoneNumber(number, true).getNormalized();
    }

    /**
     * Updates first and inserts only when no row matched, so marking a name keeps an earlier
     * classify and vice versa; a fresh row leaves the other column null. The time column is
     * refreshed on every mark.
     */
    private static void mark2Db(String number, String column, String value) {
        if (sHelper == null) {
            return;
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        String normalized = normalize(number);
        ContentValues values = new ContentValues();
        values.put(column, value);
        values.put("time", System.currentTimeMillis());
        if (db.update(TABLE_MARKED, values, "number=?", new String[]{normalized}) == 0) {
            values.put("number", normalized);
            db.insert(TABLE_MARKED, null, values);
        }
    }

    public static synchronized void markCallerName2Db(String number, String name) {
        mark2Db(number, "name", name);
    }

    public static synchronized void markCallerClassify2Db(String number, String classify) {
        mark2Db(number, "classify", classify);
    }

    public static synchronized void unmarkCaller(String number) {
        if (sHelper != null) {
            sHelper.getWritableDatabase().delete(TABLE_MARKED, "number=?", new String[]{normalize(number)});
        }
    }

    /**
     * Only the presence of a row is checked, so a row whose name and classify are both null still
     * counts as marked. The result carries the number as passed in, not the normalized key.
     */
    public static synchronized CallerIdDetail queryMarkedCallerIdDetail(String number) {
        if (sHelper == null) {
            return null;
        }
        Cursor c = sHelper.getReadableDatabase().query(TABLE_MARKED, new String[]{"name", "classify"},
                "number=?", new String[]{normalize(number)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return new CallerIdDetail(number, c.getString(0), c.getString(1), false, false, null, null, null, 0,
                        CallerIdDetail.SOURCE_CUSTOMIZED);
            }
        } finally {
            c.close();
        }
        return null;
    }

    /**
     * Bit 0 of flags becomes the loader's boolean argument; the other bits are not read here.
     */
    private static ICallerIdDetail queryOnline(String number, int flags) {
        if (sLoader == null) {
            return null;
        }
        ICallerIdDetail[] online = sLoader.queryCallerId(new String[]{number}, (flags & 1) != 0);
        // A reply with neither a name nor a classify counts as no answer, which lets the offline
        // lookup run.
        if (online == null || online.length == 0 || online[0] == null
                || (TextUtils.isEmpty(online[0].getName()) && TextUtils.isEmpty(online[0].getClassify()))) {
            return null;
        }
        // The answer is copied to the caller-id provider only while the ENABLE_CALLERID_DB
        // preference is on, and only the last path segment of the logo is stored. A failed insert
        // is logged and the answer is still returned.
        if (sContext != null && PrefUtil.getKeyBoolean("ENABLE_CALLERID_DB")) {
            ContentValues values = new ContentValues();
            values.put("number", normalize(number));
            values.put("name", online[0].getName());
            values.put("classify", online[0].getClassify());
            Uri logo = online[0].getLogoUrl();
            values.put("logo_name", logo != null ? logo.getLastPathSegment() : null);
            values.put("timestamp", System.currentTimeMillis());
            try {
                sContext.getContentResolver().insert(CallerIdDetailProvider.CONTENT_URI, values);
            } catch (Exception e) {
                TLog.printStackTrace(e);
            }
        }
        return online[0];
    }

    /**
     * Accepts only a result whose normalized number equals the query's, and the first such name
     * wins. The engine itself is given the raw number.
     */
    private static String queryOffline(String number) {
        if (!TEngine.isInitialized()) {
            return null;
        }
        String normalized = normalize(number);
        List results = TEngine.getInst().queryYellowPage(number, DalteDexPhoneService.SEARCH_TYPE_PHONEPAD, -1);
        if (results != null) {
            for (Object result : results) {
                ISearchResult ypr = (ISearchResult) result;
                if (ypr != null && ypr.getNumber() != null && normalized.equals(normalize(ypr.getNumber()))) {
                    return ypr.getName();
                }
            }
        }
        return null;
    }

    /**
     * Sources are tried in the order marked, online, offline, so the user's own mark always wins.
     * OFFLINE_ONLY skips the online step and ONLINE_ONLY skips the offline one. The result is
     * never null: an unknown number gets SOURCE_EMPTY.
     */
    public static CallerIdDetail queryCallerIdDetail(String number, int flags, int callerIdSource, IDownloadCallback callback) {
        CallerIdDetail marked = queryMarkedCallerIdDetail(number);
        if (marked != null) {
            return marked;
        }
        if (callerIdSource != DalteDexPhoneService.CALLERID_QUERY_STRATEGY_OFFLINE_ONLY) {
            ICallerIdDetail online = queryOnline(number, flags);
            if (online != null) {
                return new CallerIdDetail(number, online.getName(), online.getClassify(), online.isVip(),
                        online.isVerified(), online.getLogoUrl(), online.getSlogan(), online.getWarningMessage(),
                        online.getMarkedCount(), CallerIdDetail.SOURCE_ONLINE);
            }
        }
        if (callerIdSource != DalteDexPhoneService.CALLERID_QUERY_STRATEGY_ONLINE_ONLY) {
            String name = queryOffline(number);
            if (name != null) {
                return new CallerIdDetail(number, name, null, false, false, null, null, null, 0,
                        CallerIdDetail.SOURCE_OFFLINE);
            }
        }
        return new CallerIdDetail(number, null, null, false, false, null, null, null, 0, CallerIdDetail.SOURCE_EMPTY);
    }

    /**
     * Same order as queryCallerIdDetail but with no strategy, so online and offline are both
     * tried. The extras are non-null only for online answers; a marked result keeps just the name
     * and classify.
     */
    public static CallerIdDetailEx queryCallerIdDetailEx(String number, int flags) {
        CallerIdDetail marked = queryMarkedCallerIdDetail(number);
        if (marked != null) {
            return new CallerIdDetailEx(number, marked.getName(), marked.getClassify(), false, false, null, null,
                    null, 0, CallerIdDetail.SOURCE_CUSTOMIZED, null, null, null, null, null);
        }
        ICallerIdDetail online = queryOnline(number, flags);
        if (online != null) {
            return new CallerIdDetailEx(number, online.getName(), online.getClassify(), online.isVip(),
                    online.isVerified(), online.getLogoUrl(), online.getSlogan(), online.getWarningMessage(),
                    online.getMarkedCount(), CallerIdDetail.SOURCE_ONLINE, online.getGrades(), online.getSurvey(),
                    online.getPromotionInfos(), online.getAdvertisements(), online.getExtraServices());
        }
        String name = queryOffline(number);
        return new CallerIdDetailEx(number, name, null, false, false, null, null, null, 0,
                name != null ? CallerIdDetail.SOURCE_OFFLINE : CallerIdDetail.SOURCE_EMPTY, null, null, null, null, null);
    }
}
