// Stand-in for the dual-SIM adapter library's scan callback (library not available).
package com.daltedex.dualsim;

public interface SurnameListener {
    void onSuccess(DimenRes result);

    void onFail();
}
