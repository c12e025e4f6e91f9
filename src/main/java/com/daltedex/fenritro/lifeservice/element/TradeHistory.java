package com.daltedex.fenritro.lifeservice.element;

import java.util.List;

/**
 * An order of the user with its lines; skuType is -1 when the server gave none.
 */
public class TradeHistory {
    private int skuType;
    private String id;
    private String outTradeNo;
    private String createTime;
    private String status;
    /**
     * The total is kept as the server's text; no number is parsed here.
     */
    private String total;
    private List<TradeDetail> details;

    public TradeHistory(int skuType, String id, String outTradeNo, String createTime, String status, String total,
            List<TradeDetail> details) {
        this.skuType = skuType;
        this.id = id;
        this.outTradeNo = outTradeNo;
        this.createTime = createTime;
        this.status = status;
        this.total = total;
        this.details = details;
    }

    public int getSkuType() {
        return skuType;
    }

    public String getId() {
        return id;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Returns the list passed to the constructor, not a copy, so changes made through it show in
     * this order.
     */
    public List<TradeDetail> getDetails() {
        return details;
    }
}
