/*
 * Feeds the picker's headered main list with ContactItemInfo rows and keeps a selected section
 * beside them. For each contact id the fragment reports as selected, refreshSelection adds a copy
 * carrying the selected-section marker to entries and records it in selectedMap. For ids no longer
 * selected it drops that copy. setEntries runs this merge on each new list while the search list
 * is hidden, after which rows are sorted and headers refreshed. In search mode rows are stored as
 * given, and highlightName marks the filter digits inside a formatted phone label.
 */
package com.android.contacts.picker;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.contacts.ContactInfo;
import com.android.contacts.ContactUtils;
import com.android.contacts.PinnedHeaderList.PinnedHeaderAdapter;
import com.android.contacts.list.ContactItemInfo;
import com.android.contacts.smartisanosquickcontact.QuickContactCardHelper;
import com.android.contacts.util.ContactSortComparator2;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class ContactListAdapter extends BaseAdapter implements PinnedHeaderAdapter {
    public ContactPickerFragment fragment;
    public Activity activity;
    public Context context;
    public ContactInfo scroller;
    /**
     * Raw list of ContactItemInfo rows holding both the loaded contacts and the selected-section
     * copies; both setters store a fresh copy of what the caller passes, never the caller's list.
     */
    protected ArrayList entries;
    /**
     * Maps a contact id (a Long from getEntryId) to its selected-section copy; its size is the
     * count shown in the selected header and drives the scroll shift in refreshSelection.
     */
    public HashMap selectedMap = new HashMap();
    /**
     * A single span instance, built once from the highlight color, reused for every highlighted
     * name.
     */
    private ForegroundColorSpan highlightSpan;
    private QuickContactCardHelper cardHelper;
    /**
     * Current search text; when non-empty it turns on highlighting in highlightName and makes
     * deselectEntry keep copies in entries.
     */
    protected String filter;

    public ContactListAdapter(Activity activity) {
        this.context = activity;
        this.activity = activity;
        highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.high_light_red));
    }

    public void setScroller(ContactInfo scroller) {
        this.scroller = scroller;
    }

    /**
     * Needs fragment set first, since its search list visibility picks the path: with search
     * hidden, selection copies are merged and refreshSelection(false) re-sorts without scrolling;
     * with search shown, rows are stored unmerged and unsorted.
     */
    public void setEntries(ArrayList entries) {
        // A null list becomes an empty one, so getCount never meets null after this call.
        ArrayList newentries = entries == null ? new ArrayList() : new ArrayList(entries);
        if (fragment.searchListView.getVisibility() != View.VISIBLE) {
            // The merge writes into the copy, so the stored entries keep the merged copies that
            // refreshSelection then finds already selected.
            if (entries != null && selectedMap.size() != 0) {
                mergeSelected(newentries);
            }
            this.entries = newentries;
            refreshSelection(false);
        } else {
            this.entries = newentries;
        }
    }

    /**
     * Appends every selected copy from selectedMap that entries does not already hold as a marked
     * row with the same id. Example: selectedMap holds ids 5 and 9 and entries already has the
     * marked copy for 5, so only the copy for 9 is appended.
     */
    private void mergeSelected(ArrayList entries) {
        // Live key view of selectedMap, only read here.
        Set selectedKeys = selectedMap.keySet();
        // Working copy, so dropping ids already present leaves selectedMap itself untouched.
        HashMap mergeMap = new HashMap(selectedKeys.size());
        mergeMap.putAll(selectedMap);
        for (ContactItemInfo item : (ArrayList<ContactItemInfo>) entries) {
            long id = getEntryId(item);
            if ("*#*##*#*".equals(item.sectionLetter) && selectedKeys.contains(Long.valueOf(id))) {
                mergeMap.remove(Long.valueOf(id));
            }
        }
        entries.addAll(mergeMap.values());
    }

    /**
     * Search path: stores a copy of the rows and the filter with no merge, sort or notify, so
     * nothing here tells the list to redraw.
     */
    public void setEntriesWithFilter(ArrayList entries, String filter) {
        this.entries = entries == null ? new ArrayList() : new ArrayList(entries);
        this.filter = filter;
    }

    /**
     * Brings entries in line with fragment.getSelectedContacts(), sorts, notifies, and with
     * fromSer true shifts the main list by the change in selected count.
     */
    public void refreshSelection(boolean fromSer) {
        if (entries == null) {
            return;
        }
        // First visible row before entries change, used as the base of the scroll shift below.
        int lastVisiblePos = fragment.mainList.getFirstVisiblePosition();
        int size = selectedMap.size();
        ArrayList selectedList = new ArrayList();
        ArrayList unSelectedList = new ArrayList();
        // Rows are split into two lists first because selectEntry and deselectEntry add to and
        // remove from entries, which must not happen while entries is being iterated.
        for (ContactItemInfo item : (ArrayList<ContactItemInfo>) entries) {
            if (fragment.getSelectedContacts().contains(Long.valueOf(getEntryId(item)))) {
                selectedList.add(item);
            } else {
                unSelectedList.add(item);
            }
        }
        // selectEntry skips ids already in selectedMap, so an original row and its marked copy,
        // which share an id, add only one copy.
        for (ContactItemInfo item : (ArrayList<ContactItemInfo>) selectedList) {
            selectEntry(item);
        }
        // Unselected ids lose their copy; when filter is non-empty the copy stays in entries and
        // only the map entry is removed.
        for (ContactItemInfo item : (ArrayList<ContactItemInfo>) unSelectedList) {
            deselectEntry(item);
        }
        int newSize = selectedMap.size();
        // Sorting after the changes places the new copies by ContactSortComparator2 instead of at
        // the end where selectEntry appended them.
        Collections.sort(entries, new ContactSortComparator2());
        notifyDataSetChanged();
        fragment.mainList.setClipToPadding(true);
        // Scrolls only when fromSer is set and the count changed. Example: first visible row 10,
        // two selected before and five after, so the list scrolls to 13; from five down to two it
        // goes to 7. The second argument is false only when nothing was selected before.
        if (fromSer && newSize - size != 0) {
            if (size == 0) {
                fragment.mainList.scrollToPosition(lastVisiblePos + newSize - size, false);
            } else {
                fragment.mainList.scrollToPosition(lastVisiblePos + newSize - size, true);
            }
        }
    }

    /**
     * Returns true only when a new copy is added. The copy, not the original row, goes into the
     * map and entries, so the original keeps its own section letter.
     */
    private boolean selectEntry(ContactItemInfo item) {
        if (selectedMap.containsKey(Long.valueOf(getEntryId(item)))) {
            return false;
        }
        ContactItemInfo topItem = item.copy();
        // the copy is listed under the "selected contacts" header
        topItem.sectionLetter = "*#*##*#*";
        selectedMap.put(Long.valueOf(getEntryId(item)), topItem);
        // Adds the very object just stored in the map, so deselectEntry can later remove it from
        // entries by the map value.
        entries.add((ContactItemInfo) selectedMap.get(Long.valueOf(getEntryId(item))));
        return true;
    }

    private void deselectEntry(ContactItemInfo item) {
        if (selectedMap.containsKey(Long.valueOf(getEntryId(item)))) {
            if (TextUtils.isEmpty(filter)) {
                entries.remove(selectedMap.get(Long.valueOf(getEntryId(item))));
            }
            selectedMap.remove(Long.valueOf(getEntryId(item)));
        }
    }

    /**
     * Keys of selectedMap and the lookups against getSelectedContacts all come from this method,
     * so it alone decides which rows count as the same contact.
     */
    public long getEntryId(ContactItemInfo item) {
        return 0;
    }

    /**
     * Formats the phone label, then, when filter is set, finds the filter's digits in the number
     * with spaces and dashes removed and maps that match back onto the formatted text by counting
     * separators in name at the same positions; this mapping holds only where name lays out the
     * number's characters from index 0.
     */
    protected CharSequence highlightName(int type, CharSequence label, String number) {
        String name = ContactUtils.formatPhoneLabel(context, type, label, number);
        if (TextUtils.isEmpty(filter)) {
            return name;
        }
        String filter_new = filter.replace(" ", "").replace("-", "");
        String number_new = number.replace(" ", "").replace("-", "");
        // Position of the match in the stripped number; with no match the plain formatted name is
        // returned.
        int start = number_new.indexOf(filter_new);
        int nameLength = name.length();
        if (start < 0) {
            return name;
        }
        // skip the separators of the formatted text before and inside the match
        for (int i = 0; i < start; i++) {
            // start grows inside this loop, so the loop also walks the positions it adds. Example:
            // name and number "123-456", filter "45": the match is at 3 in "123456", the dash at
            // index 3 moves start to 4, and the loop stops there.
            if (i < nameLength && (name.charAt(i) == ' ' || name.charAt(i) == '-')) {
                start++;
            }
        }
        int end = start + filter_new.length();
        // Widens end for separators inside the match; in the example end starts at 6 and stays 6,
        // so "45" at 4 to 6 is marked.
        for (int j = start; j < end; j++) {
            if (j < nameLength && (name.charAt(j) == ' ' || name.charAt(j) == '-')) {
                end++;
            }
        }
        SpannableString spannableName = new SpannableString(name);
        // A match that would run past the end of the name leaves the text unmarked.
        if (end <= nameLength) {
            spannableName.setSpan(highlightSpan, start, end, 18);
        }
        return spannableName;
    }

    public void setFragment(ContactPickerFragment frag) {
        fragment = frag;
    }

    /**
     * Needs fragment set, since the pinned header of mainList is refreshed after the base notify;
     * cardHelper is updated first when one is set.
     */
    @Override
    public void notifyDataSetChanged() {
        if (cardHelper != null) {
            cardHelper.update(false);
        }
        super.notifyDataSetChanged();
        fragment.mainList.refreshPinnedHeader();
    }

    @Override
    public void notifyDataSetInvalidated() {
        if (cardHelper != null) {
            cardHelper.update(false);
        }
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    public ContactItemInfo getEntry(int position) {
        return (ContactItemInfo) entries.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        return null;
    }

    @Override
    public View getHeaderView(int section, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.header, null);
        }
        // section is used directly as a row index into entries, so the header text comes from the
        // row at that position.
        ContactItemInfo headerInfo = (ContactItemInfo) entries.get(section);
        // Rows carrying the selected-section marker show the count string with selectedMap's size;
        // all other rows show their own section letter.
        if ("*#*##*#*".equals(headerInfo.sectionLetter)) {
            ((TextView) view.findViewById(R.id.text)).setText(context.getResources().getString(R.string.selected_contact, new Object[]{Integer.valueOf(selectedMap.size())}));
        } else {
            ((TextView) view.findViewById(R.id.text)).setText(headerInfo.sectionLetter);
        }
        return view;
    }

    @Override
    public long getHeaderId(int arg0) {
        // Rows with the same section letter get the same header id, so all selected copies share
        // one header; distinct letters with equal hash codes would share one too.
        return (long) ((ContactItemInfo) entries.get(arg0)).sectionLetter.hashCode();
    }
}
