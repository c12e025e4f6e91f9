package com.daltedex.fenritro.sms;

import android.content.Context;

import com.daltedex.fenritro.sms.analyzer.PiXSMSAnalyzer;
import com.daltedex.fenritro.sms.analyzer.SMSAnalyzer;
import com.daltedex.fenritro.sms.datastruct.SMSType;
import com.daltedex.fenritro_oem_module.sdk.element.SmsType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Classifies incoming SMS for the SDK. Senders in the data path's white list and texts holding a
 * word of its filter list are left as NORMAL without analysis.
 */
public class SmsManager {

    /**
     * Both list files are read from the data path given to init, one entry per line.
     */
    private static final String WHITE_LIST_FILE = "sms_white_list";
    private static final String FILTER_FILE = "sms_filter";

    /**
     * Each init replaces this instance, so the lists and model must be loaded again on the new
     * one.
     */
    private static SmsManager sInstance;

    private Context mContext;
    private String mDataPath;
    private SMSAnalyzer mAnalyzer;
    private Set<String> mWhiteList = new HashSet<String>();
    private Set<String> mFilter = new HashSet<String>();

    private SmsManager(Context context, String dataPath) {
        mContext = context;
        mDataPath = dataPath;
    }

    public static synchronized void init(Context context, String dataPath) {
        sInstance = new SmsManager(context, dataPath);
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    public static synchronized SmsManager getInstance() {
        return sInstance;
    }

    /**
     * Clears the shared instance, whichever instance it is called on.
     */
    public synchronized void deinit() {
        sInstance = null;
    }

    /**
     * The classifier falls back to keywords when its model cannot be read, so this succeeds.
     */
    public boolean loadModel() {
        mAnalyzer = PiXSMSAnalyzer.getSingleton();
        mAnalyzer.reloadSMSModel();
        return true;
    }

    /**
     * The yellow-page model is not shipped with the data; the sender's caller id comes from
     * querySMSCallerId instead.
     */
    public boolean loadModelYP() {
        return false;
    }

    public boolean loadFilter() {
        return loadLines(FILTER_FILE, mFilter);
    }

    public boolean loadWhiteList() {
        return loadLines(WHITE_LIST_FILE, mWhiteList);
    }

    /**
     * A missing list is empty and not an error; an unreadable one is.
     */
    private boolean loadLines(String fileName, Set<String> lines) {
        // Cleared first so a reload drops entries removed from the file. After a read error the
        // set keeps the lines read before the failure.
        lines.clear();
        File file = new File(mDataPath, fileName);
        if (!file.exists()) {
            return true;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines are skipped because an empty filter word would be contained in
                    // every text and pass them all as NORMAL.
                    if (!line.trim().isEmpty()) {
                        lines.add(line.trim());
                    }
                }
            } finally {
                reader.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public SmsType filterSMS(String msg, String sourceNumber, String scAddress) {
        // Until loadModel runs, every text is NORMAL. The white list needs the sender string
        // exactly as stored, with no number normalising.
        if (mAnalyzer == null || msg == null || (sourceNumber != null && mWhiteList.contains(sourceNumber))) {
            return new SmsType(SMSType.NORMAL.getSMSType(), "{}");
        }
        // Plain case-sensitive substring match against each filter word.
        for (String word : mFilter) {
            if (msg.contains(word)) {
                return new SmsType(SMSType.NORMAL.getSMSType(), "{}");
            }
        }
        String data = mAnalyzer.smsAnalyze(msg, String.valueOf(System.currentTimeMillis()));
        // Stays NORMAL when the analyzer output is not JSON or lacks "sms_type"; the raw output is
        // still passed on.
        String type = SMSType.NORMAL.getSMSType();
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("sms_type")) {
                type = json.getString("sms_type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new SmsType(type, data);
    }
}
