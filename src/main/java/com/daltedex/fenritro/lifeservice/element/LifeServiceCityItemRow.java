package com.daltedex.fenritro.lifeservice.element;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities under one capital letter of the city list.
 */
public class LifeServiceCityItemRow {
    private String key;
    /**
     * Kept in the order added. getItems returns this same list, so a caller's changes show here.
     */
    private List<String> items = new ArrayList<String>();

    public LifeServiceCityItemRow(String key) {
        this.key = key;
    }

    public void addItem(String city) {
        items.add(city);
    }

    public String getKey() {
        return key;
    }

    public List<String> getItems() {
        return items;
    }
}
