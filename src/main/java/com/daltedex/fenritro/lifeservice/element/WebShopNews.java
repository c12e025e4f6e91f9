package com.daltedex.fenritro.lifeservice.element;

/**
 * A news item of a shop; the timestamp is text as the server gives it.
 */
public class WebShopNews {
    private String title;
    private String source;
    /**
     * Kept unparsed, so sorting by it orders by characters, not by time.
     */
    private String timestamp;
    private String link;

    public WebShopNews(String title, String source, String timestamp, String link) {
        this.title = title;
        this.source = source;
        this.timestamp = timestamp;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLink() {
        return link;
    }
}
