package com.daltedex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipCompressor {
    public static boolean extract(String zipPath, String targetDir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            File root = new File(targetDir).getCanonicalFile();
            // The trailing separator stops a sibling such as "/a/bc" from passing as inside
            // "/a/b".
            String rootPrefix = root.getPath().endsWith(File.separator) ? root.getPath() : root.getPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Canonical paths resolve ".." and links. An entry that lands outside the target
                // ends extraction with false, and files already written stay.
                File out = new File(root, entry.getName()).getCanonicalFile();
                if (!out.equals(root) && !out.getPath().startsWith(rootPrefix)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because an archive need not list its directory
                // entries.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                FileUtil.copyFile(in, os);
                in.close();
                os.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static boolean extract(File zip, File targetDir) {
        return extract(zip.getPath(), targetDir.getPath());
    }
}
