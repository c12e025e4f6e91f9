package com.daltedex.fenritro.lifeservice.element;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled row of life-service entries.
 */
public class LifeServiceItemRow {
    private String title;
    private String logo;
    /**
     * Kept in the order added. getItems returns this same list, not a copy.
     */
    private List<LifeServiceItem> items = new ArrayList<LifeServiceItem>();

    public LifeServiceItemRow(String title, String logo) {
        this.title = title;
        this.logo = logo;
    }

    public void addItem(LifeServiceItem item) {
        items.add(item);
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public List<LifeServiceItem> getItems() {
        return items;
    }
}
