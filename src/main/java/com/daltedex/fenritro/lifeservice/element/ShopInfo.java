package com.daltedex.fenritro.lifeservice.element;

import java.util.ArrayList;

/**
 * A nearby shop (or ATM) of a category list; the distance is display text.
 */
public class ShopInfo {
    private String shopId;
    private String shopName;
    private String shopBranch;
    /**
     * Display text, so it cannot be compared as a number.
     */
    private String distance;
    private String shopLogoUrl;
    private ArrayList<String> telNumber;
    private ArrayList<String> formatNumbers;
    private String tradeCircle;

    public ShopInfo(String shopId, String shopName, String shopBranch, String distance, String shopLogoUrl,
            ArrayList<String> telNumber, ArrayList<String> formatNumbers, String tradeCircle) {
        this.shopId = shopId;
        this.shopName = shopName;
        this.shopBranch = shopBranch;
        this.distance = distance;
        this.shopLogoUrl = shopLogoUrl;
        // Both phone lists are stored as passed. The getters return these same lists, so changes
        // by a caller show here.
        this.telNumber = telNumber;
        this.formatNumbers = formatNumbers;
        this.tradeCircle = tradeCircle;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopBranch() {
        return shopBranch;
    }

    public String getDistance() {
        return distance;
    }

    public String getShopLogoUrl() {
        return shopLogoUrl;
    }

    public ArrayList<String> getTelNumber() {
        return telNumber;
    }

    public ArrayList<String> getFormatNumbers() {
        return formatNumbers;
    }

    public String getTradeCircle() {
        return tradeCircle;
    }
}
