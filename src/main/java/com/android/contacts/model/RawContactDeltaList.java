package com.android.contacts.model;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Entity;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.contacts.ContactDetail;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The raw contacts of one contact being edited, and the operations that save them to the app's
 * provider (com.draberen.contacts).
 */
public class RawContactDeltaList extends ArrayList<RawContactDelta> implements Parcelable {
    private long[] joinWithRawContactIds;

    /**
     * Each element must be an Entity, which is turned into read rows, or a RawContactDelta.
     * Anything else throws ClassCastException.
     */
    public static RawContactDeltaList fromIterator(Iterator<?> iterator) {
        RawContactDeltaList state = new RawContactDeltaList();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            state.add(next instanceof Entity ? RawContactDelta.fromBefore((Entity) next)
                    : (RawContactDelta) next);
        }
        return state;
    }

    public static RawContactDeltaList fromSingle(RawContactDelta delta) {
        RawContactDeltaList state = new RawContactDeltaList();
        state.add(delta);
        return state;
    }

    public void setJoinWithRawContacts(long[] rawContactIds) {
        joinWithRawContactIds = rawContactIds;
    }

    public long[] getJoinWithRawContacts() {
        return joinWithRawContactIds;
    }

    /**
     * An edit of existing raw contacts starts with an assert on the first one; a new raw contact is
     * inserted and its rows refer back to the insert.
     */
    public ArrayList<ContentProviderOperation> buildDiff() {
        ArrayList<ContentProviderOperation> diff = new ArrayList<ContentProviderOperation>();
        // Stays -1 when no existing raw contact is found, and then no join rows are added.
        long firstRawContactId = -1;
        for (RawContactDelta delta : this) {
            Long id = delta.getRawContactId();
            if (!delta.getValues().isInsert() && id != null && id > 0) {
                firstRawContactId = id;
                // This goes first and expects exactly one row. If the first existing raw contact
                // is gone, the batch fails before anything is written.
                diff.add(ContentProviderOperation.newAssertQuery(
                        ContentUris.withAppendedId(ContactUris.CONTENT_URI, id))
                        .withExpectedCount(1).build());
                break;
            }
        }
        for (RawContactDelta delta : this) {
            ValuesDelta values = delta.getValues();
            int insertIndex = -1;
            if (values.isInsert()) {
                // The new raw contact's id exists only once the batch runs. Its data rows
                // therefore refer to this position in the list by back reference.
                insertIndex = diff.size();
                ContentProviderOperation.Builder insert = values.buildDiff(ContactUris.CONTENT_URI);
                // New raw contacts are inserted with aggregation disabled.
                insert.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED);
                diff.add(insert.build());
            } else if (values.isDelete()) {
                diff.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(
                        ContactUris.CONTENT_URI, delta.getRawContactId())).build());
                // A deleted raw contact gets no operations for its data rows.
                continue;
            } else if (values.isUpdate()) {
                diff.add(values.buildDiff(ContactUris.CONTENT_URI).build());
            }
            for (String mimeType : delta.getMimeTypes()) {
                for (ValuesDelta entry : delta.getMimeEntries(mimeType)) {
                    ContentProviderOperation.Builder builder = entry.buildDiff(DataUris.CONTENT_URI);
                    // Null means the row is unchanged, or it is an insert that was deleted again.
                    if (builder == null) {
                        continue;
                    }
                    if (entry.isInsert()) {
                        // An insert always takes the mimetype it is grouped under, whatever its
                        // values say.
                        builder.withValue(Data.MIMETYPE, mimeType);
                        if (insertIndex >= 0) {
                            builder.withValueBackReference(Data.RAW_CONTACT_ID, insertIndex);
                        } else {
                            builder.withValue(Data.RAW_CONTACT_ID, delta.getRawContactIdOf(entry));
                        }
                    }
                    diff.add(builder.build());
                }
            }
        }
        // Each join id is tied to the first existing raw contact as keep-together. Without an
        // existing raw contact nothing is joined.
        if (joinWithRawContactIds != null && firstRawContactId > 0) {
            for (long joinId : joinWithRawContactIds) {
                diff.add(ContentProviderOperation.newUpdate(AGGREGATION_EXCEPTIONS_URI)
                        .withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER)
                        .withValue(AggregationExceptions.RAW_CONTACT_ID1, firstRawContactId)
                        .withValue(AggregationExceptions.RAW_CONTACT_ID2, joinId).build());
            }
        }
        return diff;
    }

    /** The contact as it stands in the editor: its name and the current rows of each raw contact. */
    public ContactDetail toContact() {
        // Empty list gives null, not an empty contact.
        if (isEmpty()) {
            return null;
        }
        ValuesDelta first = get(0).getValues();
        Long contactId = first.getAsLong(RawContacts.CONTACT_ID);
        // -1 when the first raw contact has no contact id, as for a new one.
        long id = contactId == null ? -1 : contactId;
        String displayName = null;
        ArrayList<Entity> entities = new ArrayList<Entity>();
        for (RawContactDelta delta : this) {
            Entity entity = new Entity(delta.getEntityValues());
            for (ContentValues row : delta.getContentValues()) {
                entity.addSubValue(DataUris.CONTENT_URI, row);
                // The name comes from the first structured name row found, scanning raw contacts
                // in list order.
                if (displayName == null && StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) {
                    displayName = row.getAsString(StructuredName.DISPLAY_NAME);
                }
            }
            entities.add(entity);
        }
        Uri uri = ContentUris.withAppendedId(ContactUriBuilder.CONTENT_URI, id);
        Long rawId = get(0).getRawContactId();
        ContactDetail contact = new ContactDetail(uri, uri, uri, 0, null, id, rawId == null ? -1 : rawId, 0, 0,
                null, displayName, displayName, null, false, null, false, null, get(0).isProfile());
        contact.getEntities().addAll(entities);
        return contact;
    }

    private static final Uri AGGREGATION_EXCEPTIONS_URI = Uri.withAppendedPath(
            ContactUriBuilder.contentUri, "aggregation_exceptions");

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order is the raw contacts, then the join ids, matching CREATOR. A null join array is
        // read back as null.
        dest.writeTypedList(this);
        dest.writeLongArray(joinWithRawContactIds);
    }

    public static final Parcelable.Creator<RawContactDeltaList> CREATOR = new Parcelable.Creator<RawContactDeltaList>() {
        public RawContactDeltaList createFromParcel(Parcel in) {
            RawContactDeltaList state = new RawContactDeltaList();
            state.addAll(in.createTypedArrayList(RawContactDelta.CREATOR));
            state.joinWithRawContactIds = in.createLongArray();
            return state;
        }

        public RawContactDeltaList[] newArray(int size) {
            return new RawContactDeltaList[size];
        }
    };
}
