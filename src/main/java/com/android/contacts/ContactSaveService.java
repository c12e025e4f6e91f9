package com.android.contacts;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.GroupUris;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.RawContactDeltaList;
import com.android.contacts.model.RawContactModifier;
import com.android.contacts.util.ProviderOperationUtils;

import java.util.ArrayList;

/**
 * Saves contact changes. Changes of an existing contact are written to the app's own provider
 * first and then, rewritten by ProviderOperationUtils, to the phone's provider; new contacts and
 * groups go to the phone's provider only and reach the app's through the sync.
 */
public class ContactSaveService extends IntentService {
    private static final String TAG = "ContactSaveService";
    public static final String ACTION_SAVE_CONTACT = "saveContact";
    public static final String ACTION_JOIN_CONTACTS = "joinContacts";
    public static final String ACTION_SET_RINGTONE = "setRingtone";
    public static final String ACTION_SET_STARRED = "setStarred";
    public static final String ACTION_CREATE_GROUP = "createGroup";
    public static final String ACTION_UPDATE_GROUP = "updateGroup";
    public static final String ACTION_UPDATE_MEMBERSHIP = "updateMembership";
    public static final String ACTION_DELETE_GROUPS = "deleteGroups";
    private static final String EXTRA_STATE = "state";
    private static final String EXTRA_SAVE_MODE_KEY = "saveModeExtraKey";
    private static final String EXTRA_SAVE_MODE = "saveMode";
    private static final String EXTRA_PROFILE = "isProfile";
    private static final String EXTRA_CALLBACK_ACTIVITY = "callbackActivity";
    private static final String EXTRA_CALLBACK_ACTION = "callbackAction";
    private static final String EXTRA_UPDATED_PHOTOS = "updatedPhotos";
    private static final String EXTRA_CONTACT_ID = "contactId";
    private static final String EXTRA_RAW_CONTACT_ID = "rawContactId";
    private static final String EXTRA_WRITABLE = "writable";
    private static final String EXTRA_VALUE = "value";
    private static final String EXTRA_NUMBERS = "numbers";
    private static final String EXTRA_STARRED = "starred";
    private static final String EXTRA_GROUP_ID = "groupId";
    private static final String EXTRA_GROUP_IDS = "groupIds";
    private static final String EXTRA_REMOVE_GROUP_IDS = "removeGroupIds";
    private static final String EXTRA_GROUP_LABEL = "groupLabel";
    private static final String EXTRA_ADD_IDS = "rawContactsToAdd";
    private static final String EXTRA_REMOVE_IDS = "rawContactsToRemove";
    private static final String EXTRA_ACCOUNT_NAME = "accountName";
    private static final String EXTRA_ACCOUNT_TYPE = "accountType";

    public ContactSaveService() {
        super(TAG);
        // An intent cut off by the process dying is delivered again, so every action here may run
        // twice.
        setIntentRedelivery(true);
    }

    public static Intent createSaveContactIntent(Context context, RawContactDeltaList state,
            String saveModeExtraKey, int saveMode, boolean isProfile, Class<?> callbackActivity,
            String callbackAction, Bundle updatedPhotos) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_SAVE_CONTACT);
        // The cast selects the Parcelable overload, so RawContactDeltaList must implement
        // Parcelable.
        intent.putExtra(EXTRA_STATE, (android.os.Parcelable) state);
        intent.putExtra(EXTRA_SAVE_MODE_KEY, saveModeExtraKey);
        intent.putExtra(EXTRA_SAVE_MODE, saveMode);
        intent.putExtra(EXTRA_PROFILE, isProfile);
        intent.putExtra(EXTRA_UPDATED_PHOTOS, updatedPhotos);
        return withCallback(intent, callbackActivity, callbackAction);
    }

    public static Intent createJoinContactsIntent(Context context, long contactId, long rawContactId,
            boolean writable, Class<?> callbackActivity, String callbackAction) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_JOIN_CONTACTS);
        intent.putExtra(EXTRA_CONTACT_ID, contactId);
        intent.putExtra(EXTRA_RAW_CONTACT_ID, rawContactId);
        intent.putExtra(EXTRA_WRITABLE, writable);
        return withCallback(intent, callbackActivity, callbackAction);
    }

    public static Intent createSetRingtoneIntent(Context context, Uri contactUri, String value) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_SET_RINGTONE);
        // Resolved now on the calling thread, which therefore queries the providers. A phone
        // contact without a mirror stores -1.
        intent.putExtra(EXTRA_CONTACT_ID, appContactId(context, contactUri));
        intent.putExtra(EXTRA_VALUE, value);
        return intent;
    }

    public static Intent createSetStarredIntent(Context context, Uri contactUri, String[] numbers, boolean value) {
        return createSetStarredIntent(context, appContactId(context, contactUri), numbers, value);
    }

    /**
     * The app's id of a contact uri; a phone contact (a new contact's save reports its phone uri)
     * is found through the android_raw_contact_id of its mirror, -1 while it has none.
     */
    static long appContactId(Context context, Uri contactUri) {
        // Any other authority is taken as the app's own, so the uri's id is already the app
        // contact id.
        if (!"com.android.contacts".equals(contactUri.getAuthority())) {
            return ContentUris.parseId(contactUri);
        }
        long id = -1;
        ContentResolver resolver = context.getContentResolver();
        Cursor raw = resolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID},
                RawContacts.CONTACT_ID + "=?", new String[] {String.valueOf(ContentUris.parseId(contactUri))}, null);
        // The first phone raw contact with a mirror decides. For example, phone contact 42 with
        // raw contacts 100 and 101, and an app row for 101 with contact id 7, gives 7.
        while (raw != null && id == -1 && raw.moveToNext()) {
            Cursor mirror = resolver.query(ContactUris.CONTENT_URI, new String[] {RawContacts.CONTACT_ID},
                    "android_raw_contact_id=?", new String[] {raw.getString(0)}, null);
            if (mirror != null) {
                id = mirror.moveToFirst() ? mirror.getLong(0) : -1;
                mirror.close();
            }
        }
        if (raw != null) {
            raw.close();
        }
        return id;
    }

    /** Stars or unstars the given numbers of a contact (favourites are phone rows with data15 = 1). */
    public static Intent createSetStarredIntent(Context context, long contactId, String[] numbers, boolean value) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_SET_STARRED);
        intent.putExtra(EXTRA_CONTACT_ID, contactId);
        intent.putExtra(EXTRA_NUMBERS, numbers);
        intent.putExtra(EXTRA_STARRED, value);
        return intent;
    }

    /**
     * Same as createSetStarredIntent with an id.
     */
    public static Intent createSaveIntent(Context context, long contactId, String[] numbers, boolean value) {
        return createSetStarredIntent(context, contactId, numbers, value);
    }

    /** Creates a group in the account and puts the contact into it. */
    public static Intent createNewGroupIntent(Context context, long contactId, String title,
            String accountName, String accountType) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_CREATE_GROUP);
        intent.putExtra(EXTRA_CONTACT_ID, contactId);
        intent.putExtra(EXTRA_GROUP_LABEL, title);
        intent.putExtra(EXTRA_ACCOUNT_NAME, accountName);
        intent.putExtra(EXTRA_ACCOUNT_TYPE, accountType);
        return intent;
    }

    /** Renames a group and adds / removes raw contacts to / from it. */
    public static Intent createGroupUpdateIntent(Context context, long groupId, String newLabel,
            long[] rawContactsToAdd, long[] rawContactsToRemove, Class<?> callbackActivity,
            String callbackAction) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_UPDATE_GROUP);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_LABEL, newLabel);
        intent.putExtra(EXTRA_ADD_IDS, rawContactsToAdd);
        intent.putExtra(EXTRA_REMOVE_IDS, rawContactsToRemove);
        return withCallback(intent, callbackActivity, callbackAction);
    }

    /** Puts one contact into some groups and takes it out of others. */
    public static Intent createGroupUpdateIntent(Context context, long contactId, long[] groupIds,
            long[] removeGroupIds, String accountName, String accountType) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_UPDATE_MEMBERSHIP);
        intent.putExtra(EXTRA_CONTACT_ID, contactId);
        intent.putExtra(EXTRA_GROUP_IDS, groupIds);
        intent.putExtra(EXTRA_REMOVE_GROUP_IDS, removeGroupIds);
        intent.putExtra(EXTRA_ACCOUNT_NAME, accountName);
        intent.putExtra(EXTRA_ACCOUNT_TYPE, accountType);
        return intent;
    }

    public static Intent createDeleteGroupsIntent(Context context, long[] groupIds) {
        Intent intent = new Intent(context, ContactSaveService.class).setAction(ACTION_DELETE_GROUPS);
        intent.putExtra(EXTRA_GROUP_IDS, groupIds);
        return intent;
    }

    private static Intent withCallback(Intent intent, Class<?> callbackActivity, String callbackAction) {
        if (callbackActivity != null) {
            // The action travels only with an activity; without one, no callback is started.
            intent.putExtra(EXTRA_CALLBACK_ACTIVITY, callbackActivity.getName());
            intent.putExtra(EXTRA_CALLBACK_ACTION, callbackAction);
        }
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService handles one intent at a time on its worker thread, in arrival order.
        String action = intent.getAction();
        if (ACTION_SAVE_CONTACT.equals(action)) {
            saveContact(intent);
        } else if (ACTION_JOIN_CONTACTS.equals(action)) {
            joinContacts(intent);
        } else if (ACTION_SET_RINGTONE.equals(action)) {
            long id = intent.getLongExtra(EXTRA_CONTACT_ID, -1);
            ArrayList<ContentProviderOperation> ops = editOf(id);
            ops.add(ContentProviderOperation.newUpdate(ContactUris.CONTENT_URI)
                    .withSelection(RawContacts._ID + "=" + id, null)
                    .withValue(RawContacts.CUSTOM_RINGTONE, intent.getStringExtra(EXTRA_VALUE)).build());
            applyEdit(this, ops, id);
        } else if (ACTION_SET_STARRED.equals(action)) {
            setStarred(this, intent.getLongExtra(EXTRA_CONTACT_ID, -1),
                    intent.getStringArrayExtra(EXTRA_NUMBERS), intent.getBooleanExtra(EXTRA_STARRED, false));
        } else if (ACTION_CREATE_GROUP.equals(action)) {
            createGroup(intent);
        } else if (ACTION_UPDATE_GROUP.equals(action)) {
            updateGroup(intent);
        } else if (ACTION_UPDATE_MEMBERSHIP.equals(action)) {
            long contactId = intent.getLongExtra(EXTRA_CONTACT_ID, -1);
            // Adds run before removals, so a group in both lists ends up without the contact.
            setMembership(this, contactId, intent.getLongArrayExtra(EXTRA_GROUP_IDS), true);
            setMembership(this, contactId, intent.getLongArrayExtra(EXTRA_REMOVE_GROUP_IDS), false);
        } else if (ACTION_DELETE_GROUPS.equals(action)) {
            long[] groupIds = intent.getLongArrayExtra(EXTRA_GROUP_IDS);
            if (groupIds != null) {
                for (long groupId : groupIds) {
                    // Groups are deleted on the phone only. The app's group uri is notified once
                    // afterwards so its lists reload.
                    getContentResolver().delete(ContentUris.withAppendedId(Groups.CONTENT_URI, groupId), null, null);
                }
                getContentResolver().notifyChange(GroupUris.CONTENT_URI, null);
            }
        }
    }

    /** An edit of an app contact starts with an assert on its raw contact (the contact's id). */
    private static ArrayList<ContentProviderOperation> editOf(long contactId) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // This must stay first: saveContact tells an edit from a new contact by a leading assert.
        // The batch fails unless exactly one row answers the id. In the app's provider a contact
        // and its raw contact share this id.
        ops.add(ContentProviderOperation.newAssertQuery(ContentUris.withAppendedId(ContactUris.CONTENT_URI, contactId))
                .withExpectedCount(1).build());
        return ops;
    }

    /** Writes the edit to the app's provider, then the same edit rewritten to the phone's. */
    private static boolean applyEdit(Context context, ArrayList<ContentProviderOperation> ops, long contactId) {
        ContentResolver resolver = context.getContentResolver();
        try {
            // The app's batch runs first. If the phone's batch then fails, the app keeps its
            // change and false is returned.
            resolver.applyBatch(ContactUriBuilder.AUTHORITY, ops);
            ArrayList converted = ProviderOperationUtils.convertOperations(ops, contactId);
            for (int i = 0; i < converted.size(); i++) {
                ContentProviderOperation op = (ContentProviderOperation) converted.get(i);
                if (op.getUri().getPath().endsWith("aggregation_exceptions")) {
                    // A join names the app's raw contacts; the phone's keeps their phone ids.
                    ContentValues values = op.resolveValueBackReferences(null, i);
                    values.put(AggregationExceptions.RAW_CONTACT_ID1, ProviderOperationUtils.getRawContactId(
                            values.getAsLong(AggregationExceptions.RAW_CONTACT_ID1)));
                    values.put(AggregationExceptions.RAW_CONTACT_ID2, ProviderOperationUtils.getRawContactId(
                            values.getAsLong(AggregationExceptions.RAW_CONTACT_ID2)));
                    // Operations cannot be changed in place, so the join is rebuilt as an update
                    // from its resolved values.
                    converted.set(i, ContentProviderOperation.newUpdate(op.getUri()).withValues(values).build());
                }
            }
            // com.android.contacts is the phone's contacts provider.
            resolver.applyBatch("com.android.contacts", converted);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Problem persisting contact edit", e);
            return false;
        }
    }

    private void saveContact(Intent intent) {
        RawContactDeltaList state = intent.getParcelableExtra(EXTRA_STATE);
        if (state == null) {
            return;
        }
        // Empty fields are trimmed before the diff so they are not written.
        RawContactModifier.trimEmpty(state, AccountTypeManager.getInstance(this));
        ArrayList<ContentProviderOperation> ops = state.buildDiff();
        Uri lookupUri = null;
        boolean succeeded;
        // buildDiff puts an assert first only for an existing contact; the id in its uri is the
        // app contact id.
        if (!ops.isEmpty() && ops.get(0).isAssertQuery()) {
            long contactId = ContentUris.parseId(ops.get(0).getUri());
            succeeded = applyEdit(this, ops, contactId);
            lookupUri = ContentUris.withAppendedId(ContactUriBuilder.CONTENT_URI, contactId);
        } else {
            try {
                // -1 because there is no app contact yet; the new contact reaches the app through
                // the sync.
                ArrayList converted = ProviderOperationUtils.convertOperations(ops, -1);
                android.content.ContentProviderResult[] results =
                        getContentResolver().applyBatch("com.android.contacts", converted);
                long rawContactId = ProviderOperationUtils.getInsertedRawContactId(converted, results);
                // -1 when no raw contact was inserted; the callback then gets a null data uri.
                if (rawContactId != -1) {
                    lookupUri = RawContacts.getContactLookupUri(getContentResolver(),
                            ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId));
                }
                succeeded = true;
            } catch (Exception e) {
                Log.e(TAG, "Problem persisting new contact", e);
                succeeded = false;
            }
        }
        Intent callback = callbackIntent(intent);
        if (callback != null) {
            // The mode goes back under whatever key the caller chose.
            callback.putExtra(intent.getStringExtra(EXTRA_SAVE_MODE_KEY), intent.getIntExtra(EXTRA_SAVE_MODE, 0));
            callback.putExtra("saveSucceeded", succeeded);
            callback.setData(lookupUri);
            startActivity(callback);
        }
    }

    private Intent callbackIntent(Intent intent) {
        String activity = intent.getStringExtra(EXTRA_CALLBACK_ACTIVITY);
        if (activity == null) {
            return null;
        }
        Intent callback = new Intent(intent.getStringExtra(EXTRA_CALLBACK_ACTION));
        callback.setClassName(this, activity);
        // Needed to start an activity from the service's context.
        callback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return callback;
    }

    /** Keeps the raw contact of the second contact together with the first contact's, on the phone and in the app. */
    private void joinContacts(Intent intent) {
        long contactId = intent.getLongExtra(EXTRA_CONTACT_ID, -1);
        long rawContactId = intent.getLongExtra(EXTRA_RAW_CONTACT_ID, -1);
        // Both app ids are mapped to the phone's raw contacts. If either has none, nothing is
        // joined and the save reports failure.
        long first = ProviderOperationUtils.getRawContactId(contactId);
        long second = ProviderOperationUtils.getRawContactId(rawContactId);
        boolean succeeded = false;
        if (first != -1 && second != -1) {
            ContentValues values = new ContentValues();
            values.put(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER);
            values.put(AggregationExceptions.RAW_CONTACT_ID1, first);
            values.put(AggregationExceptions.RAW_CONTACT_ID2, second);
            // Success follows the phone's update alone; the result of the app's update below is
            // not checked.
            succeeded = getContentResolver().update(AggregationExceptions.CONTENT_URI, values, null, null) > 0;
            values.put(AggregationExceptions.RAW_CONTACT_ID1, contactId);
            values.put(AggregationExceptions.RAW_CONTACT_ID2, rawContactId);
            getContentResolver().update(Uri.withAppendedPath(ContactUriBuilder.contentUri, "aggregation_exceptions"),
                    values, null, null);
        }
        Intent callback = callbackIntent(intent);
        if (callback != null) {
            callback.putExtra("saveSucceeded", succeeded);
            // The callback names the first contact even when the join failed.
            callback.setData(ContentUris.withAppendedId(ContactUriBuilder.CONTENT_URI, contactId));
            startActivity(callback);
        }
    }

    /**
     * Stars (data15 = 1, data14 the next position) or unstars the contact's phone rows holding the
     * numbers; the contact stays starred while one of its numbers is.
     */
    static void setStarred(Context context, long contactId, String[] numbers, boolean value) {
        if (numbers == null || numbers.length == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = editOf(contactId);
        // Favourites share one order across all contacts. For example, if the highest position is
        // 4, starring two numbers gives them 5 and 6.
        int position = value ? nextFavoritePosition(context) : 0;
        for (String number : numbers) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(DataUris.CONTENT_URI)
                    .withSelection(Data.RAW_CONTACT_ID + "=" + contactId + " AND " + Data.MIMETYPE + "=? AND "
                            + Phone.NUMBER + "=?", new String[] {Phone.CONTENT_ITEM_TYPE, number});
            if (value) {
                builder.withValue(Data.DATA15, 1).withValue(Data.DATA14, position++);
            } else {
                builder.withValue(Data.DATA15, null).withValue(Data.DATA14, null);
            }
            ops.add(builder.build());
        }
        // Counted before the batch runs, so the numbers being unstarred are left out by name. For
        // example, with three starred numbers and one unstarred, two remain and the contact stays
        // starred.
        boolean starred = value || countStarredNumbers(context, contactId, numbers) > 0;
        ops.add(ContentProviderOperation.newUpdate(ContactUris.CONTENT_URI)
                .withSelection(RawContacts._ID + "=" + contactId, null)
                .withValue(RawContacts.STARRED, starred ? 1 : 0).build());
        applyEdit(context, ops, contactId);
    }

    private static int nextFavoritePosition(Context context) {
        // data14 is cast because it may hold text, and as text "9" would rank above "10".
        Cursor cursor = context.getContentResolver().query(DataUris.CONTENT_URI,
                new String[] {"MAX(CAST(" + Data.DATA14 + " AS INTEGER))"},
                Data.DATA15 + "=1 AND " + Data.MIMETYPE + "=?", new String[] {Phone.CONTENT_ITEM_TYPE}, null);
        int position = 0;
        if (cursor != null) {
            // With no favourites yet the maximum is null, so numbering starts at 0.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                position = cursor.getInt(0) + 1;
            }
            cursor.close();
        }
        return position;
    }

    private static int countStarredNumbers(Context context, long contactId, String[] except) {
        int count = 0;
        Cursor cursor = context.getContentResolver().query(DataUris.CONTENT_URI, new String[] {Phone.NUMBER},
                Data.RAW_CONTACT_ID + "=" + contactId + " AND " + Data.DATA15 + "=1 AND " + Data.MIMETYPE + "=?",
                new String[] {Phone.CONTENT_ITEM_TYPE}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Exact string match: the same number written another way still counts.
                if (!java.util.Arrays.asList(except).contains(cursor.getString(0))) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /** Adds the contact to, or removes it from, each group. */
    static void setMembership(Context context, long contactId, long[] groupIds, boolean add) {
        if (groupIds == null || groupIds.length == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = editOf(contactId);
        for (long groupId : groupIds) {
            if (add) {
                ops.add(ContentProviderOperation.newInsert(DataUris.CONTENT_URI)
                        .withValue(Data.RAW_CONTACT_ID, contactId)
                        .withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
                        .withValue(GroupMembership.GROUP_ROW_ID, groupId).build());
            } else {
                // Removal deletes every membership row of the contact in that group.
                ops.add(ContentProviderOperation.newDelete(DataUris.CONTENT_URI)
                        .withSelection(Data.RAW_CONTACT_ID + "=" + contactId + " AND " + Data.MIMETYPE + "=? AND "
                                + GroupMembership.GROUP_ROW_ID + "=" + groupId,
                                new String[] {GroupMembership.CONTENT_ITEM_TYPE}).build());
            }
        }
        applyEdit(context, ops, contactId);
    }

    private void createGroup(Intent intent) {
        ContentValues values = new ContentValues();
        values.put(Groups.ACCOUNT_NAME, intent.getStringExtra(EXTRA_ACCOUNT_NAME));
        values.put(Groups.ACCOUNT_TYPE, intent.getStringExtra(EXTRA_ACCOUNT_TYPE));
        values.put(Groups.TITLE, intent.getStringExtra(EXTRA_GROUP_LABEL));
        values.put(Groups.GROUP_VISIBLE, 1);
        long contactId = intent.getLongExtra(EXTRA_CONTACT_ID, -1);
        Uri groupUri = null;
        // A contact's new group was already made by the group editor that named it.
        Cursor c = contactId == -1 || values.getAsString(Groups.TITLE) == null ? null
                : getContentResolver().query(Groups.CONTENT_URI, new String[] {Groups._ID, Groups.ACCOUNT_NAME,
                        Groups.ACCOUNT_TYPE}, Groups.TITLE + "=? AND " + Groups.DELETED + "=0",
                        new String[] {values.getAsString(Groups.TITLE)}, null);
        while (c != null && groupUri == null && c.moveToNext()) {
            // Title, account name and account type must all match; TextUtils.equals treats two
            // nulls as equal.
            if (TextUtils.equals(c.getString(1), values.getAsString(Groups.ACCOUNT_NAME))
                    && TextUtils.equals(c.getString(2), values.getAsString(Groups.ACCOUNT_TYPE))) {
                groupUri = ContentUris.withAppendedId(Groups.CONTENT_URI, c.getLong(0));
            }
        }
        if (c != null) {
            c.close();
        }
        if (groupUri == null) {
            // insert returns null on failure, and the contact is then put into no group.
            groupUri = getContentResolver().insert(Groups.CONTENT_URI, values);
            // The app's groups mirror follows the phone's when queried; its loaders are told here.
            getContentResolver().notifyChange(GroupUris.CONTENT_URI, null);
        }
        if (groupUri != null && contactId != -1) {
            setMembership(this, contactId, new long[] {ContentUris.parseId(groupUri)}, true);
        }
    }

    private void updateGroup(Intent intent) {
        long groupId = intent.getLongExtra(EXTRA_GROUP_ID, -1);
        String label = intent.getStringExtra(EXTRA_GROUP_LABEL);
        // A null label leaves the title as it is.
        if (label != null) {
            ContentValues values = new ContentValues();
            values.put(Groups.TITLE, label);
            getContentResolver().update(ContentUris.withAppendedId(Groups.CONTENT_URI, groupId), values, null, null);
            getContentResolver().notifyChange(GroupUris.CONTENT_URI, null);
        }
        long[] add = intent.getLongArrayExtra(EXTRA_ADD_IDS);
        if (add != null) {
            for (long rawContactId : add) {
                // Each id gets its own batch, so one failing does not stop the others.
                setMembership(this, rawContactId, new long[] {groupId}, true);
            }
        }
        long[] remove = intent.getLongArrayExtra(EXTRA_REMOVE_IDS);
        if (remove != null) {
            for (long rawContactId : remove) {
                setMembership(this, rawContactId, new long[] {groupId}, false);
            }
        }
        Intent callback = callbackIntent(intent);
        if (callback != null) {
            callback.setData(ContentUris.withAppendedId(Groups.CONTENT_URI, groupId));
            startActivity(callback);
        }
    }

    /**
     * Runs a favourites change at once: ADD stars the phone rows whose uris are given, REMOVE
     * unstars the contacts with the given lookup keys, RESET numbers their favourites in the given
     * order.
     */
    public static void start(Context context, String[] keys, SaveAction action) {
        // Runs on the calling thread, not the service's, and blocks while it queries and writes.
        if (keys == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        int position = 0;
        for (String key : keys) {
            // ADD keys are data row uris. The row's raw contact and number are starred through
            // setStarred, which picks its own position.
            if (action == SaveAction.ADD) {
                Cursor cursor = resolver.query(ContentUris.withAppendedId(DataUris.CONTENT_URI,
                        ContentUris.parseId(Uri.parse(key))), new String[] {Data.RAW_CONTACT_ID, Phone.NUMBER},
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        setStarred(context, cursor.getLong(0), new String[] {cursor.getString(1)}, true);
                    }
                    cursor.close();
                }
                continue;
            }
            // Other keys are lookup keys, and every contact sharing one is changed.
            Cursor cursor = resolver.query(ContactUriBuilder.CONTENT_URI, new String[] {"_id"},
                    "lookup=?", new String[] {key}, null);
            if (cursor == null) {
                continue;
            }
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                ArrayList<ContentProviderOperation> ops = editOf(contactId);
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(DataUris.CONTENT_URI)
                        .withSelection(Data.RAW_CONTACT_ID + "=" + contactId + " AND " + Data.DATA15 + "=1 AND "
                                + Data.MIMETYPE + "=?", new String[] {Phone.CONTENT_ITEM_TYPE});
                if (action == SaveAction.REMOVE) {
                    builder.withValue(Data.DATA15, null).withValue(Data.DATA14, null);
                    ops.add(builder.build());
                    ops.add(ContentProviderOperation.newUpdate(ContactUris.CONTENT_URI)
                            .withSelection(RawContacts._ID + "=" + contactId, null)
                            .withValue(RawContacts.STARRED, 0).build());
                } else {
                    // Any action other than ADD or REMOVE, null included, resets: every starred
                    // number of the contact takes the key's index. For example, keys a, b, c give
                    // 0, 1, 2.
                    ops.add(builder.withValue(Data.DATA14, position).build());
                }
                applyEdit(context, ops, contactId);
            }
            cursor.close();
            // The index counts keys, not contacts. It also advances for REMOVE, where it goes
            // unused, while ADD skips it through its continue.
            position++;
        }
    }
}
