/*
 * Lazily created singleton holding city selection groups read from the cached city_data JSON array
 * under DataProvider's index path. DataProvider.load must run first to set that path. Each array
 * object that has a "value" array becomes one SelectionTrail.
 */
package com.daltedex.touchlife.config;

import com.daltedex.touchlife.model.SelectionTrail;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityData {

    private final String cacheName = "city_data";

    private List cities = null;

    private CityData() {
        loadCities();
    }

    private static CityData instance = null;

    public static CityData getInstance() {
        if (instance == null) {
            instance = new CityData();
        }
        return instance;
    }

    /**
     * The name comes from "capital" and is empty when that key is absent; objects without "value"
     * are skipped. Any exception, including one from a null array, stops parsing and keeps the
     * trails added so far.
     */
    private void parseCities(JSONArray data) {
        try {
            int size = data.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = data.getJSONObject(i);
                String name = "";
                if (obj.has("capital")) {
                    name = obj.getString("capital");
                }
                if (obj.has("value")) {
                    JSONArray array = obj.getJSONArray("value");
                    SelectionTrail trail = new SelectionTrail(name);
                    int len = array.length();
                    for (int j = 0; j < len; j++) {
                        String value = array.getString(j);
                        trail.addValue(value);
                    }
                    cities.add(trail);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadCities() {
        // Created before the read, so a failed read still leaves an empty list rather than null.
        cities = new LinkedList();
        JSONArray data = JsonFileLoader.readJsonArray(
                DataProvider.getInstance().getIndexPath(), cacheName);
        parseCities(data);
    }

    public List getCities() {
        return cities;
    }

}
