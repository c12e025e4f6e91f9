/*
 * Holder that keeps one category's id, a meta TextPair, a text string, untyped banner and entry
 * lists, and a ConfigItem. All are private fields with no accessors or parsing.
 */
package com.daltedex.touchlife.model;

import java.util.ArrayList;

public class CategoryConfig {
    private String id;
    private TextPair meta;
    private String text;
    private ArrayList banners;
    private ArrayList entries;
    private ConfigItem config;

    public CategoryConfig(String id, TextPair meta, String text, ArrayList banners,
                          ArrayList entries, ConfigItem config) {
        super();
        this.id = id;
        this.meta = meta;
        this.text = text;
        this.banners = banners;
        this.entries = entries;
        this.config = config;
    }
}
