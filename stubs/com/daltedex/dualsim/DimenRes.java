// Stand-in for the dual-SIM adapter library's scan result (library not available): the telephony
// service class found on the device and the SIM fields it offers.
package com.daltedex.dualsim;

public class DimenRes {
    public String telephony;
    public String fields;

    public DimenRes(String telephony, String fields) {
        this.telephony = telephony;
        this.fields = fields;
    }
}
