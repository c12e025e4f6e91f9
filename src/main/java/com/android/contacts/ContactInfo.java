package com.android.contacts;

import android.content.ComponentCallbacks2;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.contacts.contract.DataUris;
import com.draberen.contacts.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mitara.contacts.ContactInitials;

/**
 * The contact photo loader ("contactPhotos" service): loads photos by data id or uri off the main
 * thread, keeps them in a memory cache and sets them on image views; views without a photo get the
 * default picture. Paused while a list flings.
 */
public class ContactInfo implements ComponentCallbacks2 {
    private static ContactInfo instance;
    private final Context context;
    /**
     * The budget is in bytes through sizeOf. 4 MiB (4,194,304 bytes) holds about 113 photos of
     * 96x96 ARGB_8888 at 36,864 bytes each. Long data ids and Uri keys share the cache.
     */
    private final LruCache<Object, Bitmap> cache = new LruCache<Object, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(Object key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private boolean paused;
    /**
     * A plain HashMap without locks, so load, pause and resume must run on one thread. It holds at
     * most one waiting request per view.
     */
    private final Map<ImageView, Runnable> pending = new HashMap<ImageView, Runnable>();

    private ContactInfo(Context context) {
        this.context = context;
    }

    public static synchronized ContactInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ContactInfo(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The encrypted picture wins over the theme.
     */
    public static int getPhotoResource(boolean isBlackTheme, boolean isEncrypted) {
        if (isEncrypted) {
            return R.drawable.contact_picture_encrypted;
        }
        return isBlackTheme ? R.drawable.contact_picture_dark : R.drawable.contact_picture;
    }

    /**
     * Synchronized so two threads never create two executors. With a single thread, photos decode
     * one at a time in request order.
     */
    public synchronized void initialize() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void start() {
        initialize();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // Copied first because each request re-enters load, which removes from pending and may add
        // to it while the map is being walked.
        List<Runnable> requests = new ArrayList<Runnable>(pending.values());
        pending.clear();
        for (Runnable request : requests) {
            request.run();
        }
    }

    public void refresh() {
        cache.evictAll();
    }

    public void bindPhoto(ImageView view, long photoId, boolean darkTheme, boolean round) {
        loadPhoto(view, photoId, darkTheme, round);
    }

    public void loadPhoto(ImageView view, long photoId, boolean darkTheme, boolean round) {
        // An id of 0 or below means no photo: the view gets the default picture and nothing is
        // loaded.
        load(view, photoId > 0 ? Long.valueOf(photoId) : null, darkTheme, round);
    }

    public void loadPhoto(ImageView view, Uri photoUri, boolean darkTheme, boolean round) {
        load(view, photoUri, darkTheme, round);
    }

    private void load(final ImageView view, final Object key, final boolean darkTheme, final boolean round) {
        // A newer request for the view replaces any request still waiting from a pause.
        pending.remove(view);
        // The tag is set first so that a result for an older key, arriving later, is not shown.
        view.setTag(R.id.photo_request, key);
        Bitmap cached = key == null ? null : cache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // The default shows until the background load ends, and stays if the load fails.
        view.setImageResource(getPhotoResource(darkTheme, false));
        if (key == null) {
            return;
        }
        // While paused, only the last request per view is kept; resume replays it through load.
        if (paused) {
            pending.put(view, new Runnable() {
                public void run() {
                    load(view, key, darkTheme, round);
                }
            });
            return;
        }
        initialize();
        executor.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = decode(key);
                if (bitmap == null) {
                    return;
                }
                final Bitmap shown = round ? ContactInitials.toCircleBitmap(bitmap, false) : bitmap;
                cache.put(key, shown);
                mainHandler.post(new Runnable() {
                    public void run() {
                        // List rows get reused, so the view may have been given another photo in
                        // the meantime.
                        if (key.equals(view.getTag(R.id.photo_request))) {
                            view.setImageBitmap(shown);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(Object key) {
        try {
            // Uri keys are read as a stream. Long keys are data row ids whose data15 column holds
            // the photo bytes.
            if (key instanceof Uri) {
                InputStream in = context.getContentResolver().openInputStream((Uri) key);
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(DataUris.CONTENT_URI, (Long) key), new String[]{"data15"}, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst() && !c.isNull(0)) {
                        byte[] bytes = c.getBlob(0);
                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
        }
        // Reached on any exception, a missing row or a null photo column; the view keeps its
        // default picture.
        return null;
    }

    public void onTrimMemory(int level) {
        // TRIM_MEMORY_MODERATE is 60; milder levels keep the cache.
        if (level >= TRIM_MEMORY_MODERATE) {
            cache.evictAll();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
        cache.evictAll();
    }
}
