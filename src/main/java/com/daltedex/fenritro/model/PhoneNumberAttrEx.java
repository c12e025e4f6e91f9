package com.daltedex.fenritro.model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Extra number attributes shipped as data (file phone_attr_ex: one "number,attribute" per line);
 * they take priority over the engine's attribute.
 */
public class PhoneNumberAttrEx {
    private static final String FILE_NAME = "phone_attr_ex";

    private final HashMap<String, String> mAttrs = new HashMap<String, String>();

    public PhoneNumberAttrEx(Context context, String dataPath) {
        File file = new File(dataPath, FILE_NAME);
        // With no file the map stays empty, and every lookup returns null.
        if (!file.exists()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                int comma = line.indexOf(',');
                // Lines without a comma, or with one at the start, are skipped. A later line for
                // the same number replaces the earlier one.
                if (comma > 0) {
                    mAttrs.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
                }
            }
        } catch (IOException e) {
            // A read error keeps the entries read so far.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public String getPhoneAttributeEx(String normalized) {
        // Keys must match the normalized number exactly, as trimmed in the file.
        return normalized == null ? null : mAttrs.get(normalized);
    }
}
