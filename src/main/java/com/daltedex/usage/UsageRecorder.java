package com.daltedex.usage;

import com.daltedex.utils.debug.TLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Collects usage records and uploads them to the usage server (the test server in debug). */
public class UsageRecorder {
    private static final String TAG = "UsageRecorder";
    private static final String ONLINE_SERVER = "http://usage.example";
    private static final String UPLOAD_PATH = "/usage/upload";

    private static AbsUsageAssist sAssist;
    /**
     * Each record is held as a JSON string. The list is locked because record and send can run on
     * different threads.
     */
    private static final List<String> sRecords = new ArrayList<String>();

    /**
     * Until this is called, record drops everything.
     */
    public static void initialize(AbsUsageAssist assist) {
        sAssist = assist;
    }

    public static void deinitialize() {
        sAssist = null;
        synchronized (sRecords) {
            sRecords.clear();
        }
    }

    public static boolean isInitialized() {
        return sAssist != null;
    }

    /**
     * Records are dropped silently without an assist. A record that fails to build is only logged
     * in debug and dropped.
     */
    public static void record(String type, String action, Map<String, Object> data) {
        if (sAssist == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("action", action);
            json.put("time", System.currentTimeMillis());
            if (data != null) {
                json.put("data", new JSONObject(data));
            }
            synchronized (sRecords) {
                sRecords.add(json.toString());
            }
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    /** Uploads the records collected so far in the background. */
    public static void send() {
        // The assist is read once, so a deinitialize during the upload does not change the server
        // or token used.
        final AbsUsageAssist assist = sAssist;
        final JSONArray records = new JSONArray();
        synchronized (sRecords) {
            for (String record : sRecords) {
                // Records go into the array as strings, so the server receives each one as an
                // encoded JSON string.
                records.put(record);
            }
            // The list is emptied even when nothing will be sent. Records taken here are not
            // retried, also when the upload fails.
            sRecords.clear();
        }
        if (assist == null || records.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(assist, records);
            }
        }, TAG).start();
    }

    private static void upload(AbsUsageAssist assist, JSONArray records) {
        String root = assist.isDebugServer()
                ? "http://" + assist.getTestServer() + ":" + assist.getTestServerPort() : ONLINE_SERVER;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(root + UPLOAD_PATH).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Cookie", "auth_token=" + assist.getToken());
            OutputStream out = conn.getOutputStream();
            out.write(new JSONObject().put("records", records).toString().getBytes("UTF-8"));
            out.close();
            // Codes of 400 and up are read from the error stream, so a failure answer is still
            // checked for the token code.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // A result_code of 4010 calls onTokenInvalid on this upload thread. A missing code
            // reads as 0, and an answer that is not JSON ends in the log message.
            if (new JSONObject(answer.toString("UTF-8")).optInt("result_code") == 4010) {
                assist.onTokenInvalid();
            }
        } catch (Exception e) {
            TLog.e(TAG, "upload failed: " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
