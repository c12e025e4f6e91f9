package com.daltedex.fenritro.websearch;

/**
 * Addresses of the local web pages (served from the data path's webpages_online by the
 * local.file.provider_online provider).
 */
public class WebSearchUrlString {

    public static final String LOCAL_PAGE_ROOT = "content://local.file.provider_online/";

    /** Page of each launch type: 0 home, 1 life home, 2 city page, 3 search, 4 navigate. */
    private static final String[] PAGES = {"index.html", "home.html", "indexCity.html", "search.html", "navigate.html"};

    public static String getCloudHomePageUrl() {
        return LOCAL_PAGE_ROOT + PAGES[0];
    }

    /**
     * An unknown type opens the home page.
     */
    public static String getPageUrl(int type) {
        if (type < 0 || type >= PAGES.length) {
            type = 0;
        }
        return LOCAL_PAGE_ROOT + PAGES[type];
    }
}
