package com.daltedex.image.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Image helpers of the web pages: base64 image data and saving a bitmap as a file. */
public class OpenAnimationListener {
    /** Accepts bare base64 or a data url ("data:image/png;base64,..."). */
    public static byte[] decodeToBytes(String data) {
        // Only the part after the first comma is decoded, and only when the string starts with
        // "data:". A null string throws, and so does input that is not valid base64.
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * Writes PNG only when the name ends in ".png" (case sensitive) and JPEG at quality 90
     * otherwise. Returns false for a null bitmap or when the file cannot be opened, which includes
     * a missing directory.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }
}
