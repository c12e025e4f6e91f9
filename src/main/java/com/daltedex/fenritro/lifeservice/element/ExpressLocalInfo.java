package com.daltedex.fenritro.lifeservice.element;

import java.io.Serializable;

/**
 * What the phone keeps of a parcel beside the server's history: the user's remark and the times
 * it was last queried and refreshed.
 */
public class ExpressLocalInfo implements Serializable {
    /**
     * Serializable so it can be stored beside the history; any added field must be serializable
     * too.
     */
    private String remark;
    private long queryTime;
    private long refreshTime;

    /**
     * Both times stay 0 until set, and the remark stays null.
     */
    public ExpressLocalInfo() {
    }

    public ExpressLocalInfo(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }
}
