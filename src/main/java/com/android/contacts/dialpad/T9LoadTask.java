/*
 * Builds the dialpad's T9 search index of contacts that have phone numbers, on a background
 * thread. doInBackground first loads a cached index from a file so results can appear early. It
 * then rebuilds the index from the contacts, phone and call log providers and saves it back,
 * unless the run was cancelled. All index state (contacts, contactIds, the cancelled flag, reload
 * requests) lives in the shared T9SearchManager. Call log rows gathered into recentCalls are used
 * up as phone numbers match them. expandNumberKeys splits each display name into digit tags and
 * forks extra entries for polyphonic CJK characters.
 */
package com.android.contacts.dialpad;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.android.contacts.ContactUtils;
import com.android.contacts.ContactUtils2;
import com.android.contacts.contract.ContactFilters;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.DataUris2;
import com.android.contacts.contract.PhoneUris;
import com.android.providers.contacts.calllog.CallLogUris;

import mitara.contacts.PolyphoneLookup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Runs as a one-shot AsyncTask and writes its results into the shared T9SearchManager.
 * loadContactsForT9 replaces the index, and loadContactsWithPhones and addEntries then append to
 * it. loadContactByUri and onContactChanged instead fill matchedEntries and extraEntries for the
 * caller to read.
 */
class T9LoadTask extends AsyncTask<Uri, Void, Void> {
    /**
     * Receives the new entries that loadContactByUri builds for a single contact, including every
     * polyphone variant. They are not merged into the shared index here.
     */
    public ArrayList<DialpadContact> extraEntries;
    /**
     * Collects existing index entries picked out by loadContactByUri (same firstSeen id) or by
     * onContactChanged (profile ids).
     */
    public ArrayList<DialpadContact> matchedEntries;
    /**
     * Call log rows, newest first when filled by loadContactsForT9. Each holds the lookup URI, the
     * date column in contactId and the raw number in lookupKey2. A row is removed once a phone
     * entry matches it, so one call is counted for at most one entry.
     */
    private ArrayList recentCalls;
    /**
     * Shared manager that owns the index list, the key-suffix set, the context, the name and phone
     * ordering and the cancelled flag read throughout the task.
     */
    final T9SearchManager t9Index;

    T9LoadTask(T9SearchManager t9index) {
        this.recentCalls = new ArrayList();
        this.matchedEntries = new ArrayList();
        this.extraEntries = new ArrayList();
        this.t9Index = t9index;
    }

    /**
     * Runs in three stages: it shows the file cache, rebuilds from the providers, then persists
     * the result. markDirty is called after the cache load so listeners can redraw with cached
     * data while the slower provider queries run.
     */
    @Override
    protected Void doInBackground(Uri... params) {
        // The key map is loaded lazily and only once, because the later toT9Keys calls depend on
        // it.
        if (T9SearchManager.t9Map == null) {
            this.t9Index.loadT9Map();
        }
        // Replaces the index with whatever the cache file holds. A non-empty result is announced
        // right away.
        this.t9Index.contacts = this.t9Index.loadContactsFromFile("t9cache.par");
        if (this.t9Index.contacts.size() > 0) {
            this.t9Index.markDirty();
        }
        // Order matters here. loadContactsForT9 replaces the contacts list and contactIds set, and
        // loadContactsWithPhones then appends to that new list through addEntries.
        loadContactsForT9();
        loadContactsWithPhones();
        // A cancelled run neither announces nor writes the cache, so a partial index never
        // overwrites the saved file.
        if (!this.t9Index.cancelled) {
            this.t9Index.markDirty();
            this.t9Index.saveContactsToFile(this.t9Index.contacts, "t9cache.par");
        }
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground. It marks the index loaded and clears the
     * cancelled flag for the next run. If a reload was requested while this task ran, it starts
     * that reload now.
     */
    @Override
    protected void onPostExecute(Void result) {
        // Only when the run finished and a listener is still showing a loading state are the
        // pending URI and the last timestamp reset (to null and -1).
        if (!this.t9Index.cancelled && this.t9Index.listener != null && this.t9Index.listener.isLoading()) {
            this.t9Index.pendingUri = null;
            this.t9Index.lastTimestamp = -1L;
        }
        this.t9Index.loaded = true;
        this.t9Index.cancelled = false;
        // pendingReload is cleared only after loadContacts has been called, so the request is kept
        // until the reload has actually been started.
        if (this.t9Index.pendingReload) {
            this.t9Index.loadContacts();
            this.t9Index.pendingReload = false;
        }
    }

    /**
     * The lock is this task instance, not the manager. It only serialises calls that go through
     * this same task.
     */
    public synchronized void addEntries(ArrayList entries) {
        this.t9Index.contacts.addAll(entries);
    }

    /**
     * Keeps the last seven dial characters, so numbers that differ only in prefix share a key. For
     * example, if filtering gives "16505551234" (11 chars), the result is "5551234". A filtered
     * number of seven or fewer characters is returned whole.
     */
    public String getKeySuffix(String number) {
        number = T9SearchManager.filterDialChars(number);
        if (number.length() >= 7) {
            return number.substring(number.length() - 7);
        }
        return number;
    }

    /**
     * Rebuilds the whole index with a merge join: contacts sorted by _id against phone rows sorted
     * by contact_id. Each distinct number becomes one entry, or several when the name has
     * polyphonic characters. The new list and key set replace the manager's fields only if the run
     * was not cancelled; otherwise the earlier (cached) index stays.
     */
    private void loadContactsForT9() {
        ArrayList contacts = new ArrayList();
        HashSet<String> origContactIds = new HashSet();
        boolean isTwinSim = ContactUtils2.isDualSimEnabled();
        Cursor cursor = null;
        Cursor numCursor = null;
        try {
            // Only contacts that have at least one phone number are read. Ascending _id order is
            // required for the side-by-side walk below.
            cursor = this.t9Index.context.getContentResolver().query(ContactUriBuilder.CONTENT_URI, ContactsProjection.getProjection(this.t9Index.nameOrder, this.t9Index.phoneOrder), "has_phone_number > 0", null, "_id ASC");
            // Phone rows must come in the same ascending contact order as the contact cursor. In
            // this cursor, column 0 is the number and column 1 is the contact id.
            numCursor = this.t9Index.context.getContentResolver().query(PhoneUris.CONTENT_URI.buildUpon().appendQueryParameter("remove_duplicate_entries", "true").build(), DialpadColumns.getProjection(this.t9Index.phoneOrder), null, null, "contact_id ASC");
            // If either query fails, the method returns before the commit step, so the existing
            // index is kept.
            if (numCursor == null || cursor == null) {
                T9SearchManager.logDebug("query phone number or contacts error in loadContactsForT9");
                return;
            }
            String[] projection;
            // Positions the phone cursor on its first row. The inner loop reads its current row
            // before advancing, so this must happen first.
            numCursor.moveToFirst();
            // The dual-SIM projection adds the subscription column. Its value is stored in the
            // rank of each recent-call entry.
            if (isTwinSim) {
                projection = new String[]{"date", "lookup_uri", "number", "subscription"};
            } else {
                projection = new String[]{"date", "lookup_uri", "number"};
            }
            // Only the 500 newest calls that are linked to a contact are read, newest first. This
            // bounds the matching work done for every number.
            Cursor callCursor = this.t9Index.context.getContentResolver().query(CallLogUris.CONTENT_URI, projection, "lookup_uri is not NULL ", null, "date DESC LIMIT 500");
            if (callCursor != null) {
                if (callCursor.moveToFirst()) {
                    do {
                        if (callCursor.getString(1) != null) {
                            DialpadContact entry = new DialpadContact();
                            entry.contactUri = Uri.parse(callCursor.getString(1));
                            // Column 0 of this projection is the call date, so contactId here
                            // carries a timestamp, not a contact id.
                            entry.contactId = callCursor.getLong(0);
                            entry.lookupKey2 = callCursor.getString(2);
                            if (isTwinSim) {
                                entry.rank = callCursor.getInt(3);
                            }
                            this.recentCalls.add(entry);
                        }
                    } while (callCursor.moveToNext());
                }
                callCursor.close();
            }
            // Numbers already seen for the current contact. It is reset whenever the contact id
            // changes and is passed to addNumberIfAbsent.
            ArrayList numbers = new ArrayList();
            long lastId = -1;
            // Both cursors are sorted by contact id; walk them side by side.
            while (cursor.moveToNext() && !this.t9Index.cancelled) {
                // The walk assumes each phone row's contact_id also appears in the contact cursor
                // in the same order. The inner loop consumes every phone row for this id and stops
                // on the first row of the next id.
                long id = cursor.getLong(0);
                // Once every phone row is consumed, the remaining contacts have no numbers left to
                // pair with, so the walk stops.
                if (numCursor.isAfterLast()) {
                    break;
                }
                if (id != lastId) {
                    numbers.clear();
                    lastId = id;
                }
                do {
                    // A differing contact id leaves the phone cursor parked on that row for the
                    // next outer iteration. Cancellation also stops the walk at this point.
                    if (numCursor.getLong(1) != id || this.t9Index.cancelled) {
                        break;
                    }
                    String number = numCursor.getString(0);
                    // An entry is built only for a non-empty number when addNumberIfAbsent returns
                    // false for this contact's running list.
                    if (!TextUtils.isEmpty(number) && !ContactUtils.addNumberIfAbsent(numbers, number)) {
                        DialpadContact entry2 = new DialpadContact();
                        entry2.firstSeen = id;
                        entry2.lastSeen = numCursor.getLong(6);
                        entry2.displayName = cursor.getString(1);
                        entry2.hasName = !TextUtils.isEmpty(entry2.displayName);
                        entry2.displayName = ContactUtils.getDisplayNameOrDefault(this.t9Index.context, entry2.displayName);
                        entry2.lookupKey2 = PhoneNumberUtils.formatNumber(number);
                        entry2.sortKey2 = T9SearchManager.filterDialChars(number);
                        entry2.nameAlt = T9SearchManager.toT9Keys(entry2.displayName);
                        entry2.displayName2 = cursor.getString(5);
                        entry2.phoneticName = cursor.getString(4);
                        entry2.type = 0;
                        entry2.contactUri = ContactUriBuilder.getLookupUri(entry2.firstSeen, entry2.displayName2);
                        // Counts calls to this number and removes each matched row, so no other
                        // entry can claim it. Because recentCalls is newest first, the first match
                        // supplies contactId, which is the date of the most recent call.
                        Iterator iterator = this.recentCalls.iterator();
                        while (iterator.hasNext()) {
                            DialpadContact r = (DialpadContact) iterator.next();
                            if (PhoneNumberUtils.compare(r.lookupKey2, entry2.lookupKey2)) {
                                if (entry2.type == 0) {
                                    entry2.contactId = r.contactId;
                                }
                                entry2.type = entry2.type + 1;
                                iterator.remove();
                            }
                        }
                        entry2.sortKey = ContactUtils.getSectionLetter(entry2.phoneticName);
                        // Phone cursor columns: 2 gives visibility (non-zero means visible), and 3
                        // and 4 give the type code and custom label used for the label text.
                        entry2.visible = numCursor.getInt(2) > 0;
                        entry2.label = PhoneUris.getTypeLabel(this.t9Index.context.getResources(), numCursor.getInt(3), numCursor.getString(4));
                        if (!cursor.isNull(3)) {
                            entry2.photoUri = Uri.parse(cursor.getString(3));
                        }
                        int i;
                        // Any CJK character in the name sets favorite. Named entries are then
                        // split into digit tags by expandNumberKeys.
                        if (entry2.hasName) {
                            for (i = 0; i < entry2.displayName.length(); i++) {
                                if (T9SearchManager.isCjkChar(entry2.displayName.charAt(i))) {
                                    entry2.favorite = true;
                                    break;
                                }
                            }
                            entry2.numberMatches.clear();
                            // The suffix goes into the new local set. expandNumberKeys writes into
                            // the manager's current set, which is replaced at commit.
                            origContactIds.add(getKeySuffix(entry2.lookupKey2));
                            expandNumberKeys(entry2, contacts);
                        } else {
                            // Nameless entries skip tag expansion. They only get name-match
                            // lengths for any tags already present and are added as a single
                            // entry.
                            i = 0;
                            while (i < entry2.tags.size() && entry2.tags.get(i) != null) {
                                entry2.nameMatches.add(i, Integer.valueOf(((String) entry2.tags.get(i)).length()));
                                i++;
                            }
                            origContactIds.add(getKeySuffix(entry2.lookupKey2));
                            contacts.add(entry2);
                        }
                    }
                } while (numCursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (numCursor != null) {
                numCursor.close();
            }
        }
        // Commit step: both fields are swapped together, so readers never see the new list paired
        // with the old key set.
        if (!this.t9Index.cancelled) {
            this.t9Index.contacts = contacts;
            this.t9Index.contactIds = origContactIds;
        }
    }

    /**
     * Linear scan using TextUtils.equals, so two null numbers count as equal. A null list reports
     * no match.
     */
    private boolean containsNumber(String number, List<DialpadRecord> list) {
        if (list == null) {
            return false;
        }
        for (DialpadRecord dialpadRecord : list) {
            if (TextUtils.equals(dialpadRecord.number, number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads one contact's phone data rows and drops exact duplicate number strings. It returns
     * null if cancellation is seen mid-scan; if an exception occurs, it prints it and returns the
     * records gathered so far. A failed query gives an empty list.
     */
    private List loadPhoneNumbers(long contactId) {
        List<DialpadRecord> numbers = new ArrayList();
        Cursor numCursor = this.t9Index.context.getContentResolver().query(Uri.withAppendedPath(DataUris2.CONTENT_URI, "data"), DialpadColumns.getProjection(this.t9Index.phoneOrder), "mimetype = ? AND contact_id = ?", new String[]{"vnd.android.cursor.item/phone_v2", String.valueOf(contactId)}, null);
        if (numCursor == null) {
            return numbers;
        }
        try {
            if (numCursor.moveToFirst()) {
                do {
                    // Checked before each row, so a cancel takes effect within one row. The
                    // finally block still closes the cursor.
                    if (this.t9Index.cancelled) {
                        // Cancelled while loading: no result.
                        return null;
                    }
                    String number = numCursor.getString(0);
                    if (!containsNumber(number, numbers)) {
                        boolean visible = numCursor.getInt(2) > 0;
                        int t = numCursor.getInt(3);
                        long timestamp = numCursor.getLong(6);
                        String label = numCursor.getString(4);
                        DialpadRecord record = new DialpadRecord();
                        record.id = contactId;
                        record.number = number;
                        // The hidden field receives the visibility flag as is: true means the
                        // row's visible column was non-zero.
                        record.hidden = visible;
                        record.callType = t;
                        record.timestamp = timestamp;
                        record.name = label;
                        numbers.add(record);
                    }
                } while (numCursor.moveToNext());
            }
        } catch (Exception e) {
            // Exceptions are swallowed after printing, so callers get a partial list instead of an
            // error.
            e.printStackTrace();
        } finally {
            numCursor.close();
        }
        return numbers;
    }

    /**
     * Adds entries for the first contact row only, or for up to two rows when dual SIM is enabled,
     * and appends them to the index. contactsUri is cleared first and ends up holding the lookup
     * URI of the last entry built. A null or empty cursor returns before addEntries, so nothing is
     * appended.
     */
    private void loadContactsWithPhones() {
        this.t9Index.contactsUri = null;
        ArrayList entries = new ArrayList();
        Cursor contactCursor = this.t9Index.context.getContentResolver().query(DataUris2.CONTENT_URI, ContactsProjection.getProjection(this.t9Index.nameOrder, this.t9Index.phoneOrder), "has_phone_number > 0", null, "_id ASC");
        if (contactCursor == null) {
            return;
        }
        try {
            if (!contactCursor.moveToFirst()) {
                return;
            }
            int i;
            // The do-while handles the current row first and stops after two rows or at the end of
            // the cursor, whichever comes first.
            if (ContactUtils2.isDualSimEnabled()) {
                i = 0;
                do {
                    addContactFromCursor(contactCursor, entries);
                    i++;
                    if (!contactCursor.moveToNext()) {
                        break;
                    }
                } while (i < 2);
            } else {
                addContactFromCursor(contactCursor, entries);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            contactCursor.close();
        }
        // Reached only when the cursor had at least one row. Entries gathered before an exception
        // are still appended.
        addEntries(entries);
    }

    /**
     * Builds entries for every phone number of the contact at the cursor's current row. Column 0
     * is the contact id and column 2 turns recent-call matching on. Each record comes from
     * loadPhoneNumbers for that id, so the id check always holds.
     */
    private void addContactFromCursor(Cursor contactCursor, ArrayList entries) {
        long lastId = contactCursor.getLong(0);
        for (DialpadRecord record : (List<DialpadRecord>) loadPhoneNumbers(lastId)) {
            if (lastId == record.id) {
                String number = record.number;
                DialpadContact entry = new DialpadContact();
                entry.firstSeen = record.id;
                entry.lastSeen = record.timestamp;
                int i;
                entry.displayName = contactCursor.getString(1);
                entry.hasName = !TextUtils.isEmpty(entry.displayName);
                entry.displayName = ContactUtils.getDisplayNameOrDefault(this.t9Index.context, entry.displayName);
                entry.lookupKey2 = PhoneNumberUtils.formatNumber(number);
                entry.sortKey2 = T9SearchManager.filterDialChars(number);
                // Column 2 is first used as a switch. A value above zero resets type to 0 and then
                // counts the matching calls.
                entry.type = contactCursor.getInt(2);
                entry.nameAlt = T9SearchManager.toT9Keys(entry.displayName);
                entry.displayName2 = contactCursor.getString(5);
                entry.phoneticName = contactCursor.getString(4);
                Uri uri = ContactUriBuilder.getLookupUri(entry.firstSeen, entry.displayName2);
                entry.contactUri = uri;
                // Overwritten for each entry, so the manager keeps the lookup URI of the last
                // entry built.
                this.t9Index.contactsUri = uri;
                if (entry.type > 0) {
                    entry.type = 0;
                    // Walking backwards lets remove(i) run without skipping rows. Because the list
                    // is newest first, the first match met, which supplies contactId, is the
                    // oldest matching call.
                    for (i = this.recentCalls.size() - 1; i >= 0; i--) {
                        DialpadContact r = (DialpadContact) this.recentCalls.get(i);
                        // A match needs both the same lookup URI and an equivalent number. This is
                        // stricter than the number-only test in loadContactsForT9.
                        if (r.contactUri.equals(uri) && PhoneNumberUtils.compare(r.lookupKey2, entry.lookupKey2)) {
                            if (entry.type == 0) {
                                entry.contactId = r.contactId;
                            }
                            entry.type = entry.type + 1;
                            this.recentCalls.remove(i);
                        }
                    }
                }
                entry.sortKey = ContactUtils.getSectionLetter(entry.phoneticName);
                entry.visible = record.hidden;
                entry.label = PhoneUris.getTypeLabel(this.t9Index.context.getResources(), record.callType, record.name);
                if (!contactCursor.isNull(3)) {
                    entry.photoUri = Uri.parse(contactCursor.getString(3));
                }
                // Named entries go through expandNumberKeys, which both records the key suffix and
                // appends to entries.
                if (entry.hasName) {
                    for (i = 0; i < entry.displayName.length(); i++) {
                        if (T9SearchManager.isCjkChar(entry.displayName.charAt(i))) {
                            entry.favorite = true;
                            break;
                        }
                    }
                    entry.numberMatches.clear();
                    expandNumberKeys(entry, entries);
                } else {
                    for (i = 0; i < entry.tags.size() && entry.tags.get(i) != null; i++) {
                        entry.nameMatches.add(i, Integer.valueOf(((String) entry.tags.get(i)).length()));
                    }
                    // Nameless entries record their suffix in the manager's set and are appended
                    // directly.
                    if (entries != null) {
                        this.t9Index.contactIds.add(getKeySuffix(entry.lookupKey2));
                        entries.add(entry);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the entries for one contact given its URI and its previous id. It fills
     * matchedEntries with index entries having that firstSeen id and extraEntries with the new
     * entries, leaving the index itself unchanged. Only the first row of the contact query is
     * used. If that query is null or empty, no phone rows are read.
     */
    void loadContactByUri(Uri contactUri, long oldContactId) {
        Cursor contactCursor = this.t9Index.context.getContentResolver().query(contactUri, ContactsProjection.getProjection(this.t9Index.nameOrder, this.t9Index.phoneOrder), "has_phone_number > 0", null, "_id ASC");
        // The query part is stripped so the string can equal the lookup_uri stored in call log
        // rows.
        Uri myUri = Uri.parse(contactUri.toString()).buildUpon().clearQuery().build();
        // Unlike the full load, there is no 500-row limit here, but the rows are still newest
        // first.
        Cursor callCursor = this.t9Index.context.getContentResolver().query(CallLogUris.CONTENT_URI, new String[]{"date", "lookup_uri", "number"}, "lookup_uri = ?", new String[]{myUri.toString()}, "date DESC ");
        if (callCursor != null) {
            try {
                if (callCursor.moveToFirst()) {
                    do {
                        if (callCursor.getString(1) != null) {
                            DialpadContact call = new DialpadContact();
                            call.contactUri = Uri.parse(callCursor.getString(1));
                            call.contactId = callCursor.getLong(0);
                            call.lookupKey2 = callCursor.getString(2);
                            this.recentCalls.add(call);
                        }
                    } while (callCursor.moveToNext());
                }
            } finally {
                callCursor.close();
            }
        }
        Iterator it = this.t9Index.contacts.iterator();
        while (it.hasNext()) {
            DialpadContact contact = (DialpadContact) it.next();
            if (contact.firstSeen == oldContactId) {
                this.matchedEntries.add(contact);
            }
        }
        if (contactCursor != null && contactCursor.moveToFirst()) {
            // Phone rows are looked up by the old contact id. That id is numeric, so concatenating
            // it into the selection keeps the clause well formed.
            Cursor numCursor = this.t9Index.context.getContentResolver().query(PhoneUris.CONTENT_URI, DialpadColumns.getProjection(this.t9Index.phoneOrder), "contact_id = " + String.valueOf(oldContactId), null, "contact_id ASC");
            if (numCursor != null && numCursor.moveToFirst()) {
                // Running list of numbers for addNumberIfAbsent, scoped to this one contact.
                ArrayList invisibleList = new ArrayList();
                do {
                    String number = numCursor.getString(0);
                    if (!ContactUtils.addNumberIfAbsent(invisibleList, number)) {
                        DialpadContact entry = new DialpadContact();
                        entry.firstSeen = oldContactId;
                        entry.lastSeen = numCursor.getLong(6);
                        entry.displayName = contactCursor.getString(1);
                        entry.hasName = !TextUtils.isEmpty(entry.displayName);
                        entry.displayName = ContactUtils.getDisplayNameOrDefault(this.t9Index.context, entry.displayName);
                        entry.lookupKey2 = PhoneNumberUtils.formatNumber(number);
                        entry.sortKey2 = T9SearchManager.filterDialChars(number);
                        entry.nameAlt = T9SearchManager.toT9Keys(entry.displayName);
                        entry.displayName2 = contactCursor.getString(5);
                        entry.phoneticName = contactCursor.getString(4);
                        entry.contactUri = ContactUriBuilder.getLookupUri(oldContactId, entry.displayName2);
                        entry.type = 0;
                        Iterator iterator2 = this.recentCalls.iterator();
                        while (iterator2.hasNext()) {
                            DialpadContact r = (DialpadContact) iterator2.next();
                            if (PhoneNumberUtils.compare(r.lookupKey2, entry.lookupKey2)) {
                                if (entry.type == 0) {
                                    entry.contactId = r.contactId;
                                }
                                entry.type = entry.type + 1;
                                iterator2.remove();
                            }
                        }
                        entry.sortKey = ContactUtils.getSectionLetter(entry.phoneticName);
                        entry.visible = numCursor.getInt(2) > 0;
                        entry.label = PhoneUris.getTypeLabel(this.t9Index.context.getResources(), numCursor.getInt(3), numCursor.getString(4));
                        if (!contactCursor.isNull(3)) {
                            entry.photoUri = Uri.parse(contactCursor.getString(3));
                        }
                        int i;
                        if (entry.hasName) {
                            for (i = 0; i < entry.displayName.length(); i++) {
                                if (T9SearchManager.isCjkChar(entry.displayName.charAt(i))) {
                                    entry.favorite = true;
                                    break;
                                }
                            }
                            entry.numberMatches.clear();
                            // Named entries and their polyphone variants go to extraEntries, not
                            // to the index.
                            expandNumberKeys(entry, this.extraEntries);
                        } else {
                            for (i = 0; i < entry.tags.size() && entry.tags.get(i) != null; i++) {
                                entry.nameMatches.add(i, Integer.valueOf(((String) entry.tags.get(i)).length()));
                            }
                            this.extraEntries.add(entry);
                        }
                    }
                } while (numCursor.moveToNext());
            }
            // The phone cursor is closed whether or not it had rows. The contact cursor is closed
            // below even when it was empty.
            if (numCursor != null) {
                numCursor.close();
            }
        }
        if (contactCursor != null) {
            contactCursor.close();
        }
    }

    /**
     * Gathers index entries whose firstSeen is a profile id into matchedEntries, then reloads
     * through loadContactsWithPhones, which appends to the index.
     */
    void onContactChanged(Uri contactUri, long oldContactId) {
        Iterator it = this.t9Index.contacts.iterator();
        while (it.hasNext()) {
            DialpadContact contact = (DialpadContact) it.next();
            if (ContactFilters.isProfileId(contact.firstSeen)) {
                this.matchedEntries.add(contact);
            }
        }
        loadContactsWithPhones();
    }

    /**
     * Turns the display name into parallel lists. tags holds the key string per name segment,
     * numberMatches the character count per segment, and number the concatenated source text.
     * Consecutive searchable non-CJK characters share one tag; each CJK or non-searchable
     * character gets its own. The first polyphonic CJK character forks the work into variants, and
     * only the variants are added.
     */
    private void expandNumberKeys(DialpadContact entry, ArrayList list) {
        if (list == null) {
            return;
        }
        // tagIndex is the slot being filled. ended means the previous slot is closed, so the next
        // letter run must open a new slot.
        int tagIndex = 0;
        boolean ended = false;
        boolean completed = true;
        int i = 0;
        // Example where the space is not searchable: for "Al Bo", 'A' and 'l' build tag 0 =
        // T9("Al") with count 2. The space takes tag 1 as itself with count 1 and sets ended. 'B'
        // and 'o' then build tag 2 = T9("Bo") with count 2.
        while (i < entry.displayName.length()) {
            if (this.t9Index.isSearchableInput(String.valueOf(entry.displayName.charAt(i)))) {
                int k;
                if (T9SearchManager.isCjkChar(entry.displayName.charAt(i))) {
                    // A CJK character never joins the previous segment. It opens a new slot unless
                    // it is the first character.
                    if (i != 0) {
                        tagIndex++;
                    }
                    // A non-null result means the character has other readings. Each returned
                    // reading gets its own entry.
                    String[] phonetics = PolyphoneLookup.getSecondaryPolyphoneReadings(entry.displayName.charAt(i));
                    if (phonetics != null) {
                        // Polyphonic character: continue with one copy per alternative reading.
                        entry.starred2 = true;
                        // base is a snapshot of the state so far. copyEntry copies only scalar
                        // fields, so the tag and count lists are copied element by element to keep
                        // every variant's lists separate.
                        DialpadContact base = new DialpadContact();
                        copyEntry(entry, base);
                        for (k = 0; k < entry.tags.size(); k++) {
                            base.tags.add((String) entry.tags.get(k));
                        }
                        for (k = 0; k < entry.numberMatches.size(); k++) {
                            base.numberMatches.add((Integer) entry.numberMatches.get(k));
                        }
                        // Each variant continues after this character with the reading as its tag,
                        // count 1 and ended set. The recursion then finishes the rest of the name
                        // and adds that variant to the list.
                        for (k = 0; k < phonetics.length; k++) {
                            String temp = phonetics[k];
                            DialpadContact variant = new DialpadContact();
                            copyEntry(base, variant);
                            for (int m = 0; m < base.tags.size(); m++) {
                                variant.tags.add((String) base.tags.get(m));
                            }
                            variant.tags.add(tagIndex, T9SearchManager.toT9Keys(temp));
                            variant.number += temp;
                            for (int m = 0; m < base.numberMatches.size(); m++) {
                                variant.numberMatches.add((Integer) base.numberMatches.get(m));
                            }
                            variant.numberMatches.add(tagIndex, Integer.valueOf(1));
                            expandNumberKeysRecursive(1, i + 1, tagIndex, true, variant, list);
                        }
                        // Marks that this entry was replaced by its variants, so it is neither
                        // completed nor added.
                        completed = false;
                        break;
                    }
                    // Non-polyphonic CJK: extractLetters picks the letters from the character and
                    // the phonetic name. ended forces any following letter run into a new slot.
                    String ch = this.t9Index.extractLetters(entry.displayName.charAt(i), entry.phoneticName);
                    entry.tags.add(tagIndex, T9SearchManager.toT9Keys(ch));
                    entry.number += ch;
                    entry.numberMatches.add(tagIndex, Integer.valueOf(1));
                    ended = true;
                } else {
                    // First letter after a CJK or non-searchable character: close that slot and
                    // start a new one.
                    if (ended) {
                        tagIndex++;
                        ended = false;
                    }
                    // The slot is either created (when tagIndex equals the list size) or extended
                    // with this letter's keys. The count list follows the same rule, so the two
                    // lists stay the same length.
                    if (entry.tags.size() <= tagIndex) {
                        entry.tags.add(tagIndex, T9SearchManager.toT9Keys(String.valueOf(entry.displayName.charAt(i))));
                    } else {
                        entry.tags.set(tagIndex, ((String) entry.tags.get(tagIndex)) + T9SearchManager.toT9Keys(String.valueOf(entry.displayName.charAt(i))));
                    }
                    if (entry.numberMatches.size() <= tagIndex) {
                        entry.numberMatches.add(tagIndex, Integer.valueOf(1));
                    } else {
                        entry.numberMatches.set(tagIndex, Integer.valueOf(((Integer) entry.numberMatches.get(tagIndex)).intValue() + 1));
                    }
                    entry.number += String.valueOf(entry.displayName.charAt(i));
                }
            } else {
                // A non-searchable character keeps its own text as its tag. With count 1 and ended
                // set, it stands alone between segments.
                if (i != 0) {
                    tagIndex++;
                }
                entry.tags.add(tagIndex, String.valueOf(entry.displayName.charAt(i)));
                entry.number += String.valueOf(entry.displayName.charAt(i));
                entry.numberMatches.add(tagIndex, Integer.valueOf(1));
                ended = true;
            }
            i++;
        }
        // After the last character, each slot's key-string length is recorded in nameMatches, the
        // key suffix is registered, and the entry is added.
        if (completed) {
            int i2 = 0;
            while (i2 < entry.tags.size() && entry.tags.get(i2) != null) {
                entry.nameMatches.add(i2, Integer.valueOf(((String) entry.tags.get(i2)).length()));
                i2++;
            }
            // The set written is whichever one the manager holds now. During loadContactsForT9
            // that set is replaced at commit.
            this.t9Index.contactIds.add(getKeySuffix(entry.lookupKey2));
            list.add(entry);
        }
    }

    /**
     * Copies every scalar and reference field. tags, numberMatches and nameMatches are not copied,
     * so callers fill those lists themselves.
     */
    private void copyEntry(DialpadContact source, DialpadContact target) {
        target.lastSeen = source.lastSeen;
        target.label = source.label;
        target.firstSeen = source.firstSeen;
        target.favorite = source.favorite;
        target.photoUri = source.photoUri;
        target.lookupKey2 = source.lookupKey2;
        target.sortKey2 = source.sortKey2;
        target.nameAlt = source.nameAlt;
        target.displayName2 = source.displayName2;
        target.number = source.number;
        target.contactUri = source.contactUri;
        target.flags = source.flags;
        target.type = source.type;
        target.contactId = source.contactId;
        target.timesContacted = source.timesContacted;
        target.sortIndex = source.sortIndex;
        target.score = source.score;
        target.displayName = source.displayName;
        target.normalizedNumber = source.normalizedNumber;
        target.starred2 = source.starred2;
        target.phoneticName = source.phoneticName;
        target.hasName = source.hasName;
        target.sortKey = source.sortKey;
    }

    /**
     * Finishes one variant from startIdx, starting from the given slot and ended state; it works
     * like expandNumberKeys. phoneticNum counts the forks already taken on this path. A variant is
     * added only if no further fork replaces it.
     */
    private void expandNumberKeysRecursive(int phoneticNum, int startIdx, int tagIndex, boolean ended, DialpadContact source, ArrayList list) {
        boolean ended2 = ended;
        boolean completed = true;
        int i = startIdx;
        while (i < source.displayName.length()) {
            if (this.t9Index.isSearchableInput(String.valueOf(source.displayName.charAt(i)))) {
                if (T9SearchManager.isCjkChar(source.displayName.charAt(i))) {
                    // startIdx is at least 1 here, so every CJK character after the fork opens a
                    // new slot.
                    if (i != 0) {
                        tagIndex++;
                    }
                    // Example: a name with three polyphonic characters, each returning two
                    // readings. The top level forks into 2 variants (phoneticNum 1). Each of those
                    // forks again at the second character (phoneticNum 2 and 3). The third
                    // character uses extractLetters, giving 4 entries in all.
                    String[] phonetics = PolyphoneLookup.getSecondaryPolyphoneReadings(source.displayName.charAt(i));
                    // Alternative readings are only expanded for the first polyphonic characters.
                    if (phoneticNum >= 2 || phonetics == null) {
                        String ch = this.t9Index.extractLetters(source.displayName.charAt(i), source.phoneticName);
                        source.tags.add(tagIndex, T9SearchManager.toT9Keys(ch));
                        source.number += ch;
                        source.numberMatches.add(tagIndex, Integer.valueOf(1));
                        ended2 = true;
                    } else {
                        source.starred2 = true;
                        DialpadContact base = new DialpadContact();
                        copyEntry(source, base);
                        for (int k = 0; k < source.tags.size(); k++) {
                            base.tags.add((String) source.tags.get(k));
                        }
                        for (int n = 0; n < source.numberMatches.size(); n++) {
                            base.numberMatches.add((Integer) source.numberMatches.get(n));
                        }
                        for (int n = 0; n < phonetics.length; n++) {
                            String temp = phonetics[n];
                            DialpadContact variant = new DialpadContact();
                            copyEntry(base, variant);
                            for (int p = 0; p < base.tags.size(); p++) {
                                variant.tags.add((String) base.tags.get(p));
                            }
                            variant.tags.add(tagIndex, T9SearchManager.toT9Keys(temp));
                            variant.number += temp;
                            for (int p = 0; p < base.numberMatches.size(); p++) {
                                variant.numberMatches.add((Integer) base.numberMatches.get(p));
                            }
                            variant.numberMatches.add(tagIndex, Integer.valueOf(1));
                            // The counter rises per reading, not per character, so every recursive
                            // call from this loop gets a value of at least 2 and forks no further.
                            phoneticNum++;
                            expandNumberKeysRecursive(phoneticNum, i + 1, tagIndex, true, variant, list);
                        }
                        // This variant is replaced by its sub-variants and is not added itself.
                        completed = false;
                        break;
                    }
                } else {
                    if (ended2) {
                        tagIndex++;
                        ended2 = false;
                    }
                    if (source.tags.size() <= tagIndex) {
                        source.tags.add(tagIndex, T9SearchManager.toT9Keys(String.valueOf(source.displayName.charAt(i))));
                    } else {
                        source.tags.set(tagIndex, ((String) source.tags.get(tagIndex)) + T9SearchManager.toT9Keys(String.valueOf(source.displayName.charAt(i))));
                    }
                    if (source.numberMatches.size() <= tagIndex) {
                        source.numberMatches.add(tagIndex, Integer.valueOf(1));
                    } else {
                        source.numberMatches.set(tagIndex, Integer.valueOf(((Integer) source.numberMatches.get(tagIndex)).intValue() + 1));
                    }
                    source.number += String.valueOf(source.displayName.charAt(i));
                }
            } else {
                if (i != 0) {
                    tagIndex++;
                }
                source.tags.add(tagIndex, String.valueOf(source.displayName.charAt(i)));
                source.number += String.valueOf(source.displayName.charAt(i));
                source.numberMatches.add(tagIndex, Integer.valueOf(1));
                ended2 = true;
            }
            i++;
        }
        // Same completion as the top level. Each finished variant records its tag lengths and key
        // suffix and is appended to the caller's list.
        if (completed) {
            for (int m = 0; m < source.tags.size() && source.tags.get(m) != null; m++) {
                source.nameMatches.add(m, Integer.valueOf(((String) source.tags.get(m)).length()));
            }
            this.t9Index.contactIds.add(getKeySuffix(source.lookupKey2));
            list.add(source);
        }
    }
}
