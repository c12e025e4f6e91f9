package com.daltedex.fenritro.lifeservice.element;

/**
 * A life-service entry: id, logo, name, search tag, type (page kind) and title.
 */
public class LifeServiceItem {
    private int id;
    private String logo;
    private String name;
    private String tag;
    private String type;
    private String title;

    /**
     * Five of the six arguments are Strings, so a swapped pair compiles. Keep the order id, logo,
     * name, tag, type, title.
     */
    public LifeServiceItem(int id, String logo, String name, String tag, String type, String title) {
        this.id = id;
        this.logo = logo;
        this.name = name;
        this.tag = tag;
        this.type = type;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
