package com.daltedex.fenritro.lifeservice.element;

/**
 * A link to a shop's menu page.
 */
public class WebShopMenu {
    private String title;
    private String link;

    /**
     * Title and link are stored as given; neither is checked.
     */
    public WebShopMenu(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
