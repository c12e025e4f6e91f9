package com.android.contacts.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for stored contact photos.
 */
public class ImageUtils {
    /** The bitmap as PNG bytes, null when it cannot be compressed. */
    public static byte[] compressBitmap(Bitmap bitmap) {
        // Starting capacity is width × height × 4, e.g. 720 × 720 gives 2,073,600 bytes; PNG is
        // lossless and ignores the quality of 100.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return out.toByteArray();
    }
}
