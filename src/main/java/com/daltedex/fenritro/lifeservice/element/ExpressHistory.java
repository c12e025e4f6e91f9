package com.daltedex.fenritro.lifeservice.element;

import java.io.Serializable;

/**
 * A parcel the user has queried, keyed "company:postid" as the server keys it.
 */
public class ExpressHistory implements Serializable {
    private ExpressCompany company;
    private ExpressData data;
    private int status;
    private String postId;
    private boolean update;
    private boolean sms;

    public ExpressHistory(ExpressCompany company, ExpressData data, int status, String postId, boolean update,
            boolean sms) {
        this.company = company;
        this.data = data;
        this.status = status;
        this.postId = postId;
        this.update = update;
        this.sms = sms;
    }

    /**
     * "abc" and post id "123" give "abc:123". Without a company the key is ":123", and a null post
     * id reads "null".
     */
    public String getKey() {
        return (company == null ? "" : company.getCode()) + ":" + postId;
    }

    public ExpressCompany getCompany() {
        return company;
    }

    public ExpressData getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getPostId() {
        return postId;
    }

    public boolean isUpdate() {
        return update;
    }

    public boolean isSms() {
        return sms;
    }

    /**
     * For logs only. A history without data prints "last:null".
     */
    public String print() {
        return String.format("key:%s status:%d update:%b sms:%b last:%s", getKey(), status, update, sms,
                data == null ? null : data.getContext());
    }
}
