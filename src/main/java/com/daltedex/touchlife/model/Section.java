/*
 * A named, styled group of banner items parsed from JSON; each object in the items array becomes a
 * BannerItem through BannerItem.fromJson.
 */
package com.daltedex.touchlife.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Section {
    public String name;
    public String style;
    public List items;

    public Section(String name, String style, List items) {
        super();
        this.name = name;
        this.style = style;
        this.items = items;
    }

    /**
     * json must be non-null. Array entries that are not JSON objects are skipped, and a missing
     * items array yields an empty, non-null list.
     */
    public static Section fromJson(JSONObject json) {
        String name;
        String style;
        JSONArray jsonItems;
        ArrayList<BannerItem> items;

        name = json.optString("name");
        style = json.optString("style");
        jsonItems = json.optJSONArray("items");
        items = new ArrayList<>();

        if (jsonItems instanceof JSONArray) {
            for (int i = 0, end = jsonItems.length(); i < end; ++i) {
                JSONObject item = jsonItems.optJSONObject(i);
                if (item == null) continue;
                items.add(BannerItem.fromJson(item));
            }
        }

        return new Section(name, style, items);
    }
}
