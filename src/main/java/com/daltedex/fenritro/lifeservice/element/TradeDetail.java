package com.daltedex.fenritro.lifeservice.element;

import org.json.JSONObject;

/**
 * One line of an order: what was bought, its unit price and count, and the order's own data
 * (for a top-up, the phone number).
 */
public class TradeDetail {
    private String subject;
    /**
     * Unit price; the line covers quantity of them.
     */
    private double price;
    private int quantity;
    private String outTradeDetailId;
    /**
     * Kept as received. getCustom returns this same object, so changes by a caller show in this
     * line.
     */
    private JSONObject custom;

    public TradeDetail(String subject, double price, int quantity, String outTradeDetailId, JSONObject custom) {
        this.subject = subject;
        this.price = price;
        this.quantity = quantity;
        this.outTradeDetailId = outTradeDetailId;
        this.custom = custom;
    }

    public String getSubject() {
        return subject;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getOutTradeDetailId() {
        return outTradeDetailId;
    }

    public JSONObject getCustom() {
        return custom;
    }
}
