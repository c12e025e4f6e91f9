/*
 * Runnable whose run calls YellowPageManager.initAllCities, the same city reload the downloader
 * and manager trigger.
 */
package com.daltedex.fenritro_oem_module.sdk;

import com.daltedex.fenritro.yellowpage.YellowPageManager;

class InitAllCitiesRunnable implements Runnable {
    final DalteDexPhoneService service;

    InitAllCitiesRunnable(DalteDexPhoneService packThis) {
        service = packThis;
    }

    public void run() {
        YellowPageManager.getInstance().initAllCities();
    }
}
