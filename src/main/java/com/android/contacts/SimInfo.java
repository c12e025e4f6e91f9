package com.android.contacts;

import android.text.TextUtils;

/**
 * The SIM and network operator, country and roaming state last seen.
 */
class SimInfo {
    String simOperator;
    String networkOperator;
    String countryIso;
    boolean roaming;

    /**
     * Leaves every field null and roaming false.
     */
    SimInfo() {
    }

    SimInfo(String simOperator, String networkOperator, String countryIso, boolean roaming) {
        this.simOperator = simOperator;
        this.networkOperator = networkOperator;
        this.countryIso = countryIso;
        this.roaming = roaming;
    }

    /**
     * Two null strings count as equal. A null other is never the same.
     */
    boolean isSameAs(SimInfo other) {
        return other != null && TextUtils.equals(simOperator, other.simOperator)
                && TextUtils.equals(networkOperator, other.networkOperator)
                && TextUtils.equals(countryIso, other.countryIso) && roaming == other.roaming;
    }
}
