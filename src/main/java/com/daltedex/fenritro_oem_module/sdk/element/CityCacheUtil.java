package com.daltedex.fenritro_oem_module.sdk.element;

import android.content.Context;

import com.daltedex.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/** City name to city id map of the life services (data file lifeservice_city_map, a JSON object). */
public class CityCacheUtil {
    private static final String CITY_MAP_FILE = "lifeservice_city_map";

    public static HashMap<String, String> cityIdMap;

    /**
     * Always leaves a non-null map: empty when the file is missing, and partial when parsing stops
     * midway.
     */
    public static void initialize(Context context, String dataPath) {
        HashMap<String, String> map = new HashMap<String, String>();
        File file = new File(dataPath, CITY_MAP_FILE);
        if (file.exists()) {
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
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) in.close();
                } catch (Exception e) {
                }
            }
        }
        // Assigned only after reading finishes, so readers never see the map while it is being
        // filled.
        cityIdMap = map;
    }

    /**
     * After this, getWebCities returns an empty list.
     */
    public static void deinitialize() {
        cityIdMap = null;
    }
}
