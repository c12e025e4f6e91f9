package com.daltedex.fenritro.lifeservice.element;

import java.io.Serializable;

/**
 * An express company: its code (as the server names it), name and service phone.
 */
public class ExpressCompany implements Serializable {
    /**
     * Serializable because ExpressHistory holds it, so any field added here must be serializable
     * too.
     */
    private String code;
    private String name;
    private String phone;
    private String phoneFormat;

    public ExpressCompany(String code, String name, String phone, String phoneFormat) {
        this.code = code;
        this.name = name;
        this.phone = phone;
        this.phoneFormat = phoneFormat;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneFormat() {
        return phoneFormat;
    }
}
