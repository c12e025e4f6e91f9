/*
 * Describes one banner or entry item (titles, texts, icon and image links, highlight settings)
 * together with its tap action and display filter, parsed from a JSON object. fromJson reads the
 * flat fields with opt methods and passes the nested link and filter objects to
 * ActionLink.fromJson and DisplayFilter.fromJson. It sets iconType after construction, since the
 * constructor takes no such parameter. Section.fromJson calls it once per object in a section's
 * items array.
 */
package com.daltedex.touchlife.model;

import org.json.JSONObject;

public class BannerItem {
    public String identifier;
    public String title;
    public String text;
    public ActionLink link;
    public DisplayFilter filter;
    public String subTitle;
    public String highlightStyle;
    public String highlightText;
    public boolean hiddenOnClick;
    public long highlightStart;
    public long highlightDuration;
    public String iconLink;
    public String iconPath;
    public String count;
    public String iconPicLink;
    public String iconZipLink;
    public String image;
    public String iconBgColor;
    public String iconType;

    public BannerItem(String identifier, String title, String text, ActionLink link,
            DisplayFilter filter,  String subTitle, String highlightStyle,  String highlightText,
            boolean hiddenOnClick, long highlightStart, String count,String iconPicLink,String iconZipLink,
            long highlightDuration, String iconLink, String iconPath, String image, String iconBgColor) {
        super();
        this.identifier = identifier;
        this.title = title;
        this.text = text;
        this.link = link;
        this.filter = filter;
        this.subTitle = subTitle;
        this.highlightStyle = highlightStyle;
        this.highlightText = highlightText;
        this.hiddenOnClick = hiddenOnClick;
        this.highlightStart = highlightStart;
        this.highlightDuration = highlightDuration;
        this.iconLink = iconLink;
        this.iconPath = iconPath;
        this.count = count;
        this.iconPicLink = iconPicLink;
        this.iconZipLink = iconZipLink;
        this.image = image;
        this.iconBgColor = iconBgColor;
    }

    /**
     * json must be non-null. Absent string keys become empty strings, and absent numbers become
     * zero.
     */
    public static BannerItem fromJson(JSONObject json) {
        String subTitle;
        ActionLink actionLink;
        String title;
        String text;
        String image;
        DisplayFilter displayFilter;
        String identifier;
        String highlightStyle, highlightText, iconLink, iconPath,iconPicLink,iconZipLink,count, iconBgColor;
        long highlightStart,highlightDuration;
        boolean hiddenOnClick;

        identifier = json.optString("identifier");
        title = json.optString("title");
        text = json.optString("text");
        subTitle=json.optString("subTitle");
        highlightStyle=json.optString("highlightStyle");
        highlightText=json.optString("highlightText");
        hiddenOnClick=json.optBoolean("hiddenOnclick");
        // Highlight start and duration arrive in seconds and are stored in milliseconds. A start
        // of 5 becomes 5000, a duration of 300 becomes 300000, and absent keys stay 0.
        highlightStart=json.optLong("highlightStart")*1000;
        highlightDuration = json.optLong("highlightDuration")*1000;
        iconLink = json.optString("iconLink");
        iconPath = json.optString("iconPath");
        count =  json.optString("count");
        iconPicLink = json.optString("iconPicLink");
        iconZipLink = json.optString("iconZipLink");
        image = json.optString("image");
        iconBgColor = json.optString("iconBgColor");

        // link and filter may be null when their keys are absent or not objects. A null filter
        // makes DisplayFilter.isAvailable return true.
        actionLink = ActionLink.fromJson(json
                .optJSONObject("link"));

        displayFilter = DisplayFilter.fromJson(json
                .optJSONObject("filter"));
        BannerItem item = new BannerItem(identifier, title, subTitle, actionLink, displayFilter, text, highlightStyle, highlightText, hiddenOnClick, highlightStart,
                count, iconPicLink, iconZipLink, highlightDuration, iconLink, iconPath, image, iconBgColor);
        item.iconType = json.optString("iconType");
        return item;
    }
}
