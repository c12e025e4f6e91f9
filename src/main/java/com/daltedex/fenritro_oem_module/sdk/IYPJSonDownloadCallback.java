/*
 * Single-method callback that gets two counts, suc and total, when downloads complete.
 */
package com.daltedex.fenritro_oem_module.sdk;

public interface IYPJSonDownloadCallback {
    void onDownloadCompleted(int suc, int total);
}
