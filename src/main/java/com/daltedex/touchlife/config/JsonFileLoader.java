/*
 * Reads a named file from a directory into a String and can parse it as a JSON object or array
 * with org.json. Both parsing methods go through readFileText, so each of the three returns null
 * instead of throwing when the file is absent or cannot be read; the parsers also return null on
 * malformed JSON. Errors are only printed.
 */
package com.daltedex.touchlife.config;

import com.daltedex.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileLoader {
    public static String readFileText(String path, String fileName) {
        ByteArrayOutputStream os = null;
        InputStream is = null;
        String result = null;
        try {
            File source = new File(path, fileName);
            // A missing file is not an error: result stays null and no stream is opened.
            if (source.exists()) {
                is = new FileInputStream(source);
                os = new ByteArrayOutputStream();
                FileUtil.copyFile(is, os);
                // Decodes with the platform default charset, since no charset is passed.
                result = new String(os.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, closing whichever of the two streams was opened.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    public static JSONObject readJsonObject(String path, String fileName) {
        JSONObject result = null;
        try {
            String text = readFileText(path, fileName);
            // Skips parsing when the file was absent or unreadable, so that case also yields null.
            if (text != null)
                result = new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONArray readJsonArray(String path, String fileName) {
        JSONArray result = null;
        try {
            String text = readFileText(path, fileName);
            if (text != null)
                result = new JSONArray(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


}
