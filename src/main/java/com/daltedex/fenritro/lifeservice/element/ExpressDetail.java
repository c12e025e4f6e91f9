package com.daltedex.fenritro.lifeservice.element;

import java.util.ArrayList;

/**
 * A parcel's tracking result; a failed query keeps only the server's result code.
 */
public class ExpressDetail {
    /**
     * The full constructor leaves this at 2000. Only the one-argument constructor, used for a
     * failed query, sets another code.
     */
    private int resultCode = 2000;
    private String shopLogo;
    private ExpressCompany company;
    private String postId;
    private String status;
    private ArrayList data;
    private ArrayList otherCompanies;
    private ExpressHistory history;
    private String source;

    /**
     * Every other field stays null, so callers must check the result code before reading them.
     */
    public ExpressDetail(int resultCode) {
        this.resultCode = resultCode;
    }

    public ExpressDetail(String shopLogo, ExpressCompany company, String postId, String status, ArrayList data,
            ArrayList otherCompanies, ExpressHistory history, String source) {
        this.shopLogo = shopLogo;
        this.company = company;
        this.postId = postId;
        this.status = status;
        this.data = data;
        this.otherCompanies = otherCompanies;
        this.history = history;
        this.source = source;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public ExpressCompany getCompany() {
        return company;
    }

    public String getPostId() {
        return postId;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList getData() {
        return data;
    }

    public ArrayList getOtherCompanies() {
        return otherCompanies;
    }

    public ExpressHistory getHistory() {
        return history;
    }

    public String getSource() {
        return source;
    }
}
