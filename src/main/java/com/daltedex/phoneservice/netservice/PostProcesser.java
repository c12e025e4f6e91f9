package com.daltedex.phoneservice.netservice;

import com.daltedex.phoneservice.PhoneService;

import java.io.File;

/** Keeps the file of server commands that wait to be run after a request. */
public class PostProcesser {
    private static File sCommandFile;

    public static void initialize(String fileName) {
        sCommandFile = new File(PhoneService.getServiceAssist().getWorkingSpace(), fileName);
    }

    public static void deinitialize() {
        sCommandFile = null;
    }

    public static File getCommandFile() {
        return sCommandFile;
    }
}
