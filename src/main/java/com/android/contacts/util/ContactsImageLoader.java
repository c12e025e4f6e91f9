/*
 * Process-wide singleton that produces round bitmaps showing a contact's initials, cached by the
 * initials text. loadBitmap returns a cached bitmap or builds a new one and caches it. To build
 * one, it copies the default background, has ContactPhotoDrawer draw the text onto the copy, and
 * crops the result to a circle. keyQueue records insertion order, so putCache can drop the oldest
 * key when the map grows past its limit. clearCacheAndReload empties the map and decodes the
 * background again.
 */
package com.android.contacts.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.contacts.ContactUtils;
import com.draberen.contacts.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactsImageLoader {
    private static ContactsImageLoader instance;
    private Map bitmapCache = new HashMap();
    private Context context;
    private Bitmap defaultPhoto;
    private ExecutorService executor;
    private Queue keyQueue;
    private int photoHeight;
    private int photoWidth;

    private ContactsImageLoader(Context c) {
        this.context = null;
        this.keyQueue = null;
        this.executor = null;
        this.defaultPhoto = null;
        this.photoWidth = 0;
        this.photoHeight = 0;
        this.keyQueue = new LinkedList();
        this.executor = Executors.newFixedThreadPool(5);
        this.context = c;
        this.defaultPhoto = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.roundphotobg);
        loadDimensions();
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold an
     * activity alive. Only the first caller's context is used.
     */
    public static final synchronized ContactsImageLoader getInstance(Context c) {
        ContactsImageLoader contactsImageLoader;
        synchronized (ContactsImageLoader.class) {
            if (instance == null) {
                instance = new ContactsImageLoader(c.getApplicationContext());
            }
            contactsImageLoader = instance;
        }
        return contactsImageLoader;
    }

    private void loadDimensions() {
        this.photoWidth = ContactUtils.dpToPx(this.context, 3.3d);
        this.photoHeight = ContactUtils.dpToPx(this.context, 0.3d);
    }

    /**
     * The old background is recycled before a new one is decoded, so nothing may keep drawing the
     * old bitmap after this call.
     */
    public void clearCacheAndReload() {
        if (this.bitmapCache != null) {
            this.bitmapCache.clear();
        }
        if (this.defaultPhoto != null) {
            this.defaultPhoto.recycle();
        }
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inMutable = true;
        this.defaultPhoto = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.roundphotobg);
    }

    public Bitmap loadBitmap(String initialText) {
        Bitmap result;
        // A key mapped to null falls through and is rebuilt.
        if (this.bitmapCache.containsKey(initialText)) {
            result = (Bitmap) this.bitmapCache.get(initialText);
            if (result != null) {
                return result;
            }
        }
        result = createRoundBitmap(initialText);
        putCache(initialText, result);
        return result;
    }

    private Bitmap createRoundBitmap(String initialText) {
        // Draws on a mutable copy so the shared background never receives text.
        Bitmap bitmap = this.defaultPhoto.copy(this.defaultPhoto.getConfig(), true);
        ContactPhotoDrawer.getInstance(this.context).drawText(initialText, bitmap);
        Bitmap roundBitmap = mitara.contacts.ContactInitials.toCircleBitmap(bitmap, false);
        // The square copy is freed once the circle has been made from it.
        bitmap.recycle();
        return roundBitmap;
    }

    // evicts the oldest entry once the cache holds more than 200 bitmaps
    private void putCache(String initialText, Bitmap resource) {
        // The check runs before the put, so the map settles at 201 entries: at 201 one entry is
        // evicted, and the new one brings the count back to 201.
        if (this.bitmapCache.size() > 200) {
            Log.e("AsyncImageLoader", "Release the earliest resource");
            this.bitmapCache.remove((String) this.keyQueue.poll());
        }
        this.bitmapCache.put(initialText, resource);
        this.keyQueue.offer(initialText);
    }
}
