/*
 * Loads life-service configuration from JSON files in the phone service's data directory into
 * collections the caller passes in, and offers three small null-tolerant field readers. Each file
 * loader works the same way: it returns false at once if the file does not exist, reads the whole
 * file into memory, decodes it, parses a top-level JSON array, appends what it finds to the
 * caller's collection and returns true. Any IO or JSON failure is printed and turns into a false
 * return, but anything already appended before the failure stays in the collection. The list and
 * matrix loaders store whatever LifeServiceManager.getLifeServiceItem returns for each id they
 * read.
 */
package com.daltedex.fenritro.lifeservice;

import com.daltedex.fenritro.lifeservice.element.LifeServiceCityItemRow;
import com.daltedex.fenritro.lifeservice.element.LifeServiceItem;
import com.daltedex.fenritro.lifeservice.element.LifeServiceItemRow;
import com.daltedex.fenritro.lifeservice.element.RechargeOption;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    /**
     * Returns null both when the object is null and when the key is absent, so callers can't tell
     * these apart. A present key whose value can't be read as a string still throws JSONException
     * to the caller.
     */
    public static String parseStrFromJSON(JSONObject obj, String str) throws JSONException {
        if (obj == null) {
            return null;
        }

        return obj.has(str) ? obj.getString(str) : null;
    }

    /**
     * Returns false for a null object or a missing key, which is the same answer as an explicit
     * false value.
     */
    public static boolean parseBoolFromJSON(JSONObject obj, String str) throws JSONException {
        if (obj == null) {
            return false;
        }

        return obj.has(str) ? obj.getBoolean(str) : false;
    }


    /**
     * Uses -1 as the sentinel for a null object or a missing key, so a stored -1 looks the same as
     * a missing one.
     */
    public static int parseIntFromJSON(JSONObject obj, String str) throws JSONException {
        if (obj == null) {
            return -1;
        }

        return obj.has(str) ? obj.getInt(str) : -1;
    }


    /**
     * Expects an array of objects such as [{"capital":"A","value":["x","y"]},{"capital":"B"}].
     * That input yields a single row keyed "A" holding "x" and "y". The "B" entry is skipped
     * because it has no "value" array. When "capital" is missing, the row key is "".
     */
    public static boolean parseCityMatrixFromJSON(String fileName, List<LifeServiceCityItemRow> cities) {
        File file = new File(DalteDexPhoneService.getInstance().getDataPath(), fileName);
        if (!file.exists()) {
            return false;
        }

        InputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            inStream = new FileInputStream(file);
            outStream = new ByteArrayOutputStream();
            FileUtil.copyFile(inStream, outStream);
            // Decoding uses the platform default charset, so non-ASCII text decodes correctly only
            // if the file is stored in that encoding.
            String result = new String(outStream.toByteArray());
            JSONArray jsonCities = new JSONArray(result);

            int length = jsonCities.length();
            for (int idx = 0; idx < length; ++idx) {
                JSONObject jsonCity = jsonCities.getJSONObject(idx);
                // The key defaults to "" rather than null, so every row built below gets a
                // non-null key.
                String key = "";
                if (jsonCity.has("capital")) {
                    key = jsonCity.getString("capital");
                }

                if (jsonCity.has("value")) {
                    JSONArray jsonValues = jsonCity.getJSONArray("value");
                    LifeServiceCityItemRow cityList = new LifeServiceCityItemRow(key);

                    int iters = jsonValues.length();
                    for (int i = 0; i < iters; ++i) {
                        cityList.addItem(jsonValues.getString(i));
                    }

                    cities.add(cityList);
                }
            }
            // Returns true even when nothing was added, for example for a file containing just [].
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs on both the success and failure paths. A failed close is only printed
            // and does not change the result that was already chosen.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after one of the caught exceptions. Rows appended before the bad element
        // remain in cities.
        return false;
    }

    /**
     * Expects a flat array of integer ids, such as [3,7,3]. Each id is looked up and appended in
     * file order, so a repeated id adds its item again: that example adds three entries.
     */
    public static boolean parseCurListFromJSON(String fileName, List<LifeServiceItem> list) {
        File file = new File(DalteDexPhoneService.getInstance().getDataPath(), fileName);
        if (!file.exists()) {
            return false;
        }

        InputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            inStream = new FileInputStream(file);
            outStream = new ByteArrayOutputStream();
            FileUtil.copyFile(inStream, outStream);
            String result = new String(outStream.toByteArray());
            JSONArray jsonArray = new JSONArray(result);
            int length = jsonArray.length();
            for (int idx = 0; idx < length; ++idx) {
                // An element that is not a number throws JSONException here, which stops the loop
                // and leaves the earlier items in the list.
                int id = jsonArray.getInt(idx);
                LifeServiceItem item = LifeServiceManager.getInstance().getLifeServiceItem(id);
                list.add(item);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Expects an array of row objects such as {"title":"T","logo":"L","value":[1,2]}. Each becomes
     * one LifeServiceItemRow holding the items looked up for ids 1 and 2 in that order. A missing
     * title or logo becomes "", and rows without "value" are skipped.
     */
    public static boolean parseCurMatrixFromJSON(String fileName, List<LifeServiceItemRow> list) {
        File file = new File(DalteDexPhoneService.getInstance().getDataPath(), fileName);
        if (!file.exists()) {
            return false;
        }

        InputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            inStream = new FileInputStream(file);
            outStream = new ByteArrayOutputStream();
            FileUtil.copyFile(inStream, outStream);

            String rlt = new String(outStream.toByteArray());
            JSONArray jsonRows = new JSONArray(rlt);
            int rownum = jsonRows.length();
            for (int row = 0; row < rownum; ++row) {
                // Each row element must be an object; any other element type throws and ends the
                // parse with a false return.
                JSONObject jsonTitle = jsonRows.getJSONObject(row);
                String title = "";
                String logo = "";
                if (jsonTitle.has("title")) {
                    title = jsonTitle.getString("title");
                }
                if (jsonTitle.has("logo")) {
                    logo = jsonTitle.getString("logo");
                }
                if (jsonTitle.has("value")) {
                    JSONArray jsonCols = jsonTitle.getJSONArray("value");
                    LifeServiceItemRow rowItem = new LifeServiceItemRow(title, logo);
                    int colsCount = jsonCols.length();
                    for (int col = 0; col < colsCount; ++col) {
                        int id = jsonCols.getInt(col);
                        LifeServiceItem item = LifeServiceManager.getInstance().getLifeServiceItem(id);
                        rowItem.addItem(item);
                    }
                    list.add(rowItem);
                }
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Builds the item table keyed by id. A missing "id" becomes 0, and a later entry with the same
     * id replaces the earlier one in the map. Missing string fields default to "" before the
     * fallbacks below are applied.
     */
    public static boolean parseDataFromJSON(String fileName, Map<Integer, LifeServiceItem> lifeServiceItems) {
        File file = new File(DalteDexPhoneService.getInstance().getDataPath(), fileName);
        if (!file.exists()) {
            return false;
        }

        InputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            inStream = new FileInputStream(file);
            outStream = new ByteArrayOutputStream();
            FileUtil.copyFile(inStream, outStream);
            String rlt = new String(outStream.toByteArray());
            JSONArray jsonData = new JSONArray(rlt);
            int length = jsonData.length();
            for (int idx = 0; idx < length; ++idx) {
                JSONObject jsonItem = jsonData.getJSONObject(idx);
                int id = 0;
                String logo = "";
                String name = "";
                String type = "";
                String tag = "";
                String title = "";
                if (jsonItem.has("id")) {
                    id = jsonItem.getInt("id");
                }
                if (jsonItem.has("logo")) {
                    logo = jsonItem.getString("logo");
                }
                if (jsonItem.has("name")) {
                    name = jsonItem.getString("name");
                }
                if (jsonItem.has("type")) {
                    type = jsonItem.getString("type");
                }
                // When "tag" is absent, only the types "navigate" and "dianping" borrow the name
                // as their tag; every other type keeps "". For example,
                // {"id":5,"name":"Cinema","type":"navigate"} yields tag "Cinema" and, with no
                // "title" given, title "Cinema" as well.
                if (jsonItem.has("tag")) {
                    tag = jsonItem.getString("tag");
                } else if (type.equals("navigate")
                        || type.equals("dianping")) {
                    tag = name;
                }
                if (jsonItem.has("title")) {
                    title = jsonItem.getString("title");
                } else {
                    title = name;
                }

                LifeServiceItem item = new LifeServiceItem(id, logo, name, tag, type, title);
                // The map key is taken from the constructed item, which is the same id parsed
                // above.
                lifeServiceItems.put(item.getId(), item);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Maps each entry's "type" to its nested "map" object. A missing type is stored under the key
     * "", and a missing map stores a null value. A later entry with the same type overwrites the
     * earlier one.
     */
    public static boolean parseCityMapFromJSON(String fileName, HashMap<String, JSONObject> cityMap) {
        File file = new File(DalteDexPhoneService.getInstance().getDataPath(), fileName);
        if (!file.exists()) {
            return false;
        }

        InputStream inputStream = null;
        ByteArrayOutputStream outStream = null;

        try {
            inputStream = new FileInputStream(file);
            outStream = new ByteArrayOutputStream();
            FileUtil.copyFile(inputStream, outStream);
            String result = new String(outStream.toByteArray());
            JSONArray jsonMaps = new JSONArray(result);

            int length = jsonMaps.length();
            for (int idx = 0; idx < length; ++idx) {
                JSONObject jsonMap = jsonMaps.getJSONObject(idx);
                String type = "";
                if (jsonMap.has("type")) {
                    type = jsonMap.getString("type");
                }

                JSONObject value = null;
                if (jsonMap.has("map")) {
                    value = jsonMap.getJSONObject("map");
                }

                // Entries are put even when both fields are missing, so every array element
                // produces or replaces exactly one map key.
                cityMap.put(type, value);
            }

            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Each array element produces one RechargeOption, appended in file order, built from its
     * "main", "alt" and "plan_id" fields.
     */
    public static boolean parseRechargeOptionFromJSON(String fileName, LinkedList<RechargeOption> rechargeOptions) {
        File file = new File(DalteDexPhoneService.getInstance().getDataPath(), fileName);
        if (!file.exists()) {
            return false;
        }

        InputStream inputStream = null;
        ByteArrayOutputStream outStream = null;

        try {
            inputStream = new FileInputStream(file);
            outStream = new ByteArrayOutputStream();
            FileUtil.copyFile(inputStream, outStream);
            String result = new String(outStream.toByteArray());
            JSONArray jsonMaps = new JSONArray(result);

            int length = jsonMaps.length();
            // values carry over to the next option when a field is missing
            int id = 0;
            String sub = "";
            String main = "";
            for (int idx = 0; idx < length; ++idx) {
                JSONObject jsonMap = jsonMaps.getJSONObject(idx);
                if (jsonMap.has("main")) {
                    main = jsonMap.getString("main");
                }

                if (jsonMap.has("alt")) {
                    // Every 元 character is stripped, so "9.8元" becomes "9.8". With
                    // [{"main":"10","alt":"9.8元","plan_id":1},{"main":"20"}], the second option
                    // takes main "20" but keeps sub "9.8" and id 1 from the first.
                    sub = jsonMap.getString("alt").replace("元", "");
                }

                if (jsonMap.has("plan_id")) {
                    id = jsonMap.getInt("plan_id");
                }

                // A new option is created for every element, even one with none of the three
                // fields; it simply repeats the previous values.
                rechargeOptions.add(new RechargeOption(main, sub, id));
            }

            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // As in the other loaders, options appended before a failure stay in rechargeOptions even
        // though false is returned.
        return false;
    }
}
