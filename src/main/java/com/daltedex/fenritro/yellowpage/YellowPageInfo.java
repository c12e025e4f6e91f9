package com.daltedex.fenritro.yellowpage;

import java.io.File;

public class YellowPageInfo {
    public String id;
    public String name;
    public File file;

    public YellowPageInfo(String id, String name, File file) {
        this.id = id;
        this.name = name;
        this.file = file;
    }

    public long getSize() {
        // Reads the length on each call. A file that no longer exists gives 0.
        return file.length();
    }
}
