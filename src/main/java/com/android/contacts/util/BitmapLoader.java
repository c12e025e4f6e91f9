/*
 * Decodes into a Bitmap the default contact photo resource that ContactInfo picks for the given
 * theme and encryption flags.
 */
package com.android.contacts.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.contacts.ContactInfo;

public class BitmapLoader {
    public static Bitmap loadBitmap(Context context, boolean isBlackTheme, boolean isEncrypted) {
        return BitmapFactory.decodeResource(context.getResources(), ContactInfo.getPhotoResource(isBlackTheme, isEncrypted));
    }
}
