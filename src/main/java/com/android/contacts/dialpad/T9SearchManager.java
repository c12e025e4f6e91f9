/*
 * Keeps an app-wide, in-memory list of dialpad contacts and answers dialed-digit searches against
 * it. Contacts are loaded by background tasks, started from the constructor, from setActive and
 * from reload. A content observer on the contacts, call log and data URIs stays registered while
 * observing is on. Contact lists can also be written to, and read back from, a private file as one
 * marshalled Parcel. search keeps only dial characters from the input, matches the contacts
 * through matchT9Sequence and a substring test on sortKey2, and merges the two sorted result lists
 * in the order the t9_sort preference picks.
 */
package com.android.contacts.dialpad;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.android.contacts.AccountFilter;
import com.android.contacts.ContactUtils;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.DataUris2;
import com.android.contacts.preference.SortPreferences;
import com.android.providers.contacts.calllog.CallLogUris;
import com.draberen.contacts.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class T9SearchManager implements ComponentCallbacks2 {
    private static final String[] phoneMimeTypes = new String[] {"vnd.android.cursor.item/phone_v2"};
    /**
     * isSearchableInput treats this as a plain substring pool: an input counts as searchable when
     * it appears as a run inside this string.
     */
    private static String searchableChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ012abc\u00e0\u00e1\u00e2\u00e4\u00e5\u0251\u00e6\u00e7\u01fd\u0107\u010d\u00e13def"
            + "\u00e9\u00e8\u00ea\u00eb4ghi\u00ed\u00ec\u00ef\u00ee\u01f55jkl\u1e31\u1e31\u013a6mno\u00f2\u00f3\u00f6\u00f4\u00f8\u00f1\u014b\u01ff\u1e3f\u0144\u01517pqrs\u00df\u027e\u1e55\u0155\u015b\u0159\u01618tuv\u00fa\u00f9\u00fc\u00fb\u01719wxyz\u00fd\u1e83\u017a";
    private static T9SearchManager instance;
    /**
     * Holds one row per string of the t9_map array resource; toT9Keys emits a row's first char for
     * any char found in that row.
     */
    static char[][] t9Map;
    private ContentObserver contactsObserver;
    /**
     * Set when loadContacts is asked to load while a load task is still unfinished, recording that
     * another load was requested.
     */
    boolean pendingReload;
    private final boolean enabled;
    private ColorStateList highlightColors;
    private UpdateEntriesTask loadFileTask;
    /**
     * Holds contacts that search must see besides contacts; search reads them only while holding
     * lock.
     */
    private ArrayList pendingContacts;
    int phoneOrder;
    long cacheTimestamp;
    /**
     * Set when cancelContactsLoad cancels a running contacts load.
     */
    boolean cancelled;
    /**
     * Holds the filtered query of the previous search, which decides whether the next search may
     * narrow from matchedContacts.
     */
    String lastQuery;
    long lastTimestamp;
    CacheStatus listener;
    private T9LoadTask loadContactsTask;
    boolean loaded;
    private Object lock;
    int nameOrder;
    private boolean observing;
    /**
     * When non-null, reload loads from this URI through UpdateEntriesTask instead of running a
     * full contacts load.
     */
    Uri pendingUri;
    /**
     * Comes from the t9_sort preference, default "1". Mode 1 puts the T9 hit list first, mode 2
     * puts the name-substring list first, and any other value gives an empty result list.
     */
    private int sortMode;
    Uri contactsUri;
    ArrayList contacts;
    HashSet contactIds;
    private AccountFilter preferences;
    /**
     * Rebuilt on each search. Its insertion order is the result order, and a contact that is in
     * both lists appears once, at its first position.
     */
    private Set orderedResults;
    /**
     * Holds the previous search's T9 hits plus name hits; these are the only contacts searched
     * when the next query narrows the previous one.
     */
    private Set matchedContacts;
    /**
     * Forces the next search to scan all contacts instead of narrowing; search clears it again.
     */
    boolean dirty;
    Context context;
    long selectedContactId;
    Uri selectedContactUri;

    /**
     * Reads the sort preference, then the name and phone order, then calls reload, so creating the
     * singleton already starts a background load.
     */
    private T9SearchManager(Context context) {
        contactsUri = null;
        enabled = false;
        // The first two state sets map to color -1 and the last, one-element set to the parsed
        // color; a ColorStateList uses the first set that matches a view's state.
        highlightColors = new ColorStateList(new int[][]{{16842919},
                {16842908}, new int[1]}, new int[]{-1, -1, Color.parseColor("#b95353")});
        orderedResults = new LinkedHashSet();
        matchedContacts = new LinkedHashSet();
        contacts = new ArrayList();
        contactIds = new HashSet();
        cancelled = false;
        pendingReload = false;
        pendingUri = null;
        lastTimestamp = -1;
        cacheTimestamp = -1;
        loaded = false;
        dirty = false;
        lock = new Object();
        pendingContacts = new ArrayList();
        observing = false;
        this.context = context;
        sortMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.context)
                .getString("t9_sort", "1"));
        refreshPreferences();
        reload();
    }

    /**
     * Takes effect only when refreshPreferences runs next; passing null returns to SortPreferences
     * for both orders.
     */
    public void setPreferences(AccountFilter accountFilter) {
        preferences = accountFilter;
    }

    /**
     * Re-reads name order, phone order and sort mode, so preference changes reach searches only
     * after this call.
     */
    public void refreshPreferences() {
        nameOrder = getNameOrder();
        phoneOrder = getPhoneOrder();
        sortMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("t9_sort", "1"));
    }

    /**
     * Uses the AccountFilter from setPreferences when there is one, else a fresh SortPreferences
     * for the context; getPhoneOrder below follows the same rule.
     */
    private int getNameOrder() {
        return preferences == null ? new SortPreferences(context).getNameOrder() : preferences.getNameOrder();
    }

    private int getPhoneOrder() {
        return preferences == null ? new SortPreferences(context).getPhoneOrder() : preferences.getPhoneOrder();
    }

    /**
     * The static synchronized method plus the class block yield a single instance. It keeps the
     * application context, so the long-lived singleton holds no activity.
     */
    public static synchronized T9SearchManager getInstance(Context context) {
        T9SearchManager t9SearchManager;
        synchronized (T9SearchManager.class) {
            if (instance == null) {
                instance = new T9SearchManager(context.getApplicationContext());
            }
            t9SearchManager = instance;
        }
        return t9SearchManager;
    }

    /**
     * A listener set after loading has finished is refreshed at once, so it does not miss the
     * finished load.
     */
    public void setListener(CacheStatus cacheStatus) {
        listener = cacheStatus;
        if (loaded) {
            listener.refresh();
        }
    }

    /**
     * Also refreshes the listener so it can query again; the next search then scans the full list
     * rather than the previous hits.
     */
    final void markDirty() {
        dirty = true;

        if (listener != null) {
            listener.refresh();
        }
    }

    /** The dialpad shows (true) or hides: on showing, what changed while hidden is loaded. */
    public void setActive(boolean active) {
        // A load starts only on the step from hidden to shown, while no observer is registered, so
        // changes made during that time are picked up; a repeated setActive(true) starts no load.
        if (active && !observing) {
            loadContacts();
        }
        setObserving(active);
    }

    /**
     * One observer, built on a Handler for the calling thread's Looper, is registered for three
     * URIs with descendants included. Because all three share it, a single unregister removes them
     * all. A call that does not change observing only creates the observer if needed.
     */
    public void setObserving(boolean z) {
        if (contactsObserver == null) {
            contactsObserver = new ContactsObserver(this, new Handler());
        }

        if (observing != z) {
            observing = z;
            if (observing) {
                context.getContentResolver().registerContentObserver(ContactUriBuilder.CONTENT_URI, true,
                        contactsObserver);
                context.getContentResolver().registerContentObserver(CallLogUris.CONTENT_URI, true,
                        contactsObserver);
                context.getContentResolver().registerContentObserver(DataUris2.CONTENT_URI, true,
                        contactsObserver);
            } else {
                context.getContentResolver().unregisterContentObserver(contactsObserver);
            }
        }
    }

    /**
     * Keeps at most one contacts load running: a new task starts only when none exists or the last
     * one finished; otherwise the request only sets pendingReload.
     */
    final void loadContacts() {
        if (loadContactsTask == null || loadContactsTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadContactsTask = new T9LoadTask(this);
            loadContactsTask.execute(new Uri[0]);
            return;
        }
        pendingReload = true;
    }

    /**
     * Cancels any running full contacts load first. If a previous URI update is still unfinished,
     * this URI is not loaded and the call returns.
     */
    private void loadFromUri(Uri uri) {
        cancelContactsLoad();
        if (loadFileTask != null && loadFileTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        loadFileTask = new UpdateEntriesTask(this);
        loadFileTask.execute(new Uri[] {uri});
    }

    /**
     * Cancels, with interruption, only a task in the RUNNING state; a task still PENDING is left
     * alone and keeps its reference.
     */
    private void cancelContactsLoad() {
        if (loadContactsTask != null && loadContactsTask.getStatus() == AsyncTask.Status.RUNNING) {
            cancelled = true;
            loadContactsTask.cancel(true);
            loadContactsTask = null;
        }
    }

    /**
     * pendingUri picks the narrower URI update over a full reload.
     */
    public void reload() {
        if (pendingUri != null) {
            loadFromUri(pendingUri);
        } else {
            loadContacts();
        }
    }

    /**
     * Writes the contacts back to back into one Parcel and stores its marshalled bytes as the
     * whole file; loadContactsFromFile reads them back in the same order. Any exception is
     * printed, and the method returns as if it had finished.
     */
    void saveContactsToFile(ArrayList arrayList, String str) {
        logDebug("saveContactsToFile: " + arrayList.size());
        // Iterates over a copy, so changes to the caller's list during writing cannot disturb the
        // iteration.
        ArrayList arrayList1 = new ArrayList(arrayList);

        try {
            Parcel parcel = Parcel.obtain();
            Iterator iterator = arrayList1.iterator();
            while (iterator.hasNext()) {
                DialpadContact dialpadContact = (DialpadContact) iterator.next();
                dialpadContact.writeToParcel(parcel, 0);
            }

            // Mode 0 is Context.MODE_PRIVATE, which keeps the file private to the app and replaces
            // its previous content.
            FileOutputStream fileOutputStream = context.openFileOutput(str, 0);
            logDebug("data length = " + parcel.marshall().length);
            fileOutputStream.write(parcel.marshall());
            fileOutputStream.close();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the file is missing or unreadable; if a failure happens midway,
     * the contacts parsed so far are returned.
     */
    final ArrayList loadContactsFromFile(String str) {
        ArrayList arrayList = new ArrayList();

        Parcel parcel = Parcel.obtain();

        int p = 0;
        try {
            FileInputStream fileInputStream = context.openFileInput(str);
            // Reads the whole file with one read call into a buffer sized by available().
            int available = fileInputStream.available();
            logDebug("file size: " + available);
            byte[] buffer = new byte[available];
            int read;
            read = fileInputStream.read(buffer);

            logDebug("readed size: " + read);

            parcel.unmarshall(buffer, 0, read);
            parcel.setDataPosition(0);
            // Reads contacts until the Parcel has no data left or the creator returns null.
            while (parcel.dataAvail() > 0) {
                DialpadContact dialpadContact = (DialpadContact)
                        DialpadContact.CREATOR.createFromParcel(parcel);
                if (dialpadContact == null) {
                    break;
                }
                p++;

                arrayList.add(dialpadContact);
            }

            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        logDebug("loadContactsFromFile: " + arrayList.size());
        return arrayList;
    }

    /**
     * Runs the preload on its own thread so the caller is not blocked.
     */
    public void startInitialLoad() {
        new PreloadThread(this).start();
    }

    // 提取一个汉字的首字母
    String extractLetters(char hzChar, String str) {
        // Finds hzChar in str and returns the characters before it, read back from two positions
        // to its left up to the previous space. Example: in "ab xy 张" the char is at index 6, so
        // reading starts at index 4, collects y then x, stops at the space and returns "xy". If
        // the char is absent, sits at index 0 or 1, or the run is empty, it falls back to
        // ContactUtils.getPinyinSpelling of the char alone.
        int index = str.indexOf(hzChar);
        String ret = "";

        String word;
        char letter;

        if (index != -1) {
            for (int i = index - 2; i >= 0; i--) {
                letter = str.charAt(i);
                if (letter != ' ') {
                    word = String.valueOf(str.charAt(i));
                    ret = word + ret;
                } else {
                    break;
                }
            }

            if (ret == "") {
                word = String.valueOf(hzChar);

                ret = ContactUtils.getPinyinSpelling(word);
            }
        } else {
            word = String.valueOf(hzChar);

            ret = ContactUtils.getPinyinSpelling(word);

        }

        return ret;
    }

    /**
     * Returns true for general punctuation, CJK symbols and punctuation, and halfwidth/fullwidth
     * forms as well, not only for ideographs.
     */
    static boolean isCjkChar(char paramChar) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(paramChar);
        return (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    /**
     * Returns null for empty input and when neither result list has a hit; otherwise it returns a
     * holder over the merged results. Being synchronized, searches do not overlap on the shared
     * lists or on the per-contact match fields.
     */
    public synchronized DialpadResultHolder search(String inputString) {
        if (inputString.length() == 0) {
            return null;
        }

        // s1 collects every T9 hit, s2 the lastSeen values already taken for starred2 contacts, s3
        // the contacts whose sortKey2 contains the query, and s4 the T9 hits kept for display.
        ArrayList s1 = new ArrayList();
        ArrayList s2 = new ArrayList();
        ArrayList s3 = new ArrayList();
        ArrayList s4 = new ArrayList();

        String inputPure = filterDialChars(inputString);
        // Narrows only when the new filtered query contains the previous one anywhere (indexOf,
        // not just as a prefix) and dirty is unset. Example: after "23", both "234" and "123"
        // search only matchedContacts, while "24" scans everything.
        boolean doFullSearch = lastQuery == null || inputPure.indexOf(lastQuery) < 0 || dirty;
        dirty = false;

        // Input with no dial chars leaves all lists empty, so the search returns null.
        if (inputPure.length() > 0) {
            if (doFullSearch) {
                /*
                 * 查询所有的联系人列表
                 */
                for (int i = 0; i < contacts.size(); i++) {
                    matchContact((DialpadContact) contacts.get(i), inputPure, s1, s2, s3, s4);
                }

                // 将未就绪新添加的联系人信息同步到搜索中来
                synchronized (lock) {
                    for (int i = 0; i < pendingContacts.size(); i++) {
                        matchContact((DialpadContact) pendingContacts.get(i), inputPure,
                                s1, s2, s3, s4);
                    }
                }
            } else {
                // 在matchedContacts里搜索
                Iterator it2 = matchedContacts.iterator();
                while (it2.hasNext()) {
                    DialpadContact contact = (DialpadContact) it2.next();

                    matchContact(contact, inputPure, s1, s2, s3, s4);
                }
            }
        }
        // These clears come after the narrowing loop above, which still reads the previous
        // search's matchedContacts.
        s2.clear();
        orderedResults.clear();
        matchedContacts.clear();
        lastQuery = inputPure;
        Collections.sort(s3, new DialpadNameComparator(this));
        Collections.sort(s4, new DialpadRecentComparator(this));
        // On a null return, matchedContacts is already empty and lastQuery already updated.
        if (s4.size() <= 0 && s3.size() <= 0) {
            return null;
        }
        // Keeps every T9 hit (s1), not only those kept in s4, plus the name hits, so a longer
        // query can still find either kind.
        matchedContacts.addAll(s1);
        matchedContacts.addAll(s3);

        // 按用户喜好的顺序将结果合并
        switch (sortMode) {
            case 1: // 常用优先
                orderedResults.addAll(s4);
                orderedResults.addAll(s3);
                break;
            case 2: // 姓名优先
                orderedResults.addAll(s3);
                orderedResults.addAll(s4);
                break;
            default:
                break;
        }

        // Passes a copy, so the next search clearing orderedResults does not change the list the
        // holder received.
        DialpadResultHolder ret = new DialpadResultHolder(this, new ArrayList(
                orderedResults));
        return ret;
    }

    /**
     * Resets the contact's per-query state before matching, because the same contact objects are
     * reused across searches and matchT9Sequence changes flags and matches in place.
     */
    private void matchContact(DialpadContact contact, String inputPure,
            ArrayList s1, ArrayList s2, ArrayList s3, ArrayList s4) {
        contact.flags = new Boolean[contact.tags.size()];
        contact.timesContacted = -1;
        contact.sortIndex = -1;

        for (int i = 0; i < contact.flags.length; i++) {
            contact.flags[i] = Boolean.valueOf(false);
        }

        contact.matches.clear();
        // ArrayList.clone makes a shallow copy; since matchT9Sequence replaces entries with set,
        // nameMatches keeps its counts.
        contact.matches = (ArrayList) contact.nameMatches.clone();

        // A non-negative index means the query digits occur in sortKey2; it becomes the contact's
        // sortIndex for the name list.
        int sortIndex = contact.sortKey2.indexOf(inputPure);

        // This top-level call lets the match start at any tag, so a query can begin at a later
        // name part; nested calls must match consecutive tags.
        if (matchT9Sequence(inputPure.charAt(0),
                inputPure.substring(1, inputPure.length()), 0, contact.tags,
                contact.flags, contact.matches, true)) {
            computeScore(contact);
            s1.add(contact);
            // For starred2 contacts, only the first hit per lastSeen value in this search reaches
            // s4. Its name hit replaces an s3 entry with the same firstSeen and lastSeen, so each
            // such pair shows once.
            if (contact.starred2) {
                if (!s2.contains(contact.lastSeen)) {
                    s2.add(contact.lastSeen);

                    s4.add(contact);
                    if (sortIndex != -1) {
                        // 只要匹配上就可以放进姓名优先结果集
                        DialpadContact tmpContact = findDuplicate(contact, s3);
                        if (tmpContact != null) {
                            // 不保存相同联系人的不同匹配电话
                            s3.remove(tmpContact);
                        }
                        contact.sortIndex = sortIndex;
                        s3.add(contact);
                    }
                }
            } else {
                s4.add(contact);
            }
        }
        // 对匹配到姓名的联系人进行非T9匹配
        if (sortIndex != -1) {
            DialpadContact tmpContact = findDuplicate(contact, s3);
            if (tmpContact == null) {
                contact.sortIndex = sortIndex;
                s3.add(contact);
                // 不保存相同联系人的不同顺序匹配电话
            }
        }
    }

    /**
     * Returns null for non-starred2 contacts; otherwise it returns the first s3 entry whose
     * firstSeen and lastSeen both equal the contact's by ==, or null when none does.
     */
    private DialpadContact findDuplicate(DialpadContact contact, ArrayList s3) {
        if (!contact.starred2) {
            return null;
        }
        DialpadContact tmpContact = null;

        Iterator it3 = s3.iterator();
        while (it3.hasNext()) {
            tmpContact = (DialpadContact) it3.next();
            if (tmpContact.firstSeen == contact.firstSeen
                    && tmpContact.lastSeen == contact.lastSeen) {
                break;
            }

            tmpContact = null;
        }

        return tmpContact;
    }

    /**
     * Computes the score as the share of numberMatches counts on flagged tags, minus the total
     * divided by 10000, so with equal shares fewer digits score higher. Example: counts 3,2,4 with
     * flags true,false,true give 7/9 - 9/10000 ≈ 0.7769. Counts summing to zero give NaN through
     * float division, and numberMatches needs an entry for each tag.
     */
    public void computeScore(DialpadContact contact) {
        int totalDigits = 0;
        int matchedDigits = 0;
        for (int j = 0; j < contact.flags.length; j++) {
            int amount = ((Integer) contact.numberMatches.get(j)).intValue();
            if (contact.flags[j].booleanValue()) {
                matchedDigits += amount;
            }
            totalDigits += amount;
        }
        contact.score = ((float) matchedDigits / totalDigits)
                - (totalDigits / 10000f);
    }

    // Recursively matches the dialed digits against the T9 tokens, marking matched tokens in flags.
    public boolean matchT9Sequence(char query1, String query2, int offset,
            ArrayList t9Matches, Boolean[] flags, ArrayList even,
            boolean skipOdd) {
        // Walks tokens from offset until the end, a null or an empty token. Top-level calls
        // (skipOdd true) pass over a failing token and try the next one; nested calls decide on
        // the token at offset alone. Each token used is flagged, and its entry in even drops by
        // the digits it consumed: 1 for an initial, the query length for a prefix, or set to 0
        // when the whole token is used.
        for (int i3 = offset; i3 < t9Matches.size()
                && t9Matches.get(i3) != null
                && ((String) t9Matches.get(i3)).length() != 0; i3++) {
            // For a single non-dial character token, nested calls step over it to offset + 1 and
            // flag it if the rest matches; top-level calls pass over it.
            if (((String) t9Matches.get(i3)).length() == 1
                    && !isDialChar(((String) t9Matches.get(i3)).charAt(0))) {
                if (!skipOdd) {
                    if (matchT9Sequence(query1, query2, offset + 1, t9Matches,
                            flags, even, skipOdd)) {
                        flags[i3] = Boolean.valueOf(true);
                        return true;
                    }
                    return false;
                }
            } else {
                // Example: with tokens "53","246" and query "52", '5' opens "53", then the nested
                // call matches '2' as the initial of "246" with nothing left, so both tokens are
                // flagged and both even entries drop by 1.
                if (query1 == ((String) t9Matches.get(i3)).charAt(0)) {
                    if (query2.length() == 0) {
                        even.set(i3, Integer.valueOf(((Integer) even.get(i3)).intValue() - 1));
                        flags[i3] = Boolean.valueOf(true);
                        return true;
                    }
                    // When the token is long enough to hold the rest, this first tries the next
                    // digit as the initial of the next token, then falls back to the whole query
                    // as a prefix of this token.
                    if ((((String) t9Matches.get(i3)).length() - 1) >= query2.length()) {
                        if (query2.length() > 1) {
                            if (matchT9Sequence(query2.charAt(0),
                                    query2.substring(1, query2.length()), i3 + 1,
                                    t9Matches, flags, even, false)) {
                                even.set(i3, Integer.valueOf(((Integer) even.get(i3)).intValue() - 1));
                                flags[i3] = Boolean.valueOf(true);
                                return true;
                            }
                        } else if (matchT9Sequence(query2.charAt(0), "", i3 + 1,
                                t9Matches, flags, even, false)) {
                            even.set(i3, Integer.valueOf(((Integer) even.get(i3)).intValue() - 1));
                            flags[i3] = Boolean.valueOf(true);
                            return true;
                        }
                        String query = String.valueOf(query1) + query2;
                        if (((String) t9Matches.get(i3)).indexOf(query) == 0) {
                            even.set(i3, Integer.valueOf(((Integer) even.get(i3)).intValue()
                                    - query.length()));
                            flags[i3] = Boolean.valueOf(true);
                            return true;
                        }
                    } else if ((((String) t9Matches.get(i3)).length() - 1) < query2.length()) {
                        if (query2.length() > 1) {
                            if (matchT9Sequence(query2.charAt(0),
                                    query2.substring(1, query2.length()), i3 + 1,
                                    t9Matches, flags, even, false)) {
                                even.set(i3, Integer.valueOf(((Integer) even.get(i3)).intValue() - 1));
                                flags[i3] = Boolean.valueOf(true);
                                return true;
                            }
                        } else if (matchT9Sequence(query2.charAt(0), "", i3 + 1,
                                t9Matches, flags, even, false)) {
                            if (isDialChar(((String) t9Matches.get(i3)).charAt(0))) {
                                even.set(i3, Integer.valueOf(((Integer) even.get(i3)).intValue() - 1));
                            } else {
                                even.set(i3, Integer.valueOf(0));
                            }
                            flags[i3] = Boolean.valueOf(true);
                            return true;
                        }
                        if ((String.valueOf(query1) + query2)
                                .indexOf((String) t9Matches.get(i3)) == 0) {
                            // Example: token "23" with query "2345" leaves query2 "345", so
                            // matching resumes with '4' and rest "5"; with query "234" the lengths
                            // are equal and matching resumes with '4' alone.
                            if (((String) t9Matches.get(i3)).length() == query2.length()) {
                                if (matchT9Sequence(
                                        query2.charAt(((String) t9Matches.get(i3)).length() - 1),
                                        "", i3 + 1, t9Matches, flags, even, false)) {
                                    even.set(i3, Integer.valueOf(0));
                                    flags[i3] = Boolean.valueOf(true);
                                    return true;
                                }
                            } else if (matchT9Sequence(
                                    query2.charAt(((String) t9Matches.get(i3)).length() - 1),
                                    query2.substring(((String) t9Matches.get(i3)).length(),
                                            query2.length()),
                                    i3 + 1, t9Matches, flags, even, false)) {
                                even.set(i3, Integer.valueOf(0));
                                flags[i3] = Boolean.valueOf(true);
                                return true;
                            }
                        }
                    }
                }
                // Nested calls fail as soon as the token at offset does not fit.
                if (!skipOdd) {
                    return false;
                }
            }
        }

        // On failure, clears the leading run of set flags from index 0 up to the first unset one.
        for (int index = 0; index < flags.length && flags[index].booleanValue(); index++) {
            flags[index] = Boolean.valueOf(false);
        }

        return false;
    }

    /**
     * Fills t9Map from the t9_map string array, one char row per string; this must run before
     * toT9Keys.
     */
    final void loadT9Map() {
        String[] strings = context.getResources().getStringArray(R.array.t9_map);
        t9Map = new char[strings.length][];
        int j = 0;

        for (String i : strings) {
            t9Map[j] = new char[i.length()];
            int k = 0;
            char[] chars = i.toCharArray();

            for (char v : chars) {
                t9Map[j][k] = v;
                k++;
            }

            j++;
        }

    }

    /**
     * Lowercases each char and replaces it with the first char of the first t9Map row that
     * contains it; chars found in no row are kept lowercased. For a row "2abc", 'B' becomes '2'.
     * t9Map must already be loaded.
     */
    public static String toT9Keys(String inputString) {
        StringBuilder base = new StringBuilder();
        int l = inputString.length();

        for (int i = 0; i < l; i++) {
            char c = Character.toLowerCase(inputString.charAt(i));
            boolean end = false;

            for (char[] row : t9Map) {
                char[] arr = row;

                for (char key : arr) {
                    if (c == key) {
                        end = true;
                        base.append(row[0]);
                        break;
                    }
                }

                if (end) {
                    break;
                }
            }

            if (!end) {
                base.append(c);
            }
        }

        return base.toString();
    }

    /**
     * Checks only the first char for CJK, so any string starting with a CJK char counts as
     * searchable whatever follows.
     */
    final boolean isSearchableInput(String str) {
        return searchableChars.indexOf(str) != -1 || isCjkChar(str.charAt(0));
    }

    /**
     * Accepts the same character set that filterDialChars keeps, so a token starting with a
     * filtered query digit always passes this test.
     */
    private boolean isDialChar(char c) {
        return ((c >= '0' && c <= '9') || c == ',' || c == ';' || c == '+' || c == '*' ||
                c == '#');
    }

    /**
     * Keeps digits and * # + , ; in order and drops everything else; for example, "(12) 3-4"
     * becomes "1234".
     */
    public static String filterDialChars(String s) {
        int k = s.length();
        StringBuilder buffer = new StringBuilder(k);
        for (int i = 0; i < k; i++) {
            char c = s.charAt(i);
            if ((c >= '0' && c <= '9') || c == '*' || c == '#' || c == '+'
                    || c == ',' || c == ';') {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * The body is empty, so the logDebug calls above only build their message strings.
     */
    static void logDebug(String str) {
    }

    /**
     * The memory and configuration callbacks are empty, so the cached contacts stay in memory
     * under memory pressure.
     */
    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Waits until the running contacts load has read its data.
     */
    public void awaitReady() throws InterruptedException {
        // Reads the field once into a local, so a task started meanwhile does not change which one
        // is awaited. With no task it returns at once, and it never waits on a URI update task.
        // Failure and cancellation are swallowed; only interruption reaches the caller.
        T9LoadTask task = loadContactsTask;
        if (task != null) {
            try {
                task.get();
            } catch (java.util.concurrent.ExecutionException e) {
                logDebug("contacts load failed: " + e.getCause());
            } catch (java.util.concurrent.CancellationException e) {
                logDebug("contacts load cancelled");
            }
        }
    }

    /**
     * Hands this manager to the adapter together with the caller's list and query.
     */
    public DialpadAdapter createSearchAdapter(Context context, ArrayList contacts, String query) {
        return new DialpadAdapter(this, context, contacts, query);
    }

}
