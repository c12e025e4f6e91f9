/*
 * Keeps one shared cache of contact details for the list. Batches of contact URIs are queued to a
 * background "loader" thread and read into one multi-entity cursor, plus directory and call-log
 * cursors. Each cursor is swapped under cursorLock, and the replaced cursor is closed after the
 * swap. preloadDetails turns preload rows into a ContactDetail and adds directory metadata,
 * groups, formatted numbers, photo bytes and invitable accounts; takeDetail then hands that detail
 * out once. Group rows are cached in groups with a GroupObserver registered on the group URI, and
 * the user profile comes through a LoaderManager loader.
 */
package com.android.contacts.list;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AbsListView;

import com.android.contacts.AppConfig;
import com.android.contacts.CallLogEntry;
import com.android.contacts.ContactDetail;
import com.android.contacts.ContactUtils;
import com.android.contacts.ContactsApplication;
import com.android.contacts.GroupInfo;
import com.android.contacts.calllog.CallLogQuery;
import com.android.contacts.contract.CallUris;
import com.android.contacts.contract.ContactFilters;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.DirectoryUris;
import com.android.contacts.contract.GroupUris;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountTypeWithDataSet;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.util.ContactPhotoInfo;
import com.android.contacts.util.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.common.base.Objects;

public class ContactDetailCacheManager {
    Context context;
    private ContentResolver resolver;
    private Handler mainHandler;
    private HandlerThread loaderThread;
    WorkerHandler workerHandler;
    /**
     * Built by preloadContact and cleared by takeDetail when handed out, so each preloaded detail
     * is returned at most once.
     */
    private ContactDetail preloadedDetail;
    /**
     * Unlike preloadedDetail, this is kept across takeDetail calls until unloadProfile clears it.
     */
    ContactDetail profileDetail;
    Uri profileUri;
    private Cursor preloadCursor;
    private Uri multiEntitiesUri;
    /**
     * URIs from the last loadCursorsForUris call; requestDetails compares new requests against
     * them to skip repeats.
     */
    private ArrayList requestedUris;
    private Cursor directoryCursor;
    /**
     * Directory ids other than -1, 0 and 1 taken from the directory query parameter of the last
     * requested URIs.
     */
    private ArrayList directoryIds;
    private byte[] cursorLock;
    /**
     * Zero-length array used only as a monitor guarding reads and swaps of preloadCursor,
     * directoryCursor and callLogCursor.
     */
    private Cursor callLogCursor;
    private ArrayList groups;
    /**
     * True while loadGroups runs; preloadDetails returns early meanwhile, so no detail is built
     * while the group list is being replaced.
     */
    private boolean loadingGroups;
    /**
     * Created lazily by getInstance and reset to null by release.
     */
    private static ContactDetailCacheManager instance = null;
    private GroupObserver groupObserver;
    private final LoaderManager.LoaderCallbacks profileLoaderCallbacks;
    /**
     * Last id list passed to updateSelectedIds, kept so an identical repeat request can be
     * dropped.
     */
    private ArrayList pendingContactIds;
    /**
     * When set, forces the next requestDetails to queue a load even if all its URIs were already
     * requested; requestDetails clears it when it queues.
     */
    boolean pendingRefresh;

    /**
     * Runs on the thread that first calls getInstance; the no-argument Handler binds to that
     * thread's Looper, so that thread must have one. startWorkers runs last because it uses the
     * resolver to register the group observer.
     */
    private ContactDetailCacheManager() {
        multiEntitiesUri = Uri.withAppendedPath(ContactFilters.CONTENT_URI, "lookup/multi_entities");
        requestedUris = new ArrayList();
        directoryIds = new ArrayList();
        cursorLock = new byte[0];
        groups = new ArrayList();
        mainHandler = new Handler();
        loadingGroups = false;
        pendingRefresh = false;
        profileLoaderCallbacks = new ProfileLoaderCallbacks(this);
        pendingContactIds = new ArrayList();
        context = ContactsApplication.getInstance();
        resolver = context.getContentResolver();
        startWorkers();
    }

    /**
     * Synchronized so that concurrent first calls create only one manager; after release, a new
     * manager with its own loader thread is built here.
     */
    public static synchronized ContactDetailCacheManager getInstance() {
        if (instance == null)
            instance = new ContactDetailCacheManager();
        return instance;
    }

    /**
     * Posts a VisibleUriLoader for the list to the main handler, so the work runs later on that
     * handler's thread, not inside this call.
     */
    public synchronized void prefetchForView(AbsListView absListView) {
        mainHandler.post(new VisibleUriLoader(this, absListView));
    }

    /**
     * Creates the loader thread and its WorkerHandler only when absent, then queues message 1 and
     * registers the group observer; messages to the worker run in order on that thread.
     */
    private void startWorkers() {
        if (loaderThread == null) {
            loaderThread = new HandlerThread("loader");
            loaderThread.start();
        }
        if (workerHandler == null)
            workerHandler = new WorkerHandler(this, loaderThread.getLooper());
        workerHandler.sendEmptyMessage(1);
        registerGroupObserver();
    }

    /**
     * Profile ids, as judged by ContactFilters.isProfileId on the parsed id, match profileDetail,
     * which is kept; other ids match preloadedDetail, which is consumed. A null URI or one
     * matching neither yields null.
     */
    public ContactDetail takeDetail(Uri uri) {
        ContactDetail contactDetail = null;
        if (uri != null) {
            long contactId = ContentUris.parseId(uri);
            if (ContactFilters.isProfileId(contactId)) {
                if (profileDetail != null && uri.equals(profileDetail.getUri()))
                    contactDetail = profileDetail;
            } else if (preloadedDetail != null && uri.equals(preloadedDetail.getUri())) {
                contactDetail = preloadedDetail;
                preloadedDetail = null;
            }
        }
        return contactDetail;
    }

    /**
     * Only URIs with at least four path segments count, and the HashSet drops duplicates and their
     * order. needRefresh stays true only while every such URI is already in requestedUris; then,
     * unless pendingRefresh is set, nothing is queued. Otherwise any queued message 2 is replaced
     * by one carrying the new array. Example: requestedUris {A, B} with input {A, C} queues [A,
     * C]; input {A} queues nothing, as does input with no valid URI.
     */
    public void requestDetails(Uri uris[]) {
        if (uris == null || uris.length == 0)
            return;
        boolean needRefresh = true;
        HashSet uriSet = new HashSet();
        Uri requested[] = uris;
        int count = requested.length;
        for (int j = 0; j < count; j++) {
            Uri uri = requested[j];
            if (uri != null) {
                List segments = uri.getPathSegments();
                if (segments != null && segments.size() >= 4) {
                    if (needRefresh && !requestedUris.contains(uri))
                        needRefresh = false;
                    uriSet.add(uri);
                }
            }
        }

        if (needRefresh && !pendingRefresh) {
            uriSet.clear();
            return;
        } else {
            pendingRefresh = false;
            Message message = new Message();
            message.what = 2;
            message.obj = uriSet.toArray(new Uri[0]);
            if (workerHandler.hasMessages(2))
                workerHandler.removeMessages(2);
            workerHandler.sendMessage(message);
            return;
        }
    }

    /**
     * Skipped while groups reload; requires the same four-segment URI shape as requestDetails, and
     * a bad URI is only logged.
     */
    public void preloadDetails(Uri uri) {
        if (loadingGroups)
            return;
        if (uri == null)
            Log.e("ContactDetailCacheManager", "the Uri, which want to get result is null!");
        else if (uri.getPathSegments().size() < 4)
            Log.e("ContactDetailCacheManager", "the Uri is illegal!");
        else
            preloadContact(uri);

    }

    /**
     * Excludes -1, 0 and 1, so only other ids are looked up in the directory table.
     */
    public boolean isValidDirectoryId(long directoryId) {
        return directoryId != -1L && directoryId != 0L && directoryId != 1L;
    }

    /**
     * Rebuilds requestedUris and directoryIds from scratch, then runs a single multi-entity query
     * with each URI's third path segment as a selection argument. Example: a path a/b/KEY/42
     * contributes the lookup key KEY.
     */
    void loadCursorsForUris(Uri uris[]) {
        requestedUris.clear();
        directoryIds.clear();
        ArrayList lookupKeys = new ArrayList();
        Uri requested[] = uris;
        int count = requested.length;
        for (int j = 0; j < count; j++) {
            Uri uri = requested[j];
            List segments = uri.getPathSegments();
            requestedUris.add(uri);
            lookupKeys.add(segments.get(2));
            // A missing directory parameter counts as 0; a non-numeric one throws
            // NumberFormatException.
            String directoryParam = uri.getQueryParameter("directory");
            long directoryId;
            if (directoryParam == null)
                directoryId = 0L;
            else
                directoryId = Long.parseLong(directoryParam);
            if (isValidDirectoryId(directoryId))
                directoryIds.add(Long.valueOf(directoryId));
        }

        // An empty input array stops here, with both lists already cleared and the old cursors
        // left in place.
        String selectionArgs[] = (String[]) lookupKeys.toArray(new String[0]);
        if (selectionArgs == null || selectionArgs.length == 0)
            return;
        Cursor cursor = resolver.query(multiEntitiesUri, DataProjections.PROJECTION, null, selectionArgs, null);
        // The directory query runs only when the entity query returned a cursor and at least one
        // valid directory id was seen.
        if (cursor != null) {
            setPreloadCursor(cursor);
            int directoryCount = directoryIds.size();
            if (directoryCount != 0) {
                // Example: ids 5 and 8 give the selection "_id IN ( 5, 8)".
                StringBuilder selection = new StringBuilder();
                selection.append("_id IN ( ");
                for (int i = 0; i < directoryCount; i++)
                    if (i == 0)
                        selection.append(directoryIds.get(i));
                    else
                        selection.append((new StringBuilder()).append(", ").append(directoryIds.get(i))
                                .toString());

                selection.append(")");
                Cursor directories = resolver.query(DirectoryUris.CONTENT_URI, ListColumns.listColumns,
                        selection.toString(), null, null);
                if (directories != null)
                    setDirectoryCursor(directories);
            }
        }
    }

    /**
     * The field is swapped while holding the lock, and the old cursor is closed only after the
     * lock is released.
     */
    private void setPreloadCursor(Cursor cursor) {
        Cursor oldCursor = null;
        try {
            synchronized (cursorLock) {
                oldCursor = preloadCursor;
                preloadCursor = cursor;
            }
        } finally {
            if (oldCursor != null)
                oldCursor.close();
        }
    }

    /**
     * Same swap-then-close pattern as setPreloadCursor, for the directory cursor.
     */
    private void setDirectoryCursor(Cursor cursor) {
        Cursor oldCursor = null;
        try {
            synchronized (cursorLock) {
                oldCursor = directoryCursor;
                directoryCursor = cursor;
            }
        } finally {
            if (oldCursor != null)
                oldCursor.close();
        }
    }

    /**
     * Holds cursorLock for the whole build, because buildDetail moves the shared preload cursor
     * and applyDirectoryInfo moves the directory cursor. The later steps edit the new detail in
     * place: directory metadata only for directory entries, invitable accounts only when the
     * detail is not the user profile. A null build result leaves preloadedDetail unchanged.
     */
    private void preloadContact(Uri uri) {
        synchronized (cursorLock) {
            if (preloadCursor != null && !preloadCursor.isClosed()) {
                long contactId = ContentUris.parseId(uri);
                ContactDetail contactDetail = buildDetail(preloadCursor, uri, contactId);
                if (contactDetail == null)
                    Log.e("ContactDetailCacheManager", "the pre-load result is null!");
                else {
                    if (contactDetail.isDirectoryEntry())
                        applyDirectoryInfo(contactDetail);
                    applyGroupMembership(contactDetail);
                    formatPhoneNumbers(contactDetail);
                    loadPhotos(contactDetail);
                    if (!contactDetail.isUserProfile())
                        addMissingAccountEntries(contactDetail);
                    preloadedDetail = contactDetail;
                }
            }
            return;
        }
    }

    /**
     * Starts from a copy of the invitable account types and removes the key built from each raw
     * contact's account type and data set; whatever remains is added to the detail. Example:
     * invitable types A and B with one raw contact in A adds only B.
     */
    private void addMissingAccountEntries(ContactDetail contactDetail) {
        Map accountTypes = AccountTypeManager.getInstance(context).getInvitableAccountTypes();
        if (!accountTypes.isEmpty()) {
            HashMap missingTypes = com.google.common.collect.Maps.newHashMap(accountTypes);
            ArrayList entities = contactDetail.getEntities();
            for (Iterator iterator = entities.iterator(); iterator.hasNext(); ) {
                Entity entity = (Entity) iterator.next();
                ContentValues values = entity.getEntityValues();
                missingTypes.remove(AccountTypeWithDataSet.get(
                        values.getAsString("account_type"), values.getAsString("data_set")));
            }
            contactDetail.invitableAccountTypes.addAll(missingTypes.values());
        }
    }

    /**
     * Scans for the directory row whose column 6 equals the detail's directory id and copies its
     * metadata; with no match the detail is unchanged. The type label is read from the directory
     * package's resources.
     */
    private void applyDirectoryInfo(ContactDetail contactDetail) {
        if (directoryCursor == null || directoryCursor.getCount() == 0)
            return;
        long directoryId = contactDetail.getDirectoryId();
        boolean moved = directoryCursor.moveToFirst();
        if (!moved)
            return;
        do {
            if (directoryId == directoryCursor.getLong(6)) {
                String displayName = directoryCursor.getString(0);
                String packageName = directoryCursor.getString(1);
                int typeResourceId = directoryCursor.getInt(2);
                String accountType = directoryCursor.getString(3);
                String accountName = directoryCursor.getString(4);
                int exportSupport = directoryCursor.getInt(5);
                String directoryType = null;
                if (!TextUtils.isEmpty(packageName)) {
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        directoryType = packageManager.getResourcesForApplication(packageName)
                                .getString(typeResourceId);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.w("ContactDetailCacheManager", (new StringBuilder())
                                .append("Contact directory resource not found: ")
                                .append(packageName).append(".").append(typeResourceId).toString());
                    }
                }
                contactDetail.setDirectoryMetaData(displayName, directoryType, accountType, accountName,
                        exportSupport);
                return;
            }
        } while (directoryCursor.moveToNext());
    }

    /**
     * Keeps only rows whose column 13 equals contactId, so one multi-contact cursor serves many
     * contacts. The detail is created from the first matching row, and a new Entity starts
     * whenever column 14, the raw contact id, differs from the previous matching row; rows of one
     * raw contact must be adjacent to share an entity. Returns null for an empty cursor or when no
     * row matches.
     */
    ContactDetail buildDetail(Cursor cursor, Uri uri, long contactId) {
        ContactDetail contactDetail = null;
        boolean hasRows = cursor != null && cursor.moveToFirst();
        if (!hasRows)
            return contactDetail;
        ArrayList entities = null;
        HashMap photoInfos = null;
        long lastRawContactId = -1L;
        Entity entity = null;
        boolean created = false;
        while (!cursor.isAfterLast()) {
            if (cursor.getLong(13) == contactId) {
                if (!created) {
                    contactDetail = createDetailFromCursor(cursor, uri);
                    entities = contactDetail.getEntities();
                    photoInfos = contactDetail.getPhotoInfoMap();
                    created = true;
                }
                long rawContactId = cursor.getLong(14);
                if (rawContactId != lastRawContactId) {
                    entity = new Entity(buildContactValues(cursor));
                    entities.add(entity);
                    lastRawContactId = rawContactId;
                }
                // A null column 28 adds no data row; column 28 also keys the photo info map,
                // filled when column 54 or 56 is non-null.
                if (!cursor.isNull(28)) {
                    ContentValues dataValues = buildDataValues(cursor);
                    entity.addSubValue(DataUris.CONTENT_URI, dataValues);
                    if (!cursor.isNull(54) || !cursor.isNull(56)) {
                        ContactPhotoInfo photoInfo = new ContactPhotoInfo(cursor);
                        photoInfos.put(Long.valueOf(cursor.getLong(28)), photoInfo);
                    }
                }
            }
            // Leaves the cursor past its last row; every reader here calls moveToFirst before
            // reading.
            cursor.moveToNext();
        }
        return contactDetail;
    }

    /**
     * Directory 0 or 1 gets a lookup URI built from the lookup key and contact id; any other
     * directory reuses the request URI. Starred is true when column 7 is non-zero, voicemail and
     * profile only when their columns equal 1, and presence stays null when column 8 is null.
     */
    private ContactDetail createDetailFromCursor(Cursor cursor, Uri uri) {
        ContactDetail contactDetail = null;
        String directoryParam = uri.getQueryParameter("directory");
        long directoryId;
        if (directoryParam == null)
            directoryId = 0L;
        else
            directoryId = Long.parseLong(directoryParam);
        long contactId = cursor.getLong(13);
        String lookupKey = cursor.getString(2);
        long nameRawContactId = cursor.getLong(0);
        int displayNameSource = cursor.getInt(1);
        String displayName = cursor.getString(3);
        String altDisplayName = cursor.getString(4);
        String phoneticName = cursor.getString(5);
        long photoId = cursor.getLong(6);
        String photoUri = cursor.getString(61);
        boolean starred = cursor.getInt(7) != 0;
        Integer presence = null;
        if (!cursor.isNull(8))
            presence = Integer.valueOf(cursor.getInt(8));
        boolean sendToVoicemail = cursor.getInt(62) == 1;
        String customRingtone = cursor.getString(63);
        boolean userProfile = cursor.getInt(64) == 1;
        Uri lookupUri;
        if (directoryId == 0L || directoryId == 1L)
            lookupUri = ContentUris.withAppendedId(Uri.withAppendedPath(ContactUriBuilder.CONTENT_LOOKUP_URI,
                    lookupKey), contactId);
        else
            lookupUri = uri;
        contactDetail = new ContactDetail(uri, uri, lookupUri, directoryId, lookupKey, contactId, nameRawContactId,
                displayNameSource, photoId, photoUri, displayName, altDisplayName, phoneticName, starred, presence,
                sendToVoicemail, customRingtone, userProfile);
        return contactDetail;
    }

    /**
     * Raw contact values: _id comes from column 14, and the other listed columns are copied under
     * their projection names.
     */
    private ContentValues buildContactValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        values.put("_id", Long.valueOf(cursor.getLong(14)));
        copyColumn(cursor, values, 15);
        copyColumn(cursor, values, 16);
        copyColumn(cursor, values, 17);
        copyColumn(cursor, values, 18);
        copyColumn(cursor, values, 19);
        copyColumn(cursor, values, 20);
        copyColumn(cursor, values, 21);
        copyColumn(cursor, values, 22);
        copyColumn(cursor, values, 23);
        copyColumn(cursor, values, 24);
        copyColumn(cursor, values, 25);
        copyColumn(cursor, values, 26);
        copyColumn(cursor, values, 13);
        copyColumn(cursor, values, 7);
        copyColumn(cursor, values, 27);
        return values;
    }

    /**
     * Data row values: _id comes from column 28, columns 29 to 53 and 55 are copied, and column 54
     * is not.
     */
    private ContentValues buildDataValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        values.put("_id", Long.valueOf(cursor.getLong(28)));
        copyColumn(cursor, values, 29);
        copyColumn(cursor, values, 30);
        copyColumn(cursor, values, 31);
        copyColumn(cursor, values, 32);
        copyColumn(cursor, values, 33);
        copyColumn(cursor, values, 34);
        copyColumn(cursor, values, 35);
        copyColumn(cursor, values, 36);
        copyColumn(cursor, values, 37);
        copyColumn(cursor, values, 38);
        copyColumn(cursor, values, 39);
        copyColumn(cursor, values, 40);
        copyColumn(cursor, values, 41);
        copyColumn(cursor, values, 42);
        copyColumn(cursor, values, 43);
        copyColumn(cursor, values, 44);
        copyColumn(cursor, values, 45);
        copyColumn(cursor, values, 46);
        copyColumn(cursor, values, 47);
        copyColumn(cursor, values, 48);
        copyColumn(cursor, values, 49);
        copyColumn(cursor, values, 50);
        copyColumn(cursor, values, 51);
        copyColumn(cursor, values, 52);
        copyColumn(cursor, values, 53);
        copyColumn(cursor, values, 55);
        return values;
    }

    /**
     * Keys are DataProjections.PROJECTION at the same index, so the cursor must use that
     * projection. Cursor type 0 (null) adds no key, so the value later reads back as null; type 2
     * (float) and unknown types throw IllegalStateException.
     */
    private void copyColumn(Cursor cursor, ContentValues values, int column) {
        int type = cursor.getType(column);
        switch (type) {
            case 0:
                break;

            case 1:
                values.put(DataProjections.PROJECTION[column],
                        Long.valueOf(cursor.getLong(column)));
                break;

            case 3:
                values.put(DataProjections.PROJECTION[column],
                        cursor.getString(column));
                break;

            case 4:
                values.put(DataProjections.PROJECTION[column],
                        cursor.getBlob(column));
                break;

            case 2:
            default:
                throw new IllegalStateException("Invalid or unhandled data type");
        }
    }

    /**
     * For each phone_v2 data row, the original number is kept under RawNumber and data1 is
     * replaced by the number normalized for the default country ISO.
     */
    private void formatPhoneNumbers(ContactDetail contactDetail) {
        ArrayList entities = contactDetail.getEntities();
        String countryIso = ContactUtils.getDefaultCountryIso(context);
        Entity entity;
        for (Iterator iterator = entities.iterator(); iterator.hasNext(); ) {
            entity = (Entity) iterator.next();
            Iterator subValues = entity.getSubValues().iterator();
            while (subValues.hasNext()) {
                Entity.NamedContentValues namedValues = (Entity.NamedContentValues) subValues.next();
                ContentValues values = namedValues.values;
                if ("vnd.android.cursor.item/phone_v2".equals(values.getAsString("mimetype"))) {
                    String number = values.getAsString("data1");
                    values.put("RawNumber", number);
                    values.put("data1", ContactUtils.normalizeNumber(context, number, countryIso));
                }
            }
        }

    }

    /**
     * First reads the full image from the detail's photo URI in 16 KB chunks. A null URI, or an
     * IOException or NullPointerException on that path, falls through to the data-row photo below.
     */
    private void loadPhotos(ContactDetail contactDetail) {
        String photoUri = contactDetail.getPhotoUri();
        if (photoUri != null)
            try {
                AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(Uri.parse(photoUri), "r");
                byte buffer[] = new byte[16384];
                FileInputStream input = descriptor.createInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                try {
                    int read;
                    while ((read = input.read(buffer)) != -1)
                        output.write(buffer, 0, read);
                    // Returning inside the try still runs the finally, which closes both streams
                    // and the descriptor.
                    contactDetail.setPhotoBinaryData(output.toByteArray());
                    return;
                } finally {
                    input.close();
                    output.close();
                    descriptor.close();
                }
            } catch (IOException e) {
            } catch (NullPointerException e) {
            }
        // Fall back to the photo stored in the data row with the contact's photo id
        long photoId = contactDetail.getPhotoId();
        // A photo id of zero or less means there is no data-row photo, so no bytes are set.
        if (photoId <= 0L)
            return;
        for (Iterator iterator = contactDetail.getEntities().iterator(); iterator.hasNext();) {
            Entity entity = (Entity) iterator.next();
            Iterator subValues = entity.getSubValues().iterator();
            while (subValues.hasNext()) {
                Entity.NamedContentValues namedValues = (Entity.NamedContentValues) subValues.next();
                ContentValues values = namedValues.values;
                // The data row whose _id equals the photo id decides: a photo row supplies its
                // data15 bytes, and a row of any other mimetype returns with no photo set.
                if (values.getAsLong("_id").longValue() == photoId) {
                    if ("vnd.android.cursor.item/photo".equals(values.getAsString("mimetype"))) {
                        contactDetail.setPhotoBinaryData(values.getAsByteArray("data15"));
                        break;
                    }
                    return;
                }
            }

        }

    }

    /**
     * Reads every group row into a new list and only then replaces groups, so the shared list is
     * cleared and refilled together at the end. The finally closes the cursor and clears
     * loadingGroups.
     */
    final void loadGroups() {
        Cursor cursor;
        loadingGroups = true;
        cursor = resolver.query(GroupUris.CONTENT_URI, GroupProjections.PROJECTION, null, null, null);
        if (cursor == null) {
            Log.e("ContactDetailCacheManager", "fetch group list failed!");
            return;
        }
        try {
            ArrayList loadedGroups = new ArrayList();
            if (cursor.moveToFirst()) {
                do {
                    String accountName = cursor.getString(0);
                    String accountType = cursor.getString(1);
                    String dataSet = cursor.getString(2);
                    long groupId = cursor.getLong(4);
                    String title = cursor.getString(5);
                    // A null flag column counts as false.
                    boolean isDefault = !cursor.isNull(6) && cursor.getInt(6) != 0;
                    boolean isFavorites = !cursor.isNull(7) && cursor.getInt(7) != 0;
                    GroupInfo groupInfo = new GroupInfo(accountName, accountType, dataSet, groupId, title,
                            isDefault, isFavorites);
                    loadedGroups.add(groupInfo);
                } while (cursor.moveToNext());
            }
            groups.clear();
            if (loadedGroups.size() > 0)
                groups.addAll(loadedGroups);
        } finally {
            if (!cursor.isClosed())
                cursor.close();
            loadingGroups = false;
        }
    }

    /**
     * Linear scan of the cached groups; returns null when no id matches, including before any
     * groups are loaded.
     */
    public GroupInfo getGroup(long groupId) {
        GroupInfo groupInfo;
        Iterator iterator = groups.iterator();
        do {
            if (!iterator.hasNext())
                break;
            groupInfo = (GroupInfo) iterator.next();
            if (groupInfo.getId() == groupId)
                return groupInfo;
        } while (true);
        groupInfo = null;
        return groupInfo;
    }

    /**
     * Each distinct account (name, type, data set) among the raw contacts is matched once against
     * every cached group; raw contacts without an account name or type are skipped. Null-safe
     * equality lets a null data set match groups whose data set is also null. Example: two raw
     * contacts in one account add that account's groups once.
     */
    private void applyGroupMembership(ContactDetail contactDetail) {
        ArrayList accounts = new ArrayList();
        ArrayList entities = contactDetail.getEntities();
        Iterator iterator = entities.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Entity entity = (Entity) iterator.next();
            ContentValues values = entity.getEntityValues();
            String accountName = values.getAsString("account_name");
            String accountType = values.getAsString("account_type");
            String dataSet = values.getAsString("data_set");
            if (accountName != null && accountType != null) {
                AccountWithDataSet account = new AccountWithDataSet(accountName, accountType, dataSet);
                if (!accounts.contains(account)) {
                    accounts.add(account);
                    Iterator groupIterator = groups.iterator();
                    do {
                        if (!groupIterator.hasNext())
                            break;
                        GroupInfo groupInfo = (GroupInfo) groupIterator.next();
                        if (Objects.equal(accountName, groupInfo.getAccountName())
                                && Objects.equal(accountType, groupInfo.getAccountType())
                                && Objects.equal(dataSet, groupInfo.getDataSet()))
                            contactDetail.addGroup(groupInfo);
                    } while (true);
                }
            }
        } while (true);
    }

    /**
     * Registers only once, for the group URI and its descendants; the no-argument Handler ties
     * callbacks to the calling thread's Looper.
     */
    private void registerGroupObserver() {
        if (groupObserver == null) {
            groupObserver = new GroupObserver(this, new Handler());
            resolver.registerContentObserver(GroupUris.CONTENT_URI, true,
                    groupObserver);
        }
    }

    private void unregisterGroupObserver() {
        if (groupObserver != null) {
            resolver.unregisterContentObserver(groupObserver);
            groupObserver = null;
        }
    }

    /**
     * Closes any open cursors and clears the cached lists, then drops the singleton so the next
     * getInstance builds a fresh manager; preloadedDetail and profileDetail stay on this object.
     */
    public void release() {
        unregisterGroupObserver();
        if (preloadCursor != null && !preloadCursor.isClosed())
            preloadCursor.close();
        if (directoryCursor != null && !directoryCursor.isClosed())
            directoryCursor.close();
        if (callLogCursor != null && !callLogCursor.isClosed())
            callLogCursor.close();
        groups.clear();
        pendingContactIds.clear();
        requestedUris.clear();
        instance = null;
    }

    /**
     * Does nothing for a null URI or for the URI already in profileUri. The URI goes in the loader
     * args under profile_uri; loader 1700 is created on first use and restarted afterwards so it
     * gets the new args.
     */
    public void loadProfile(Activity activity, Uri uri) {
        if (uri == null || uri.equals(profileUri))
            return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("profile_uri", uri);
        LoaderManager loaderManager = activity.getLoaderManager();
        Loader loader = loaderManager.getLoader(1700);
        if (loader == null)
            loaderManager.initLoader(1700, bundle, profileLoaderCallbacks);
        else
            loaderManager.restartLoader(1700, bundle, profileLoaderCallbacks);
    }

    /**
     * Destroys loader 1700 if present and drops profileDetail, so takeDetail returns null for the
     * profile until it is loaded again.
     */
    public void unloadProfile(Activity activity) {
        LoaderManager loaderManager = activity.getLoaderManager();
        if (loaderManager.getLoader(1700) != null)
            loaderManager.destroyLoader(1700);
        profileDetail = null;
    }

    /**
     * Copies the preload rows whose column 13 equals the URI's parsed id into a new MatrixCursor
     * with the given column names. Values are boxed by cursor type: integers as Integer via
     * getInt, floats as Float, strings and blobs as read, anything else as null. Returns null when
     * no preload cursor is open or it has no rows.
     */
    public Cursor getContactRows(Uri uri, String columns[]) {
        synchronized (cursorLock) {
            if (preloadCursor == null || preloadCursor.isClosed()
                    || !preloadCursor.moveToFirst())
                return null;
            // Indexes are looked up by name, so columns must hold at least one name, because index
            // 0 is overwritten below.
            int columnIndexes[] = new int[columns.length];
            int i = 0;
            do {
                if (i >= columns.length)
                    break;
                columnIndexes[i] = preloadCursor.getColumnIndex(columns[i]);
                i++;
            } while (true);

            // The first output column is always filled from data_id, whatever name it was given.
            columnIndexes[0] = preloadCursor.getColumnIndex("data_id");
            MatrixCursor matrixCursor = new MatrixCursor(columns);
            Object row[] = new Object[columns.length];
            long contactId = ContentUris.parseId(uri);
            do {
                // Reading happens under cursorLock because this moves the shared preload cursor.
                if (contactId == preloadCursor.getLong(13)) {
                    for (int j = 0; j < columns.length; j++)
                        switch (preloadCursor.getType(columnIndexes[j])) {
                            case 1:
                                row[j] = Integer
                                .valueOf(preloadCursor.getInt(columnIndexes[j]));
                                break;

                            case 2:
                                row[j] = Float
                                .valueOf(preloadCursor.getFloat(columnIndexes[j]));
                                break;

                            case 3:
                                row[j] = preloadCursor.getString(columnIndexes[j]);
                                break;

                            case 4:
                                row[j] = preloadCursor.getBlob(columnIndexes[j]);
                                break;

                            default:
                                row[j] = null;
                                break;
                        }

                    matrixCursor.addRow(row);
                }
            } while (preloadCursor.moveToNext());
            return matrixCursor;
        }
    }

    /**
     * An id list equal to the last one is ignored. Otherwise the ids are copied into a long array
     * and sent as message 3, replacing any message 3 still queued, so only the latest selection is
     * loaded.
     */
    void updateSelectedIds(ArrayList ids) {
        if (pendingContactIds.equals(ids))
            return;
        pendingContactIds.clear();
        pendingContactIds.addAll(ids);
        long idArray[] = new long[pendingContactIds.size()];
        int i = 0;
        for (Iterator iterator = pendingContactIds.iterator(); iterator.hasNext();) {
            Long id = (Long) iterator.next();
            idArray[i] = id.longValue();
            i++;
        }

        if (workerHandler.hasMessages(3))
            workerHandler.removeMessages(3);
        Message message = new Message();
        message.what = 3;
        message.obj = idArray;
        workerHandler.sendMessage(message);
    }

    /**
     * Builds the id selection, for example {4, 9} gives "_id IN (4,9)", and swaps in the resulting
     * call-log cursor ordered newest first by date.
     */
    void loadCallLog(long ids[]) {
        StringBuilder selection = new StringBuilder();
        selection.append("_id IN (");
        boolean first = true;
        long idArray[] = ids;
        int count = idArray.length;
        for (int j = 0; j < count; j++) {
            long id = idArray[j];
            if (first)
                first = false;
            else
                selection.append(",");
            selection.append(id);
        }

        selection.append(")");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(CallUris.CONTENT_URI,
                CallLogQuery.PROJECTION, selection.toString(), null, "date DESC");
        setCallLogCursor(cursor);
    }

    /**
     * Same swap-then-close pattern as setPreloadCursor, for the call-log cursor.
     */
    private void setCallLogCursor(Cursor cursor) {
        Cursor oldCursor = null;
        try {
            synchronized (cursorLock) {
                oldCursor = callLogCursor;
                callLogCursor = cursor;
            }
        } finally {
            if (oldCursor != null)
                oldCursor.close();
        }
    }

    /**
     * Sorts the caller's array in place so that Arrays.binarySearch can test each call-log row's
     * id. Entries are filled in cursor order, and slots past the number of matches stay null.
     * Example: ids {7, 3, 9} with rows 9 and 3 present, 9 newer, gives [entry 9, entry 3, null].
     * Null or empty ids return null.
     */
    public CallLogEntry[] getCallLogEntries(long ids[]) {
        CallLogEntry entries[];
        if (ids == null || ids.length == 0) {
            entries = null;
        } else {
            Arrays.sort(ids);
            entries = new CallLogEntry[ids.length];
            int i = 0;
            synchronized (cursorLock) {
                if (callLogCursor != null) {
                    boolean moved = callLogCursor.moveToFirst();
                    if (moved)
                        do {
                            long id = callLogCursor.getLong(0);
                            if (Arrays.binarySearch(ids, id) >= 0) {
                                String number = callLogCursor.getString(1);
                                long date = callLogCursor.getLong(2);
                                long duration = callLogCursor.getLong(3);
                                int callTypes[] = new int[1];
                                int callType = callLogCursor.getInt(4);
                                callTypes[0] = callType;
                                String lookupUri = callLogCursor.getString(11);
                                Uri uri = UriUtils.parseUri(lookupUri);
                                CallLogEntry entry = new CallLogEntry(number, callTypes, date, duration, uri);
                                entries[i] = entry;
                                // Columns 18 and 19 are read only when the extras are enabled; the
                                // flag is true only for the value 1.
                                if (AppConfig.isCallLogExtrasEnabled()) {
                                    int extraValue = callLogCursor.getInt(18);
                                    entries[i].extraValue = extraValue;
                                    int extraFlag = callLogCursor.getInt(19);
                                    CallLogEntry current = entries[i];
                                    boolean flagSet;
                                    if (extraFlag == 1)
                                        flagSet = true;
                                    else
                                        flagSet = false;
                                    current.extraFlag = flagSet;
                                }
                                i++;
                            }
                        } while (callLogCursor.moveToNext());
                }
            }

        }
        return entries;
    }
}
