package com.daltedex.fenritro.lifeservice.element;

/**
 * The latest user comment of a shop, with a link to more.
 */
public class WebShopComment {
    private String user;
    private String comment;
    private String time;
    /**
     * Kept as given; no range is checked here.
     */
    private double rating;
    private String moreLink;

    /**
     * Every value is stored as given, and any text field may be null.
     */
    public WebShopComment(String user, String comment, String time, double rating, String moreLink) {
        this.user = user;
        this.comment = comment;
        this.time = time;
        this.rating = rating;
        this.moreLink = moreLink;
    }

    public String getUser() {
        return user;
    }

    public String getComment() {
        return comment;
    }

    public String getTime() {
        return time;
    }

    public double getRating() {
        return rating;
    }

    public String getMoreLink() {
        return moreLink;
    }
}
