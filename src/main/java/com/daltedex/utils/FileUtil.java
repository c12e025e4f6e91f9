package com.daltedex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Neither stream is closed here; the caller owns both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /**
     * Returns false on any IOException, and a partly written target file stays in place.
     */
    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            copyFile(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copies trees recursively and stops at the first failure, leaving earlier copies behind. A
     * directory that cannot be listed counts as empty.
     */
    public static boolean copyFileDir(String from, String to) {
        File src = new File(from);
        if (!src.exists()) {
            return false;
        }
        File dst = new File(to);
        if (src.isDirectory()) {
            dst.mkdirs();
            String[] names = src.list();
            if (names != null) {
                for (String name : names) {
                    if (!copyFileDir(new File(src, name).getPath(), new File(dst, name).getPath())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return copyFile(src, dst);
    }

    /**
     * Children are deleted first, since a directory is only deleted when empty. Failed deletions
     * are ignored.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    /**
     * Copies into a folder named after the last segment of assetsPath. For example, "web/js" into
     * "/data/x" gives "/data/x/js".
     */
    public static boolean copyAssetsDir(Context context, String assetsPath, String targetParent) {
        return copyAssets(context, assetsPath, new File(targetParent, new File(assetsPath).getName()));
    }

    private static boolean copyAssets(Context context, String assetsPath, File target) {
        try {
            String[] names = context.getAssets().list(assetsPath);
            // An asset path with no children is opened as a file.
            if (names == null || names.length == 0) {
                target.getParentFile().mkdirs();
                InputStream in = context.getAssets().open(assetsPath);
                OutputStream out = new FileOutputStream(target);
                copyFile(in, out);
                in.close();
                out.close();
                return true;
            }
            target.mkdirs();
            for (String name : names) {
                if (!copyAssets(context, assetsPath + "/" + name, new File(target, name))) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
