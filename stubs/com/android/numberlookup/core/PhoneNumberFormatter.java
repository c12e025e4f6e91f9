// Stand-in for the number-lookup library's formatter: holds the lookup task that typed numbers are
// handed to.
package com.android.numberlookup.core;

public class PhoneNumberFormatter {
    private NumberLookupTask lookup;

    public void setLookup(NumberLookupTask lookup) {
        this.lookup = lookup;
    }
}
