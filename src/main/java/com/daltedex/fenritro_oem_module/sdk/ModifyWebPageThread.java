/*
 * Thread that asks the service to modify four web pages in turn, then stores in
 * NEED_MODIFY_WEBPAGE whether another attempt is needed.
 */
package com.daltedex.fenritro_oem_module.sdk;

import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.utils.debug.TLog;

class ModifyWebPageThread extends Thread {
    final DalteDexPhoneService service;

    ModifyWebPageThread(DalteDexPhoneService serviceInstance) {
        service = serviceInstance;
    }

    public void run() {
        if (TLog.DBG) {
            TLog.e("lena", "start modify webpage");
        }
        long beginTime = System.currentTimeMillis();

        // All four calls run even after a failure because &= does not short-circuit; if any call
        // returns false, NEED_MODIFY_WEBPAGE is stored as true.
        boolean bRet = true;
        bRet &= service.modifyWebPage("index.html");
        bRet &= service.modifyWebPage("indexCity.html");
        bRet &= service.modifyWebPage("search.html");
        bRet &= service.modifyWebPage("navigate.html");

        PrefUtil.setKey("NEED_MODIFY_WEBPAGE", !bRet);

        long endTime = System.currentTimeMillis();
        if (TLog.DBG) {
            TLog.e("lena", "end modify webpage: " + (endTime - beginTime));
        }
    }
}
