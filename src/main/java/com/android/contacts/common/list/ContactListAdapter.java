package com.android.contacts.common.list;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.android.contacts.AccountFilter;
import com.android.contacts.ContactInfo;
import com.android.contacts.preference.SortPreferences;

import java.util.ArrayList;

/**
 * Cursor adapter of a contact list loaded by a CursorLoader the subclass configures. Sections come
 * from the cursor's address book index extras, else from the first letter of the sort key or name.
 */
public abstract class ContactListAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private Cursor cursor;
    /**
     * Empty rather than null, so section lookups work before any cursor arrives.
     */
    private String[] sections = new String[0];
    private int[] sectionPositions = new int[0];
    private boolean displayPhotos;
    private boolean quickContactEnabled;
    private boolean sectionHeaderDisplayEnabled = true;

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    public abstract void configureLoader(CursorLoader loader, long directoryId);

    protected abstract View newView(Context context, int partition, Cursor cursor, int position, ViewGroup parent);

    protected abstract void bindView(View itemView, int partition, Cursor cursor, int position);

    public Context getContext() {
        return context;
    }

    public ContactInfo getPhotoLoader() {
        return ContactInfo.getInstance(context);
    }

    public void setDisplayPhotos(boolean displayPhotos) {
        this.displayPhotos = displayPhotos;
    }

    public void setQuickContactEnabled(boolean quickContactEnabled) {
        this.quickContactEnabled = quickContactEnabled;
    }

    public boolean isQuickContactEnabled() {
        return quickContactEnabled;
    }

    public void setSectionHeaderDisplayEnabled(boolean enabled) {
        this.sectionHeaderDisplayEnabled = enabled;
    }

    public boolean isAddressBookIndexEnabled() {
        return sectionHeaderDisplayEnabled;
    }

    /** 1 shows the primary name, 2 the alternative; the host screen decides, else the app's sort setting. */
    public int getDisplayOrder() {
        // A host activity implementing AccountFilter overrides the app's sort preference.
        if (context instanceof AccountFilter) {
            return ((AccountFilter) context).getDisplayOrder();
        }
        return new SortPreferences(context).getNameOrder();
    }

    public int getSortOrder() {
        if (context instanceof AccountFilter) {
            return ((AccountFilter) context).getSortOrder();
        }
        return new SortPreferences(context).getSortOrder();
    }

    /**
     * Sections are rebuilt for every cursor. A null cursor leaves no sections and a count of 0.
     */
    public void changeCursor(Cursor newCursor) {
        cursor = newCursor;
        buildSections();
        notifyDataSetChanged();
    }

    private void buildSections() {
        Bundle extras = cursor == null ? null : cursor.getExtras();
        String[] titles = extras == null ? null : extras.getStringArray("address_book_index_titles");
        int[] counts = extras == null ? null : extras.getIntArray("address_book_index_counts");
        // The provider's index is used only when titles and counts pair up. Counts become start
        // positions, so counts [3, 5, 2] give starts [0, 3, 8].
        if (titles != null && counts != null && titles.length == counts.length) {
            sections = titles;
            sectionPositions = new int[counts.length];
            int position = 0;
            for (int i = 0; i < counts.length; i++) {
                sectionPositions[i] = position;
                position += counts[i];
            }
            return;
        }
        ArrayList<String> letters = new ArrayList<String>();
        ArrayList<Integer> starts = new ArrayList<Integer>();
        // The key column is sort_key, else display_name, else display_name_alt. With none of them
        // there are no sections.
        int column = cursor == null ? -1 : cursor.getColumnIndex("sort_key");
        for (String name : new String[]{"display_name", "display_name_alt"}) {
            if (column < 0 && cursor != null) {
                column = cursor.getColumnIndex(name);
            }
        }
        // This walk leaves the cursor past the end. getView, getItem and getItemId move it
        // themselves.
        if (column >= 0 && cursor.moveToFirst()) {
            do {
                String key = cursor.getString(column);
                // A null or empty key, or one starting with a non-letter, goes under "#".
                String letter = key == null || key.length() == 0 || !Character.isLetter(key.charAt(0))
                        ? "#" : key.substring(0, 1).toUpperCase();
                // A section starts wherever the letter differs from the previous row. An unsorted
                // cursor can therefore list the same letter twice.
                if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                    letters.add(letter);
                    starts.add(cursor.getPosition());
                }
            } while (cursor.moveToNext());
        }
        sections = letters.toArray(new String[letters.size()]);
        sectionPositions = new int[starts.size()];
        for (int i = 0; i < sectionPositions.length; i++) {
            sectionPositions[i] = starts.get(i);
        }
    }

    /**
     * Only the first row of a section shows its header. The last row of a section hides its
     * divider.
     */
    protected void bindSection(ContactListItemView view, int position) {
        int section = getSectionForPosition(position);
        if (getPositionForSection(section) == position) {
            view.setSectionHeader((String) getSections()[section]);
        } else {
            view.setDividerVisible(false);
            view.setSectionHeader(null);
        }
        // The last row is the next section's start minus 1. For example, if the next section
        // starts at 12, row 11 has no divider.
        if (getPositionForSection(section + 1) - 1 == position) {
            view.setDividerVisible(false);
        } else {
            view.setDividerVisible(true);
        }
    }

    public Object[] getSections() {
        return sections;
    }

    /** A section past the last one starts after the last row. */
    public int getPositionForSection(int section) {
        if (section < 0 || sections.length == 0) {
            return -1;
        }
        // With 20 rows, the section after the last one starts at 20, so bindSection treats row 19
        // as the last row.
        return section < sectionPositions.length ? sectionPositions[section] : getCount();
    }

    public int getSectionForPosition(int position) {
        int section = 0;
        // Linear scan. With no sections, or a position before the second start, the result is 0.
        while (section + 1 < sectionPositions.length && sectionPositions[section + 1] <= position) {
            section++;
        }
        return section;
    }

    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public Object getItem(int position) {
        // This returns the shared cursor moved to the row, so a later move changes what the caller
        // holds.
        return cursor != null && cursor.moveToPosition(position) ? cursor : null;
    }

    public long getItemId(int position) {
        // Returns 0 when there is no cursor or the position is out of range.
        return cursor != null && cursor.moveToPosition(position) ? cursor.getLong(cursor.getColumnIndex("_id")) : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Only reached for positions below getCount, which is nonzero only when a cursor is set.
        cursor.moveToPosition(position);
        // A recycled view is passed straight to bindView, which must reset every field it shows.
        View view = convertView != null ? convertView : newView(context, 0, cursor, position, parent);
        bindView(view, 0, cursor, position);
        if (view instanceof ContactListItemView) {
            ((ContactListItemView) view).getPhotoView().setVisibility(displayPhotos ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
